/*
 * Shows the user's bound cloud projects and lets them unbind one after confirming.
 * getCloudProjectList asks the model for the list. The listener turns at most two entries into
 * menu rows for the view, or calls finishActivityToRefresh when the list is empty. Tapping a
 * cloudProject row opens a confirm dialog, and confirming calls the model's unbind. The unbind
 * callback posts a success or error message to mHandler, and handleMessage reloads the list on
 * success.
 */
package com.tuya.smart.safety.base.presenter

import android.app.Activity
import android.os.Message
import android.text.Html
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.api.MicroContext
import com.tuya.smart.personal.R
import com.tuya.smart.personal.base.bean.CloudProjectBean
import com.tuya.smart.safety.base.controller.ICloudProjectView
import com.tuya.smart.safety.base.model.CloudProjectModel
import com.tuya.smart.safety.base.model.ICloudProjectModel
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.tuya.smart.uispecs.component.dialog.FamilyDialog
import com.tuya.smart.uispecs.component.dialog.FooterConfirmAndCancelManager
import com.tuya.smart.uispecs.component.dialog.TitleAndTipManager
import com.tuyasmart.stencil.bean.MenuBean

class CloudProjectPresenter(var mActivity: Activity, iCloudProjectView: ICloudProjectView)  : BasePresenter() {
    /**
     * This is nullable, so the callbacks use ?. and skip view updates when no view is set.
     */
    var mView: ICloudProjectView? = iCloudProjectView

    /**
     * 数据模型
     */
    var model: ICloudProjectModel = CloudProjectModel(mActivity, mHandler)

    /**
     * 解绑结果消息
     */
    val MSG_UNBIND_CLOUD_PROJECT_SUCCESS = 130
    val MSG_UNBIND_CLOUD_PROJECT_ERROR = 131

    /**
     * 是否显示界面
     */
    var isShowView = false

    /**
     * 获取绑定列表的回调
     */
    var listener: Business.ResultListener<ArrayList<CloudProjectBean>> = object : Business.ResultListener<ArrayList<CloudProjectBean>> {
        override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<CloudProjectBean>?, apiName: String?) {
            // A null or empty result never reaches updateList; the view is told to finish instead.
            if (bizResult != null && bizResult.isNotEmpty()) {
                mView?.updateList(changeToMenuBean(bizResult))
                isShowView = bizResult.size >= 2
            } else {
                mView?.finishActivityToRefresh()
            }
        }

        override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<CloudProjectBean>?, apiName: String?) {
        }
    }

    /**
     * 获取解绑结果
     */
    private var callback: Business.ResultListener<Boolean> = object : Business.ResultListener<Boolean> {
        override fun onSuccess(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
            mHandler.sendEmptyMessage(MSG_UNBIND_CLOUD_PROJECT_SUCCESS)
        }

        override fun onFailure(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
            mHandler.sendEmptyMessage(MSG_UNBIND_CLOUD_PROJECT_ERROR)
        }
    }

    fun getCloudProjectList() {
        model.getCloudProjectList(listener)
    }

    fun unBindCloudProject(cappid: String) {
        model.sendUnbind(callback, cappid)
    }

    /**
     * Builds an empty spacer row followed by one row per project, capped at two. Three projects
     * give [empty, p0, p1], and an empty list gives []. Each row's uri holds the cappId used later
     * for unbinding.
     */
    fun changeToMenuBean(cloudBeanList: List<CloudProjectBean>): List<MenuBean> {
        val result: MutableList<MenuBean> = ArrayList()
        val size = cloudBeanList.size
        var i = 0
        while (i < size && i < 2) {
            val bean = MenuBean()
            if (i == 0) {
                result.add(getEmptyBean())
            }
            bean.title = cloudBeanList[i].name
            bean.uri = cloudBeanList[i].cappId
            bean.tag = "cloudProject"
            bean.subTitle = Html.fromHtml(MicroContext.getApplication().getString(R.string.ty_account_bind))
            result.add(bean)
            i++
        }
        return result
    }

    private fun getEmptyBean(): MenuBean {
        val menuBean = MenuBean()
        //设置空view
        menuBean.tag = "empty"
        // 文字尺寸
        menuBean.titleSize = 16
        return menuBean
    }

    /**
     * Only cloudProject rows react; the spacer row is ignored, and the activity argument is unused
     * because the dialog uses mActivity.
     */
    fun onItemClick(activity: Activity, bean: MenuBean) {
        when (bean.tag) {
            "cloudProject" -> {
                showDialogToSureUnbind(bean)
            }
        }
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            MSG_UNBIND_CLOUD_PROJECT_ERROR -> {

            }
            // Reloading shows the remaining projects, or finishes the screen through the listener
            // if none are left.
            MSG_UNBIND_CLOUD_PROJECT_SUCCESS -> {
                getCloudProjectList()
                mHandler.postDelayed({ }, 2000)
            }
        }
        return super.handleMessage(msg)
    }

    private fun showDialogToSureUnbind(bean: MenuBean) {
        val titleOption = TitleAndTipManager(mActivity, mActivity.getString(R.string.ty_unbind_alert_title), mActivity.getString(R.string.ty_unbind_alert_message), true)
        val footerOption = FooterConfirmAndCancelManager(mActivity, mActivity.getString(R.string.ty_cancel), mActivity.getString(R.string.ty_unbind_confirm), object : BooleanConfirmAndCancelListener {
            // bean.uri holds the cappId set in changeToMenuBean.
            override fun onConfirm(o: Any): Boolean {
                unBindCloudProject(bean.uri)
                return true
            }

            override fun onCancel(o: Any): Boolean {
                return true
            }
        })
        footerOption.setConfirmBold(false)
        footerOption.setCancelBold(true)
        FamilyDialog.Builder.create().TitleBuild(titleOption)
                .FooterBuild(footerOption).CancelBuild(false).build().show(mActivity)
    }
}
