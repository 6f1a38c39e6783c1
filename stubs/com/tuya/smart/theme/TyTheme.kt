// Stand-in for the smart-home cloud SDK's theme (not served here): the colours the bundle screens use.
package com.tuya.smart.theme

object TyTheme {
    /** background of the bundle pages and their system bar */
    const val b6 = 0xFFF5F5F5.toInt()
}
