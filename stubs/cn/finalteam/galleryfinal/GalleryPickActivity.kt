// Stand-in for GalleryFinal (cn.finalteam.galleryfinal, not served here): the gallery screen, built in code.
// A grid of the device's pictures (MediaStore, shown through the configured ImageLoader, scrolled with the
// configured listener); "其他" picks through ACTION_GET_CONTENT (opened at once when the grid is empty). The
// chosen picture is copied into the app's cache (cut to the crop size when crop is forced) and its path
// answers GalleryFinal's callback.
package cn.finalteam.galleryfinal

import android.app.Activity
import android.content.ContentUris
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class GalleryPickActivity : Activity() {
    private val pictures = mutableListOf<Uri>()
    private lateinit var config: CoreConfig

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        config = GalleryFinal.coreConfig ?: return finish()
        val root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        val bar = LinearLayout(this).apply { setBackgroundColor(config.themeConfig.titleBarBgColor) }
        bar.addView(barText("选择图片", null), LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        bar.addView(barText("其他") { pickOther() })
        root.addView(bar)

        loadPictures()
        val size = resources.displayMetrics.widthPixels / 3
        val grid = GridView(this)
        grid.numColumns = 3
        grid.adapter = object : BaseAdapter() {
            override fun getCount() = pictures.size
            override fun getItem(position: Int) = pictures[position]
            override fun getItemId(position: Int) = position.toLong()
            override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
                val image = convertView as ImageView? ?: ImageView(this@GalleryPickActivity)
                image.layoutParams = AbsListView.LayoutParams(size, size)
                image.scaleType = ImageView.ScaleType.CENTER_CROP
                config.imageLoader.displayImage(this@GalleryPickActivity, pictures[position].toString(), image, null, size, size)
                return image
            }
        }
        grid.setOnItemClickListener { _, _, position, _ -> deliver(pictures[position]) }
        (config.pauseOnScrollListener as? PauseOnScrollListener)?.activity = this
        config.pauseOnScrollListener?.let { grid.setOnScrollListener(it) }
        root.addView(grid, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        setContentView(root)
        if (pictures.isEmpty() && savedInstanceState == null) pickOther()
    }

    private fun barText(text: String, onClick: View.OnClickListener?) = TextView(this).apply {
        this.text = text
        textSize = 16f
        setTextColor(config.themeConfig.titleBarTextColor)
        val padding = (12 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        setOnClickListener(onClick)
    }

    private fun loadPictures() {
        val images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        try {
            contentResolver.query(images, arrayOf(MediaStore.Images.Media._ID), null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")?.use {
                while (it.moveToNext()) pictures.add(ContentUris.withAppendedId(images, it.getLong(0)))
            }
        } catch (e: RuntimeException) {
            // No picture provider, or no permission to read it: the grid stays empty.
        }
    }

    private fun pickOther() {
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
        startActivityForResult(intent, REQUEST_PICK)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val picked = data?.data
        if (resultCode == RESULT_OK && requestCode == REQUEST_PICK && picked != null) deliver(picked)
        else if (pictures.isEmpty()) finish()
    }

    private fun newFile() = File(cacheDir, "galleryfinal").also { it.mkdirs() }.let { File(it, "IMG_${System.currentTimeMillis()}.jpg") }

    /** Copies the picture into the cache, cuts it when crop is forced, and answers the callback. */
    private fun deliver(uri: Uri) {
        var file = newFile()
        try {
            val input = contentResolver.openInputStream(uri) ?: throw IOException("cannot read $uri")
            input.use { source -> FileOutputStream(file).use { source.copyTo(it) } }
        } catch (e: Exception) {
            GalleryFinal.fail("图片读取失败：${e.message}")
            return finish()
        }
        val function = config.functionConfig
        // The crop is applied automatically, with no screen shown: the picture is scaled straight
        // to the crop size, after a centred square cut when cropSquare is set. GalleryFinal itself
        // opens an edit screen where the user frames the crop.
        if (function.enableCrop && function.forceCrop && function.cropWidth > 0) file = crop(file, function)
        GalleryFinal.answer(file.path)
        finish()
    }

    /** The cut picture in a new file, or the uncut one when it cannot be decoded or written. */
    private fun crop(file: File, function: FunctionConfig.Builder): File {
        val bitmap = BitmapFactory.decodeFile(file.path) ?: return file
        val width = function.cropWidth
        val height = if (function.cropSquare || function.cropHeight <= 0) width else function.cropHeight
        val side = minOf(bitmap.width, bitmap.height)
        val source = if (function.cropSquare)
            Bitmap.createBitmap(bitmap, (bitmap.width - side) / 2, (bitmap.height - side) / 2, side, side) else bitmap
        val cropped = File(file.parentFile, "CROP_" + file.name)
        return try {
            FileOutputStream(cropped).use {
                if (Bitmap.createScaledBitmap(source, width, height, true).compress(Bitmap.CompressFormat.JPEG, 90, it)) cropped else file
            }
        } catch (e: IOException) {
            file
        }
    }

    private companion object {
        const val REQUEST_PICK = 1
    }
}
