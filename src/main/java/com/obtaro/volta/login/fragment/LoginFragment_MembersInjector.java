/*
 * Completes injection of a LoginFragment with two members taken from providers. The
 * DispatchingAndroidInjector goes through the DaggerFragment routine, and the ViewModelFactory
 * goes through the ViewModelFragment routine. Both providers are read on each injectMembers call.
 */
package com.obtaro.volta.login.fragment;

import com.obtaro.volta.utils.fragment.ViewModelFactory;
import com.obtaro.volta.utils.fragment.ViewModelFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
        "unchecked",
        "rawtypes",
        "KotlinInternal",
        "KotlinInternalInJava"
})
public final class LoginFragment_MembersInjector implements MembersInjector<LoginFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public LoginFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<LoginFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new LoginFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(LoginFragment instance) {
    // The injector is set first, using the routine of the DaggerFragment base class, which uses it
    // to inject the fragment's own child objects.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    // This fills the ViewModelFactory member that the ViewModelFragment base class declares. If
    // the first provider throws, this line never runs and the factory stays unset.
    ViewModelFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }
}
