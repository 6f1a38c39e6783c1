/*
 * Feeds a FragmentStatePagerAdapter from a fixed fragment list, with the page count equal to the
 * list size.
 */
package com.gauravk.bubblebarsample.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.cyvabex.smart.ui.activity.home.AddManualFragment

import java.util.ArrayList

class AddPagerAdapter(
        private val fragmentList: ArrayList<Fragment>,
        fm: FragmentManager
) : FragmentStatePagerAdapter(fm) {

    /**
     * A position outside the list returns a new AddManualFragment instead of throwing.
     */
    override fun getItem(position: Int): Fragment {
        return if (position in 0 until fragmentList.size) {
            fragmentList[position]
        } else {
            AddManualFragment()
        }
    }

    override fun getCount(): Int {
        return fragmentList.size
    }
}
