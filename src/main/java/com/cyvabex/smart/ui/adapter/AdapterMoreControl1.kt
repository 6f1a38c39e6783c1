/*
 * Binds MoreControlContentBean items to adaper_more_control1 rows, writing a title only for items
 * whose type flag is true; other rows get an empty title.
 */
package com.cyvabex.smart.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvabex.smart.R
import com.cyvabex.smart.mvp.model.bean.MoreControlContentBean

class AdapterMoreControl1(list: MutableList<MoreControlContentBean>) :
    BaseQuickAdapter<MoreControlContentBean, BaseViewHolder>(
        R.layout.adaper_more_control1,
        list
    ) {
    override fun convert(holder: BaseViewHolder, item: MoreControlContentBean) {
        // When type is false, the title is cleared, so a reused row shows no earlier title.
        holder.setText(R.id.tv_more_control_title, if (item.type) item.name else "")
    }
}
