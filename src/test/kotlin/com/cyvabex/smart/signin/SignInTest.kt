/*
 * Tests the sign-in screens under Robolectric against StubCloud: registration, password and code
 * login, password reset, the terms links, the person page, PersonActivity and an expired session.
 * Screens are reached by following the application's next started intent. open checks that
 * intent's class and builds the screen from it, so each step must consume the start the previous
 * tap queued. click clears the toast record, taps, idles and returns the newest toast, and this is
 * how the field checks are read. Tests that need an empty cloud call StubCloud.reset(); the others
 * call signedUp, which also clears the MainActivity start that signing up queues.
 */
package com.cyvabex.smart.signin

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import cn.finalteam.galleryfinal.GalleryPickActivity
import com.cyvabex.smart.AppTestRunner
import com.cyvabex.smart.MainActivity
import com.cyvabex.smart.R
import com.cyvabex.smart.api.UriConstant
import com.cyvabex.smart.idle
import com.cyvabex.smart.lastToast
import com.cyvabex.smart.signUp
import com.cyvabex.smart.ui.activity.loading.CodeActivity
import com.cyvabex.smart.ui.activity.loading.ForgotPasswordActivity
import com.cyvabex.smart.ui.activity.loading.LoadingActivity
import com.cyvabex.smart.ui.activity.loading.WebActivity
import com.cyvabex.smart.ui.activity.person.PersonActivity
import com.cyvabex.smart.ui.fragment.PersonFragment
import com.cyvabex.smart.uitl.Preference
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.bean.HomeBean
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback
import com.tuya.smart.stub.StubCloud
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * Jobs 2-6, 19 and 24: register, password login, code login, password reset, the terms page, the person page
 * and PersonActivity, an expired session; and the sign-in screens' field checks.
 */
@RunWith(AppTestRunner::class)
class SignInTest {
    /** A signed-up user, with the start of MainActivity that signing up made already consumed. */
    private fun signedUp(phone: String, pass: String = "password1") =
        signUp(phone, pass).also { shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities() }
    /**
     * Builds a fresh login screen, already resumed by setup.
     */
    private fun loading() = Robolectric.buildActivity(LoadingActivity::class.java).setup().get()
    private fun <T : Activity> open(type: Class<T>): T {
        // Read at application level, so starts from any activity are seen; a wrong class or no
        // start at all fails this check.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(type.name, intent?.component?.className)
        // Built with the queued intent, so any extras the sender added reach the screen.
        return Robolectric.buildActivity(type, intent).setup().get()
    }
    /**
     * A null text leaves the field empty.
     */
    private fun Activity.type(id: Int, text: String?) = findViewById<EditText>(id).setText(text)
    /**
     * Searches the whole window, so the id can sit inside a fragment.
     */
    private fun Activity.click(id: Int) = window.decorView.click(id)
    /** Taps the view and answers the toast it made, if any. */
    private fun View.click(id: Int): String? {
        // Reset first, so a toast from an earlier step can't be returned as this tap's answer.
        ShadowToast.reset()
        findViewById<View>(id).performClick()
        idle()
        // Null when the tap showed no toast.
        return lastToast()
    }
    /**
     * The view followed by all its descendants, depth first, each parent before its children.
     */
    private fun View.all(): List<View> =
        listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())
    private fun View.tap(text: String) {
        // Taps the first TextView whose text matches exactly; if that label has no click listener,
        // its parent gets the tap instead.
        all().first { it is TextView && it.text.toString() == text }.let { if (it.hasOnClickListeners()) it else it.parent as View }.performClick()
        idle()
    }
    /** Taps a row of PersonActivity and confirms its input popup with [name]. */
    private fun Activity.rename(row: Int, name: String) {
        click(row)
        // The newest dialog is the popup the row opened, and it must hold exactly one EditText.
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        dialog.all().filterIsInstance<EditText>().single().setText(name)
        dialog.tap("确定")
    }
    /**
     * Consumes the WebActivity start and returns the URL its WebView last loaded.
     */
    private fun webUrl(): String? = shadowOf(open(WebActivity::class.java).findViewById<WebView>(R.id.my_webview)).lastLoadedUrl

    /** MainActivity with its "我的" tab shown; answers the person page's view. */
    private fun personPage(): View {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.window.decorView.tap("我的")
        // single fails unless exactly one PersonFragment is added, and requireView throws if that
        // fragment has no view yet.
        return main.supportFragmentManager.fragments.filterIsInstance<PersonFragment>().single().requireView()
    }

    @Test
    fun registerLandsOnMainWithPhoneNamedHome() {
        // Starts from an empty cloud, so the only home after registering is the new one.
        StubCloud.reset()
        val app = RuntimeEnvironment.getApplication()
        // Location permission is granted so the app can ask LocationManager for a fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locations = shadowOf(app.getSystemService(LocationManager::class.java))
        val screen = loading()
        screen.click(R.id.ll_main_title2)
        screen.type(R.id.et_main_phone, "13900000001")
        // With a valid number, the code button sends a code and confirms it with this toast.
        assertEquals("验证码已发送", screen.click(R.id.bt_main_yzm))
        screen.type(R.id.et_main_pass, "password1")
        // The code StubCloud last issued for this number.
        screen.type(R.id.et_main_yzm, StubCloud.lastCode("13900000001"))
        screen.click(R.id.bt_main_ok)
        open(MainActivity::class.java)
        val home = StubCloud.myHomes().single()
        // The new home is named after the phone, and the next line checks that it has six rooms.
        assertEquals("13900000001的家", home.name)
        assertEquals(6, home.rooms.size)
        assertEquals(home.homeId, UriConstant.homeId)
        // No cached fix for the new home: one network update is asked for, and only one.
        assertEquals(1, locations.getLocationUpdateListeners().size)
        // Delivering one network fix removes the listener, which shows the request was for a
        // single update.
        locations.simulateLocation(Location(LocationManager.NETWORK_PROVIDER))
        assertTrue(locations.getLocationUpdateListeners().isEmpty())
    }

    @Test
    fun passwordLoginChoosesFirstHomeOrShowsCloudMessage() {
        val home = signedUp("13900000002", "password1")
        // A second home named 别墅, so the login must pick the first home rather than the newest.
        TuyaHomeSdk.getHomeManagerInstance().createHome("别墅", 0.0, 0.0, "", listOf(), object : ITuyaHomeResultCallback {
            override fun onSuccess(bean: HomeBean) {}
            override fun onError(errorCode: String, errorMsg: String) {}
        })
        idle()
        // Clears stored preferences, so the login below starts without what signing up saved.
        Preference.clearPreference()
        val screen = loading()
        screen.type(R.id.et_main_phone, "13900000002")
        screen.type(R.id.et_main_pass, "password2")
        // A wrong password shows the cloud's message as a toast and keeps the login screen open.
        assertEquals("密码错误", screen.click(R.id.bt_main_ok))
        assertFalse(screen.isFinishing)
        screen.type(R.id.et_main_pass, "password1")
        screen.click(R.id.bt_main_ok)
        open(MainActivity::class.java)
        assertTrue(screen.isFinishing)
        // The chosen home is the one made at sign-up, whose name comes from the phone.
        assertEquals(home.homeId, UriConstant.homeId)
        assertEquals("13900000002的家", UriConstant.homeName)
    }

    @Test
    fun codeLoginOpensMain() {
        val home = signedUp("13900000003")
        Preference.clearPreference()
        // The code-login link on the login screen queues CodeActivity.
        loading().click(R.id.tv_main_yzmdl)
        val screen = open(CodeActivity::class.java)
        screen.type(R.id.et_code_phone, "13900000003")
        // The code is sent only for a valid number, as confirmed by the toast.
        assertEquals("验证码已发送", screen.click(R.id.yzm_btn))
        screen.type(R.id.yzm, StubCloud.lastCode("13900000003"))
        screen.click(R.id.login2)
        open(MainActivity::class.java)
        assertEquals(home.homeId, UriConstant.homeId)
    }

    @Test
    fun passwordResetThenNewPasswordSignsIn() {
        signedUp("13900000004", "password1")
        // The login screen stays alive; the reset screen finishes on success, and the new password
        // is then typed back here.
        val login = loading()
        login.click(R.id.tv_main_wjmm)
        val screen = open(ForgotPasswordActivity::class.java)
        screen.type(R.id.et_forgot_phone, "13900000004")
        screen.click(R.id.yzm_btn)
        screen.type(R.id.yzm, StubCloud.lastCode("13900000004"))
        screen.type(R.id.password, "new-password")
        // The toast confirms the reset, and the screen finishes.
        assertEquals("密码找回成功", screen.click(R.id.bt_forgot_ok))
        assertTrue(screen.isFinishing)
        login.type(R.id.et_main_phone, "13900000004")
        login.type(R.id.et_main_pass, "new-password")
        login.click(R.id.bt_main_ok)
        open(MainActivity::class.java)
    }

    @Test
    fun loadingScreenPromptsForEmptyFieldsAndWrongNumber() {
        StubCloud.reset()
        val screen = loading()
        // Checks run in field order, so an empty phone is reported first.
        assertEquals("请输入帐号", screen.click(R.id.bt_main_ok))
        // Ten digits, one short of a valid number.
        screen.type(R.id.et_main_phone, "1390000000")
        assertEquals("请输入密码", screen.click(R.id.bt_main_ok))
        // The code button checks the number's form, while the OK button above only checked that it
        // was present.
        assertEquals("请输入正确的手机号", screen.click(R.id.bt_main_yzm))
        // Switches to the same registration tab the register test uses; from then on the OK button
        // also asks for a code.
        screen.click(R.id.ll_main_title2)
        screen.type(R.id.et_main_pass, "password1")
        assertEquals("请输入验证码", screen.click(R.id.bt_main_ok))
        screen.type(R.id.et_main_phone, "")
        assertEquals("请输入手机号", screen.click(R.id.bt_main_yzm))
        // None of the rejected taps reached StubCloud: no accounts were made and no codes were
        // sent.
        assertTrue(StubCloud.accounts.isEmpty() && StubCloud.codes.isEmpty())
    }

    @Test
    fun codeScreenPromptsForEmptyFieldsAndWrongNumber() {
        StubCloud.reset()
        val screen = Robolectric.buildActivity(CodeActivity::class.java).setup().get()
        assertEquals("请输入手机号", screen.click(R.id.yzm_btn))
        assertEquals("请输入手机号", screen.click(R.id.login2))
        // Twelve digits, one more than a valid number.
        screen.type(R.id.et_code_phone, "139000000051")
        assertEquals("请输入正确的手机号", screen.click(R.id.yzm_btn))
        assertEquals("请输入正确的手机号", screen.click(R.id.login2))
        screen.type(R.id.et_code_phone, "13900000005")
        assertEquals("请输入验证码", screen.click(R.id.login2))
        // No code was sent by any rejected tap.
        assertTrue(StubCloud.codes.isEmpty())
    }

    @Test
    fun resetScreenPromptsAndTakesPasswordsOf8To30() {
        StubCloud.reset()
        val screen = Robolectric.buildActivity(ForgotPasswordActivity::class.java).setup().get()
        assertEquals("请输入手机号", screen.click(R.id.bt_forgot_ok))
        screen.type(R.id.et_forgot_phone, "1390000000")
        assertEquals("请输入正确的手机号", screen.click(R.id.yzm_btn))
        assertEquals("请输入正确的手机号", screen.click(R.id.bt_forgot_ok))
        screen.type(R.id.et_forgot_phone, "13900000006")
        assertEquals("请输入验证码", screen.click(R.id.bt_forgot_ok))
        screen.type(R.id.yzm, "123456")
        // Lengths 7 and 31 fail the length rule. Lengths 8 and 30 pass it and then fail only
        // because the number has no account.
        for ((length, answer) in listOf(7 to "密码为 8 - 30 字符串", 8 to "账号不存在", 30 to "账号不存在", 31 to "密码为 8 - 30 字符串")) {
            screen.type(R.id.password, "p".repeat(length))
            assertEquals("length $length", answer, screen.click(R.id.bt_forgot_ok))
        }
    }

    @Test
    fun termsPageOpensFromLoadingLinksPrivacyPopupAndPersonPage() {
        signedUp("13900000011")
        val screen = Robolectric.buildActivity(LoadingActivity::class.java).setup().get()
        screen.click(R.id.fuxy)
        // The login screen's two links both load the same terms page.
        assertEquals("http://terms.example/xy/xy.html", webUrl())
        screen.click(R.id.yszc)
        assertEquals("http://terms.example/xy/xy.html", webUrl())

        // The privacy popup shown with the login screen, whose text carries exactly one clickable
        // span.
        val popup = ShadowDialog.getLatestDialog()
        val text = popup.findViewById<TextView>(R.id.tv_view_privacy_popup)
        (text.text as Spanned).getSpans(0, text.length(), ClickableSpan::class.java).single().onClick(text)
        assertEquals("http://agreement.example/xy/xy.html", webUrl())
        // Accepting hides the popup.
        popup.findViewById<View>(R.id.bt_view_privacy_popup).performClick()
        assertFalse(popup.isShowing)
        // A second login screen shows no new popup, so the latest dialog is still the first one.
        Robolectric.buildActivity(LoadingActivity::class.java).setup()
        assertEquals(popup, ShadowDialog.getLatestDialog())

        // The person page row me_rl5 opens its own terms URL.
        personPage().click(R.id.me_rl5)
        assertEquals("http://oa.example/xy/xy.html", webUrl())
    }

    @Test
    fun personPageShowsAndChangesTheUserThenSignsOut() {
        val home = signedUp("13900000012")
        val page = personPage()
        assertEquals("13900000012", page.findViewById<TextView>(R.id.me_username).text.toString())
        // The phone is shown bare as the user name and with the 86 prefix in me_dh.
        assertEquals("86-13900000012", page.findViewById<TextView>(R.id.me_dh).text.toString())
        page.click(R.id.ll_person_title)
        val person = open(PersonActivity::class.java)
        assertEquals("13900000012的家", person.findViewById<TextView>(R.id.home_name).text.toString())

        person.click(R.id.img_btn_url)
        // The avatar button starts the gallery picker, which is answered below with a file in its
        // cache.
        val gallery = open(GalleryPickActivity::class.java)
        val picture = File(gallery.cacheDir, "me.jpg").apply { writeText("picture") }
        shadowOf(gallery).receiveResult(shadowOf(gallery).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().setData(Uri.fromFile(picture)))
        idle()
        // The head picture sent to the cloud is a file in a galleryfinal folder, not the picked
        // file itself.
        assertTrue(File(Uri.parse(StubCloud.user!!.headPic).path!!).parentFile!!.name == "galleryfinal")

        person.rename(R.id.rl_person_title1, "新家")
        person.rename(R.id.rl_person_title2, "小明")
        assertEquals("新家", StubCloud.homes.getValue(home.homeId).name)
        assertEquals("新家", person.findViewById<TextView>(R.id.home_name).text.toString())
        assertEquals("小明", StubCloud.user!!.nickName)
        assertEquals("小明", person.findViewById<TextView>(R.id.user_name).text.toString())

        // Push aliases are kept in these shared preferences, with the signed-in user stored as
        // TUYA_SMART:86-13900000012.
        val push = page.context.getSharedPreferences("umeng_push_stand_in", 0)
        fun aliases() = push.getStringSet("aliases", null).orEmpty()
        assertTrue("TUYA_SMART:86-13900000012" in aliases())
        // Signing out returns to the login screen, clears the SDK user and UriConstant.phone, and
        // drops the alias.
        page.click(R.id.me_rl4)
        open(LoadingActivity::class.java)
        assertNull(TuyaHomeSdk.getUserInstance().user)
        assertEquals("", UriConstant.phone)
        assertFalse("TUYA_SMART:86-13900000012" in aliases())
    }

    @Test
    fun expiredSessionSendsUserToLoadingScreen() {
        signedUp("13900000013")
        // With the session off, the cloud call behind the rename fails as an expired login.
        StubCloud.session = false
        Robolectric.buildActivity(PersonActivity::class.java).setup().get().rename(R.id.rl_person_title2, "小明")
        assertTrue(ShadowToast.showedToast("登录过期，请重新登录！"))
        open(LoadingActivity::class.java)
    }
}
