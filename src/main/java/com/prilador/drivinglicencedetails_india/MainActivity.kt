/*
 * Runs the lookup screen. onCreate binds the two input fields, the date and Search buttons and a
 * banner, then uses Helper to check connectivity, report the installation and preload an
 * interstitial. Search first sends a heartbeat carrying the licence number, then posts the number
 * and date of birth to helper.src2 with Ion. The reply returns through Ion's callback into
 * showLicence. A failed request, or a reply with an "error" key, goes to the error dialog; any
 * other reply becomes string extras on an Intent for Result, and only then is the interstitial
 * offered.
 */
package com.prilador.drivinglicencedetails_india

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.koushikdutta.ion.Ion
import com.mopub.mobileads.MoPubView
import org.json.JSONObject

/**
 * The start screen: a licence number and a date of birth, looked up by Search.
 */
class MainActivity : AppCompatActivity() {

    // the date picker's initial selection, set by DateButtonClickListener
    var year = 0
    var month = 0
    var day = 0

    // views
    var editTextReg1: EditText? = null
    var editTextReg3: EditText? = null

    private lateinit var helper: Helper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setSupportActionBar(findViewById<Toolbar>(R.id.my_toolbar))

        editTextReg1 = findViewById(R.id.editTextReg1)
        editTextReg3 = findViewById(R.id.editTextReg3)
        findViewById<Button>(R.id.btnDate).setOnClickListener(DateButtonClickListener(this))
        findViewById<Button>(R.id.btnSearch).setOnClickListener { search() }

        // ads
        val banner = findViewById<MoPubView>(R.id.adview)
        banner.adUnitId = getString(R.string.mopub_banner_ad_unit)
        banner.bannerAdListener = InitAdsBannerListener()
        banner.loadAd()

        // helper is lateinit, so search and showLicence rely on onCreate having set it before any
        // click can reach them.
        helper = Helper(this, this)
        helper.checkConnectivity()
        helper.SendAppInstallationDetails()
        helper.loadInterstitialAd()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_feedback) {
            startActivity(Intent(this, Fe::class.java))
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun search() {
        val dlNumber = editTextReg1!!.text.toString()
        val dob = editTextReg3!!.text.toString()
        // Only emptiness is checked; the date is sent exactly as written in the field, such as
        // 5-3-1990.
        if (dlNumber.isEmpty() || dob.isEmpty()) {
            showError("Please enter the DL number and the date of birth.")
            return
        }
        // The heartbeat goes out before the lookup and whatever the lookup's outcome.
        helper.SendHeartBeat(dlNumber)

        // For this package the split gives com, prilador and drivinglicencedetails_india, so the
        // request carries the header prilador: drivinglicencedetails_india.
        val packageParts = packageName.split(".")
        Ion.with(this)
            .load(helper.src2)
            .setHeader(packageParts[1], packageParts[2])
            .setBodyParameter("dl_num", dlNumber)
            .setBodyParameter("dl_dob", dob)
            .asString()
            .setCallback { e, reply -> showLicence(e, reply) }
    }

    /**
     * Opens Result with each field of the backend's reply as a string extra under its key; an
     * error reply or a failed request shows the error dialog.
     */
    private fun showLicence(e: Exception?, reply: String?) {
        if (e != null) {
            showError("The lookup failed: ${e.message}")
            return
        }
        helper.Log(reply!!)
        val licence = JSONObject(reply)
        if (licence.has("error")) {
            showError(licence.getString("error"))
            return
        }
        val intent = Intent(this, Result::class.java)
        // getString turns numbers and other non-string values into their text, so every field
        // reaches Result as a String extra.
        for (key in licence.keys()) {
            intent.putExtra(key, licence.getString(key))
        }
        startActivity(intent)
        // Reached only on a successful lookup, so errors and failed requests never offer the
        // interstitial.
        helper.showInterstitialAd()
    }

    private fun showError(message: String) {
        AlertDialog.Builder(this)
            .setTitle("Error")
            .setMessage(message)
            .setPositiveButton("OK", ShowErrorClickListener())
            .show()
    }
}
