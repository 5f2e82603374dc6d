/*
 * Hides the soft keyboard for the window this view belongs to.
 */
package com.obtaro.volta.utils.extension

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

fun View.hideKeyboard() {
  val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
  // Does nothing when the service is unavailable.
  inputMethodManager?.hideSoftInputFromWindow(windowToken, 0)
}
