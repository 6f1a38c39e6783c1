/*
 * Shows a profile screen with the home name, user name and avatar, and lets the user change each
 * of them. The labels are filled once in initView from UriConstant and the Tuya user instance, and
 * the clicks on the avatar and the two rows all go through onClick. An avatar is picked with
 * GalleryFinal, shown locally and then sent to uploadUserAvatar, which asks TuYaApiService to
 * refresh the user info on success. Name edits open an XPopup input dialog; on confirm the text
 * goes to TuYaApiService and is put on the label straight away, without waiting for any result.
 */
package com.cyvabex.smart.ui.activity.person

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.finalteam.galleryfinal.GalleryFinal
import cn.finalteam.galleryfinal.model.PhotoInfo

import coil.load
import coil.transform.CircleCropTransformation

import com.cyvabex.smart.R
import com.cyvabex.smart.api.TuYaApiService
import com.cyvabex.smart.api.UriConstant
import com.cyvabex.smart.base.BaseActivity
import com.cyvabex.smart.uitl.ToastUtil
import com.lxj.xpopup.XPopup
import com.tuya.smart.android.user.api.IBooleanCallback
import com.tuya.smart.android.user.bean.User
import com.tuya.smart.home.sdk.TuyaHomeSdk

import java.io.File

class PersonActivity : BaseActivity(), View.OnClickListener {
    /**
     * Tag for the Log.e calls in the upload callbacks.
     */
    private val TAG = "PersonActivity"

    override fun start() {

    }

    override fun layoutId(): Int {
        return R.layout.activity_person
    }

    override fun initView() {

        findViewById<TextView>(R.id.tv_title).text = "个人中心"
        // The back arrow has its own listener, so onClick never sees it.
        findViewById<ImageView>(R.id.iv_title_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        // The avatar and both rows send their clicks to this activity's onClick.
        findViewById<ImageView>(R.id.img_btn_url).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_person_title1).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_person_title2).setOnClickListener(this)

        // Read once when the view is built; later only the edits on this screen change these
        // labels.
        findViewById<TextView>(R.id.home_name).text = UriConstant.homeName
        findViewById<TextView>(R.id.user_name).text = UriConstant.userName

            // getUser() may return null, and headPic may be null; in either case no load starts
            // and the ImageView keeps its current image.
            val user: User? = TuyaHomeSdk.getUserInstance().getUser()
            if (user?.headPic != null) {
                findViewById<ImageView>(R.id.img_btn_url).load(user.headPic) {
                    error(ContextCompat.getDrawable(this@PersonActivity, R.mipmap.zw)) //加载失败时显示的图片
                    transformations(CircleCropTransformation())
                }
            }

    }

    override fun initData() {

    }

    /**
     * 上传用户头像
     */
    private fun uploadUserAvatar(file: File) {
        // On success the user info is fetched again through TuYaUpdateUserInfo. A failure is logged
        // and shown as a toast; the picked image stays on screen.
        TuyaHomeSdk.getUserInstance().uploadUserAvatar(file, object : IBooleanCallback {
            override fun onSuccess() {
                Log.e(TAG, "==============>上传成功")
                TuYaApiService.TuYaUpdateUserInfo()
            }
            override fun onError(code: String, error: String) {
                Log.e(TAG, "==============>上传失败:${error}")
                ToastUtil.show(this@PersonActivity, error)
            }
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {

            //编辑头像
            R.id.img_btn_url -> {
                // The request code 1000 is handed back as reqeustCode in the callbacks below.
                GalleryFinal.openGallerySingle(1000,
                    object : GalleryFinal.OnHanlderResultCallback {
                        override fun onHanlderSuccess(reqeustCode: Int, resultList: List<PhotoInfo>) {
                            // For each returned photo, the image view shows it and an upload of
                            // the same file starts.
                            for (photoInfo in resultList) {
                                val photoPath = photoInfo.photoPath
                                val imgBtnUrl = findViewById<ImageView>(R.id.img_btn_url)
                                // This local load sets no error drawable, unlike the one in
                                // initView.
                                imgBtnUrl.load(File(photoPath)) {
                                    transformations(CircleCropTransformation())
                                }
                                uploadUserAvatar(File(photoPath))
                            }
                        }

                        // A failed pick only shows the picker's message; the avatar is left
                        // unchanged.
                        override fun onHanlderFailure(requestCode: Int, errorMsg: String) {
                            ToastUtil.show(this@PersonActivity, errorMsg)
                        }
                    })
            }

            //编辑家庭名称
            R.id.rl_person_title1 -> {
                // The confirm lambda receives the entered text, which is sent together with
                // UriConstant.listRoom.
                XPopup.Builder(this)
                    .asInputConfirm(
                        "修改家庭名称", null,
                    ) { text ->
                        TuYaApiService.TuYaHomeName(text, UriConstant.listRoom)
                        // The label changes as soon as the call is made, whatever its outcome.
                        findViewById<TextView>(R.id.home_name).text = text
                    }.show()
            }

            //编辑用户昵称
            R.id.rl_person_title2 -> {
                XPopup.Builder(this)
                    .asInputConfirm(
                        "修改昵称", null,
                    ) { text ->
                        TuYaApiService.TuYaUserName(text)
                        // As with the home name, the label is updated without waiting for the
                        // rename's result.
                        findViewById<TextView>(R.id.user_name).text = text
                    }.show()
            }

        }
    }

}
