// Generated-code replacement for the retired Kotlin Android Extensions plugin: the view properties of
// layout fragment_person that PersonFragment reads, each looked up by its id in the fragment's view.
package kotlinx.android.synthetic.main.fragment_person

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.cyvabex.smart.R

val Fragment.ll_person_title: LinearLayout get() = requireView().findViewById(R.id.ll_person_title)
val Fragment.me_rl1: RelativeLayout get() = requireView().findViewById(R.id.me_rl1)
val Fragment.me_rl2: RelativeLayout get() = requireView().findViewById(R.id.me_rl2)
val Fragment.me_rl3: RelativeLayout get() = requireView().findViewById(R.id.me_rl3)
val Fragment.me_rl4: RelativeLayout get() = requireView().findViewById(R.id.me_rl4)
val Fragment.me_rl5: RelativeLayout get() = requireView().findViewById(R.id.me_rl5)
val Fragment.me_username: TextView get() = requireView().findViewById(R.id.me_username)
val Fragment.me_dh: TextView get() = requireView().findViewById(R.id.me_dh)
val Fragment.me_img_touxiang: ImageView get() = requireView().findViewById(R.id.me_img_touxiang)
