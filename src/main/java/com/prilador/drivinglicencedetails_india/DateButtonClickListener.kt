/*
 * Opens a date picker preset to today when a view is clicked, first storing today's year, month
 * and day on the activity; DatePickerDateSetListener handles the chosen date.
 */
package com.prilador.drivinglicencedetails_india

import android.app.DatePickerDialog
import android.view.View
import java.util.Calendar

class DateButtonClickListener(val activity: MainActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        val c = Calendar.getInstance()
        activity.year = c.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, and the picker expects the same, so it is passed
        // unchanged.
        activity.month = c.get(Calendar.MONTH)
        activity.day = c.get(Calendar.DAY_OF_MONTH)
        val datePickerDialog =
            DatePickerDialog(activity, DatePickerDateSetListener(this), activity.year,
                activity.month,
                activity.day
            )
        datePickerDialog.show()
    }

}
