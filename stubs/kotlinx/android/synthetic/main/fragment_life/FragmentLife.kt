// Generated-code replacement for the retired Kotlin Android Extensions plugin: the view properties of
// layout fragment_life that LifeFragment reads, each looked up by its id in the fragment's view.
package kotlinx.android.synthetic.main.fragment_life

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.cyvabex.smart.R
import com.shizhefei.view.indicator.ScrollIndicatorView

val Fragment.siv_life: ScrollIndicatorView get() = requireView().findViewById(R.id.siv_life)
val Fragment.vp_life: ViewPager get() = requireView().findViewById(R.id.vp_life)
