/*
 * Writes the date picked in the dialog into the activity's editTextReg3 as unpadded day-month-year
 * text.
 */
package com.prilador.drivinglicencedetails_india

import android.app.DatePickerDialog
import android.widget.DatePicker

class DatePickerDateSetListener(private val owner: DateButtonClickListener) : DatePickerDialog.OnDateSetListener {
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        val patternDay = "" + dayOfMonth
        // The picker's month is zero-based, so March arrives as 2 and is written as 3.
        val patternMonth = "" + (month + 1)
        val patternYear = "" + year
        // editTextReg3 must already be set, or the !! throws.
        owner.activity.editTextReg3!!.setText("$patternDay-$patternMonth-$patternYear")
    }
}
