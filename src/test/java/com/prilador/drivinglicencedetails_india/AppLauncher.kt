/*
 * Drives MainActivity, and then Result or the error dialog, through Robolectric, printing each
 * screen as an indented view tree. It borrows StandInBackend and awaitMain from BackendTest.kt for
 * the backend and for running Ion's callbacks.
 */
package com.prilador.drivinglicencedetails_india

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog

/**
 * Not one of the tests: README's start command. It starts the backend stand-in and the app from its
 * launcher activity under Robolectric, the host here, and prints what the screen shows and logs.
 * Given -Ddl=<licence number> -Ddob=<d-m-yyyy>, it types them, taps Search and shows what opens.
 */
@RunWith(RobolectricTestRunner::class)
class AppLauncher {

    @Test
    fun launch() {
        ShadowLog.stream = System.out
        StandInBackend.start()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        show(main)
        // Without -Ddl the run ends after printing the start screen; a missing -Ddob becomes an
        // empty date, which search answers with its error dialog.
        val dlNumber = System.getProperty("dl") ?: return
        main.editTextReg1!!.setText(dlNumber)
        main.editTextReg3!!.setText(System.getProperty("dob", ""))
        main.findViewById<Button>(R.id.btnSearch).performClick()
        // peekNextStartedActivity looks without consuming, so nextStartedActivity below still gets
        // the same Intent.
        awaitMain("the lookup") { shadowOf(main).peekNextStartedActivity() != null || ShadowAlertDialog.getLatestAlertDialog() != null }
        val next = shadowOf(main).nextStartedActivity
        if (next != null) {
            // Result is built from the very Intent MainActivity started, so it sees the backend's
            // fields as its extras.
            show(Robolectric.buildActivity(Result::class.java, next).setup().get())
        } else {
            println("== Error dialog: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        }
        StandInBackend.stop()
    }

    private fun show(activity: Activity) {
        println("== ${activity.javaClass.simpleName}: ${activity.title}")
        show(activity.findViewById(android.R.id.content), "")
    }

    private fun show(view: View, indent: String) {
        // getResourceEntryName turns an id into its layout name, such as btnSearch; views without
        // an id print no name.
        val id = if (view.id == View.NO_ID) "" else view.resources.getResourceEntryName(view.id)
        // Only TextViews and subclasses such as EditText and Button print their text, quoted, plus
        // the hint in brackets when one is set.
        val text = (view as? TextView)?.let { " \"${it.text}\"" + if (it.hint != null) " (${it.hint})" else "" } ?: ""
        println("$indent${view.javaClass.simpleName} $id$text")
        // Each level of depth adds two spaces of indent.
        if (view is ViewGroup) for (i in 0 until view.childCount) show(view.getChildAt(i), "$indent  ")
    }
}
