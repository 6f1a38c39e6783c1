/*
 * Binds MemberBean entries to adapter_family_management rows, showing the nickname, a trimmed
 * account string and a circle-cropped head picture loaded with Coil.
 */
package com.cyvabex.smart.ui.adapter

import android.widget.ImageView

import coil.load
import coil.transform.CircleCropTransformation

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvabex.smart.R
import com.tuya.smart.home.sdk.bean.MemberBean

class AdapterFamilyManagement(list: MutableList<MemberBean>) :
    BaseQuickAdapter<MemberBean, BaseViewHolder>(
        R.layout.adapter_family_management,
        list
    ) {
    override fun convert(holder: BaseViewHolder, item: MemberBean) {
        holder.setText(R.id.tv_family_name, item.nickName)
        // Accounts longer than three characters lose their first three, so "abc12345" shows as
        // "12345". Accounts of three characters or fewer are shown unchanged.
        if (item.account.length > 3) {
            holder.setText(
                R.id.tv_family_phone,
                item.account.substring(3, item.account.length)
            )
        } else {
            holder.setText(R.id.tv_family_phone, item.account)
        }
        val family_icon = holder.getView<ImageView>(R.id.iv_family_icon)
        // If the picture fails to load, R.mipmap.zw is shown instead.
        family_icon.load(item.headPic) {
            error(R.mipmap.zw)
            transformations(CircleCropTransformation())
        }
    }
}
