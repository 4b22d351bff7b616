/*
 * Answers a dialog button press without taking any action of its own.
 */
package com.prilador.drivinglicencedetails_india

import android.content.DialogInterface

class ShowErrorClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, id: Int) {
    }
}
