// Stand-in for GalleryFinal (cn.finalteam.galleryfinal, not served here): GalleryFinal keeps the configuration
// given to init and opens GalleryPickActivity to pick one picture, answering the callback with the picture's
// local file. The configuration: the image loader that shows a picture (a file path or a content:// address),
// the title bar colours, the functions (crop to the crop size, centred square first, when crop is forced;
// camera and preview are taken and not offered) and the grid's scroll listener.
package cn.finalteam.galleryfinal

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.widget.AbsListView
import android.widget.ImageView
import cn.finalteam.galleryfinal.model.PhotoInfo

object GalleryFinal {
    interface OnHanlderResultCallback {
        fun onHanlderSuccess(reqeustCode: Int, resultList: List<PhotoInfo>)
        fun onHanlderFailure(requestCode: Int, errorMsg: String)
    }

    internal var coreConfig: CoreConfig? = null
    private var requestCode = 0
    private var callback: OnHanlderResultCallback? = null

    fun init(config: CoreConfig) {
        coreConfig = config
    }

    fun openGallerySingle(requestCode: Int, callback: OnHanlderResultCallback) {
        val config = coreConfig ?: return callback.onHanlderFailure(requestCode, "GalleryFinal.init has not run")
        this.requestCode = requestCode
        this.callback = callback
        config.context.startActivity(Intent(config.context, GalleryPickActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    internal fun answer(photoPath: String) = callback?.also { callback = null }?.onHanlderSuccess(requestCode, listOf(PhotoInfo(photoPath)))

    internal fun fail(errorMsg: String) = callback?.also { callback = null }?.onHanlderFailure(requestCode, errorMsg)
}

interface ImageLoader {
    fun displayImage(activity: Activity, path: String, imageView: ImageView, defaultDrawable: Drawable?, width: Int, height: Int)
}

/** Calls pause() while the gallery grid scrolls or flings (as the flags select) and resume() when it stops. */
abstract class PauseOnScrollListener(private val pauseOnScroll: Boolean, private val pauseOnFling: Boolean) :
    AbsListView.OnScrollListener {
    /** The gallery screen the grid belongs to. */
    lateinit var activity: Activity

    abstract fun pause()
    abstract fun resume()

    override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
        when (scrollState) {
            AbsListView.OnScrollListener.SCROLL_STATE_IDLE -> resume()
            AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL -> if (pauseOnScroll) pause()
            AbsListView.OnScrollListener.SCROLL_STATE_FLING -> if (pauseOnFling) pause()
        }
    }

    override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {}
}

class ThemeConfig private constructor(builder: Builder) {
    val titleBarTextColor = builder.textColor
    val titleBarBgColor = builder.bgColor

    class Builder {
        internal var textColor = Color.WHITE
        internal var bgColor = Color.DKGRAY
        fun setTitleBarTextColor(color: Int) = apply { textColor = color }
        fun setTitleBarBgColor(color: Int) = apply { bgColor = color }
        fun build() = ThemeConfig(this)
    }
}

class FunctionConfig private constructor(internal val builder: Builder) {
    class Builder {
        internal var enableCrop = false
        internal var forceCrop = false
        internal var cropWidth = 0
        internal var cropHeight = 0
        internal var cropSquare = false
        fun setEnableCamera(enable: Boolean) = this
        fun setEnableCrop(enable: Boolean) = apply { enableCrop = enable }
        fun setEnablePreview(enable: Boolean) = this
        fun setCropWidth(width: Int) = apply { cropWidth = width }
        fun setCropHeight(height: Int) = apply { cropHeight = height }
        fun setCropSquare(square: Boolean) = apply { cropSquare = square }
        fun setForceCrop(force: Boolean) = apply { forceCrop = force }
        fun build() = FunctionConfig(this)
    }
}

class CoreConfig private constructor(builder: Builder) {
    val context = builder.context
    val imageLoader = builder.imageLoader
    val themeConfig = builder.themeConfig
    val functionConfig = builder.functionConfig.builder
    val pauseOnScrollListener = builder.pauseOnScrollListener

    class Builder(internal val context: Context, internal val imageLoader: ImageLoader, internal val themeConfig: ThemeConfig) {
        internal var functionConfig = FunctionConfig.Builder().build()
        internal var pauseOnScrollListener: AbsListView.OnScrollListener? = null
        fun setFunctionConfig(config: FunctionConfig) = apply { functionConfig = config }
        fun setPauseOnScrollListener(listener: AbsListView.OnScrollListener) = apply { pauseOnScrollListener = listener }
        fun build() = CoreConfig(this)
    }
}
