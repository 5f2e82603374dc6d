package com.obtaro.volta.utils.interfaces

import android.text.Editable

/**
 * TextWatcher with empty default callbacks, so implementers
 * do not have to override the functions they leave unused.
 *
 * The new TextWatcher class has an override function to simplify
 * capturing the new text.
 */
interface TextWatcher : android.text.TextWatcher {

    override fun afterTextChanged(s: Editable?) {}

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    /**
     * Only onTextChanged forwards to textChanged, so implementers receive the full current text
     * after each edit.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = textChanged(s)

    fun textChanged(text: CharSequence?)
}
