// Stand-in for the smart-home cloud SDK's pairing screens (not served here): the base of its fragments.
package com.tuya.smart.activator.ui.body.ui.fragment

import androidx.fragment.app.Fragment
import com.tuya.smart.android.mvp.presenter.BasePresenter

open class HBaseFragment<P : BasePresenter> : Fragment()
