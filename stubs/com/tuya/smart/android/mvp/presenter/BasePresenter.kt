// Stand-in for the smart-home cloud SDK's screen framework (not served here): the presenter a bundle screen is typed by.
package com.tuya.smart.android.mvp.presenter

open class BasePresenter
