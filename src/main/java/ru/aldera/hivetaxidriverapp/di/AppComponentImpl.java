package ru.aldera.hivetaxidriverapp.di;

import android.content.Context;

import com.badoo.mobile.util.WeakHandler;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import ru.aldera.hivetaxidriverapp.data.network.ApiProvider;
import ru.aldera.hivetaxidriverapp.di.module.ApiModule;
import ru.aldera.hivetaxidriverapp.di.module.ApiProviderProvider;
import ru.aldera.hivetaxidriverapp.di.module.ApiServiceProvider;
import ru.aldera.hivetaxidriverapp.di.module.AppModule;
import ru.aldera.hivetaxidriverapp.di.module.AppModule_ContextServiceFactory;
import ru.aldera.hivetaxidriverapp.di.module.CacheProvider;
import ru.aldera.hivetaxidriverapp.di.module.ControllerProvider;
import ru.aldera.hivetaxidriverapp.di.module.DataModule;
import ru.aldera.hivetaxidriverapp.di.module.DataModule_SdCardFactory;
import ru.aldera.hivetaxidriverapp.di.module.DriverStateProvider;
import ru.aldera.hivetaxidriverapp.di.module.HiveBusProvider;
import ru.aldera.hivetaxidriverapp.di.module.LocationModule;
import ru.aldera.hivetaxidriverapp.di.module.LocationMonitorProvider;
import ru.aldera.hivetaxidriverapp.di.module.PreferencesProvider;
import ru.aldera.hivetaxidriverapp.di.module.WeakHandlerProvider;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsBuilder;
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsBuilder;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogFactory;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogFactory_Companion_InteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogInteractor;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.e.DefaultDialogModel;
import ru.aldera.hivetaxidriverapp.ribs.driverplans.DriverPlansModule;
import ru.aldera.hivetaxidriverapp.ribs.home.HomeBuilder;
import ru.aldera.hivetaxidriverapp.ribs.main.MainBuilder;
import ru.aldera.hivetaxidriverapp.ribs.main.MainInteractor;
import ru.aldera.hivetaxidriverapp.ribs.main.MainInteractorFactory_ProvideInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.news.NewsBuilder;
import ru.aldera.hivetaxidriverapp.ribs.offer.OfferFactory;
import ru.aldera.hivetaxidriverapp.ribs.orderinfosheet.OrderInfoSheetBuilder;
import ru.aldera.hivetaxidriverapp.ribs.orderslist.rib.OrdersBuilder;
import ru.aldera.hivetaxidriverapp.ribs.orderwork.OrderWorkBuilder;
import ru.aldera.hivetaxidriverapp.ribs.push.rib.PushBuilder;
import ru.aldera.hivetaxidriverapp.ribs.stands.StandsBuilder;
import ru.aldera.hivetaxidriverapp.ribs.taximeter.TaximeterBuilder;
import ru.aldera.hivetaxidriverapp.ribs.taximeterhive.TaximeterHiveBuilder;
import ru.aldera.hivetaxidriverapp.address.AppPreferences;
import ru.aldera.hivetaxidriverapp.storage.gps.GpsDatabaseHelper;
import ru.aldera.hivetaxidriverapp.address.PrefsStorage;
import ru.aldera.hivetaxidriverapp.driverdata.settings.LocationMonitor;
import ru.aldera.hivetaxidriverapp.address.DriverState;
import ru.aldera.hivetaxidriverapp.tracking.RideMonitor;
import ru.aldera.hivetaxidriverapp.tracking.TrackRecorder;
import ru.aldera.hivetaxidriverapp.util.SoundPlayer;

// Dependency graph of the app: the root component, its builder, the app-wide providers and the
// main-screen component with the builders of its child components.
public final class AppComponentImpl implements AppComponent {
  /**
   * Kept alongside contextProvider so that getContext returns the exact instance passed to the
   * builder without going through a provider.
   */
  private final Context context;

  private Provider<Context> contextProvider;

  private Provider<HiveBus> busProvider;

  private Provider<DriverState> gatewayProvider;

  private Provider<LocationMonitor> repositoryProvider;

  private Provider<ApiProvider> apiProvider;

  private Provider<PrefsStorage> repositoryProvider2;

  private Provider<AppPreferences> orderRepository;

  private Provider<GpsDatabaseHelper> routeRepository;

  private Provider<WeakHandler> handlerProvider;

  private Provider<SoundPlayer> dataProvider;

  private Provider<RideMonitor> driverPlansProvider;

  private Provider<TrackRecorder> gatewayProvider2;

  /**
   * Private, so instances come only from Builder.build, which has already rejected a missing
   * context.
   */
  private AppComponentImpl(
      ApiModule apiModuleParam,
      LocationModule locationModuleParam,
      DataModule dataModuleParam,
      AppModule appModuleParam,
      Context contextParam) {
    this.context = contextParam;
    // initialize runs inside the constructor, so every provider field is set before any getter can
    // be called.
    initialize(apiModuleParam, locationModuleParam, dataModuleParam, appModuleParam, contextParam);

  }

  public static AppComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Order matters. Each factory keeps the Provider objects it is handed when it is created, so a
   * provider must be assigned before any line that passes it on. For example, moving the
   * busProvider line below DriverStateProvider.create would hand that factory a null field.
   */
  private void initialize(final ApiModule apiModuleParam, final LocationModule locationModuleParam,
      final DataModule dataModuleParam, final AppModule appModuleParam,
      final Context contextParam) {
    // Context is wrapped as it is, not wrapped in DoubleCheck, because it is already a single
    // instance supplied by the builder.
    this.contextProvider = InstanceFactory.create(contextParam);
    // DoubleCheck caches the first result, so each type below is created at most once per
    // component and shared by every consumer.
    this.busProvider = DoubleCheck.provider(HiveBusProvider.create(appModuleParam));
    this.gatewayProvider = DoubleCheck.provider(DriverStateProvider.create(locationModuleParam, contextProvider, busProvider));
    this.repositoryProvider = DoubleCheck.provider(LocationMonitorProvider.create(dataModuleParam, contextProvider, busProvider));
    this.apiProvider = DoubleCheck.provider(ApiProviderProvider.create(apiModuleParam, contextProvider, busProvider));
    this.repositoryProvider2 = DoubleCheck.provider(CacheProvider.create(dataModuleParam, contextProvider));
    this.orderRepository = DoubleCheck.provider(PreferencesProvider.create(dataModuleParam, contextProvider));
    this.routeRepository = DoubleCheck.provider(DataModule_SdCardFactory.create(dataModuleParam, contextProvider));
    this.handlerProvider = DoubleCheck.provider(WeakHandlerProvider.create(appModuleParam));
    this.dataProvider = DoubleCheck.provider(AppModule_ContextServiceFactory.create(appModuleParam, contextProvider));
    // routeRepository, gatewayProvider and busProvider must already be assigned above, since this
    // factory and the next one take them as dependencies.
    this.driverPlansProvider = DoubleCheck.provider(ControllerProvider.create(appModuleParam, routeRepository, gatewayProvider, busProvider));
    this.gatewayProvider2 = DoubleCheck.provider(ApiServiceProvider.create(appModuleParam, contextProvider, routeRepository, repositoryProvider, apiProvider));
  }

  @Override
  public HiveBus getHiveBus() {
    // Getters delegate to the cached providers, so repeated calls return the same object for the
    // lifetime of this component.
    return busProvider.get();
  }

  @Override
  public SoundPlayer getPermissionChecker() {
    return dataProvider.get();
  }

  @Override
  public DriverState getDriverData() {
    return gatewayProvider.get();
  }

  @Override
  public RideMonitor getDriverManager() {
    return driverPlansProvider.get();
  }

  @Override
  public TrackRecorder getTripRepository() {
    return gatewayProvider2.get();
  }

  @Override
  public Context getContext() {
    return context;
  }

  @Override
  public ApiProvider getApiProvider() {
    return apiProvider.get();
  }

  @Override
  public LocationMonitor getLocationMonitor() {
    return repositoryProvider.get();
  }

  /**
   * Returns a new builder on every call. Each built MainComponentImpl gets its own MainInteractor
   * but shares the app-wide providers above.
   */
  @Override
  public MainBuilder.MainComponent.MainComponentBuilder getComponentBuilder() {
    return new MainComponentBuilderImpl();
  }

  @Override
  public WeakHandler getHandler() {
    return handlerProvider.get();
  }

  @Override
  public GpsDatabaseHelper getDbHelper() {
    return routeRepository.get();
  }

  @Override
  public AppPreferences getPreferenceStore() {
    return orderRepository.get();
  }

  @Override
  public PrefsStorage getSessionStore() {
    return repositoryProvider2.get();
  }

  /**
   * The context is the only required input. The modules are constructed fresh in build.
   */
  private static final class Builder implements AppComponent.Builder {
    private Context context;

    @Override
    public AppComponent.Builder appContext(Context context) {
      setContext(context);
      return this;
    }

    /**
     * Null is rejected here by Preconditions.checkNotNull with a NullPointerException. So the null
     * check in build only catches the case where appContext was never called.
     */
    public Builder setContext(Context context) {
      this.context = Preconditions.checkNotNull(context);
      return this;
    }

    @Override
    public AppComponent build() {
      if (context == null) {
        throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
      }
      // Every build call creates new module instances and a new graph, so two built components
      // share no singletons.
      return new AppComponentImpl(new ApiModule(), new LocationModule(), new DataModule(), new AppModule(), context);
    }
  }

  private final class MainComponentBuilderImpl implements MainBuilder.MainComponent.MainComponentBuilder {
    @Override
    public MainBuilder.MainComponent build() {
      return new MainComponentImpl(new MainBuilder.MainInteractorFactory());
    }
  }

  /**
   * This is an inner, non-static class so its factories can take the outer component's providers
   * directly. Those providers stay app-wide singletons, while the interactor is cached per main
   * component.
   */
  private final class MainComponentImpl implements MainBuilder.MainComponent {
    private Provider<MainInteractor> mainPresenterProvider;

    private void initMain(final MainBuilder.MainInteractorFactory mainInteractorFactoryParam) {
      // The MainInteractor is created lazily on the first getInteractor call and reused after
      // that.
      this.mainPresenterProvider = DoubleCheck.provider(MainInteractorFactory_ProvideInteractorFactory.create(mainInteractorFactoryParam, busProvider, dataProvider, routeRepository, orderRepository));
    }

    @Override
    public MainInteractor getInteractor() {
      return mainPresenterProvider.get();
    }

    /**
     * Each child builder method returns a fresh builder, so values set on one builder never carry
     * over to another.
     */
    @Override
    public HomeBuilder.HomeComponent.HomeComponentBuilder homeBuilder() {
      return new HomeComponentBuilderImpl();
    }

    @Override
    public OrdersBuilder.Component.Builder ordersListBuilder() {
      return new OrdersListBuilder();
    }

    @Override
    public TaximeterHiveBuilder.TaximeterHiveComponent.Builder taximeterHiveBuilder() {
      return new TaximeterHiveComponentBuilderImpl();
    }

    @Override
    public OrderWorkBuilder.Component.Builder orderWorkBuilder() {
      return new OrderWorkComponentBuilderImpl();
    }

    @Override
    public NewsBuilder.NewsComponent.Builder newsBuilder() {
      return new NewsComponentBuilderImpl();
    }

    @Override
    public DriverPlansModule.DriverPlansComponent.Builder driverPlansBuilder() {
      return new DriverPlansBuilder();
    }

    @Override
    public PushBuilder.PushComponent.PushComponentBuilder pushBuilder() {
      return new PushComponentBuilderImpl();
    }

    @Override
    public DefaultDialogFactory.DefaultDialogComponent.ComponentBuilder defaultDialogBuilder() {
      return new DefaultDialogBuilder();
    }

    @Override
    public StandsBuilder.StandsComponent.Builder standsBuilder() {
      return new StandsComponentBuilderFactory();
    }

    @Override
    public TaximeterBuilder.TaximeterComponent.TaximeterComponentBuilder taximeterBuilder() {
      return new TaximeterRibBuilder();
    }

    @Override
    public CallsBuilder.CallsComponent.Builder callsBuilder() {
      return new CallsComponentBuilderImpl();
    }

    @Override
    public CarsBuilder.CarsComponent.CarsComponentBuilder carsBuilder() {
      return new CarsComponentBuilderImpl();
    }

    @Override
    public OfferFactory.OfferComponent.Builder offerBuilder() {
      return new OfferBuilder();
    }

    @Override
    public OrderInfoSheetBuilder.OrderInfoSheetComponent.Builder orderInfoSheetBuilder() {
      return new OrderInfoSheetComponentBuilder();
    }

    /**
     * Initialization happens in the constructor, so getInteractor never sees an unset provider.
     */
    private MainComponentImpl(MainBuilder.MainInteractorFactory mainInteractorFactoryParam) {
      initMain(mainInteractorFactoryParam);
    }

    private final class DefaultDialogComponent implements DefaultDialogFactory.DefaultDialogComponent {
      private Provider<DefaultDialogModel> dialogPresenterProvider;

      private Provider<DefaultDialogInteractor> dialogProvider;

      /**
       * The model is wrapped unchanged. The interactor built from it is cached per dialog
       * component, so each dialog component gets its own interactor bound to its own model.
       */
      private void initDialog(DefaultDialogFactory.InteractorFactory interactorFactoryParam,
          DefaultDialogModel dialogParam) {
        this.dialogPresenterProvider = InstanceFactory.create(dialogParam);
        this.dialogProvider = DoubleCheck.provider(DefaultDialogFactory_Companion_InteractorFactory.create(interactorFactoryParam, dialogPresenterProvider));
      }

      @Override
      public DefaultDialogInteractor getDialog() {
        return dialogProvider.get();
      }

      private DefaultDialogComponent(DefaultDialogFactory.InteractorFactory interactorFactoryParam,
          DefaultDialogModel dialogParam) {

        initDialog(interactorFactoryParam, dialogParam);
      }
    }

    private final class DefaultDialogBuilder implements DefaultDialogFactory.DefaultDialogComponent.ComponentBuilder {
      private DefaultDialogModel dialogData;

      @Override
      public DefaultDialogFactory.DefaultDialogComponent.ComponentBuilder setModel(DefaultDialogModel model) {
        withModel(model);
        return this;
      }

      public DefaultDialogBuilder withModel(DefaultDialogModel model) {
        this.dialogData = Preconditions.checkNotNull(model);
        return this;
      }

      @Override
      public DefaultDialogFactory.DefaultDialogComponent build() {
        // Reached only when setModel was never called, because withModel already rejects null.
        if (dialogData == null) {
          throw new IllegalStateException(DefaultDialogModel.class.getCanonicalName() + " must be set");
        }
        // A new InteractorFactory is created on every build, alongside the model set for this
        // dialog.
        return new DefaultDialogComponent(new DefaultDialogFactory.InteractorFactory(), dialogData);
      }
    }

    private final class NewsComponentBuilderImpl implements NewsBuilder.NewsComponent.Builder {
      @Override
      public NewsBuilder.NewsComponent build() {
        return new NewsComponentImpl(new NewsBuilder.NewsModule());
      }
    }

    private final class CarsComponentBuilderImpl implements CarsBuilder.CarsComponent.CarsComponentBuilder {
      @Override
      public CarsBuilder.CarsComponent build() {
        return new CarsComponentImpl(new CarsBuilder.CarsModule());
      }
    }

    private final class CallsComponentBuilderImpl implements CallsBuilder.CallsComponent.Builder {
      @Override
      public CallsBuilder.CallsComponent build() {
        return new CallsComponentImpl(new CallsBuilder.CallsModule());
      }
    }

    private final class TaximeterHiveComponentBuilderImpl implements TaximeterHiveBuilder.TaximeterHiveComponent.Builder {
      /**
       * Boxed so that build can tell "never set" (null) apart from any real id, including 0.
       */
      private Long taximeterId;

      @Override
      public TaximeterHiveBuilder.TaximeterHiveComponent.Builder orderId(long taximeterId) {
        setOrderId(taximeterId);
        return this;
      }

      public TaximeterHiveComponentBuilderImpl setOrderId(long taximeterId) {
        // The argument is an autoboxed primitive, so this check never fails. The check that the
        // value was actually set lives in build.
        this.taximeterId = Preconditions.checkNotNull(taximeterId);
        return this;
      }

      @Override
      public TaximeterHiveBuilder.TaximeterHiveComponent build() {
        if (taximeterId == null) {
          throw new IllegalStateException(Long.class.getCanonicalName() + " must be set");
        }
        return new TaximeterHiveComponentImpl(new TaximeterHiveBuilder.InteractorFactory(), taximeterId);
      }
    }

    private final class OrdersListBuilder implements OrdersBuilder.Component.Builder {
      /**
       * Boxed so that an unset index (null) is distinguishable from a valid index of 0.
       */
      private Integer index;

      @Override
      public OrdersBuilder.Component.Builder index(int index) {
        setIndex(index);
        return this;
      }

      public OrdersListBuilder setIndex(int index) {
        // The argument is autoboxed from int, so this never throws. Only build enforces that index
        // was set.
        this.index = Preconditions.checkNotNull(index);
        return this;
      }

      @Override
      public OrdersBuilder.Component build() {
        if (index == null) {
          throw new IllegalStateException(Integer.class.getCanonicalName() + " must be set");
        }
        return new OrdersListRibComponent(new OrdersBuilder.ComponentFactory(), index);
      }
    }

    private final class OrderWorkComponentBuilderImpl implements OrderWorkBuilder.Component.Builder {
      /**
       * Boxed so that an unset id is distinguishable from 0. Both addressId and setOrderId store
       * into this field.
       */
      private Long orderId;

      @Override
      public OrderWorkBuilder.Component.Builder addressId(long orderId) {
        setOrderId(orderId);
        return this;
      }

      public OrderWorkComponentBuilderImpl setOrderId(long orderId) {
        this.orderId = Preconditions.checkNotNull(orderId);
        return this;
      }

      @Override
      public OrderWorkBuilder.Component build() {
        if (orderId == null) {
          throw new IllegalStateException(Long.class.getCanonicalName() + " must be set");
        }
        return new OrderWorkComponentImpl(new OrderWorkBuilder.ComponentFactory(), orderId);
      }
    }

    /**
     * Holds no state and builds a new home component with a fresh interactor factory every time.
     */
    private final class HomeComponentBuilderImpl implements HomeBuilder.HomeComponent.HomeComponentBuilder {
      @Override
      public HomeBuilder.HomeComponent build() {
        return new HomeComponentImpl(new HomeBuilder.HomeInteractorFactory());
      }
    }
  }
}
