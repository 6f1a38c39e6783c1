/*
 * Shows the title given at creation in one text view: getInstance stores it in the arguments, and
 * initView reads it back through mTitle.
 */
package com.cyvabex.smart.ui.activity.home

import android.os.Bundle
import android.widget.TextView
import com.cyvabex.smart.R
import com.cyvabex.smart.base.BaseFragment

class AddManualFragment : BaseFragment(){
    /**
     * Set by getInstance in the arguments, so a fragment rebuilt by the system keeps it.
     */
    private val mTitle: String get() = arguments?.getString("title") ?: ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_add_manual}

    override fun initView() {
        val mTvTitle = requireView().findViewById<TextView>(R.id.tv_add_manual_content)
        mTvTitle.text = mTitle

    }

    companion object{
        fun getInstance(title: String): AddManualFragment {
            val fragment = AddManualFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            // The title is added after the bundle is attached. This works because the fragment
            // holds this same bundle object, so it still sees the entry.
            bundle.putString("title", title)
            return fragment
        }
    }

    override fun lazyLoad() {

    }
}
