package com.prilador.drivinglicencedetails_india

import android.app.Activity
import android.os.Looper
import android.widget.Button
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.net.Socket

/** Starts the backend stand-in (stubs/backend) unless one is already listening, and stops it. */
object StandInBackend {
    private var process: Process? = null

    fun start() {
        // When a server is already listening, process stays null, so stop() leaves that server
        // alone.
        if (listening()) return
        val java = File(System.getProperty("java.home"), "bin/java").path
        process = ProcessBuilder(java, "stubs/backend/Backend.java").inheritIO().start()
        awaitMain("the backend stand-in") { listening() }
    }

    fun stop() {
        process?.destroy()
        process = null
    }

    private fun listening() = runCatching { Socket("127.0.0.1", 8741).close() }.isSuccess
}

/** Runs the main looper, where Ion's callbacks arrive, until done() holds. */
fun awaitMain(what: String, done: () -> Boolean) {
    // Gives up after 20 seconds with an IllegalStateException naming what; the 20 ms sleep gives
    // Ion's network threads time between idles.
    val deadline = System.currentTimeMillis() + 20_000
    while (!done()) {
        check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

@RunWith(RobolectricTestRunner::class)
class BackendTest {
    companion object {
        @AfterClass @JvmStatic fun stopBackend() = StandInBackend.stop()
    }

    @Before
    fun startBackend() = StandInBackend.start()

    /**
     * Keeps only messages starting with the kind, as in "install 1 {pkg=...}".
     */
    private fun replies(kind: String) = ShadowLog.getLogsForTag("NetworkOutput").map { it.msg }.filter { it.startsWith(kind) }

    private fun search(dlNumber: String, dob: String): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.editTextReg1!!.setText(dlNumber)
        main.editTextReg3!!.setText(dob)
        main.findViewById<Button>(R.id.btnSearch).performClick()
        return main
    }

    @Test
    fun installReportIsSentOncePerActivity() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        awaitMain("the install reply") { replies("install").isNotEmpty() }
        val report = replies("install").single()
        assertTrue(report, report.contains("pkg=com.prilador.drivinglicencedetails_india"))
        assertTrue(report, report.contains("vc=1") && report.contains("vn=1.0") && report.contains("ti="))

        // Two fresh Helpers on the same activity send again; the heartbeat sent after them is
        // awaited before counting, and a single install reply is still expected.
        Helper(main, main).SendAppInstallationDetails()
        Helper(main, main).SendHeartBeat("after")
        awaitMain("the heartbeat reply") { replies("heartbeat").isNotEmpty() }
        assertEquals(1, replies("install").size)
    }

    @Test
    fun lookupOfAKnownLicenceSendsAHeartbeatAndOpensResult() {
        val main = search("MH0120100012345", "5-3-1990")
        awaitMain("Result") { shadowOf(main).peekNextStartedActivity() != null }
        val result = Robolectric.buildActivity(Result::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertEquals("ASHA VERMA", result.dlNam_txt!!.text.toString())
        assertEquals("05-03-1990", result.dob_txt!!.text.toString())
        assertEquals("MCWG, LMV", result.dlCov_txt!!.text.toString())

        awaitMain("the heartbeat reply") { replies("heartbeat").isNotEmpty() }
        assertTrue(replies("heartbeat").single().contains("uid=MH0120100012345"))
    }

    @Test
    fun lookupOfAnUnknownLicenceShowsTheBackendsError() {
        val main = search("MH0120100012345", "6-3-1990")
        awaitMain("the error dialog") { ShadowAlertDialog.getLatestAlertDialog() != null }
        val dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals("No licence matches DL number MH0120100012345 and date of birth 6-3-1990", dialog.message)
        assertEquals(null, shadowOf(main).nextStartedActivity)
    }

    @Test
    fun longLogIsSplitInto2048CharacterPieces() {
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        Helper(activity, activity).Log("x".repeat(5000))
        // 5000 characters split as 2048 + 2048 + 904.
        assertEquals(listOf(2048, 2048, 904), ShadowLog.getLogsForTag("JRAM").map { it.msg.length })
    }
}
