/*
 * Drives MainActivity under Robolectric against the test backend and checks four things: the
 * bottom tabs, the push set-up, the version check that starts UpdateActivity, and that activity's
 * download and signer check. Each test signs a user up first. mainScreen then clears the starts
 * queued by signing up, so the next started activity read is one the main screen made. One test
 * rewrites catalog.json under backendData to steer the version answer. savedCatalog keeps the
 * original bytes, and restore writes them back and resets the RxJava hooks after each test.
 */
package com.cyvabex.smart.main

import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Environment
import android.view.ViewGroup
import android.widget.TextView
import com.cyvabex.smart.AppTestRunner
import com.cyvabex.smart.MainActivity
import com.cyvabex.smart.R
import com.cyvabex.smart.api.UriConstant
import com.cyvabex.smart.backendData
import com.cyvabex.smart.idle
import com.cyvabex.smart.idleUntil
import com.cyvabex.smart.signUp
import com.cyvabex.smart.ui.activity.main.UpdateActivity
import com.cyvabex.smart.ui.fragment.HomeFragment
import com.cyvabex.smart.ui.fragment.LifeFragment
import com.cyvabex.smart.ui.fragment.PersonFragment
import com.cyvabex.smart.ui.fragment.SmartFragment
import com.next.easynavigation.view.EasyNavigationBar
import com.tuya.smart.stub.StubCloud
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import okhttp3.OkHttpClient
import java.io.File
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger

/** Jobs 7 and 8: the main screen's tabs and push set-up, the version check and the update download. */
@RunWith(AppTestRunner::class)
class MainScreenTest {
    /**
     * A getter, so the file is resolved from backendData on every use rather than once when the
     * test instance is made.
     */
    private val catalog get() = File(backendData, "catalog.json")
    /**
     * Stays null unless a test changes the catalog, so restore rewrites the file only after a test
     * that saved it first.
     */
    private var savedCatalog: ByteArray? = null

    @After
    fun restore() {
        // Puts back the catalog with edition 1.1, so the lowered editions written below don't
        // carry into later tests.
        savedCatalog?.let { catalog.writeBytes(it) }
        // Undoes the trampoline IO scheduler set in noNewerEditionStaysOnMainScreen; otherwise
        // later tests would run IO work synchronously.
        RxJavaPlugins.reset()
    }

    /** The main screen, with the activities started before it (sign-up's) cleared. */
    private fun mainScreen(): MainActivity {
        // Without this, the first nextStartedActivity read would return sign-up's start of
        // MainActivity instead of what the new screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
        // setup() creates, starts and resumes the activity and makes it visible, so tabs and
        // fragments exist when it returns.
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @Test
    fun tabsSwitchPagesAndPushIsRegistered() {
        signUp("13800000007")
        // Push starts off, so the final assertion shows that the main screen read the status and
        // switched it on.
        StubCloud.pushOn = false
        val main = mainScreen()
        idle()
        // The bar's second child holds the tab views, and child i is expected to show pages[i].
        val tabs = main.findViewById<EasyNavigationBar>(R.id.navigation).getChildAt(1) as ViewGroup
        val pages = listOf(HomeFragment::class.java, SmartFragment::class.java, LifeFragment::class.java, PersonFragment::class.java)
        // Goes from the last tab to the first, so each tap moves away from the page the previous
        // tap showed.
        for (i in pages.indices.reversed()) {
            tabs.getChildAt(i).performClick()
            idle()
            // Switched-away pages stay added but hidden, so exactly one added, unhidden fragment
            // must be left: the tapped tab's page.
            val shown = main.supportFragmentManager.fragments.filter { it.isAdded && !it.isHidden }
            assertEquals(listOf(pages[i]), shown.map { it.javaClass })
        }
        // The main screen registers a push alias under the signed-up phone; the value stored for
        // it must be umeng.
        assertEquals("umeng", StubCloud.pushAliases[UriConstant.phone])
        assertTrue("push status read and switched on", StubCloud.pushOn)
    }

    @Test
    fun newerEditionOpensUpdateWhoseDownloadReachesTheSignerCheck() {
        signUp()
        val main = mainScreen()
        // The version answer comes back off the main thread, so the test idles until a start is
        // queued instead of reading it right after setup.
        idleUntil { shadowOf(main).peekNextStartedActivity() != null }
        val next = shadowOf(main).nextStartedActivity
        assertEquals(UpdateActivity::class.java.name, next.component!!.className)
        // Built from the intent the main screen sent, so the update text shown below comes from
        // that intent's extras.
        val update = Robolectric.buildActivity(UpdateActivity::class.java, next).setup().get()
        assertEquals(" 1. 新增课程分类\n2. 优化音频播放", update.findViewById<TextView>(R.id.tv_update_content).text.toString())
        shadowOf(update).clearNextStartedActivities() // the unknown-sources settings page
        // The signer check: a package of this app, signed as the installed one.
        val file = File(update.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "fujujia.apk")
        val packages = shadowOf(update.packageManager)
        // The installed app's signature; the signer check compares the downloaded archive against
        // it.
        packages.getInternalMutablePackageInfo(update.packageName).signatures = arrayOf(Signature("0a0b"))
        // Sets what the package manager reports for the download path, so the signer check sees
        // the chosen signature without parsing a real archive.
        fun archiveSignedBy(signature: String) = packages.setPackageArchiveInfo(file.path, PackageInfo().apply {
            packageName = update.packageName; signatures = arrayOf(Signature(signature))
        })
        archiveSignedBy("0a0b")
        // Starts the download; with matching signers the file is kept and an install intent
        // follows.
        update.findViewById<TextView>(R.id.tv_update_title2).performClick()
        idleUntil { shadowOf(update).peekNextStartedActivity() != null }
        val install = shadowOf(update).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // The file saved on the device must match the server's stored package byte for byte.
        assertArrayEquals(File(backendData, "fujujia/apk/fujujia.apk").readBytes(), file.readBytes())
        // Signed by another: deleted, not installed.
        archiveSignedBy("0c0d")
        update.findViewById<TextView>(R.id.tv_update_title2).performClick()
        // The file is deleted after a background download, so the test waits for it to disappear.
        idleUntil { !file.exists() }
        assertFalse(file.exists())
        assertNull(shadowOf(update).nextStartedActivity)
        // No package on the server: the failure comes without a client exception and is logged.
        val stored = File(backendData, "fujujia/apk/fujujia.apk")
        val away = File(stored.path + ".away")
        // Moves the stored package aside so the server answers with a missing-key error; the
        // finally block restores it even when an assertion fails.
        stored.renameTo(away)
        try {
            update.findViewById<TextView>(R.id.tv_update_title2).performClick()
            // The failure shows only as a log line under the UpdateActivity tag, so the test waits
            // for that line and then asserts it.
            idleUntil { ShadowLog.getLogsForTag("UpdateActivity").any { "NoSuchKey" in it.msg } }
            assertTrue(ShadowLog.getLogsForTag("UpdateActivity").any { "NoSuchKey" in it.msg })
        } finally {
            away.renameTo(stored)
        }
    }

    /** The version rule: only an edition above the app's version (1) opens UpdateActivity. */
    @Test
    fun noNewerEditionStaysOnMainScreen() {
        // Saved for restore, which writes these bytes back after the test.
        savedCatalog = catalog.readBytes()
        val text = String(savedCatalog!!)
        // The answer is handled before setup() returns, so its absence of effect can be seen at once.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // A build that isn't debuggable logs no request or answer bodies.
        val logged = object : Handler() {
            val messages = mutableListOf<String>()
            override fun publish(record: LogRecord) { messages += record.message }
            override fun flush() {}
            override fun close() {}
        }
        // Listens on the java.util.logging logger named after OkHttpClient through sign-up and
        // both main-screen launches.
        val httpLog = Logger.getLogger(OkHttpClient::class.java.name).apply { addHandler(logged) }
        signUp()
        // 0.9 is below the app's version 1, so no update screen may start.
        catalog.writeText(text.replace("\"edition\": \"1.1\"", "\"edition\": \"0.9\""))
        // idle runs inside also, before shadowOf reads the started activity.
        assertNull(shadowOf(mainScreen().also { idle() }).nextStartedActivity)
        // 1.01 is above 1, so even a small step up must start UpdateActivity.
        catalog.writeText(text.replace("\"edition\": \"1.1\"", "\"edition\": \"1.01\""))
        val update = shadowOf(mainScreen().also { idle() }).nextStartedActivity
        assertEquals(UpdateActivity::class.java.name, update.component!!.className)
        httpLog.removeHandler(logged)
        // No published message may contain the catalog's edition field, so answer bodies were kept
        // out of the log.
        assertTrue(logged.messages.none { "edition" in it })
    }
}
