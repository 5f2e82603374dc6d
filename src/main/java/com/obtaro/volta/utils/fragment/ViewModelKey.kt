/*
 * A Dagger map key carrying a BaseViewModel class, so that bound providers form the
 * class-to-provider map ViewModelFactory looks up.
 */
package com.obtaro.volta.utils.fragment

import dagger.MapKey
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.MustBeDocumented
import kotlin.reflect.KClass

@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER)
@MapKey
@Retention(AnnotationRetention.RUNTIME)
@MustBeDocumented
annotation class ViewModelKey(val value: KClass<out BaseViewModel>)
