/*
 * Shows the failure screen after a Bluetooth Wi-Fi or AP pairing attempt fails. actionStart packs
 * a page type and an error code into the intent. initBundle reads them back, and initData chooses
 * between the not-found-router fragment and the generic failure fragment, passing each the error
 * code, placed in fl_container.
 */
package com.tuya.smart.activator.ui.body.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.tuya.smart.activator.ui.body.R
import com.tuya.smart.activator.ui.body.ui.data.enum_.BleWifiOrAPErrorCode
import com.tuya.smart.activator.ui.body.ui.fragment.ConfigFailureWithNotFoundRouterFragment
import com.tuya.smart.activator.ui.body.ui.fragment.ConfigFailureWithOtherFragment
import com.tuya.smart.activator.ui.body.ui.fragment.HBaseFragment
import com.tuya.smart.activator.ui.body.util.ActivityFactory
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.theme.TyTheme

class BleWifiOrAPConfigFailureActivity : HBaseActivity<BasePresenter>(){

    /**
     * The companion is the factory, so callers start this screen through actionStart rather than
     * building the intent themselves.
     */
    companion object: ActivityFactory() {
        const val PAGE_TYPE = "page_type"
        const val ERROR_CODE = "error_code"
        override fun getIntent(context: Context): Intent {
            return Intent(context, BleWifiOrAPConfigFailureActivity::class.java)
        }
        fun actionStart(
            context: Context?,
            pageType: BleWifiErrorPagerType,
            errorCode: BleWifiOrAPErrorCode
        ) {
            // With a null context nothing is started; both enums travel as Serializable extras.
            context?.startActivity(
                getIntent(context).putExtra(PAGE_TYPE, pageType).putExtra(
                    ERROR_CODE,
                    errorCode
                )
            )
        }
    }

    /**
     * Both stay null until initBundle reads the intent extras.
     */
    private var pageType: BleWifiErrorPagerType? = null
    private var errorCode: BleWifiOrAPErrorCode? = null

    override fun getLayoutResId(): Int {
        return R.layout.activator_activity_bluetooth_failure
    }

    override fun needImmerseSystemBar(): Boolean {
        return true
    }

    override fun initBundle(bundle: Bundle?) {
        super.initBundle(bundle)
        bundle?.run {
            // Both extras must be present: the non-null casts throw if either is missing or of
            // another type.
            pageType = getSerializable(PAGE_TYPE) as BleWifiErrorPagerType
            errorCode = getSerializable(ERROR_CODE) as BleWifiOrAPErrorCode
        }
    }

    override fun systemBarColor(): Int {
        return TyTheme.b6
    }

    /**
     * Depends on initBundle having set pageType; any value other than NOT_FOUND_ROUTER, null
     * included, shows the generic failure fragment.
     */
    override fun initData() {
        super.initData()
        if (pageType == BleWifiErrorPagerType.NOT_FOUND_ROUTER){
            switchFragment(ConfigFailureWithNotFoundRouterFragment.getFragment(errorCode))
        }else{
            switchFragment(ConfigFailureWithOtherFragment.getFragment(errorCode))
        }
    }

    /**
     * replace removes any fragment already in the container, so only one failure view is shown at
     * a time.
     */
    private fun <T : BasePresenter> switchFragment(fragment: HBaseFragment<T>) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_container, fragment).commit()
    }

    /**
     * Picks which failure fragment initData shows; only NOT_FOUND_ROUTER gets its own layout.
     */
    enum class BleWifiErrorPagerType {
        NOT_FOUND_ROUTER,
        OTHER,
    }
}
