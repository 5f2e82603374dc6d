package com.obtaro.volta.utils

import javax.inject.Scope
import kotlin.reflect.KClass

/**
 * Scope keyed by the class that owns it: bindings annotated with it live as long as that class's
 * component or subcomponent.
 */
@Scope
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
annotation class DaggerScope(val value: KClass<*>)
