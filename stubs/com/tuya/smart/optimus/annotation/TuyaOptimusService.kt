// Stand-in for the smart-home cloud SDK's bundle manager (not served here): marks the bundle interface a class implements.
package com.tuya.smart.optimus.annotation

import kotlin.reflect.KClass

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class TuyaOptimusService(val value: KClass<*>)
