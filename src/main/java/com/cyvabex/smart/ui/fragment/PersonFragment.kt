/*
 * Shows the signed-in user's profile and sends taps on its rows to other screens. onResume fills
 * the name, account and avatar views from the cached user, asks the SDK only while that cache is
 * null, and copies the nickname into UriConstant.userName. onClick chooses by view id among the
 * profile screen, routed family, message and help pages, logout, and a web page. lazyLoad
 * registers with EventBus and onDestroy unregisters, but the sticky HomeBean subscriber ignores
 * what it receives.
 */
package com.cyvabex.smart.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat

import anet.channel.util.Utils

import coil.load
import coil.transform.CircleCropTransformation

import com.cyvabex.smart.R
import com.cyvabex.smart.api.UriConstant
import com.cyvabex.smart.base.BaseFragment
import com.cyvabex.smart.ui.activity.loading.LoadingActivity
import com.cyvabex.smart.ui.activity.loading.WebActivity
import com.cyvabex.smart.ui.activity.person.PersonActivity
import com.cyvabex.smart.uitl.Preference
import com.tuya.smart.android.user.api.IQurryDomainCallback
import com.tuya.smart.android.user.bean.User
import com.tuya.smart.api.router.UrlBuilder
import com.tuya.smart.api.router.UrlRouter
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.bean.HomeBean
import com.tuya.smart.wrapper.api.TuyaWrapper
import com.umeng.message.PushAgent

import kotlinx.android.synthetic.main.fragment_person.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PersonFragment : BaseFragment(), View.OnClickListener {

    private var mTitle: String = ""
    /**
     * Once set, this is never cleared or fetched again, so later resumes show the same user data.
     */
    private var user: User? = null

    companion object {
        fun getInstance(title: String): PersonFragment {
            val fragment = PersonFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            fragment.mTitle = title
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_person
    }

    override fun initView() {
        this.ll_person_title.setOnClickListener(this)
        this.me_rl1.setOnClickListener(this)
        this.me_rl2.setOnClickListener(this)
        this.me_rl3.setOnClickListener(this)
        this.me_rl4.setOnClickListener(this)
        this.me_rl5.setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        if (user == null) {
            user = TuyaHomeSdk.getUserInstance().user
        }
        if (user != null) {
            this.me_username.text = user!!.nickName
            this.me_dh.text = user!!.username
            // When there is no head picture, the avatar view is left as it is. A failed load shows
            // the zw drawable, and every image is cropped to a circle.
            user!!.headPic?.run {
                me_img_touxiang.load(this) {
                    error(ContextCompat.getDrawable(requireContext(), R.mipmap.zw))
                    transformations(CircleCropTransformation())
                }
            }
            // A null nickname leaves the previous UriConstant.userName in place.
            user!!.nickName?.let { UriConstant.userName = it }
        }
    }

    override fun lazyLoad() {
        // EventBus throws if an already registered subscriber registers again, so this check
        // guards repeated lazyLoad calls.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Because the subscription is sticky, registering delivers the most recently posted list on
     * the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun receiveEventBusHome(list: MutableList<HomeBean>) {

    }

    override fun onClick(v: View?) {
        // A null view matches no branch, so the tap is ignored.
        when (v?.id) {
            R.id.ll_person_title -> {
                val intent = Intent(activity, PersonActivity::class.java)
                startActivity(intent)
            }
            R.id.me_rl1 -> {
                // The family page is built with makeBuilder, while the message centre below uses
                // the UrlBuilder constructor directly.
                UrlRouter.execute(UrlRouter.makeBuilder(requireContext(), "family_manage"))
            }
            R.id.me_rl2 -> {
                UrlRouter.execute(UrlBuilder(requireContext(), "messageCenter"))
            }
            R.id.me_rl3 -> {
                // The help centre opens only after the domain query succeeds, and only while the
                // fragment is still attached. On error the tap has no visible effect.
                TuyaHomeSdk.getUserInstance()
                    .queryAllBizDomains(object : IQurryDomainCallback {
                        override fun onSuccess(domain: String) {
                            context?.let { UrlRouter.execute(UrlRouter.makeBuilder(it, "helpCenter")) }
                        }

                        override fun onError(code: String, error: String) {

                        }
                    })
            }
            R.id.me_rl4 -> {
                // This whole block is skipped when the fragment has no activity. The steps run in
                // order: SDK logout, preferences cleared, push alias of the phone read before the
                // clear removed, then the loading screen.
                activity?.run {
                    TuyaWrapper.onLogout(this)
                    val phone = UriConstant.phone
                    Preference.clearPreference()
                    // 友盟删除别名
                    PushAgent.getInstance(Utils.context).deleteAlias(
                        phone,
                        "TUYA_SMART"
                    ) { _, _ -> }
                    // Inside run, this is the activity, so the label picks the fragment's
                    // startActivity.
                    this@PersonFragment.startActivity(Intent(this, LoadingActivity::class.java))
                    // Finishing the host activity removes the signed-in screens, so Back does not
                    // return to them.
                    finish()
                }
            }
            R.id.me_rl5 -> {
                val intent = Intent(activity, WebActivity::class.java)
                // The page address is passed to WebActivity under the extra key "url".
                intent.putExtra("url", "http://oa.example/xy/xy.html")
                startActivity(intent)
            }
        }
    }
}
