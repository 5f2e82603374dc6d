/*
 * Wires the application's object graph. A root component is built from the application instance
 * and holds shared providers for secure preferences, the auth repository, one HTTP client and two
 * Retrofit clients. Per-screen subcomponents for the splash, main and login activities draw on
 * those providers. Android classes get their dependencies through DispatchingAndroidInjector maps
 * keyed by class: the root map covers the three activities, and the main and login subcomponents
 * each add one fragment to it. Each fragment subcomponent builds the provider chain for one view
 * model and hands it to a ViewModelFactory. The root is created through factory(), and
 * inject(BaseApplication) then installs the root injector on the application.
 */
package com.obtaro.volta.app;

import android.content.SharedPreferences;
import android.content.res.Resources;

import com.obtaro.volta.app.plugins.AppPlugin;
import com.obtaro.volta.app.plugins.TimberPlugin;
import com.obtaro.volta.login.LoginActivity;
import com.obtaro.volta.login.LoginActivityModule_BindLoginFragment;
import com.obtaro.volta.login.LoginApi;
import com.obtaro.volta.login.fragment.LoginContract_Module_ProvideLoginApiFactory;
import com.obtaro.volta.login.fragment.LoginFragment;
import com.obtaro.volta.login.fragment.LoginUseCase;
import com.obtaro.volta.login.fragment.LoginUseCase_Factory;
import com.obtaro.volta.login.fragment.LoginViewModel;
import com.obtaro.volta.login.fragment.LoginViewModel_Factory;
import com.obtaro.volta.main.MainActivity;
import com.obtaro.volta.main.MainActivityModule_BindDPSFragment;
import com.obtaro.volta.main.fragment.DataProtectionServiceContract_Module_ProvideOpenVpnManagerFactory;
import com.obtaro.volta.main.fragment.DataProtectionServiceContract_Module_ProvideServersApiFactory;
import com.obtaro.volta.main.fragment.DataProtectionServiceContract_Module_ProvideServicesApiFactory;
import com.obtaro.volta.main.fragment.DataProtectionServiceContract_Module_ProvideVpnManagerFactory;
import com.obtaro.volta.main.fragment.DataProtectionServiceFragment;
import com.obtaro.volta.main.fragment.DataProtectionServiceFragment_MembersInjector;
import com.obtaro.volta.main.fragment.DataProtectionServiceViewModel;
import com.obtaro.volta.main.fragment.DataProtectionServiceViewModel_Factory;
import com.obtaro.volta.main.fragment.ServersUseCase;
import com.obtaro.volta.main.fragment.ServersUseCase_Factory;
import com.obtaro.volta.main.fragment.utils.messenger.ErrorMessenger;
import com.obtaro.volta.main.fragment.utils.messenger.ErrorMessenger_Factory;
import com.obtaro.volta.main.fragment.utils.network.ServersApi;
import com.obtaro.volta.main.fragment.utils.network.ServicesApi;
import com.obtaro.volta.main.fragment.utils.network.VpnConfigFactory_Factory;
import com.obtaro.volta.splash.AuthUseCase;
import com.obtaro.volta.splash.AuthUseCase_Factory;
import com.obtaro.volta.splash.SplashActivity;
import com.obtaro.volta.splash.SplashViewModel;
import com.obtaro.volta.splash.SplashViewModel_Factory;
import com.obtaro.volta.utils.authorization.AuthConverter;
import com.obtaro.volta.utils.authorization.AuthConverter_Factory;
import com.obtaro.volta.utils.authorization.AuthRepository;
import com.obtaro.volta.utils.authorization.Authenticator;
import com.obtaro.volta.utils.authorization.Authenticator_Factory;
import com.obtaro.volta.utils.authorization.entities.AuthDataFactory_Factory;
import com.obtaro.volta.utils.cache.CacheModule_ProvideAuthRepositoryFactory;
import com.obtaro.volta.utils.cache.CacheModule_ProvideGsonFactory;
import com.obtaro.volta.utils.cache.CacheModule_ProvideSecureSharedPreferencesFactory;
import com.obtaro.volta.utils.formatters.PhoneFormatter_Factory;
import com.obtaro.volta.utils.fragment.BaseViewModel;
import com.obtaro.volta.utils.fragment.ViewModelFactory;
import com.obtaro.volta.utils.fragment.ViewModelFragment_MembersInjector;
import com.obtaro.volta.utils.network.NetworkModule_ProvideHttpClientFactory;
import com.obtaro.volta.utils.network.NetworkModule_ProvideRetrofitClientFactory;
import com.obtaro.volta.utils.network.NetworkModule_ProvideVoltaRetrofitClientFactory;
import com.obtaro.volta.utils.network.error.ErrorFormatter;
import com.obtaro.volta.utils.network.error.ErrorFormatter_Factory;
import com.obtaro.volta.utils.scheduler.SchedulerModule_ProvideNetworkSchedulerFactory;
import com.obtaro.volta.utils.validator.LoginValidator;
import com.obtaro.volta.utils.validator.LoginValidator_Factory;
import com.valtavo.network.vpn.connection.OpenVPNManager;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import ikev2.network.sdk.network.vpn.IKEv2VPNManager;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * The raw (Provider) casts throughout this component cause unchecked conversions, and this
 * suppression covers them.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class DaggerAppComponent implements AppComponent {
  // Wraps the single application instance passed to the constructor. Application-level factories
  // and the fragment-level ErrorMessenger and VPN manager factories all read it.
  private Provider<BaseApplication> applicationProvider;

  // These three providers are the values of the activity injector maps, so each activity class
  // maps to the factory that builds its subcomponent.
  private Provider<ActivitiesModule_BindSplashActivity.SplashActivitySubcomponent.Factory> splashActivitySubcomponentFactoryProvider;

  private Provider<ActivitiesModule_BindMainActivity.MainActivitySubcomponent.Factory> mainActivitySubcomponentFactoryProvider;

  private Provider<ActivitiesModule_BindLoginActivity.LoginActivitySubcomponent.Factory> loginActivitySubcomponentFactoryProvider;

  // Not wrapped in DoubleCheck, so nothing is cached at this level and each get() goes back
  // through the preferences factory.
  private Provider<SharedPreferences> provideSecureSharedPreferencesProvider;

  private Provider<AuthConverter> authConverterProvider;

  // Memoized with DoubleCheck, giving one AuthRepository per component. The authenticated Retrofit
  // client and the splash, data-protection and login chains all share it.
  private Provider<AuthRepository> provideAuthRepositoryProvider;

  // Memoized; both Retrofit clients are built on this one OkHttpClient.
  private Provider<OkHttpClient> provideHttpClientProvider;

  // Memoized Retrofit client built with the auth repository. The data-protection servers and
  // services APIs come from it.
  private Provider<Retrofit> provideRetrofitClientProvider;

  // Memoized Retrofit client built without the auth repository; the login API is its only
  // consumer.
  private Provider<Retrofit> provideVoltaRetrofitClientProvider;

  // Unscoped; the login validator is its only consumer.
  private Provider<Resources> provideResourcesProvider;

  // All root wiring happens here once, so every provider field is assigned before any inject call
  // reads it.
  private DaggerAppComponent(BaseApplication applicationParam) {
    initialize(applicationParam);

  }

  // The only way to build the component. It returns the private Factory, which rejects a null
  // application.
  public static Builder factory() {
    return new Factory();
  }

  // Rebuilt on each call and sized for its three entries, one per activity subcomponent factory.
  // Asking this injector for any other class finds no factory, and the dispatching lookup fails.
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
    return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(3).put(SplashActivity.class, (Provider) splashActivitySubcomponentFactoryProvider).put(MainActivity.class, (Provider) mainActivitySubcomponentFactoryProvider).put(LoginActivity.class, (Provider) loginActivitySubcomponentFactoryProvider).build();
  }

  // Pairs the class-keyed map with an empty string-keyed map and makes a new injector object per
  // call. The application and the splash activity both use it.
  private DispatchingAndroidInjector<Object> getDispatchingAndroidInjectorOfObject() {
    return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
  }

  // The plugin set handed to the application holds one new TimberPlugin per call.
  private Set<AppPlugin> getSetOfAppPlugin() {
    return Collections.<AppPlugin>singleton(new TimberPlugin());
  }

  // Order matters because each factory captures the provider objects it receives at create time,
  // so a provider must be assigned before any later line passes it on. For example,
  // provideAuthRepositoryProvider is set before the Retrofit client that takes it, and
  // provideHttpClientProvider is set before both Retrofit clients.
  private void initialize(final BaseApplication applicationParam) {
    // The anonymous providers defer building subcomponent factories until a map lookup calls
    // get(), and each get() returns a new factory object.
    this.splashActivitySubcomponentFactoryProvider = new Provider<ActivitiesModule_BindSplashActivity.SplashActivitySubcomponent.Factory>() {
      @Override
      public ActivitiesModule_BindSplashActivity.SplashActivitySubcomponent.Factory get() {
        return new SplashActivitySubcomponentFactory();
      }
    };
    this.mainActivitySubcomponentFactoryProvider = new Provider<ActivitiesModule_BindMainActivity.MainActivitySubcomponent.Factory>() {
      @Override
      public ActivitiesModule_BindMainActivity.MainActivitySubcomponent.Factory get() {
        return new MainActivitySubcomponentFactory();
      }
    };
    this.loginActivitySubcomponentFactoryProvider = new Provider<ActivitiesModule_BindLoginActivity.LoginActivitySubcomponent.Factory>() {
      @Override
      public ActivitiesModule_BindLoginActivity.LoginActivitySubcomponent.Factory get() {
        return new LoginActivitySubcomponentFactory();
      }
    };
    // The application is wrapped first because the preference, resources, ErrorMessenger and VPN
    // manager factories all receive this provider.
    this.applicationProvider = InstanceFactory.create(applicationParam);
    this.provideSecureSharedPreferencesProvider = CacheModule_ProvideSecureSharedPreferencesFactory.create((Provider) applicationProvider);
    this.authConverterProvider = AuthConverter_Factory.create(CacheModule_ProvideGsonFactory.create());
    // DoubleCheck makes the first get() build the repository from the preferences and the
    // converter. Later calls return that same object.
    this.provideAuthRepositoryProvider = DoubleCheck.provider(CacheModule_ProvideAuthRepositoryFactory.create(provideSecureSharedPreferencesProvider, authConverterProvider));
    this.provideHttpClientProvider = DoubleCheck.provider(NetworkModule_ProvideHttpClientFactory.create(CacheModule_ProvideGsonFactory.create()));
    // Each Retrofit client receives its own network scheduler factory; the scheduler providers are
    // not memoized here.
    this.provideRetrofitClientProvider = DoubleCheck.provider(NetworkModule_ProvideRetrofitClientFactory.create(provideAuthRepositoryProvider, provideHttpClientProvider, SchedulerModule_ProvideNetworkSchedulerFactory.create()));
    this.provideVoltaRetrofitClientProvider = DoubleCheck.provider(NetworkModule_ProvideVoltaRetrofitClientFactory.create(provideHttpClientProvider, SchedulerModule_ProvideNetworkSchedulerFactory.create()));
    this.provideResourcesProvider = AppModule_ProvideResourcesFactory.create((Provider) applicationProvider);
  }

  // Installs the application's class-keyed activity injector, then passes the plugin set to the
  // application's initialize method, in that order.
  @Override
  public void inject(BaseApplication application) {
    injectBaseApplication(application);
  }

  private BaseApplication injectBaseApplication(BaseApplication instance) {
    DaggerApplication_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
    BaseApplication_MembersInjector.injectInitialize(instance, getSetOfAppPlugin());
    return instance;
  }

  // Preconditions.checkNotNull throws NullPointerException for a null application, so no component
  // is built around a missing instance.
  private static final class Factory implements AppComponent.Builder {
    @Override
    public AppComponent create(BaseApplication application) {
      Preconditions.checkNotNull(application);
      return new DaggerAppComponent(application);
    }
  }

  // Each create() returns a new splash subcomponent for that activity, and a null activity throws
  // before anything is built.
  private final class SplashActivitySubcomponentFactory implements ActivitiesModule_BindSplashActivity.SplashActivitySubcomponent.Factory {
    @Override
    public ActivitiesModule_BindSplashActivity.SplashActivitySubcomponent create(SplashActivity activity) {
      Preconditions.checkNotNull(activity);
      return new SplashActivitySubcomponentImpl(activity);
    }
  }

  // Splash screen subcomponent. It declares no child injectors, so it reuses the root injector
  // map, and its ViewModelFactory is given one view model, SplashViewModel.
  private final class SplashActivitySubcomponentImpl implements ActivitiesModule_BindSplashActivity.SplashActivitySubcomponent {
    private Provider<Authenticator> authenticatorProvider;

    private Provider<AuthUseCase> authUseCaseProvider;

    /**
     * Chain: the auth repository feeds Authenticator, both feed AuthUseCase, and that feeds
     * SplashViewModel. None of the three is memoized here.
     */
    private Provider<SplashViewModel> splashViewModelProvider;

    private SplashActivitySubcomponentImpl(SplashActivity activity) {

      initialize(activity);



    }

    private Map<Class<? extends BaseViewModel>, Provider<BaseViewModel>> getMapOfClassOfAndProviderOfBaseViewModel() {
      return Collections.<Class<? extends BaseViewModel>, Provider<BaseViewModel>>singletonMap(SplashViewModel.class, (Provider) splashViewModelProvider);
    }

    /**
     * Builds a new ViewModelFactory on each call, over a single-entry map keyed by
     * SplashViewModel.class.
     */
    private ViewModelFactory getViewModelFactory() {
      return new ViewModelFactory(getMapOfClassOfAndProviderOfBaseViewModel());
    }

    @SuppressWarnings("unchecked")
    private void initialize(final SplashActivity activity) {
      // Follows the same rule as the root initialize: authenticatorProvider must exist before the
      // use case captures it, and the use case must exist before the view model does.
      this.authenticatorProvider = Authenticator_Factory.create(provideAuthRepositoryProvider);
      this.authUseCaseProvider = AuthUseCase_Factory.create(provideAuthRepositoryProvider, authenticatorProvider);
      this.splashViewModelProvider = SplashViewModel_Factory.create(authUseCaseProvider);
    }

    @Override
    public void inject(SplashActivity activity) {
      injectSplashActivity(activity);
    }

    private SplashActivity injectSplashActivity(SplashActivity instance) {
      // This unqualified call resolves to the root component's method, since this subcomponent has
      // no injector map of its own. Fragments inside the splash activity therefore see only the
      // root's three-entry map.
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      ViewModelActivity_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
      return instance;
    }
  }

  // Like the splash factory: a null check first, then a new subcomponent per create().
  private final class MainActivitySubcomponentFactory implements ActivitiesModule_BindMainActivity.MainActivitySubcomponent.Factory {
    @Override
    public ActivitiesModule_BindMainActivity.MainActivitySubcomponent create(MainActivity activity) {
      Preconditions.checkNotNull(activity);
      return new MainActivitySubcomponentImpl(activity);
    }
  }

  private final class LoginActivitySubcomponentFactory implements ActivitiesModule_BindLoginActivity.LoginActivitySubcomponent.Factory {
    @Override
    public ActivitiesModule_BindLoginActivity.LoginActivitySubcomponent create(LoginActivity activity) {
      Preconditions.checkNotNull(activity);
      return new LoginActivitySubcomponentImpl(activity);
    }
  }

  // Main screen subcomponent. Its only addition is the subcomponent factory for
  // DataProtectionServiceFragment, and the activity itself receives just the injector.
  private final class MainActivitySubcomponentImpl implements ActivitiesModule_BindMainActivity.MainActivitySubcomponent {
    private Provider<MainActivityModule_BindDPSFragment.DataProtectionServiceFragmentSubcomponent.Factory> dataProtectionServiceFragmentSubcomponentFactoryProvider;

    private MainActivitySubcomponentImpl(MainActivity activity) {

      initialize(activity);



    }

    /**
     * Repeats the root's three activity entries and adds the fragment entry, so it is sized for
     * four. Fragment lookups succeed only through this activity-level map.
     */
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
      return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(4).put(SplashActivity.class, (Provider) splashActivitySubcomponentFactoryProvider).put(MainActivity.class, (Provider) mainActivitySubcomponentFactoryProvider).put(LoginActivity.class, (Provider) loginActivitySubcomponentFactoryProvider).put(DataProtectionServiceFragment.class, (Provider) dataProtectionServiceFragmentSubcomponentFactoryProvider).build();
    }

    private DispatchingAndroidInjector<Object> getDispatchingAndroidInjectorOfObject() {
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
    }

    /**
     * Only the fragment factory provider is set here; the activity argument is not used.
     */
    private void initialize(final MainActivity activity) {
      this.dataProtectionServiceFragmentSubcomponentFactoryProvider = new Provider<MainActivityModule_BindDPSFragment.DataProtectionServiceFragmentSubcomponent.Factory>() {
        @Override
        public MainActivityModule_BindDPSFragment.DataProtectionServiceFragmentSubcomponent.Factory get() {
          return new DataProtectionServiceFragmentSubcomponentFactory();
        }
      };
    }

    @Override
    public void inject(MainActivity activity) {
      injectMainActivity(activity);
    }

    /**
     * Hands the activity its own four-entry injector, so fragments it hosts can resolve
     * DataProtectionServiceFragment.
     */
    private MainActivity injectMainActivity(MainActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      return instance;
    }

    /**
     * Null-checks the fragment, then builds a new fragment subcomponent per create().
     */
    private final class DataProtectionServiceFragmentSubcomponentFactory implements MainActivityModule_BindDPSFragment.DataProtectionServiceFragmentSubcomponent.Factory {
      @Override
      public MainActivityModule_BindDPSFragment.DataProtectionServiceFragmentSubcomponent create(DataProtectionServiceFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new DataProtectionServiceFragmentSubcomponentImpl(fragment);
      }
    }

    /**
     * Builds everything the data-protection fragment and its view model need. A fresh instance
     * exists per fragment injection, so its memoized VPN managers live exactly as long as this
     * object.
     */
    private final class DataProtectionServiceFragmentSubcomponentImpl implements MainActivityModule_BindDPSFragment.DataProtectionServiceFragmentSubcomponent {
      private Provider<ErrorMessenger> errorMessengerProvider;

      private Provider<ErrorFormatter> errorFormatterProvider;

      private Provider<ServersApi> provideServersApiProvider;

      private Provider<ServicesApi> provideServicesApiProvider;

      private Provider<ServersUseCase> serversUseCaseProvider;

      private Provider<DataProtectionServiceViewModel> dataProtectionServiceViewModelProvider;

      private Provider<Authenticator> authenticatorProvider;

      private Provider<AuthUseCase> authUseCaseProvider;

      /**
       * Memoized per subcomponent, so the view model provider and the fragment field both draw the
       * same IKEv2VPNManager from this provider.
       */
      private Provider<IKEv2VPNManager> provideVpnManagerProvider;

      private Provider<OpenVPNManager> provideOpenVpnManagerProvider;

      private DataProtectionServiceFragmentSubcomponentImpl(DataProtectionServiceFragment fragment) {

        initialize(fragment);



      }

      private Map<Class<? extends BaseViewModel>, Provider<BaseViewModel>> getMapOfClassOfAndProviderOfBaseViewModel() {
        return Collections.<Class<? extends BaseViewModel>, Provider<BaseViewModel>>singletonMap(DataProtectionServiceViewModel.class, (Provider) dataProtectionServiceViewModelProvider);
      }

      private ViewModelFactory getViewModelFactory() {
        return new ViewModelFactory(getMapOfClassOfAndProviderOfBaseViewModel());
      }

      @SuppressWarnings("unchecked")
      private void initialize(final DataProtectionServiceFragment fragment) {
        // Order: the auth pair comes first, then the two APIs on the authenticated Retrofit
        // client, then ErrorMessenger. Both the servers use case and the ErrorFormatter capture
        // ErrorMessenger, so it must be set before either of them.
        this.authenticatorProvider = Authenticator_Factory.create(provideAuthRepositoryProvider);
        this.authUseCaseProvider = AuthUseCase_Factory.create(provideAuthRepositoryProvider, authenticatorProvider);
        this.provideServersApiProvider = DataProtectionServiceContract_Module_ProvideServersApiFactory.create(provideRetrofitClientProvider);
        this.provideServicesApiProvider = DataProtectionServiceContract_Module_ProvideServicesApiFactory.create(provideRetrofitClientProvider);
        this.errorMessengerProvider = ErrorMessenger_Factory.create((Provider) applicationProvider);
        this.serversUseCaseProvider = ServersUseCase_Factory.create(provideServersApiProvider, provideServicesApiProvider, provideAuthRepositoryProvider, VpnConfigFactory_Factory.create(), errorMessengerProvider);
        // Both VPN managers are built from the application and memoized for this subcomponent
        // only, so a later fragment injection builds new managers.
        this.provideVpnManagerProvider = DoubleCheck.provider(DataProtectionServiceContract_Module_ProvideVpnManagerFactory.create((Provider) applicationProvider));
        this.provideOpenVpnManagerProvider = DoubleCheck.provider(DataProtectionServiceContract_Module_ProvideOpenVpnManagerFactory.create((Provider) applicationProvider));
        this.errorFormatterProvider = ErrorFormatter_Factory.create(errorMessengerProvider);
        // Captures five providers assigned above; any still unassigned at this point would be
        // captured as null.
        this.dataProtectionServiceViewModelProvider = DataProtectionServiceViewModel_Factory.create(authUseCaseProvider, serversUseCaseProvider, provideVpnManagerProvider, provideOpenVpnManagerProvider, errorFormatterProvider);
      }

      @Override
      public void inject(DataProtectionServiceFragment fragment) {
        injectDataProtectionServiceFragment(fragment);
      }

      /**
       * Injection order: injector, view model factory, then the two VPN managers. The managers are
       * the same memoized instances the view model provider uses.
       */
      private DataProtectionServiceFragment injectDataProtectionServiceFragment(DataProtectionServiceFragment instance) {
        // Qualified with MainActivitySubcomponentImpl.this so that it takes the activity's
        // four-entry map rather than the root's three-entry one.
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, MainActivitySubcomponentImpl.this.getDispatchingAndroidInjectorOfObject());
        ViewModelFragment_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
        DataProtectionServiceFragment_MembersInjector.injectVpnManager(instance, provideVpnManagerProvider.get());
        DataProtectionServiceFragment_MembersInjector.injectOpenVpnManager(instance, provideOpenVpnManagerProvider.get());
        return instance;
      }
    }
  }

  // Login screen subcomponent, parallel to the main one but with LoginFragment as its single
  // fragment entry.
  private final class LoginActivitySubcomponentImpl implements ActivitiesModule_BindLoginActivity.LoginActivitySubcomponent {
    private Provider<LoginActivityModule_BindLoginFragment.LoginFragmentSubcomponent.Factory> loginFragmentSubcomponentFactoryProvider;

    private LoginActivitySubcomponentImpl(LoginActivity activity) {

      initialize(activity);



    }

    /**
     * Contains the root's three activities plus LoginFragment, four entries in all.
     */
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
      return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(4).put(SplashActivity.class, (Provider) splashActivitySubcomponentFactoryProvider).put(MainActivity.class, (Provider) mainActivitySubcomponentFactoryProvider).put(LoginActivity.class, (Provider) loginActivitySubcomponentFactoryProvider).put(LoginFragment.class, (Provider) loginFragmentSubcomponentFactoryProvider).build();
    }

    private DispatchingAndroidInjector<Object> getDispatchingAndroidInjectorOfObject() {
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
    }

    /**
     * As in the main subcomponent, the activity argument is unused.
     */
    private void initialize(final LoginActivity activity) {
      this.loginFragmentSubcomponentFactoryProvider = new Provider<LoginActivityModule_BindLoginFragment.LoginFragmentSubcomponent.Factory>() {
        @Override
        public LoginActivityModule_BindLoginFragment.LoginFragmentSubcomponent.Factory get() {
          return new LoginFragmentSubcomponentFactory();
        }
      };
    }

    @Override
    public void inject(LoginActivity activity) {
      injectLoginActivity(activity);
    }

    /**
     * Receives the four-entry map, so LoginFragment can be injected from within this activity.
     */
    private LoginActivity injectLoginActivity(LoginActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      return instance;
    }

    /**
     * Rejects a null fragment, then builds a new login fragment subcomponent per create().
     */
    private final class LoginFragmentSubcomponentFactory implements LoginActivityModule_BindLoginFragment.LoginFragmentSubcomponent.Factory {
      @Override
      public LoginActivityModule_BindLoginFragment.LoginFragmentSubcomponent create(LoginFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new LoginFragmentSubcomponentImpl(fragment);
      }
    }

    /**
     * Builds the login view model's chain: LoginApi on the Retrofit client without the auth
     * repository, a validator backed by resources, and the shared AuthRepository. Nothing at this
     * level is memoized.
     */
    private final class LoginFragmentSubcomponentImpl implements LoginActivityModule_BindLoginFragment.LoginFragmentSubcomponent {
      private Provider<LoginApi> provideLoginApiProvider;

      private Provider<LoginUseCase> loginUseCaseProvider;

      private Provider<LoginViewModel> loginViewModelProvider;

      private Provider<LoginValidator> loginValidatorProvider;

      private Provider<ErrorFormatter> errorFormatterProvider;

      private Provider<ErrorMessenger> errorMessengerProvider;

      private LoginFragmentSubcomponentImpl(LoginFragment fragment) {

        initialize(fragment);



      }

      private Map<Class<? extends BaseViewModel>, Provider<BaseViewModel>> getMapOfClassOfAndProviderOfBaseViewModel() {
        return Collections.<Class<? extends BaseViewModel>, Provider<BaseViewModel>>singletonMap(LoginViewModel.class, (Provider) loginViewModelProvider);
      }

      private ViewModelFactory getViewModelFactory() {
        return new ViewModelFactory(getMapOfClassOfAndProviderOfBaseViewModel());
      }

      @SuppressWarnings("unchecked")
      private void initialize(final LoginFragment fragment) {
        // The API and the validator must be assigned before the use case captures them, and
        // errorMessengerProvider must be set before the formatter. LoginUseCase also takes
        // PhoneFormatter and AuthDataFactory factories that need no inputs.
        this.provideLoginApiProvider = LoginContract_Module_ProvideLoginApiFactory.create(provideVoltaRetrofitClientProvider);
        this.loginValidatorProvider = LoginValidator_Factory.create(provideResourcesProvider);
        this.loginUseCaseProvider = LoginUseCase_Factory.create(provideLoginApiProvider, PhoneFormatter_Factory.create(), loginValidatorProvider, provideAuthRepositoryProvider, AuthDataFactory_Factory.create());
        this.errorMessengerProvider = ErrorMessenger_Factory.create((Provider) applicationProvider);
        this.errorFormatterProvider = ErrorFormatter_Factory.create(errorMessengerProvider);
        this.loginViewModelProvider = LoginViewModel_Factory.create(loginUseCaseProvider, errorFormatterProvider);
      }

      @Override
      public void inject(LoginFragment fragment) {
        injectLoginFragment(fragment);
      }

      /**
       * Unlike the data-protection fragment, only the injector and the view model factory are set
       * here.
       */
      private LoginFragment injectLoginFragment(LoginFragment instance) {
        // The qualified receiver selects the login activity's four-entry map, not the root's.
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, LoginActivitySubcomponentImpl.this.getDispatchingAndroidInjectorOfObject());
        ViewModelFragment_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
        return instance;
      }
    }
  }
}
