/*
 * Checks MainActivity and the screens it opens under Robolectric without a backend: the start
 * screen and its failing banner, the date picker's round trip into the date field, the empty-field
 * error, the path through Fe to an email chooser, and the no-connection dialog that ends the
 * activity. Dialogs are read through Robolectric's shadows. clickOk idles the main looper after a
 * tap, so handlers posted by the click have run before the next assertion.
 */
package com.prilador.drivinglicencedetails_india

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun clickOk(dialog: AlertDialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun startOpensTheMainScreenOnlineWithItsFailedBanner() {
        val activity = start()
        assertEquals("Licence Details", activity.supportActionBar!!.title)
        assertEquals("", activity.editTextReg1!!.text.toString())
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog())
        // The MoPub stub fails every banner load with NO_FILL, so an err-tagged log ending that
        // way shows the banner listener ran.
        assertTrue(ShadowLog.getLogsForTag("err").any { it.msg.endsWith("NO_FILL") })
    }

    @Test
    fun datePickerStartsTodayAndWritesDayMonthYear() {
        val activity = start()
        // Today is read before and after the click, so a run that crosses midnight still passes.
        fun today() = Calendar.getInstance().let { listOf(it.get(Calendar.YEAR), it.get(Calendar.MONTH), it.get(Calendar.DAY_OF_MONTH)) }
        val before = today()
        activity.findViewById<Button>(R.id.btnDate).performClick()
        val dialog = ShadowDialog.getLatestDialog() as DatePickerDialog
        val shown = dialog.datePicker.let { listOf(it.year, it.month, it.dayOfMonth) }
        assertTrue("$shown is not today", shown == before || shown == today())

        // DatePicker months are zero-based, so 2 is March, and the field reads 5-3-1990: day,
        // one-based month, year.
        dialog.updateDate(1990, 2, 5)
        clickOk(dialog)
        assertEquals("5-3-1990", activity.editTextReg3!!.text.toString())
    }

    @Test
    fun searchWithAnEmptyFieldShowsTheErrorDialog() {
        val activity = start()
        // Only the licence number is filled; the empty date makes search stop at showError.
        activity.editTextReg1!!.setText("MH0120100012345")
        activity.findViewById<Button>(R.id.btnSearch).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Error", shadowOf(dialog).title)
        clickOk(dialog)
        // The error dialog's OK only dismisses it and the activity stays open, unlike the
        // no-connection dialog below.
        assertFalse(dialog.isShowing)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun feedbackMenuOpensFeWhoseSubmitSendsTheReport() {
        val main = start()
        // clickMenuItem goes through onOptionsItemSelected, which starts Fe; that started Intent
        // is then used to build Fe.
        shadowOf(main).clickMenuItem(R.id.action_feedback)
        val fe = Robolectric.buildActivity(Fe::class.java, shadowOf(main).nextStartedActivity).setup().get()
        fe.findViewById<EditText>(R.id.editTextMessage).setText("Works well")
        fe.findViewById<Button>(R.id.btnSubmit).performClick()

        val chooser = shadowOf(fe).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("Choose an Email client :", chooser.getStringExtra(Intent.EXTRA_TITLE))
        val email = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(listOf("feedback@example.com"), email.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        // The subject carries the app's label, version name and version code, matching vn=1.0 and
        // vc=1 in BackendTest's install report.
        assertEquals("[Feedback] Licence Details - 1.0 (1)", email.getStringExtra(Intent.EXTRA_SUBJECT))
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("Works well\n\n\n______"))
        assertTrue(fe.isFinishing)
    }

    @Test
    fun offlineStartShowsNoConnectionWhoseOkFinishes() {
        val app = RuntimeEnvironment.getApplication()
        // With no active network set before start() runs onCreate, the connectivity check there
        // finds the device offline.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        val activity = start()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("No Internet Connection", shadowOf(dialog).title)
        // Not cancelable, so only OK closes it, and OK finishes the activity.
        assertFalse(shadowOf(dialog).isCancelable)
        clickOk(dialog)
        assertTrue(activity.isFinishing)
    }
}
