package com.cyvabex.smart

import android.os.Looper
import com.cyvabex.backend.BackendServer
import com.cyvabex.smart.api.TuYaApiService
import com.cyvabex.smart.ui.activity.loading.LoadingActivity
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.bean.HomeBean
import com.tuya.smart.sdk.api.IResultCallback
import com.tuya.smart.stub.StubCloud
import org.greenrobot.eventbus.EventBus
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.nio.file.Files

/**
 * The runner of every test: before any test starts (and so before any Application exists), the
 * backend replacement runs on 127.0.0.1 from a copy of its data folder, and the app's settings point
 * at it (unless -Dsmart.backend already points at one); no test calls the fixed addresses.
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    init {
        if (System.getProperty("smart.backend") == null) {
            val data = Files.createTempDirectory("backend").toFile()
            File("stubs/com/cyvabex/backend/data").copyRecursively(data)
            val port = BackendServer.start(0, data)
            System.setProperty("smart.backend.data", data.path)
            System.setProperty("smart.backend", "http://127.0.0.1:$port/")
            System.setProperty("smart.backend.ly", "http://127.0.0.1:$port/")
            System.setProperty("smart.oss.endpoint", "http://127.0.0.1:$port")
        }
    }
}

/** Runs what is posted to the main looper (the cloud stand-in answers there). */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Idles until a network answer that arrives on another thread has reached the main looper. */
fun idleUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition() && System.currentTimeMillis() < end) {
        Thread.sleep(20)
        idle()
    }
}

fun lastToast(): String? = ShadowToast.getTextOfLatestToast()

/** The backend replacement's data folder (catalog.json and the stored objects). */
val backendData get() = File(System.getProperty("smart.backend.data")!!)

/**
 * A fresh cloud with one signed-up user, signed up through the app's own register call, which signs
 * the user in and creates the phone-named home. Earlier tests' screens, never destroyed, stop
 * listening on EventBus first.
 */
fun signUp(phone: String = "13800000000", pass: String = "password1"): HomeBean {
    @Suppress("UNCHECKED_CAST")
    val subscribers = EventBus::class.java.getDeclaredField("typesBySubscriber").apply { isAccessible = true }
        .get(EventBus.getDefault()) as Map<Any, *>
    subscribers.keys.toList().forEach { EventBus.getDefault().unregister(it) }
    EventBus.getDefault().removeAllStickyEvents()
    StubCloud.reset()
    TuyaHomeSdk.getUserInstance().sendVerifyCodeWithUserName(phone, "", "86", 1, object : IResultCallback {
        override fun onError(code: String?, error: String?) {}
        override fun onSuccess() {}
    })
    idle()
    val screen = Robolectric.buildActivity(LoadingActivity::class.java).setup().get()
    TuYaApiService.TuYaRegistered(screen, phone, pass, StubCloud.lastCode(phone)!!)
    idle()
    return StubCloud.myHomes().first()
}
