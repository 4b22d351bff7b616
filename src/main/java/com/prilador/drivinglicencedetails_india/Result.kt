/*
 * Shows one driving licence record passed in by the launching activity and surrounds it with a
 * banner ad and a full-screen interstitial ad. onCreate binds twenty text views, copies each
 * string extra of the intent into a field and into its matching view, then asks Helper to load the
 * banner. The interstitial's ad unit goes to MyMoPub first, and the interstitial is built 200 ms
 * later through the handler. When the interstitial reports it has loaded, it is shown at once.
 * onDestroy cancels that pending start and destroys the interstitial only if it was ever created.
 */
package com.prilador.drivinglicencedetails_india

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.google.android.gms.ads.AdView
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubInterstitial

class Result : AppCompatActivity() {

    // interstitial ad
    private lateinit var moPubInterstitial: MoPubInterstitial
    /**
     * Kept as a field so the listener object built in initAds stays referenced while the
     * interstitial is alive.
     */
    private lateinit var moPubInterstitialInterstitialAdListener: MoPubInterstitial.InterstitialAdListener

    // views
    var dl_num_txt: TextView? = null
    var dob_txt: TextView? = null
    var dl_cur_sta_txt: TextView? = null
    var dl_old_new_no_txt: TextView? = null
    var sou_of_data_txt: TextView? = null
    var in_is_da_txt: TextView? = null
    var in_is_of_txt: TextView? = null
    var la_en_da_txt: TextView? = null
    var la_en_off_txt: TextView? = null
    var la_co_tr_txt: TextView? = null
    var dlNontFr_txt: TextView? = null
    var dlNontTo_txt: TextView? = null
    var dlTraFr_txt: TextView? = null
    var dlTraTo_txt: TextView? = null
    var dlHazVal_txt: TextView? = null
    var dlHilVal_txt: TextView? = null
    var dlCovCat_txt: TextView? = null
    var dlCov_txt: TextView? = null
    var dlCovIss_txt: TextView? = null
    var dlNam_txt: TextView? = null

    // values
    private var dl_num: String? = ""
    /**
     * Each holds the text shown in its view. The initial empty string is replaced in onCreate by
     * the intent extra, or by the text "null" when that extra is absent.
     */
    private var dl_dob: String? = ""
    private var dl_cur_sta: String? = ""
    private var dl_old_new_no: String? = ""
    private var sou_of_data: String? = ""
    private var in_is_da: String? = ""
    private var in_is_of: String? = ""
    private var la_en_da: String? = ""
    private var la_en_off: String? = ""
    private var la_co_tr: String? = ""
    private var dlNontFr: String? = ""
    private var dlNontTo: String? = ""
    private var dlTraFr: String? = ""
    private var dlTraTo: String? = ""
    private var dlHazVal: String? = ""
    private var dlHilVal: String? = ""
    private var dlCovCat: String? = ""
    private var dlCov: String? = ""
    private var dlCovIss: String? = ""
    private var dlNam: String? = ""

    // ads
    private var helper: Helper? = null
    /**
     * Bound to the main thread's looper because it is created during construction, so the delayed
     * initAds runs on the UI thread.
     */
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_result)

        val toolbar = findViewById<Toolbar>(R.id.my_toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // init ads
        MyMoPub().init(this, getString(R.string.mopub_fullscreen_ad_unit))

        // The 200 ms delay lets layout and MyMoPub setup finish before the interstitial is
        // created. If the activity closes first, onDestroy removes this callback so it never runs.
        handler.postDelayed({ // init ads
            initAds()
        }, 200)

        // Each cast throws if the layout lacks the id or the view is not a TextView, so the ids
        // must match activity_result.
        dl_num_txt = findViewById<View>(R.id.dl_num_txt) as TextView
        dob_txt = findViewById<View>(R.id.dob_txt) as TextView
        dl_cur_sta_txt = findViewById<View>(R.id.dl_cur_sta_txt) as TextView
        dl_old_new_no_txt = findViewById<View>(R.id.dl_old_new_no_txt) as TextView
        sou_of_data_txt = findViewById<View>(R.id.sou_of_data_txt) as TextView
        in_is_da_txt = findViewById<View>(R.id.in_is_da_txt) as TextView
        in_is_of_txt = findViewById<View>(R.id.in_is_of_txt) as TextView
        la_en_da_txt = findViewById<View>(R.id.la_en_da_txt) as TextView
        la_en_off_txt = findViewById<View>(R.id.la_en_off_txt) as TextView
        la_co_tr_txt = findViewById<View>(R.id.la_co_tr_txt) as TextView
        dlNontFr_txt = findViewById<View>(R.id.dlNontFr_txt) as TextView
        dlNontTo_txt = findViewById<View>(R.id.dlNontTo_txt) as TextView
        dlTraFr_txt = findViewById<View>(R.id.dlTraFr_txt) as TextView
        dlTraTo_txt = findViewById<View>(R.id.dlTraTo_txt) as TextView
        dlHazVal_txt = findViewById<View>(R.id.dlHazVal_txt) as TextView
        dlHilVal_txt = findViewById<View>(R.id.dlHilVal_txt) as TextView
        dlCovCat_txt = findViewById<View>(R.id.dlCovCat_txt) as TextView
        dlCov_txt = findViewById<View>(R.id.dlCov_txt) as TextView
        dlCovIss_txt = findViewById<View>(R.id.dlCovIss_txt) as TextView
        dlNam_txt = findViewById<View>(R.id.dlNam_txt) as TextView

        // On a nullable receiver, Kotlin's toString returns "null" when either the extras bundle
        // or the key is missing. A missing licence field is therefore shown as the word null, not
        // left blank.
        dl_num = intent.extras?.getString("dl_num").toString()
        dl_num_txt?.text = dl_num

        dl_dob = intent.extras?.getString("dl_dob").toString()
        dob_txt?.text = dl_dob

        dl_cur_sta = intent.extras?.getString("dl_cur_sta").toString()
        dl_cur_sta_txt?.text = dl_cur_sta

        dl_old_new_no = intent.extras?.getString("dl_old_new_no").toString()
        dl_old_new_no_txt?.text = dl_old_new_no

        sou_of_data = intent.extras?.getString("sou_of_data").toString()
        sou_of_data_txt?.text = sou_of_data

        in_is_da = intent.extras?.getString("in_is_da").toString()
        in_is_da_txt?.text = in_is_da

        in_is_of = intent.extras?.getString("in_is_of").toString()
        in_is_of_txt?.text = in_is_of

        la_en_da = intent.extras?.getString("la_en_da").toString()
        la_en_da_txt?.text = la_en_da

        la_en_off = intent.extras?.getString("la_en_off").toString()
        la_en_off_txt?.text = la_en_off

        la_co_tr = intent.extras?.getString("la_co_tr").toString()
        la_co_tr_txt?.text = la_co_tr

        dlNontFr = intent.extras?.getString("dlNontFr").toString()
        dlNontFr_txt?.text = dlNontFr

        dlNontTo = intent.extras?.getString("dlNontTo").toString()
        dlNontTo_txt?.text = dlNontTo

        dlTraFr = intent.extras?.getString("dlTraFr").toString()
        dlTraFr_txt?.text = dlTraFr

        dlTraTo = intent.extras?.getString("dlTraTo").toString()
        dlTraTo_txt?.text = dlTraTo

        dlHazVal = intent.extras?.getString("dlHazVal").toString()
        dlHazVal_txt?.text = dlHazVal

        dlHilVal = intent.extras?.getString("dlHilVal").toString()
        dlHilVal_txt?.text = dlHilVal

        dlCovCat = intent.extras?.getString("dlCovCat").toString()
        dlCovCat_txt?.text = dlCovCat

        dlCov = intent.extras?.getString("dlCov").toString()
        dlCov_txt?.text = dlCov

        dlCovIss = intent.extras?.getString("dlCovIss").toString()
        dlCovIss_txt?.text = dlCovIss

        dlNam = intent.extras?.getString("dlNam").toString()
        dlNam_txt?.text = dlNam

        // ad
        helper = Helper(this, this)
        // The !! throws if Helper is still null or the layout has no rs_top_ad view, so this must
        // stay after setContentView.
        helper!!.loadAdByViewId(findViewById<AdView>(R.id.rs_top_ad)!!)

    }

    /**
     * Closes the screen instead of navigating to a parent, and returns true to mark the Up press
     * as handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    /**
     * Finishing directly has the same result as the default back action here, removing this
     * activity from the stack.
     */
    override fun onBackPressed() {
        finish()
    }

    /**
     * Must run on the main thread and only once, because it replaces moPubInterstitial. Once this
     * runs, the isInitialized check in onDestroy becomes true.
     */
    private fun initAds() {
        //Instantiate your MoPubInterstitial object
        moPubInterstitial = MoPubInterstitial(this, getString(R.string.mopub_fullscreen_ad_unit))
        //Load your MoPubInterstitial object
        moPubInterstitial.load()
        // The only callback that acts is onInterstitialLoaded. A failure, show, click or dismissal
        // changes nothing, so a failed load leaves the screen without a full-screen ad.
        moPubInterstitialInterstitialAdListener = object : MoPubInterstitial.InterstitialAdListener {
            override fun onInterstitialLoaded(interstitial: MoPubInterstitial) {
                yourAppsShowInterstitialMethod()
            }

            override fun onInterstitialFailed(interstitial: MoPubInterstitial, errorCode: MoPubErrorCode) {}
            override fun onInterstitialShown(interstitial: MoPubInterstitial) {}
            override fun onInterstitialClicked(interstitial: MoPubInterstitial) {}
            override fun onInterstitialDismissed(interstitial: MoPubInterstitial) {}
        }
        // Registers the listener after load() has been called, on the same thread.
        moPubInterstitial.setInterstitialAdListener(moPubInterstitialInterstitialAdListener)
    }

    private fun yourAppsShowInterstitialMethod() {
        // The isReady check stops show() from running when the ad has not finished loading or has
        // already been used.
        if (moPubInterstitial.isReady) {
            moPubInterstitial.show()
        }
    }

    /**
     * Reading a lateinit property before assignment throws, so destroy is guarded for an activity
     * closed within the 200 ms delay, and the pending creation is cancelled.
     */
    override fun onDestroy() {
        // A null token removes every pending callback and message on this handler, including the
        // delayed initAds.
        handler.removeCallbacksAndMessages(null)
        // the interstitial is created only after a short delay
        if (::moPubInterstitial.isInitialized) {
            moPubInterstitial.destroy()
        }
        super.onDestroy()
    }
}
