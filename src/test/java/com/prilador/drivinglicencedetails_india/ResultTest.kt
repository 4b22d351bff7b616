/*
 * Opens Result directly with two of its extras and checks how it shows them and how it closes,
 * reading its moPubInterstitial field through reflection.
 */
package com.prilador.drivinglicencedetails_india

import android.content.Intent
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ResultTest {

    private fun open() = Robolectric.buildActivity(Result::class.java,
        Intent(RuntimeEnvironment.getApplication(), Result::class.java)
            .putExtra("dl_num", "MH0120100012345").putExtra("dlNam", "Asha Verma")).setup()

    @Test
    fun showsItsExtrasAndUpClosesBeforeTheInterstitialIsMade() {
        val controller = open()
        val result = controller.get()
        assertEquals("MH0120100012345", result.dl_num_txt!!.text.toString())
        assertEquals("Asha Verma", result.dlNam_txt!!.text.toString())
        // The missing dob extra shows as the text null rather than an empty field.
        assertEquals("null", result.dob_txt!!.text.toString())

        assertTrue(result.onSupportNavigateUp())
        assertTrue(result.isFinishing)
        controller.pause().stop().destroy()
        // Advancing the main looper 200 ms after destroy would run any delayed creation of the
        // interstitial; the field must still be null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertNull(Result::class.java.getDeclaredField("moPubInterstitial").apply { isAccessible = true }.get(result))
    }

    @Test
    fun backClosesAfterTheInterstitialIsMade() {
        val controller = open()
        // Here the 200 ms pass first, so back is pressed after the interstitial has been made.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        controller.get().onBackPressed()
        assertTrue(controller.get().isFinishing)
        controller.pause().stop().destroy()
    }
}
