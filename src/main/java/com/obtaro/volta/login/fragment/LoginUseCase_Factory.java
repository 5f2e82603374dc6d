/*
 * Builds LoginUseCase from five dependencies: LoginApi, PhoneFormatter, LoginValidator,
 * AuthRepository and AuthDataFactory. get resolves each provider in that order and hands the
 * results to the constructor through newInstance. newInstance also serves callers that already
 * hold the five objects. No instance is cached, so each get returns a new LoginUseCase unless a
 * scope is applied around this factory.
 */
package com.obtaro.volta.login.fragment;

import com.obtaro.volta.login.LoginApi;
import com.obtaro.volta.utils.authorization.AuthRepository;
import com.obtaro.volta.utils.authorization.entities.AuthDataFactory;
import com.obtaro.volta.utils.formatters.PhoneFormatter;
import com.obtaro.volta.utils.validator.LoginValidator;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
        "unchecked",
        "rawtypes",
        "KotlinInternal",
        "KotlinInternalInJava"
})
public final class LoginUseCase_Factory implements Factory<LoginUseCase> {
  private final Provider<LoginApi> apiProvider;

  private final Provider<PhoneFormatter> phoneFormatterProvider;

  private final Provider<LoginValidator> loginValidatorProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<AuthDataFactory> authDataFactoryProvider;

  // The constructor only stores the providers and resolves nothing, so building the factory is
  // cheap even if some dependencies are costly to create.
  public LoginUseCase_Factory(Provider<LoginApi> apiProvider,
      Provider<PhoneFormatter> phoneFormatterProvider,
      Provider<LoginValidator> loginValidatorProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<AuthDataFactory> authDataFactoryProvider) {
    this.apiProvider = apiProvider;
    this.phoneFormatterProvider = phoneFormatterProvider;
    this.loginValidatorProvider = loginValidatorProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.authDataFactoryProvider = authDataFactoryProvider;
  }

  @Override
  public LoginUseCase get() {
    // Providers are called left to right. If one throws, for example authRepositoryProvider, then
    // authDataFactoryProvider is never called and no LoginUseCase is built. The api, formatter and
    // validator already fetched are simply dropped.
    return newInstance(apiProvider.get(), phoneFormatterProvider.get(), loginValidatorProvider.get(), authRepositoryProvider.get(), authDataFactoryProvider.get());
  }

  // create and the constructor take the same arguments in the same order, and both produce an
  // equivalent factory.
  public static LoginUseCase_Factory create(Provider<LoginApi> apiProvider,
      Provider<PhoneFormatter> phoneFormatterProvider,
      Provider<LoginValidator> loginValidatorProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<AuthDataFactory> authDataFactoryProvider) {
    return new LoginUseCase_Factory(apiProvider, phoneFormatterProvider, loginValidatorProvider, authRepositoryProvider, authDataFactoryProvider);
  }

  // Parameter order must match the LoginUseCase constructor. Because all five types differ, a
  // mismatch fails to compile instead of silently swapping values.
  public static LoginUseCase newInstance(LoginApi api, PhoneFormatter phoneFormatter,
      LoginValidator loginValidator, AuthRepository authRepository,
      AuthDataFactory authDataFactory) {
    return new LoginUseCase(api, phoneFormatter, loginValidator, authRepository, authDataFactory);
  }
}
