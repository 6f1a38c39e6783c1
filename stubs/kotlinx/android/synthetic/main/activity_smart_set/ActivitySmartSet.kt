// Generated-code replacement for the retired Kotlin Android Extensions plugin: the view properties of
// layout activity_smart_set that SmartFunctionActivity reads, each looked up by its id.
package kotlinx.android.synthetic.main.activity_smart_set

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvabex.smart.R

val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)
val Activity.tv_right_title: TextView get() = findViewById(R.id.tv_right_title)
val Activity.iv_title_back: ImageView get() = findViewById(R.id.iv_title_back)
val Activity.rv_snart_set_list: RecyclerView get() = findViewById(R.id.rv_snart_set_list)
