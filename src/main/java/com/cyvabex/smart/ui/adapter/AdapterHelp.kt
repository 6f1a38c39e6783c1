/*
 * Lists help entries held as string maps, each row showing a numbered question from key wt and its
 * answer from key hd.
 */
package com.cyvabex.smart.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvabex.smart.R

class AdapterHelp(list: MutableList<HashMap<String, String>>) :
    BaseQuickAdapter<HashMap<String, String>, BaseViewHolder>(
        R.layout.adapter_help,
        list
    ) {
    override fun convert(holder: BaseViewHolder, item: HashMap<String, String>) {
        // Numbering starts at 1 from layoutPosition, so the first row reads "1.<wt>". A missing
        // key prints as "null".
        holder.setText(R.id.tv_help_wt, "${(holder.layoutPosition + 1)}.${item.get("wt")}")
        holder.setText(R.id.tv_help_hd, item.get("hd").toString())
    }
}
