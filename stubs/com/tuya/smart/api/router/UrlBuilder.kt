// Stand-in for the smart-home cloud SDK's router (not served here): where a route goes and what it carries.
package com.tuya.smart.api.router

import android.content.Context
import android.os.Bundle

class UrlBuilder(val context: Context, val target: String) {
    val params = Bundle()
    val originUrl = UrlRouter.ROUTE + target
}
