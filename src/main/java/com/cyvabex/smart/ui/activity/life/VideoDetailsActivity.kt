/*
 * Shows one video series handed over from the category list and asks the presenter for that
 * series' episodes. It fills the header from the serialized "bean" extra, then requests details
 * with the "id" extra and "1". The presenter answers through getVideoSearchDetails. The first
 * successful answer builds the adapter, and later ones append to it. Tapping an episode opens
 * AudioPlayerActivity with the whole response, the tapped position and fields from the series
 * bean. The presenter is attached in initView and detached in onDestroy.
 */
package com.cyvabex.smart.ui.activity.life

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import coil.load
import coil.transform.RoundedCornersTransformation

import com.cyvabex.smart.R
import com.cyvabex.smart.base.BaseActivity
import com.cyvabex.smart.mvp.model.bean.life.SearchByTypeBean
import com.cyvabex.smart.mvp.model.bean.life.SearchByTypeSendBean
import com.cyvabex.smart.mvp.model.bean.life.SearchDetailsBean
import com.cyvabex.smart.mvp.presenter.life.VideoSearchDetailsPresenter
import com.cyvabex.smart.mvp.view.life.VideoSearchDetailsView
import com.cyvabex.smart.ui.adapter.AdapterVideoDetails
import com.cyvabex.smart.uitl.AppBarStateChangeListener
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout

class VideoDetailsActivity : BaseActivity(), VideoSearchDetailsView.View {
    private val TAG = "VideoDetailsActivity"
    private val presenter: VideoSearchDetailsPresenter by lazy { VideoSearchDetailsPresenter() }
    private var adapter: AdapterVideoDetails? = null
    /**
     * Series chosen on the list screen. The header, the toolbar title and every item click read
     * it, so it must be set in initView before any of them run.
     */
    private var bean: SearchByTypeBean.Data? = null

    override fun layoutId(): Int {
        return R.layout.activity_video_details
    }

    override fun initView() {
        presenter.attachView(this)
        val recyclerView: RecyclerView = findViewById(R.id.rv_video_list)
        recyclerView.layoutManager = LinearLayoutManager(this)
        intent.extras?.apply {
            // The header fields below and the extras built in the item click all come from this
            // object.
            bean = getSerializable("bean") as SearchByTypeBean.Data
            bean?.let {
                findViewById<ImageView>(R.id.iv_video_img).apply {
                    load(it.img) {
                        transformations(RoundedCornersTransformation(10f))
                    }
                }
                findViewById<TextView>(R.id.tv_video_title).text = it.name
                findViewById<TextView>(R.id.tv_video_name).text =
                    "讲课人：${it.speaker}\n\n演讲时间：${it.add_time}"
                // Eight leading spaces give the introduction a first-line indent.
                findViewById<TextView>(R.id.tv_video_content).text =
                    "        " + it.brief_introduction
            }
            // The request is made only inside the extras block, so a launch without extras shows
            // no episode list.
            presenter.requestVideoSearchDetails(SearchByTypeSendBean(getInt("id").toString(), "1"))
        }

        val collapsingToolbar: CollapsingToolbarLayout =
            findViewById(R.id.collapsing_toolbar)
        // The collapsing layout's own title is switched off, so the series name set on the Toolbar
        // below is the one shown.
        collapsingToolbar.setTitleEnabled(false)

        // The "!!" depends on the "bean" extra having been read above.
        findViewById<Toolbar>(R.id.toolbar_video).title = bean!!.name.toString()
        findViewById<Toolbar>(R.id.toolbar_video).setTitleMargin(0, 0, 0, 0)

        findViewById<Toolbar>(R.id.toolbar_video).setNavigationOnClickListener {
            finish()
        }
        // Every branch is empty, so the listener's only effect is logging the offset and the state
        // name on each app bar change.
        findViewById<AppBarLayout>(R.id.appbar_details).addOnOffsetChangedListener(object :
            AppBarStateChangeListener() {
            override fun onStateChanged(
                appBarLayout: AppBarLayout,
                state: State?,
                verticalOffset: Int
            ) {
                if (state?.name == State.EXPANDED.name) {
                    //展开状态
                } else if (state?.name == State.IDLE.name) {
                    //中间状态
                } else if (state?.name == State.COLLAPSED.name) {
                    //折叠状态
                }
                Log.e(
                    TAG,
                    "==============>" + verticalOffset + "/" + state?.name
                )

            }
        })


    }

    override fun initData() {


    }

    override fun start() {

    }

    override fun showLoading() {

    }

    override fun dismissLoading() {

    }

    override fun showError(msg: String, errorCode: Int) {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching here stops the presenter from calling back into a destroyed activity.
        presenter.detachView()
    }

    /**
     * A response whose code is not 200 is ignored here, with no message and no list change.
     */
    override fun getVideoSearchDetails(detailsBean: SearchDetailsBean) {
        if (detailsBean.code == 200) {
            if (adapter == null) {
                // The adapter is built on the response's data list, cast to MutableList.
                adapter = AdapterVideoDetails(detailsBean.data as MutableList<SearchDetailsBean.Data>)
                val recyclerView: RecyclerView = findViewById(R.id.rv_video_list)
                recyclerView.adapter = adapter
                // The click handler captures detailsBean from this first response, not from later
                // appended ones.
                adapter!!.setOnItemClickListener { baseQuickAdapter, view, i ->
                    val intent = Intent(this, AudioPlayerActivity::class.java)
                    val bundle = Bundle()
                    // The whole response travels with the tapped index, so the receiver picks its
                    // entry by "position". VideoPlayActivity reads these same keys the same way.
                    bundle.putSerializable("bean", detailsBean)
                    bundle.putInt("position", i)
                    bundle.putString(
                        "img",
                        bean!!.img
                    )
                    // The "teacher" key carries the brief introduction and "name" carries the
                    // speaker, so receivers show those values under those labels.
                    bundle.putString(
                        "teacher",
                        bean!!.brief_introduction
                    )
                    bundle.putString(
                        "name",
                        bean!!.speaker
                    )
                    intent.putExtras(bundle)
                    startActivity(intent)
                }
            } else {
                // Once the adapter exists, later successful responses are appended rather than
                // replacing the list.
                adapter!!.addData(detailsBean.data)
            }
        }
    }


}
