package com.obtaro.volta.utils.fragment

import androidx.annotation.LayoutRes
import dagger.android.support.DaggerFragment

/**
 * Injected fragment whose view is inflated from the given layout.
 */
abstract class BaseFragment(@LayoutRes layoutRes: Int) : DaggerFragment(layoutRes)
