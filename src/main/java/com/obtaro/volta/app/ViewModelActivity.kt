/*
 * Activity base that obtains view models from the injected factory and observes LiveData tied to
 * its own lifecycle.
 */
package com.obtaro.volta.app

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.obtaro.volta.utils.fragment.BaseViewModel
import com.obtaro.volta.utils.fragment.ViewModelFactory

import javax.inject.Inject

abstract class ViewModelActivity : BaseActivity() {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Lazy, so the view model is fetched on first use, after injection has set the factory.
     */
    protected inline fun <reified T : BaseViewModel> viewModel() = lazy {
        ViewModelProviders.of(this, viewModelFactory).get(T::class.java)
    }

    protected fun <T : Any> LiveData<T>.observe(action: (T) -> Unit) {
        // Null emissions are dropped, so action only sees non-null values.
        observe(this@ViewModelActivity, Observer { it?.let(action) })
    }

    @JvmName("observeLiveData") protected fun <T : Any> observe(liveData: LiveData<T>, action: (T) -> Unit) = liveData.observe(action)
}
