/*
 * Serializable pair of a content string and a mutable selection flag.
 */
package com.cyvabex.smart.mvp.model.bean

import java.io.Serializable

class WeatherContentBean(var content: String, var select: Boolean): Serializable {
}
