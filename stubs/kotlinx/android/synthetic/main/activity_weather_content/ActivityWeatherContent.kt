// Generated-code replacement for the retired Kotlin Android Extensions plugin: the view properties of
// layout activity_weather_content that WeatherContentActivity reads, each looked up by its id.
package kotlinx.android.synthetic.main.activity_weather_content

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvabex.smart.R
import com.xw.repo.BubbleSeekBar

/**
 * Each read runs findViewById again, where the Kotlin Android Extensions properties cache an
 * Activity's view after its first lookup.
 */
val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)
val Activity.tv_right_title: TextView get() = findViewById(R.id.tv_right_title)
val Activity.iv_title_back: ImageView get() = findViewById(R.id.iv_title_back)
val Activity.rv_weather_content_list: RecyclerView get() = findViewById(R.id.rv_weather_content_list)
val Activity.ll_weather_content_title: LinearLayout get() = findViewById(R.id.ll_weather_content_title)
val Activity.bsb_weather_content: BubbleSeekBar get() = findViewById(R.id.bsb_weather_content)
val Activity.tv_weather_content_text: TextView get() = findViewById(R.id.tv_weather_content_text)
val Activity.tv_weather_content_bsb_title1: TextView get() = findViewById(R.id.tv_weather_content_bsb_title1)
val Activity.tv_weather_content_bsb_title2: TextView get() = findViewById(R.id.tv_weather_content_bsb_title2)
val Activity.tv_weather_content_min: TextView get() = findViewById(R.id.tv_weather_content_min)
val Activity.tv_weather_content_dy: TextView get() = findViewById(R.id.tv_weather_content_dy)
val Activity.tv_weather_content_max: TextView get() = findViewById(R.id.tv_weather_content_max)
val Activity.iv_weather_icon_left: ImageView get() = findViewById(R.id.iv_weather_icon_left)
val Activity.iv_weather_icon_right: ImageView get() = findViewById(R.id.iv_weather_icon_right)
