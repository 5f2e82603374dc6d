/*
 * A base ViewModel that subscribes RxJava sources with success and error callbacks and keeps every
 * such subscription in one container, which is cleared in onCleared. The WithProgress variants
 * post true to showLoading before subscribing and false in doFinally. Live data is exposed as
 * read-only LiveData. The protected setValue and postValue extensions cast it back to
 * MutableLiveData and throw if the instance was not made by the create helpers. Subclasses report
 * failures through showError, which feeds errors.
 */
package com.obtaro.volta.utils.fragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obtaro.volta.utils.network.error.Error
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

open class BaseViewModel : ViewModel() {
    /**
     * Holds every subscription made by the addSubscription helpers, so they end together when the
     * ViewModel is cleared.
     */
    private val disposableContainer = CompositeDisposable()

    /**
     * Single live data, so each loading state reaches an observer once and is then reset to null.
     */
    val showLoading = createSingleLiveData<Boolean>()

    val errors = createSingleLiveData<String>()

    /**
     * Creates mutable live data instance that can be set using [setValue] and [postValue] methods
     *
     * See [LiveData]'s [setValue] and [postValue] for more details
     */
    protected fun <T> createMutableLiveData(): LiveData<T> = MutableLiveData()

    /**
     * Creates single live data instance that can be set using [setValue] and [postValue] methods
     *
     * See [MutableLiveData]'s [setValue] and [postValue] for more details
     */
    protected fun <T> createSingleLiveData(): LiveData<T> = SingleLiveData()

    /**
     * Posts mutable live data value from worker threads. See [MutableLiveData.postValue] for more
     * details
     */
    protected fun <T> LiveData<T>.postValue(value: T?) {
        // Only MutableLiveData can be written, so a LiveData built any other way is rejected with
        // a plain Exception.
        if (this is MutableLiveData<T>) {
            this.postValue(value)
        } else {
            throw Exception(
                "Not using createMutableLiveData() or createSingleLiveData() to create live data"
            )
        }
    }

    /**
     * The explicit JVM name is needed because the extension above compiles to the same
     * postValue(LiveData, Object) signature.
     */
    @JvmName("postValueTo") protected fun <T> postValue(liveData: LiveData<T>, value: T?) = liveData.postValue(value)

    /**
     * Sets mutable live data value from main thread. See [MutableLiveData.setValue] for more
     * details
     */
    @Throws(Exception::class)
    protected fun <T> LiveData<T>.setValue(value: T?) {
        if (this is MutableLiveData<T>) {
            this.value = value
        } else {
            throw Exception(
                "Not using createMutableLiveData() or createSingleLiveData() to create live data"
            )
        }
    }

    override fun onCleared() {
        super.onCleared()
        // clear disposes all stored subscriptions, so no callback runs into a ViewModel that is
        // gone, and it leaves the container usable.
        disposableContainer.clear()
    }

    /**
     * Errors go to errorAction rather than to the RxJava global error handler, so every caller
     * must supply one.
     */
    protected fun <T> Single<T>.addSubscription(
        successAction: (T) -> Unit,
        errorAction: (Throwable) -> Unit
    ) {
        disposableContainer.add(
            subscribe(
                { successAction(it) },
                { errorAction(it) }
            )
        )
    }

    protected fun <T> Single<T>.addSubscriptionWithProgress(
        successAction: (T) -> Unit,
        errorAction: (Throwable) -> Unit
    ) {
        // postValue keeps only the latest pending value, so if the source finishes before the main
        // thread runs, observers may see only false.
        showLoading.postValue(true)

        disposableContainer.add(
            doFinally { showLoading.postValue(false) }
                .subscribe(
                    { successAction(it) },
                    { errorAction(it) }
                )
        )
    }

    /**
     * A Maybe that completes empty calls neither callback.
     */
    protected fun <T> Maybe<T>.addSubscription(
        successAction: (T) -> Unit,
        errorAction: (Throwable) -> Unit
    ) {
        disposableContainer.add(
            subscribe(
                { successAction(it) },
                { errorAction(it) }
            )
        )
    }

    /**
     * successAction runs once per emitted item, and completion is not reported.
     */
    protected fun <T> Flowable<T>.addSubscription(
        successAction: (T) -> Unit,
        errorAction: (Throwable) -> Unit
    ) {
        disposableContainer.add(
            subscribe(
                { successAction(it) },
                { errorAction(it) }
            )
        )
    }

    /**
     * Returns the subscription too, so a caller can end it before the ViewModel is cleared.
     */
    protected fun <T> Observable<T>.addSubscription(
        successAction: (T) -> Unit,
        errorAction: (Throwable) -> Unit
    ): Disposable =
        subscribe(
            { successAction(it) },
            { errorAction(it) }
        ).also { disposableContainer.add(it) }

    /**
     * successAction runs when the Completable completes.
     */
    protected fun Completable.addSubscription(
        successAction: () -> Unit,
        errorAction: (Throwable) -> Unit
    ) {
        disposableContainer.add(
            subscribe(
                { successAction() },
                { errorAction(it) }
            )
        )
    }

    protected fun Completable.addSubscriptionWithProgress(
        successAction: () -> Unit,
        errorAction: (Throwable) -> Unit
    ) {
        // Same loading flow as the Single variant: true now, false once the Completable finishes,
        // fails or is disposed.
        showLoading.postValue(true)

        disposableContainer.add(
            doFinally { showLoading.postValue(false) }
                .subscribe(
                    { successAction() },
                    { errorAction(it) }
                )
        )
    }

    /**
     * These argument forms delegate to the extensions above, and the JvmName annotations avoid
     * clashing with the extensions' identical JVM signatures.
     */
    @JvmName("addSourceSubscription") protected fun <T> addSubscription(source: Single<T>, onSuccess: (T) -> Unit, onError: (Throwable) -> Unit) = source.addSubscription(onSuccess, onError)
    @JvmName("addSourceSubscriptionWithProgress") protected fun <T> addSubscriptionWithProgress(source: Single<T>, onSuccess: (T) -> Unit, onError: (Throwable) -> Unit) = source.addSubscriptionWithProgress(onSuccess, onError)
    @JvmName("addSourceSubscription") protected fun <T> addSubscription(source: Observable<T>, onSuccess: (T) -> Unit, onError: (Throwable) -> Unit) = source.addSubscription(onSuccess, onError)
    @JvmName("addSourceSubscription") protected fun addSubscription(source: Completable, onSuccess: () -> Unit, onError: (Throwable) -> Unit) = source.addSubscription(onSuccess, onError)
    @JvmName("addSourceSubscriptionWithProgress") protected fun addSubscriptionWithProgress(source: Completable, onSuccess: () -> Unit, onError: (Throwable) -> Unit) = source.addSubscriptionWithProgress(onSuccess, onError)

    /**
     * Uses postValue, so it may be called from worker threads, and only the message text reaches
     * observers.
     */
    open fun showError(error: Error) {
        errors.postValue(error.message)
    }

    /**
     * ViewModelFactory calls this hook each time it builds an instance, and it is empty unless
     * overridden.
     */
    open fun onCreated() {

    }
}
