/*
 * Robolectric tests that start the app from its launcher. launch grants every permission the
 * manifest requests, starts the launcher activity, lets its delayed work run, then starts
 * whichever activity it opened. texts collects the visible words on that screen.
 */
package com.cyvabex.smart

import android.app.Activity
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cyvabex.smart.api.UriConstant
import com.cyvabex.smart.ui.activity.loading.LoadingActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * Job 1, and the README's start command: the app starts from its launcher as Android starts it
 * (MyApplication.onCreate, then the launcher activity with its permissions granted) and prints the
 * screen it reached with that screen's visible texts.
 */
@RunWith(AppTestRunner::class)
class AppStartTest {

    private fun launch(): Activity {
        val app = RuntimeEnvironment.getApplication()
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS)
        // This throws a NullPointerException if the manifest requests no permissions, because
        // requestedPermissions is then null.
        shadowOf(app).grantPermissions(*info.requestedPermissions!!)
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(launcher.component!!.className) as Class<Activity>
        val splash = Robolectric.buildActivity(type, launcher).setup().get()
        // Runs the main-looper tasks that fall due within the next two seconds of simulated time,
        // so a splash screen that moves on after a delay has already done so.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS)
        // The test fails here if the launcher started no other activity in that time.
        val next = shadowOf(splash).nextStartedActivity!!
        @Suppress("UNCHECKED_CAST")
        val reached = Class.forName(next.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(reached, next).setup().get()
    }

    private fun texts(view: View): List<String> = when {
        // An invisible view hides its whole subtree. Buttons are collected too, since Button is a
        // TextView.
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }

    @Test
    fun signedOutUserReachesLoadingScreen() {
        val screen = launch()
        println("Screen: " + screen.javaClass.name)
        texts(screen.window.decorView).forEach { println("  " + it) }
        assertEquals(LoadingActivity::class.java, screen.javaClass)
    }

    @Test
    fun signedInUserReachesMainScreen() {
        // These are set before launch, so the values are already in place when the launcher
        // activity runs.
        UriConstant.phone = "13800000000"
        UriConstant.oneApp = "yes"
        assertEquals(MainActivity::class.java, launch().javaClass)
    }
}
