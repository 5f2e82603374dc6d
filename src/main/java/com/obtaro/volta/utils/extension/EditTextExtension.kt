package com.obtaro.volta.utils.extension

import android.widget.EditText
import android.widget.TextView
import com.obtaro.volta.R

//add the country code when the field is in focus & is empty
fun EditText.addNumberCountryCode() {
  // This replaces any focus listener that was set on the field before.
  setOnFocusChangeListener { _, hasFocus ->
    if (hasFocus) {
      // Existing text is left alone; the code is only inserted when the field is empty.
      if (text.isEmpty()) setText(this.resources.getString(R.string.phone_country_code),
          TextView.BufferType.EDITABLE)
    }
  }
}
