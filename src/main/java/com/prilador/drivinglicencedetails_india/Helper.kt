/*
 * Provides per-activity helpers for network checks, reporting, logging and ads. Its init decodes
 * eight Base64 string resources into the src fields, and two of these serve as the targets for
 * posting device and app details with Ion. getInfo builds the form body shared by the install post
 * and the heartbeat post. The install post goes out at most once, guarded by a flag in the
 * activity's preferences. loadInterstitialAd must run before showInterstitialAd can show anything.
 */
package com.prilador.drivinglicencedetails_india

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Build
import android.provider.Settings
import android.util.Base64
import android.util.Log
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.koushikdutta.ion.Ion
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

class Helper(private val mContext: Context, private val mActivity: Activity) {
    companion object {
        /**
         * Decodes with the DEFAULT Base64 flags and reads the resulting bytes as UTF-8; malformed
         * Base64 makes Base64.decode throw IllegalArgumentException.
         */
        fun Bd(str: String?): String {
            val data = Base64.decode(str, Base64.DEFAULT)
            return String(data, charset("UTF-8"))
        }

        @JvmField var DL_NUM = "DL Number"
        @JvmField var DL_DOB = "Date of Birth"
        @JvmField var DL_CUR_STA = "Current Status"
        @JvmField var DL_NAM = "Name"
        @JvmField var DL_DOI = "Date Of Issue"
        @JvmField var DL_LAS_TRA = "Last Transaction At"
        @JvmField var DL_NON_TRA = "Non-Transport Fr"
        @JvmField var DL_NON_TRA_TO = "Non-Transport To"
        @JvmField var DL_TRA = "Transport From"
        @JvmField var DL_TRA_TO = "Transport To"
        @JvmField var DL_HAZ_VAL = "Hazardous Valid Till"
        @JvmField var DL_HIL_VAL = "Hill Valid Till"
        @JvmField var DL_COV_CAT = "COV Category"
        @JvmField var DL_COV = "Class Of Vehicle"
        @JvmField var DL_COV_ISS = "COV Issue Date"
    }

    var strInstallInfo: String? = null
    var strHeartbeat: String? = null
    var strCache: String? = null
    var strSource1: String? = null
    var strSource2: String? = null
    var src1: String? = null
    var src2: String? = null
    var src3: String? = null
    var src4: String? = null
    var src5: String? = null
    var src6: String? = null
    var src7: String? = null
    var src8: String? = null
    private var mInterstitialAd: InterstitialAd? = null

    /**
     * Every resource is decoded at construction, so one malformed value makes the constructor
     * throw.
     */
    init {
        src1 = Bd(mContext.getString(R.string.test1))
        src2 = Bd(mContext.getString(R.string.test2))
        src3 = Bd(mContext.getString(R.string.test3))
        src4 = Bd(mContext.getString(R.string.test4))
        src5 = Bd(mContext.getString(R.string.test5))
        src6 = Bd(mContext.getString(R.string.test6))
        src7 = Bd(mContext.getString(R.string.test7))
        src8 = Bd(mContext.getString(R.string.test8))
    }


    /**
     * The value is recomputed on each read and is true only when an active network exists and is
     * connected or connecting.
     */
    val isOnline: Boolean
        get() {
            val cm = mContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val netInfo = cm.activeNetworkInfo
            return netInfo != null && netInfo.isConnectedOrConnecting
        }

    /**
     * When offline, it shows a dialog that cannot be cancelled; its only button finishes the
     * activity.
     */
    fun checkConnectivity() {
        if (isOnline == false) {
            val builder = AlertDialog.Builder(mContext)
            builder.setTitle("No Internet Connection")
            builder.setCancelable(false)
            builder.setMessage("Please check your mobile internet connection and then try again.")
            builder.setPositiveButton("OK", object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, id: Int) {
                    mActivity.finish()
                }
            })
            builder.show()
        }
    }

    /**
     * getPreferences is scoped to the activity class, so each activity that calls this keeps its
     * own "appInstalled" flag.
     */
    fun SendAppInstallationDetails() {
        val sharedPref = mActivity.getPreferences(Context.MODE_PRIVATE)
        if (sharedPref.getBoolean("appInstalled", false)) {
            return
        }

        // The header name and value are the second and third dot-separated parts of the package
        // name, so the name needs at least three parts; for
        // com.prilador.drivinglicencedetails_india the header is "prilador:
        // drivinglicencedetails_india".
        Ion.with(mContext)
                .load(src4)
                .setHeader(mContext.packageName.split(".")[1], mContext.packageName.split(".")[2])
                .setBodyParameters(getInfo())
                .asString()
                .setCallback(SendAppInstallationDetailsCallback)

        // The flag is written right after the request is queued, not in the callback, so a failed
        // post is not sent again; commit writes it synchronously.
        val editor = sharedPref.edit()
        editor.putBoolean("appInstalled", true)
        editor.commit()
    }

    /**
     * Unlike the install post, this has no guard and posts on every call, adding uid to the
     * getInfo body.
     */
    fun SendHeartBeat(uid: String) {
        val post = getInfo()
        post["uid"] = listOf(uid)

        Ion.with(mContext)
                .load(src1)
                .setHeader(mContext.packageName.split(".")[1], mContext.packageName.split(".")[2])
                .setBodyParameters(post)
                .asString()
                .setCallback(SendHeartBeatCallback)
    }

    /**
     * Wraps each value in a one-element list, the form Ion's setBodyParameters takes. "ti" is a
     * 14-digit local time from year down to seconds. "vc" and "vn" stay "FF" if the package lookup
     * fails, and "ph" and "em" are fixed values.
     */
    fun getInfo(): HashMap<String, List<String>> {
        val post = HashMap<String, List<String>>()
        val sdf = SimpleDateFormat("yyyyMMddHHmmss")
        sdf.timeZone = TimeZone.getDefault()
        val timeStamp = sdf.format(Date())
        post["ti"] = listOf(timeStamp)
        post["pkg"] = listOf(mContext.packageName)
        var vc = "FF"
        try {
            vc = mContext.packageManager.getPackageInfo(mContext.packageName, 0).versionCode.toString()
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        post["vc"] = listOf(vc)
        post["did"] = listOf(Settings.Secure.getString(mContext.contentResolver, Settings.Secure.ANDROID_ID))
        post["ui"] = listOf("y")
        var vn = "FF"
        try {
            vn = mContext.packageManager.getPackageInfo(mContext.packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        post["vn"] = listOf(vn)
        post["kv"] = listOf(Build.VERSION.RELEASE)
        post["pm"] = listOf(Build.MODEL)
        post["mf"] = listOf(Build.MANUFACTURER)
        post["tz"] = listOf(TimeZone.getDefault().id)
        post["ph"] = listOf("0")
        post["em"] = listOf("-")

        return post
    }

    /**
     * Logs the text in pieces of up to 2048 characters; 5000 characters give pieces 0–2048,
     * 2048–4096 and 4096–5000, and an empty string logs nothing.
     */
    fun Log(str: String) {
        var index = 0
        while (index < str.length) {
            Log.i("JRAM", str.substring(index, Math.min(str.length, index + 2048)))
            index += 2048
        }
    }

    /**
     * It initializes MobileAds again on each call and registers the listed device ids as test
     * devices before loading the banner.
     */
    fun loadAdByViewId(adView: AdView) {
        MobileAds.initialize(mContext, mActivity.getString(R.string.app_id))

        var adRequest = AdRequest.Builder()
        adRequest.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
        adRequest.addTestDevice("FADFE10C0DF6FBC72B40E36C1F91FFC1")
        adRequest.addTestDevice("1BC54591EBC12B9C80CB70F85A04D7F5")
        adRequest.addTestDevice("74422DEDFFD84A3611936EE7EC61A44D")
        adRequest.addTestDevice("CA148042AD0D29A24EAEDAAE2018817E")
        adView.loadAd(adRequest.build())
    }

    /**
     * Each call replaces any earlier interstitial with a new one that starts loading.
     */
    fun loadInterstitialAd() {
        mInterstitialAd = InterstitialAd(mContext)
        mInterstitialAd!!.adUnitId = mActivity.getString(R.string.app_interstitial_id)
        var adRequest = AdRequest.Builder()
        adRequest.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
        adRequest.addTestDevice("FADFE10C0DF6FBC72B40E36C1F91FFC1")
        adRequest.addTestDevice("1BC54591EBC12B9C80CB70F85A04D7F5")
        adRequest.addTestDevice("74422DEDFFD84A3611936EE7EC61A44D")
        adRequest.addTestDevice("CA148042AD0D29A24EAEDAAE2018817E")
        mInterstitialAd!!.loadAd(adRequest.build())
    }

    /**
     * It shows the ad only if one was created and has finished loading; otherwise it does nothing.
     */
    fun showInterstitialAd() {
        if (mInterstitialAd != null) {
            if (mInterstitialAd!!.isLoaded) {
                mInterstitialAd!!.show()
            }
        }
    }
}
