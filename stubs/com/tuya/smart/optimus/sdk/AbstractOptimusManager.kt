// Stand-in for the smart-home cloud SDK's bundle manager (not served here): what each biz bundle registration gives.
package com.tuya.smart.optimus.sdk

import android.content.Context

abstract class AbstractOptimusManager {
    abstract fun init(context: Context)

    abstract fun identifier(): Long

    abstract fun version(): String
}
