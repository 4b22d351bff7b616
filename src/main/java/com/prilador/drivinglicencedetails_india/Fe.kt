/*
 * Runs the feedback screen: a full-screen form with a toolbar and a message box. Submitting hands
 * the typed text to an email app through a chooser, and then the screen closes. The subject
 * carries the app name, version name and version code. The body ends with the device model and
 * Android release. The version info is read once in onCreate and is used later by the click
 * listener.
 */
package com.prilador.drivinglicencedetails_india

import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

class Fe : AppCompatActivity() {

    private lateinit var btnSubmit: Button
    private lateinit var textMessage: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fe)

        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        val myToolbar: Toolbar = findViewById(R.id.my_toolbar)
        setSupportActionBar(myToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = "Feedback"

        // Constructing Helper runs its init, which decodes its string resources; the instance
        // itself is not kept.
        Helper(this , this)

        btnSubmit = findViewById(R.id.btnSubmit)

        // The package info is looked up once here, so every submit from this screen reports the
        // same version.
        var pInfo: PackageInfo? = null
        try {
            pInfo = packageManager.getPackageInfo(packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        val versionName = pInfo!!.versionName
        val versionCode = pInfo.versionCode

        textMessage = findViewById(R.id.editTextMessage)

        btnSubmit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val to = arrayOf(getString(R.string.email_id))
                // With versionName "1.2" and versionCode 12, the subject reads "[Feedback]
                // <app_name> - 1.2 (12)".
                val subject = "[Feedback] " + getString(R.string.app_name) + " - " + versionName + " (" + versionCode + ")"
                val message = textMessage.text.toString()
                // The typed text is followed by three newlines, a rule line and then "MODEL /
                // Android RELEASE".
                val message1 = java.lang.String.format("%s\n\n\n______________________________________\n%s / Android %s", message, Build.MODEL, Build.VERSION.RELEASE)
                val intentEmail = Intent(Intent.ACTION_SEND)
                intentEmail.putExtra(Intent.EXTRA_EMAIL, to)
                intentEmail.putExtra(Intent.EXTRA_SUBJECT, subject)
                intentEmail.putExtra(Intent.EXTRA_TEXT, message1)
                // The message/rfc822 type steers the chooser toward apps that handle email-style
                // messages.
                intentEmail.type = "message/rfc822"
                startActivity(Intent.createChooser(intentEmail, "Choose an Email client :"))
                // The screen closes as soon as the chooser starts, so it never learns whether
                // anything was sent.
                finish()
            }
        })
    }

    /**
     * The toolbar's up arrow and the back key both just close this screen.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    override fun onBackPressed() {
        finish()
    }
}
