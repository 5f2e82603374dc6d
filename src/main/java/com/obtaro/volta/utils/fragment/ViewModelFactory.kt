/*
 * Builds view models from a Dagger map of providers keyed by class, and calls onCreated on each
 * new instance before returning it.
 */
package com.obtaro.volta.utils.fragment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject
import javax.inject.Provider

class ViewModelFactory @Inject constructor(
    private val creators: Map<Class<out BaseViewModel>, @JvmSuppressWildcards Provider<BaseViewModel>>
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        val creator = creators[modelClass as Class<out BaseViewModel>]
        creator
            ?.let {
                // Any failure from the provider or from onCreated is wrapped in RuntimeException,
                // and a class missing from the map raises IllegalArgumentException.
                return try {
                    it.get().apply(BaseViewModel::onCreated) as T
                } catch (e: Exception) {
                    throw RuntimeException(e)
                }
            }
            ?: throw IllegalArgumentException("unknown model class $modelClass")
    }
}
