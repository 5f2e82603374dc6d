/*
 * Rx helpers that pass Completable and Single errors through an ExceptionMapExtension, apply an
 * optional retryWhen handler, and pick the last extension of a given class from an array.
 */
package rx.extensions

import bridavex.com.clientapisdk.extensions.implementations.ExceptionMapExtension
import bridavex.com.clientapisdk.extensions.interfaces.Extension

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.functions.Function

fun Completable.mapCompletableExceptions(exceptionMapExtension: ExceptionMapExtension) =
	this.onErrorResumeNext {
		Completable.error(exceptionMapExtension.mapException(it))
	}

/**
 * A null condition returns the source unchanged, so no retry happens.
 */
fun Completable.retryCompletable(retryCondition: Function<Flowable<Throwable>, Flowable<Any>>?): Completable =
	if (retryCondition != null) {
		this.retryWhen(retryCondition)
	} else {
		this
	}

fun <T> Single<T>.mapSingleExceptions(exceptionMapExtension: ExceptionMapExtension): Single<T> =
	this.onErrorResumeNext {
		Single.error(exceptionMapExtension.mapException(it))
	}

fun <T> Single<T>.retrySingle(retryCondition: Function<Flowable<Throwable>, Flowable<Any>>?): Single<T> =
	if (retryCondition != null) {
		this.retryWhen(retryCondition)
	} else {
		this
	}

/**
 * isInstance also matches subclasses. The result is null when nothing matches or the array is
 * empty.
 */
fun <T> Array<Extension>.findLastExtension(type: Class<T>): T? {
	return this
		.filter { type.isInstance(it) }
		.map { type.cast(it) }
		.lastOrNull()
}
