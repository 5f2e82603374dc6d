/*
 * Android extension helpers: fragment transactions that commit while tolerating state loss, work
 * deferred until a fragment resumes, lists stored in Bundles and Intents as serializable
 * ArrayLists, and small context and view utilities.
 */
package com.obtaro.volta.utils.extension

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import java.io.Serializable
import java.util.Locale

fun FragmentActivity.invokeFragmentTransaction(tag: String = "", setupFragment: (FragmentTransaction) -> Unit) {
  supportFragmentManager.beginTransaction().apply {
    // Setup runs only when no tag is given or no fragment carries that tag yet; the transaction is
    // committed either way, empty if setup was skipped.
    if (tag.isEmpty() || supportFragmentManager.findFragmentByTag(tag) == null) {
      setupFragment(this)
    }

    commitAllowingStateLoss()
  }
}

fun FragmentActivity.replaceInitialFragment(containerId: Int, savedInstanceState: Bundle?, getFragment: () -> Fragment) {
  // Runs only on first creation, because after recreation the fragment manager restores the
  // earlier fragment and it should not be replaced.
  if (savedInstanceState == null) {
    supportFragmentManager.beginTransaction().apply {
      val tag = ""

      if (tag.isEmpty() || supportFragmentManager.findFragmentByTag(tag) == null) {
        replace(containerId, getFragment())
      }

      commitAllowingStateLoss()
    }
  }
}

/**
 * The tag defaults to the container id as text, so container 42 is tracked under the tag "42".
 */
fun FragmentManager.attach(
    containerId: Int, getFragment: () -> Fragment, reattachExisting: Boolean = true, allowStateLoss: Boolean = true,
    tag: String = containerId.toString()
) {

  val oldFragment = findFragmentByTag(tag)
  beginTransaction().apply {
    if (oldFragment == null) {
      replace(containerId, getFragment(), tag)
    } else if (reattachExisting) {
      detach(oldFragment)
      attach(oldFragment)
    }

    if (allowStateLoss) {
      // Commits synchronously, so the fragment can be found by tag as soon as this returns.
      commitNowAllowingStateLoss()
    } else {
      commitNow()
    }
  }
}

fun Fragment.runActionOnResume(function: () -> Unit) {
  // Runs at once if already resumed; otherwise a one-shot observer waits for the next resume and
  // unregisters itself before calling the function.
  if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
    function.invoke()
  } else {
    (lifecycle).addObserver(object : LifecycleObserver {
      @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
      fun onResume() {
        lifecycle.removeObserver(this)
        function()
      }
    })
  }
}

//bundled data

fun <T> Bundle.putList(key: String, list: List<T>): Bundle {
  // The list is copied into an ArrayList because that type is Serializable; its elements must also
  // be serializable when the bundle is written.
  putSerializable(key, ArrayList(list))
  return this
}

fun <T> Bundle?.getList(key: String, defaultValue: List<T> = emptyList()): List<T> {
  val list = this?.getSerializable(key)
  // The element type is not checked; a null receiver, a missing key or a non-ArrayList value
  // yields defaultValue.
  @Suppress("UNCHECKED_CAST")
  return (list as? ArrayList<T>) ?: defaultValue
}

fun <T> Intent.putList(key: String, list: List<T>): Intent {
  return putExtra(key, ArrayList(list))
}

fun <T> Intent?.getList(key: String, defaultValue: List<T> = emptyList()): List<T> {
  val list = this?.getSerializableExtra(key)
  @Suppress("UNCHECKED_CAST")
  return (list as? ArrayList<T>) ?: defaultValue
}

//context

fun Context.getDrawableCompat(drawableRes: Int): Drawable? = ContextCompat.getDrawable(this, drawableRes)

fun Context.getColorCompat(colorRes: Int): Int = ContextCompat.getColor(this, colorRes)

fun Context.createWithLocale(locale: Locale): Context {
  val config = Configuration(resources.configuration)
  config.setLocale(locale)
  return createConfigurationContext(config)
}

fun View.setVisible(isVisible: Boolean) {
    // Uses GONE rather than INVISIBLE, so a hidden view takes up no layout space.
    visibility = if (isVisible) View.VISIBLE else View.GONE
}
