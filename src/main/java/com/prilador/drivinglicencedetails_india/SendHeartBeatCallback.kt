/*
 * Handles completion of the heartbeat post: a failure prints its stack trace, and a success logs
 * the response under "NetworkOutput".
 */
package com.prilador.drivinglicencedetails_india

import android.util.Log
import com.koushikdutta.async.future.FutureCallback

internal object SendHeartBeatCallback : FutureCallback<String> {
    override fun onCompleted(e: Exception?, result: String?) {
        if (e != null) {
            e.printStackTrace();
        } else {
            Log.i("NetworkOutput", result);
        }
    }
}
