// Stand-in for the smart-home cloud SDK's pairing screens (not served here): makes the Intent that opens a screen.
package com.tuya.smart.activator.ui.body.util

import android.content.Context
import android.content.Intent

abstract class ActivityFactory {
    abstract fun getIntent(context: Context): Intent
}
