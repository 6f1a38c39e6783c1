// Stand-in for the smart-home cloud SDK's pairing screens (not served here): the two pairing-failure pages, plain views
// built in code: a title, what to check, the error, and a button that closes the screen.
package com.tuya.smart.activator.ui.body.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.tuya.smart.activator.ui.body.ui.data.enum_.BleWifiOrAPErrorCode
import com.tuya.smart.android.mvp.presenter.BasePresenter

open class ConfigFailureFragment(private val title: String, private val tip: String) : HBaseFragment<BasePresenter>() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val errorCode = arguments?.getSerializable(ERROR_CODE) as BleWifiOrAPErrorCode?
        val page = LinearLayout(requireContext())
        page.orientation = LinearLayout.VERTICAL
        page.setPadding(48, 96, 48, 48)
        for (line in listOfNotNull(title, tip, errorCode?.text)) page.addView(TextView(requireContext()).apply { text = line; textSize = 16f })
        page.addView(Button(requireContext()).apply { text = "返回"; setOnClickListener { requireActivity().finish() } })
        return page
    }

    companion object {
        const val ERROR_CODE = "error_code"

        fun <F : ConfigFailureFragment> withErrorCode(fragment: F, errorCode: BleWifiOrAPErrorCode?): F {
            fragment.arguments = Bundle().apply { putSerializable(ERROR_CODE, errorCode) }
            return fragment
        }
    }
}

class ConfigFailureWithNotFoundRouterFragment : ConfigFailureFragment("未找到路由器", "请确认路由器已开启，并让手机和设备靠近路由器后重试") {
    companion object {
        fun getFragment(errorCode: BleWifiOrAPErrorCode?) = withErrorCode(ConfigFailureWithNotFoundRouterFragment(), errorCode)
    }
}

class ConfigFailureWithOtherFragment : ConfigFailureFragment("添加设备失败", "请确认设备处于配网状态、Wi-Fi 密码正确后重试") {
    companion object {
        fun getFragment(errorCode: BleWifiOrAPErrorCode?) = withErrorCode(ConfigFailureWithOtherFragment(), errorCode)
    }
}
