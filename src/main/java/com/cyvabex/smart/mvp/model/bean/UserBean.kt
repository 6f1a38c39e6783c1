/*
 * Extends the Tuya SDK User class, adds Serializable and declares no members of its own.
 */
package com.cyvabex.smart.mvp.model.bean

import com.tuya.smart.android.user.bean.User

import java.io.Serializable

class UserBean : User(), Serializable {

}
