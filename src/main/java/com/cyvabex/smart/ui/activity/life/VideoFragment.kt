/*
 * Lists the videos of one category, the category set through getInstance. lazyLoad sends type and
 * "1" to the presenter, which answers through getVideoSearchByType. The first successful answer
 * creates the adapter, later ones append to it, and a non-200 answer shows the server message as a
 * toast. Tapping a row opens VideoDetailsActivity with the "id" and "bean" extras that activity
 * reads.
 */
package com.cyvabex.smart.ui.activity.life

import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyvabex.smart.R
import com.cyvabex.smart.base.BaseFragment
import com.cyvabex.smart.mvp.model.bean.life.SearchByTypeBean
import com.cyvabex.smart.mvp.model.bean.life.SearchByTypeSendBean
import com.cyvabex.smart.mvp.presenter.life.VideoSearchByTypePresenter
import com.cyvabex.smart.mvp.view.life.VideoSearchByTypeView
import com.cyvabex.smart.ui.adapter.AdapterVideo
import com.cyvabex.smart.uitl.ToastUtil

class VideoFragment : BaseFragment(), VideoSearchByTypeView.View {
    private val TAG = "VideoFragment"
    /**
     * Kept in the arguments Bundle the creator gives, so a fragment the system recreates asks for
     * the same category in lazyLoad.
     */
    var type: String
        get() = arguments?.getString("type") ?: ""
        set(value) = requireArguments().putString("type", value)
    private val presenter: VideoSearchByTypePresenter by lazy { VideoSearchByTypePresenter() }
    private var adapter: AdapterVideo? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_video
    }

    override fun initView() {
        // requireView throws unless the fragment's view already exists, so initView must run after
        // view creation.
        val recyclerView: RecyclerView = requireView().findViewById(R.id.rv_video_list)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        presenter.attachView(this)

    }

    /**
     * getInstance gives the fragment an arguments Bundle, which then holds type.
     */
    companion object {
        fun getInstance(type: String): VideoFragment {
            val fragment = VideoFragment()
            // This must come before the type assignment, because the setter uses requireArguments,
            // which throws when no Bundle is set.
            fragment.arguments = Bundle()
            fragment.type = type
            return fragment
        }
    }


    override fun showLoading() {

    }

    override fun dismissLoading() {

    }

    override fun showError(msg: String, errorCode: Int) {
        ToastUtil.show(requireContext(), msg)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    /**
     * Type falls back to "" when the arguments hold none, and that empty value is sent as is.
     */
    override fun lazyLoad() {
        presenter.requestVideoSearchByType(
            SearchByTypeSendBean(
                type,
                "1"
            )
        )
    }

    override fun getVideoSearchByType(bean: SearchByTypeBean) {
        if (bean.code == 200) {
            if (adapter == null) {
                // The adapter is built on the response's data list, cast to MutableList.
                adapter = AdapterVideo(bean.data as MutableList<SearchByTypeBean.Data>)
                val recyclerView: RecyclerView = requireView().findViewById(R.id.rv_video_list)
                recyclerView.adapter = adapter
                adapter!!.setOnItemClickListener { baseQuickAdapter, view, i ->
                    val intent = Intent(requireContext(), VideoDetailsActivity::class.java)
                    val bundle = Bundle()
                    // Both extras are read from the adapter's own data at the tapped index, so
                    // they follow the combined list after appends. VideoDetailsActivity turns "id"
                    // back into a string for its request.
                    bundle.putInt("id", adapter!!.data[i].ID)
                    bundle.putSerializable("bean", adapter!!.data[i])
                    intent.putExtras(bundle)
                    startActivity(intent)
                }
            } else if (adapter != null) {
                // Later successful responses are appended to the existing list.
                adapter!!.addData(bean.data)
            }
        } else {
            // Any code other than 200 shows the server's msg text.
            ToastUtil.show(requireContext(), bean.msg)
        }
    }
}
