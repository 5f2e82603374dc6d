/*
 * Live data that passes each non-null value to an observer once and then resets itself to null, so
 * a returning observer does not receive the same value again.
 */
package com.obtaro.volta.utils.fragment

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

class SingleLiveData<T> : MutableLiveData<T>() {

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(
            owner,
            Observer<T> { t ->
                if (t != null) {
                    observer.onChanged(t)
                    value = null
                }
            }
        )
    }
}
