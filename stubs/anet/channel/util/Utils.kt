// Stand-in for the push SDK's network layer (anet.channel, not served here): the application context, set
// when push is set up (UMConfigure.preInit / init).
package anet.channel.util

import android.content.Context

object Utils {
    lateinit var context: Context
}
