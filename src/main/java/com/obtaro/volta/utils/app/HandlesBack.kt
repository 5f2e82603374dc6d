package com.obtaro.volta.utils.app

/**
 * Implemented by a fragment that wants to consume Back presses; returns true when it handled one.
 */
interface HandlesBack {
    /**
     * Returning false leaves the press unhandled, so the caller can act on it.
     */
    fun onBackPressed(): Boolean
}
