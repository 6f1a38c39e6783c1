// Stand-in for the Indicator library (com.shizhefei.view.indicator, not served here): a solid bar of the
// given colour and height (px) that ScrollIndicatorView draws under the selected tab.
package com.shizhefei.view.indicator.slidebar

import android.content.Context

class ColorBar(context: Context, val color: Int, val height: Int)
