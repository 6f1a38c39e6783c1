/*
 * Shows the left-hand column of category names as a RecyclerView list, with one row highlighted.
 * The adapter only reports taps through IHandClickCallBack.leftClick. The highlight moves only
 * when the caller passes the new index to setCheckedPosition, which then redraws every row.
 */
package com.tuya.smart.activator.device.list.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tuya.smart.activator.device.list.R
import com.tuya.smart.activator.device.list.interfaces.IHandClickCallBack
import com.tuya.smart.theme.TyTheme

import java.util.ArrayList

internal class ActivatorAllHandLeftAdapter(
        private var mContext: Context?,
        mStrings: ArrayList<String>,
        partClickCallBack: IHandClickCallBack) : RecyclerView.Adapter<ActivatorAllHandLeftAdapter.ViewHolder>() {
    private var mStrings: ArrayList<String>? = mStrings
    private var partClickCallBack: IHandClickCallBack? = partClickCallBack
    /**
     * Index of the highlighted row; starts at 0, so the first row is highlighted before any call
     * to setCheckedPosition.
     */
    private var checkedPosition = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflating with a null root means the parent's layout params are not applied to the row's
        // root view.
        val v: View = LayoutInflater.from(mContext).inflate(
                R.layout.activator_item_hand_left,
                null)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return mStrings?.size ?: 0
    }

    override fun onBindViewHolder(
            holder: ViewHolder,
            position: Int) {
        // Reads the label at the holder's layout position, while the highlight test below uses the
        // bound position.
        val s: String? = mStrings?.get(holder.layoutPosition)
        holder.config_left_item_tv?.setText(s)
        // Selected row gets the m1 text colour and b3 background; every other row is reset to n3
        // and b1, since recycled holders keep the previous row's colours.
        if (position == checkedPosition) {
            holder.config_left_item_tv?.setTextColor(TyTheme.m1)
            holder.config_left_item_rel?.setBackgroundColor(TyTheme.b3)
        } else {
            holder.config_left_item_tv?.setTextColor(TyTheme.B1().n3)
            holder.config_left_item_rel?.setBackgroundColor(TyTheme.b1)
        }
        holder.itemView.setContentDescription(mContext?.getString(R.string.auto_test_catalog_mode1_list))
        // The position is read when the tap happens, not when the row was bound, so it follows
        // later layout changes.
        holder.itemView.setOnClickListener {
            partClickCallBack?.leftClick(holder.layoutPosition)
        }
    }


    /**
     * Rebinds all rows, so the old and the new highlighted row are both redrawn.
     */
    fun setCheckedPosition(checkedPosition: Int) {
        this.checkedPosition = checkedPosition
        this.notifyDataSetChanged()
    }

    class ViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
        var config_left_item_rel: RelativeLayout? = null
        var config_left_item_tv: TextView? = null

        /**
         * Views are looked up once per holder and reused on every bind.
         */
        init {
            config_left_item_rel = itemView.findViewById(R.id.rl_config_left_item_rel)
            config_left_item_tv = itemView.findViewById(R.id.tv_config_left_item)
        }
    }
}
