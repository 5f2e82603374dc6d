/*
 * A base fragment that gets view models from the injected factory and observes live data tied to
 * the view lifecycle, skipping null values.
 */
package com.obtaro.volta.utils.fragment

import androidx.annotation.LayoutRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProviders
import javax.inject.Inject

abstract class ViewModelFragment(@LayoutRes layoutRes: Int) : BaseFragment(layoutRes) {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    protected fun <T> LiveData<T>.observe(action: (T) -> Unit) {
        observe(
            viewLifecycleOwner,
            {
                // Null values, such as the reset written by SingleLiveData, never reach the
                // action.
                it?.let { action(it) }
            }
        )
    }

    @JvmName("observeLiveData") protected fun <T> observe(liveData: LiveData<T>, action: (T) -> Unit) = liveData.observe(action)

    protected inline fun <reified T : BaseViewModel> viewModel(): Lazy<T> {
        return lazy {
            // The lookup is lazy, so the factory is read on first access after injection; reading
            // it earlier throws UninitializedPropertyAccessException.
            ViewModelProviders.of(this, viewModelFactory).get(T::class.java)
        }
    }
}
