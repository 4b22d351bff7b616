/*
 * Starts the MoPub SDK for an activity, with a configuration built from the given ad unit id
 * alone.
 */
package com.prilador.drivinglicencedetails_india

import android.app.Activity
import com.mopub.common.MoPub
import com.mopub.common.SdkConfiguration

/**
 * Initialises the MoPub SDK for the given ad unit.
 */
class MyMoPub {
    fun init(activity: Activity, adUnitId: String) {
        MoPub.initializeSdk(activity, SdkConfiguration.Builder(adUnitId).build())
    }
}
