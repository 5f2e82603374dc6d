/*
 * Combines Singles into Pairs or Triples through flatMap: the second Single is subscribed only
 * after the first succeeds, so they run in sequence, and an error from either fails the result.
 */
package com.obtaro.volta.utils.extension

import io.reactivex.Single
import kotlin.Pair
import kotlin.Triple

fun <T, U> Single<T>.zipToPairWith(other: Single<U>): Single<Pair<T, U>> = flatMap { res1 ->
  other.map { res2 -> res1 to res2 }
}

fun <T, U, R> Single<T>.zipToTripleWithPair(other: Single<Pair<U, R>>): Single<Triple<T, U, R>> = flatMap { res1 ->
  other.map { pair -> Triple(res1, pair.first, pair.second) }
}

fun <T, U, R> Single<Pair<T, U>>.zipToTripleFromPairWith(other: Single<R>): Single<Triple<T, U, R>> = flatMap { res1 ->
  other.map { res2 -> Triple(res1.first, res1.second, res2) }
}
