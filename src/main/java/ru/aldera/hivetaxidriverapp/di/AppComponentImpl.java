/*
 * Builds the app's object graph as a tree of inner classes on Dagger's runtime helpers (Provider,
 * DoubleCheck, InstanceFactory, Preconditions). The root holds twelve provider fields for app-wide
 * objects. Each screen-level child is a builder that collects arguments and a component that turns
 * them into one interactor. Root bindings are wrapped in DoubleCheck, so each object is made on
 * first use and then shared by every child, which reaches it through AppComponentImpl.this. Calls
 * go in this order: AppComponentImpl.builder().setContext(...).build(), then
 * getComponentBuilder().build() for the main component, then that component's child builders.
 * Builders with required values check them in build() and throw IllegalStateException when one was
 * never set.
 */
package ru.aldera.hivetaxidriverapp.di;

import android.content.Context;

import com.badoo.mobile.util.WeakHandler;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import ru.aldera.hivetaxidriverapp.data.network.ApiProvider;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_ClientTariff;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_ClientTariffOption;
import ru.aldera.hivetaxidriverapp.di.module.ApiModule;
import ru.aldera.hivetaxidriverapp.di.module.ApiProviderProvider;
import ru.aldera.hivetaxidriverapp.di.module.ApiServiceProvider;
import ru.aldera.hivetaxidriverapp.di.module.AppModule;
import ru.aldera.hivetaxidriverapp.di.module.CacheProvider;
import ru.aldera.hivetaxidriverapp.di.module.ContextServiceProvider;
import ru.aldera.hivetaxidriverapp.di.module.ControllerProvider;
import ru.aldera.hivetaxidriverapp.di.module.DataModule;
import ru.aldera.hivetaxidriverapp.di.module.DriverStateProvider;
import ru.aldera.hivetaxidriverapp.di.module.HiveBusProvider;
import ru.aldera.hivetaxidriverapp.di.module.LocationModule;
import ru.aldera.hivetaxidriverapp.di.module.PreferencesProvider;
import ru.aldera.hivetaxidriverapp.di.module.ProfileStoreProvider;
import ru.aldera.hivetaxidriverapp.di.module.SessionStoreProvider;
import ru.aldera.hivetaxidriverapp.di.module.WeakHandlerProvider;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.ribs.about.AboutBuilder;
import ru.aldera.hivetaxidriverapp.ribs.about.AboutInteractor;
import ru.aldera.hivetaxidriverapp.ribs.about.AboutProvideFactory;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsBuilder;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsPresenterFactory;
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsBuilder;
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsPresenterFactory;
import ru.aldera.hivetaxidriverapp.ribs.confirmbonuses.ConfirmBonusesBuilder;
import ru.aldera.hivetaxidriverapp.ribs.confirmbonuses.ConfirmBonusesFactory;
import ru.aldera.hivetaxidriverapp.ribs.confirmbonuses.ConfirmBonusesInteractor;
import ru.aldera.hivetaxidriverapp.ribs.coronacertificate.CovidBuilder;
import ru.aldera.hivetaxidriverapp.ribs.coronacertificate.CovidFactory;
import ru.aldera.hivetaxidriverapp.ribs.coronacertificate.CovidInteractor;
import ru.aldera.hivetaxidriverapp.ribs.debug.DebugBuilder;
import ru.aldera.hivetaxidriverapp.ribs.debug.DebugFactory;
import ru.aldera.hivetaxidriverapp.ribs.debug.DebugInteractor;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogFactory;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogFactory.DefaultDialogComponent;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogFactory.InteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogFactory2;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogInteractor;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.e.DefaultDialogModel;
import ru.aldera.hivetaxidriverapp.ribs.driverplans.DriverPlansInteractor;
import ru.aldera.hivetaxidriverapp.ribs.driverplans.DriverPlansInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.driverplans.DriverPlansModule;
import ru.aldera.hivetaxidriverapp.ribs.driverplans.DriverPlansModule.DriverPlansComponent;
import ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListBuilder;
import ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListFactory;
import ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListInteractor;
import ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapBuilder;
import ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapFactory;
import ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapInteractor;
import ru.aldera.hivetaxidriverapp.ribs.freeride.BuilderFactory;
import ru.aldera.hivetaxidriverapp.ribs.freeride.FreeRideBuilder;
import ru.aldera.hivetaxidriverapp.ribs.freeride.FreeRideInteractor;
import ru.aldera.hivetaxidriverapp.ribs.freerideoptions.FreeRideOptionsBuilder;
import ru.aldera.hivetaxidriverapp.ribs.freerideoptions.FreeRideOptionsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.freerideoptions.FreeRideOptionsPresenter_Factory;
import ru.aldera.hivetaxidriverapp.ribs.freeridetariffs.FreeRideTariffsBuilder;
import ru.aldera.hivetaxidriverapp.ribs.freeridetariffs.FreeRideTariffsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.freeridetariffs.FreeRideTariffsPresenter_Factory;
import ru.aldera.hivetaxidriverapp.ribs.home.HomeBuilder;
import ru.aldera.hivetaxidriverapp.ribs.home.HomeInteractor;
import ru.aldera.hivetaxidriverapp.ribs.home.HomePresenterFactory;
import ru.aldera.hivetaxidriverapp.ribs.main.MainBuilder;
import ru.aldera.hivetaxidriverapp.ribs.main.MainInteractor;
import ru.aldera.hivetaxidriverapp.ribs.main.MainInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.money.MoneyBuilder;
import ru.aldera.hivetaxidriverapp.ribs.money.MoneyInteractor;
import ru.aldera.hivetaxidriverapp.ribs.money.MoneyInteractor_Factory;
import ru.aldera.hivetaxidriverapp.ribs.news.NewsBuilder;
import ru.aldera.hivetaxidriverapp.ribs.offer.OfferFactory;
import ru.aldera.hivetaxidriverapp.ribs.offer.OfferFactory2;
import ru.aldera.hivetaxidriverapp.ribs.offer.OfferInteractor;
import ru.aldera.hivetaxidriverapp.ribs.options.OptionsBuilder;
import ru.aldera.hivetaxidriverapp.ribs.options.OptionsBuilder.OptionsComponent;
import ru.aldera.hivetaxidriverapp.ribs.options.OptionsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.options.OptionsInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.orderdetails.OrderDetailsBuilder;
import ru.aldera.hivetaxidriverapp.ribs.orderdetails.OrderDetailsFactory;
import ru.aldera.hivetaxidriverapp.ribs.orderdetails.OrderDetailsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.ordereditcost.OrderEditCostBuilder;
import ru.aldera.hivetaxidriverapp.ribs.ordereditcost.OrderEditCostFactory;
import ru.aldera.hivetaxidriverapp.ribs.ordereditcost.OrderEditCostInteractor;
import ru.aldera.hivetaxidriverapp.ribs.orderfinish.OrderFinishBuilder;
import ru.aldera.hivetaxidriverapp.ribs.orderfinish.OrderFinishFactory;
import ru.aldera.hivetaxidriverapp.ribs.orderfinish.OrderFinishInteractor;
import ru.aldera.hivetaxidriverapp.ribs.orderinfosheet.OrderInfoSheetBuilder;
import ru.aldera.hivetaxidriverapp.ribs.orderlatearrival.OrderLateArrivalFactory;
import ru.aldera.hivetaxidriverapp.ribs.orderlatearrival.OrderLateArrivalInteractor;
import ru.aldera.hivetaxidriverapp.ribs.orderlatearrival.OrderLateArrivalModule;
import ru.aldera.hivetaxidriverapp.ribs.orderlatearrival.OrderLateArrivalModule.OrderLateArrivalComponent;
import ru.aldera.hivetaxidriverapp.ribs.orderslist.rib.OrdersBuilder;
import ru.aldera.hivetaxidriverapp.ribs.orderslist.rib.OrdersBuilder.Component;
import ru.aldera.hivetaxidriverapp.ribs.orderslist.rib.OrdersBuilder.ComponentFactory;
import ru.aldera.hivetaxidriverapp.ribs.orderslist.rib.OrdersInteractor;
import ru.aldera.hivetaxidriverapp.ribs.orderslist.rib.OrdersListRibFactory;
import ru.aldera.hivetaxidriverapp.ribs.orderwork.OrderWorkBuilder;
import ru.aldera.hivetaxidriverapp.ribs.orderwork.OrderWorkInteractor;
import ru.aldera.hivetaxidriverapp.ribs.orderwork.OrderWorkRibFactory;
import ru.aldera.hivetaxidriverapp.ribs.payments.PaymentsBuilder;
import ru.aldera.hivetaxidriverapp.ribs.payments.PaymentsBuilder.PaymentsComponent;
import ru.aldera.hivetaxidriverapp.ribs.payments.PaymentsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.payments.PaymentsProviderFactory;
import ru.aldera.hivetaxidriverapp.ribs.push.rib.PushBuilder;
import ru.aldera.hivetaxidriverapp.ribs.push.rib.PushInteractor;
import ru.aldera.hivetaxidriverapp.ribs.push.rib.PushRibFactory;
import ru.aldera.hivetaxidriverapp.ribs.qiwibill.QiwiBillBuilder;
import ru.aldera.hivetaxidriverapp.ribs.qiwibill.QiwiBillFactory;
import ru.aldera.hivetaxidriverapp.ribs.qiwibill.QiwiBillPresenter;
import ru.aldera.hivetaxidriverapp.ribs.qiwiphone.QiwiPhoneBuilder;
import ru.aldera.hivetaxidriverapp.ribs.qiwiphone.QiwiPhoneFactory;
import ru.aldera.hivetaxidriverapp.ribs.qiwiphone.QiwiPhonePresenter;
import ru.aldera.hivetaxidriverapp.ribs.qiwisuccess.QiwiSuccessBuilder;
import ru.aldera.hivetaxidriverapp.ribs.qiwisuccess.QiwiSuccessFactory;
import ru.aldera.hivetaxidriverapp.ribs.qiwisuccess.QiwiSuccessInteractor;
import ru.aldera.hivetaxidriverapp.ribs.radareditor.RadarEditorBuilder;
import ru.aldera.hivetaxidriverapp.ribs.radareditor.RadarEditorBuilder.RadarEditorComponent;
import ru.aldera.hivetaxidriverapp.ribs.radareditor.RadarEditorBuilder.RadarEditorInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.radareditor.RadarEditorFactory;
import ru.aldera.hivetaxidriverapp.ribs.radareditor.RadarEditorInteractor;
import ru.aldera.hivetaxidriverapp.ribs.radareditor.RadarEditorInteractor.RadarEditorCallback;
import ru.aldera.hivetaxidriverapp.ribs.radars.RadarsBuilder;
import ru.aldera.hivetaxidriverapp.ribs.radars.RadarsBuilder.RadarsComponent;
import ru.aldera.hivetaxidriverapp.ribs.radars.RadarsBuilder.RadarsInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.radars.RadarsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.radars.RadarsInteractor.RadarsCallback;
import ru.aldera.hivetaxidriverapp.ribs.radars.RadarsPresenterFactory;
import ru.aldera.hivetaxidriverapp.ribs.settings.SettingsBuilder;
import ru.aldera.hivetaxidriverapp.ribs.settings.SettingsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.settings.SettingsPresenterFactory;
import ru.aldera.hivetaxidriverapp.ribs.sound.SoundInteractor;
import ru.aldera.hivetaxidriverapp.ribs.sound.SoundModule;
import ru.aldera.hivetaxidriverapp.ribs.sound.SoundRouterFactory;
import ru.aldera.hivetaxidriverapp.ribs.sound.args.SoundArgs;
import ru.aldera.hivetaxidriverapp.ribs.stands.StandsBuilder;
import ru.aldera.hivetaxidriverapp.ribs.stands.StandsBuilder.StandsComponent;
import ru.aldera.hivetaxidriverapp.ribs.stands.StandsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.stands.StandsRouterFactory;
import ru.aldera.hivetaxidriverapp.ribs.support.SupportBuilder;
import ru.aldera.hivetaxidriverapp.ribs.support.SupportInteractor;
import ru.aldera.hivetaxidriverapp.ribs.support.SupportRouterFactory;
import ru.aldera.hivetaxidriverapp.ribs.taximeter.TaximeterBuilder;
import ru.aldera.hivetaxidriverapp.ribs.taximeter.TaximeterBuilder.TaximeterComponent;
import ru.aldera.hivetaxidriverapp.ribs.taximeter.TaximeterBuilder.TaximeterInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.taximeter.TaximeterInteractor;
import ru.aldera.hivetaxidriverapp.ribs.taximeter.TaximeterPresenterFactory;
import ru.aldera.hivetaxidriverapp.ribs.taximeterhive.TaximeterHiveBuilder;
import ru.aldera.hivetaxidriverapp.ribs.taximeterhive.TaximeterHiveInteractorImpl;
import ru.aldera.hivetaxidriverapp.ribs.taximeterhive.TaximeterHivePresenterFactory;
import ru.aldera.hivetaxidriverapp.ribs.taximetermenu.TaximeterMenuBuilder;
import ru.aldera.hivetaxidriverapp.ribs.taximetermenu.TaximeterMenuFactory;
import ru.aldera.hivetaxidriverapp.ribs.taximetermenu.TaximeterMenuInteractor;
import ru.aldera.hivetaxidriverapp.ribs.tinkoff.TinkoffBuilder;
import ru.aldera.hivetaxidriverapp.ribs.tinkoff.TinkoffInteractor;
import ru.aldera.hivetaxidriverapp.ribs.tinkoff.TinkoffRouterFactory;
import ru.aldera.hivetaxidriverapp.ribs.transfer.TransferInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.transfer.TransferMoneyInteractor;
import ru.aldera.hivetaxidriverapp.ribs.transfer.TransferMoneyRouterBuilder;
import ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressBuilder;
import ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressInteractorImpl;
import ru.aldera.hivetaxidriverapp.address.AppPreferences;
import ru.aldera.hivetaxidriverapp.storage.gps.GpsDatabaseHelper;
import ru.aldera.hivetaxidriverapp.address.PrefsStorage;
import ru.aldera.hivetaxidriverapp.driverdata.settings.LocationMonitor;
import ru.aldera.hivetaxidriverapp.address.DriverState;
import ru.aldera.hivetaxidriverapp.taximeter.tariff.CalcResult;
import ru.aldera.hivetaxidriverapp.tracking.RideMonitor;
import ru.aldera.hivetaxidriverapp.tracking.TrackRecorder;
import ru.aldera.hivetaxidriverapp.util.SoundPlayer;

// Dependency graph of the app: the root component, its builder, the app-wide providers and the
// main-screen component with the builders of its child components.
public final class AppComponentImpl implements AppComponent {
  /**
   * The raw Context passed to the root builder. getContext returns this field directly, not a
   * provider, so it is the same object that was handed to setContext.
   */
  private final Context context;

  /**
   * Wraps the same Context in an InstanceFactory so that module factories taking a
   * Provider<Context> can receive it. It must be assigned before every provider that takes it,
   * which is why initialize sets it first.
   */
  private Provider<Context> contextProvider;

  /**
   * The single HiveBus of this graph. Nearly every child component passes this provider to its
   * interactor factory, so every interactor built from one AppComponentImpl talks over the same
   * bus instance.
   */
  private Provider<HiveBus> busProvider;

  /**
   * Holds the DriverState made by SessionStoreProvider from the Context. getDriverData returns it,
   * and it is the root dependency most often passed to child interactor factories.
   */
  private Provider<DriverState> gatewayProvider;

  /**
   * Holds the LocationMonitor made by DriverStateProvider from the Context and the bus.
   * getLocationMonitor returns it, and the home, offer, map-sheet and address-editing interactors
   * receive it.
   */
  private Provider<LocationMonitor> repositoryProvider;

  /**
   * Holds the ApiProvider built from the Context and the bus. It is shared by the order-work,
   * taximeter-hive, offer, map-sheet and edit-address-map interactors, and by the TrackRecorder
   * binding.
   */
  private Provider<ApiProvider> apiProvider;

  /**
   * Holds the PrefsStorage made by CacheProvider. Only getSessionStore and the settings
   * subcomponent read this provider.
   */
  private Provider<PrefsStorage> repositoryProvider2;

  /**
   * Holds the AppPreferences made by PreferencesProvider. getPreferenceStore returns it, and it is
   * passed to the main, order-work, offer, settings and address-map interactors.
   */
  private Provider<AppPreferences> orderRepository;

  /**
   * Holds the GpsDatabaseHelper made by ProfileStoreProvider from the Context and the bus.
   * getDbHelper, the TrackRecorder binding, the news interactor and the settings interactor use
   * it.
   */
  private Provider<GpsDatabaseHelper> routeRepository;

  /**
   * Holds the WeakHandler from the app module. Only getHandler reads this provider.
   */
  private Provider<WeakHandler> handlerProvider;

  /**
   * Holds the SoundPlayer made by ContextServiceProvider. getPermissionChecker returns it, and the
   * main, order-finish, offer, settings and free-ride interactors receive it.
   */
  private Provider<SoundPlayer> dataProvider;

  /**
   * Holds the RideMonitor made by ControllerProvider from the DriverState, LocationMonitor and bus
   * providers. Only getDriverManager reads it.
   */
  private Provider<RideMonitor> driverPlansProvider;

  /**
   * Holds the TrackRecorder made by ApiServiceProvider. Only getTripRepository reads it.
   */
  private Provider<TrackRecorder> gatewayProvider2;

  /**
   * Private, so the only way in is Builder.build, which passes fresh module instances and a
   * non-null Context. The constructor wires every provider at once, but no bound object is created
   * until something first asks for it.
   */
  private AppComponentImpl(
      ApiModule apiModuleParam,
      LocationModule locationModuleParam,
      DataModule dataModuleParam,
      AppModule appModuleParam,
      Context contextParam) {
    this.context = contextParam;
    // initialize receives contextParam itself rather than reading the field. The field assignment
    // above it exists only for getContext.
    initialize(apiModuleParam, locationModuleParam, dataModuleParam, appModuleParam, contextParam);

  }

  /**
   * Each call returns a new Builder with no Context set. A caller that forgets setContext gets an
   * IllegalStateException from build, not a half-built graph.
   */
  public static AppComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Order of the assignments below matters. A provider passed to a factory must already hold its
   * value when that factory is created, or the factory keeps a null field. For example,
   * ApiServiceProvider takes gatewayProvider, routeRepository and apiProvider, which are all
   * assigned above it. Moving its line to the top would hand it nulls.
   */
  private void initialize(final ApiModule apiModuleParam, final LocationModule locationModuleParam,
      final DataModule dataModuleParam, final AppModule appModuleParam,
      final Context contextParam) {
    // InstanceFactory.create throws NullPointerException on null, but Builder.build has already
    // rejected a missing Context, so this line cannot fail there.
    this.contextProvider = InstanceFactory.create(contextParam);
    // DoubleCheck.provider turns each module factory into a lazy singleton. The module method runs
    // on the first get(), and every later get() on this component returns that same object, with
    // locking so that concurrent first calls still see one instance.
    this.busProvider = DoubleCheck.provider(HiveBusProvider.create(appModuleParam));
    this.gatewayProvider = DoubleCheck.provider(SessionStoreProvider.create(dataModuleParam, contextProvider));
    this.repositoryProvider = DoubleCheck.provider(DriverStateProvider.create(locationModuleParam, contextProvider, busProvider));
    this.apiProvider = DoubleCheck.provider(ApiProviderProvider.create(apiModuleParam, contextProvider, busProvider));
    this.repositoryProvider2 = DoubleCheck.provider(CacheProvider.create(dataModuleParam, contextProvider));
    this.orderRepository = DoubleCheck.provider(PreferencesProvider.create(dataModuleParam, contextProvider));
    this.routeRepository = DoubleCheck.provider(ProfileStoreProvider.create(dataModuleParam, contextProvider, busProvider));
    this.handlerProvider = DoubleCheck.provider(WeakHandlerProvider.create(appModuleParam));
    this.dataProvider = DoubleCheck.provider(ContextServiceProvider.create(appModuleParam, contextProvider));
    // ControllerProvider receives providers rather than objects. Building the RideMonitor
    // therefore also builds DriverState, LocationMonitor and HiveBus on demand if nothing has
    // requested them yet.
    this.driverPlansProvider = DoubleCheck.provider(ControllerProvider.create(appModuleParam, gatewayProvider, repositoryProvider, busProvider));
    // The last binding depends on three others assigned above, so it must stay after the
    // DriverState, GpsDatabaseHelper and ApiProvider lines.
    this.gatewayProvider2 = DoubleCheck.provider(ApiServiceProvider.create(appModuleParam, contextProvider, gatewayProvider, routeRepository, apiProvider));
  }

  /**
   * Returns the same HiveBus on every call, and it is the same object that child interactors
   * receive through busProvider.
   */
  @Override
  public HiveBus getHiveBus() {
    return busProvider.get();
  }

  /**
   * Despite the method name, this returns the SoundPlayer held by dataProvider, the same instance
   * injected into child interactors.
   */
  @Override
  public SoundPlayer getPermissionChecker() {
    return dataProvider.get();
  }

  /**
   * Returns the memoized DriverState from gatewayProvider. The first call on a fresh graph creates
   * it through SessionStoreProvider.
   */
  @Override
  public DriverState getDriverData() {
    return gatewayProvider.get();
  }

  /**
   * The first call builds the RideMonitor and, through its providers, any of DriverState,
   * LocationMonitor and HiveBus not yet created.
   */
  @Override
  public RideMonitor getDriverManager() {
    return driverPlansProvider.get();
  }

  /**
   * Returns the TrackRecorder, which is built on first call from the DriverState,
   * GpsDatabaseHelper and ApiProvider singletons.
   */
  @Override
  public TrackRecorder getTripRepository() {
    return gatewayProvider2.get();
  }

  /**
   * No provider is involved here. The Context from setContext is returned as stored.
   */
  @Override
  public Context getContext() {
    return context;
  }

  /**
   * Returns the shared ApiProvider. Child interactors that take apiProvider see the same instance.
   */
  @Override
  public ApiProvider getApiProvider() {
    return apiProvider.get();
  }

  /**
   * Returns the LocationMonitor singleton, created on first request from the Context and bus.
   */
  @Override
  public LocationMonitor getLocationMonitor() {
    return repositoryProvider.get();
  }

  /**
   * A new builder, and so a new MainComponentImpl with its own MainInteractor, comes from every
   * call. The root does not cache the main component, so callers that need one main graph must
   * keep the component they built.
   */
  @Override
  public MainBuilder.MainComponent.MainComponentBuilder getComponentBuilder() {
    return new MainComponentBuilderImpl();
  }

  /**
   * Returns the WeakHandler singleton. The module is asked for it only once per graph.
   */
  @Override
  public WeakHandler getHandler() {
    return handlerProvider.get();
  }

  /**
   * Returns the GpsDatabaseHelper singleton also used by the news and settings interactors and by
   * the TrackRecorder binding.
   */
  @Override
  public GpsDatabaseHelper getDbHelper() {
    return routeRepository.get();
  }

  /**
   * Returns the AppPreferences singleton held in orderRepository.
   */
  @Override
  public AppPreferences getPreferenceStore() {
    return orderRepository.get();
  }

  /**
   * Returns the PrefsStorage singleton held in repositoryProvider2.
   */
  @Override
  public PrefsStorage getSessionStore() {
    return repositoryProvider2.get();
  }

  /**
   * Collects the one required input, the Context. The four modules are not settable and are
   * created inside build.
   */
  private static final class Builder implements AppComponent.Builder {
    private Context context;

    /**
     * Null is rejected here by Preconditions.checkNotNull with a NullPointerException. So the null
     * check in build only catches the case where setContext was never called.
     */
    public Builder setContext(Context context) {
      this.context = Preconditions.checkNotNull(context);
      return this;
    }

    /**
     * Every call makes a new AppComponentImpl with new module instances. Two builds therefore give
     * two independent graphs whose singletons are not shared.
     */
    @Override
    public AppComponent build() {
      // A null Context is already rejected by setContext, so this check only fires when setContext
      // was never called. The message is the canonical class name followed by " must be set".
      if (context == null) {
        throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
      }
      return new AppComponentImpl(new ApiModule(), new LocationModule(), new DataModule(), new AppModule(), context);
    }
  }

  /**
   * Takes no arguments. build creates a new MainInteractorFactory module for each main component.
   */
  private final class MainComponentBuilderImpl implements MainBuilder.MainComponent.MainComponentBuilder {
    @Override
    public MainBuilder.MainComponent build() {
      return new MainComponentImpl(new MainBuilder.MainInteractorFactory());
    }
  }

  /**
   * An inner class, so it and every class nested inside it read the root's providers through
   * AppComponentImpl.this. The child builders it returns are its own member classes, so child
   * components share the root singletons but not each other's interactors.
   */
  private final class MainComponentImpl implements MainBuilder.MainComponent {
    private Provider<MainInteractor> mainPresenterProvider;

    /**
     * The main interactor is built from the bus, SoundPlayer, DriverState and AppPreferences
     * providers. It is wrapped in DoubleCheck, so getInteractor returns one MainInteractor per
     * main component.
     */
    private void initMain(final MainBuilder.MainInteractorFactory mainInteractorFactoryParam) {
      this.mainPresenterProvider = DoubleCheck.provider(MainInteractorFactory.create(mainInteractorFactoryParam, busProvider, dataProvider, gatewayProvider, orderRepository));
    }

    /**
     * The first call creates the MainInteractor, and later calls return that instance.
     */
    @Override
    public MainInteractor getInteractor() {
      return mainPresenterProvider.get();
    }

    /**
     * Each call returns a new home builder. Home has no inputs, so every build gives a new
     * HomeComponentImpl with its own HomeInteractor.
     */
    @Override
    public HomeBuilder.HomeComponent.HomeComponentBuilder homeBuilder() {
      return new HomeComponentBuilderImpl();
    }

    /**
     * Returns the OrdersListBuilder declared directly in this class. Its build creates an
     * OrdersListRibComponent, so orders lists opened from the main screen get radar children from
     * that class.
     */
    @Override
    public OrdersBuilder.Component.Builder ordersComponentBuilder() {
      return new OrdersListBuilder();
    }

    /**
     * The returned builder needs setOrderId before build. The value becomes the Long bound inside
     * TaximeterHiveComponentImpl.
     */
    @Override
    public TaximeterHiveBuilder.TaximeterHiveComponent.Builder taximeterHiveBuilder() {
      return new TaximeterHiveComponentBuilderImpl();
    }

    /**
     * The simple name resolves to the OrderWorkComponentBuilder declared directly in
     * MainComponentImpl, not to the one inside TaximeterHiveComponentImpl. The components they
     * build are different classes with their own children.
     */
    @Override
    public OrderWorkBuilder.Component.Builder orderWorkBuilder() {
      return new OrderWorkComponentBuilder();
    }

    @Override
    public NewsBuilder.NewsComponent.Builder newsBuilder() {
      return new NewsComponentBuilderImpl();
    }

    /**
     * Returns this class's DriverPlansBuilder, which builds a DriverPlansSubcomponent.
     * HomeComponentImpl has a separate DriverPlansBuilder that builds a different class.
     */
    @Override
    public DriverPlansModule.DriverPlansComponent.Builder getBuilder() {
      return new DriverPlansBuilder();
    }

    /**
     * Returns the main-level PushComponentBuilder, which requires an index before build.
     */
    @Override
    public PushBuilder.PushComponent.PushComponentBuilder getComponentBuilder3() {
      return new PushComponentBuilder();
    }

    /**
     * Returns the DefaultDialogBuilder declared just below, whose components are
     * DefaultDialogComponentImpl instances at this level.
     */
    @Override
    public DefaultDialogFactory.DefaultDialogComponent.ComponentBuilder defaultDialogComponentBuilder() {
      return new DefaultDialogBuilder();
    }

    /**
     * Returns the main-level stands builder. HomeComponentImpl has its own class of the same name.
     */
    @Override
    public StandsBuilder.StandsComponent.Builder getComponentBuilder5() {
      return new StandsComponentBuilderFactory();
    }

    /**
     * The taximeter builder requires an order id. Its component offers a different set of children
     * from TaximeterHiveComponentImpl.
     */
    @Override
    public TaximeterBuilder.TaximeterComponent.TaximeterComponentBuilder getTaximeterBuilder() {
      return new TaximeterRibBuilder();
    }

    @Override
    public CallsBuilder.CallsComponent.Builder callsBuilder() {
      return new CallsComponentBuilderImpl();
    }

    /**
     * Returns the main-level CarsComponentBuilder, which needs no inputs.
     */
    @Override
    public CarsBuilder.CarsComponent.CarsComponentBuilder getComponentBuilder() {
      return new CarsComponentBuilder();
    }

    /**
     * The offer builder requires setAddressId, and that value is bound as the offer's Long.
     */
    @Override
    public OfferFactory.OfferComponent.Builder offerBuilder() {
      return new OfferBuilder();
    }

    /**
     * The order-info-sheet builder requires setOrderId. Its component can open map-sheet and cars
     * children.
     */
    @Override
    public OrderInfoSheetBuilder.OrderInfoSheetComponent.ComponentBuilder orderInfoSheetBuilder() {
      return new OrderInfoSheetComponentBuilder();
    }

    /**
     * Constructor runs initMain at once, but the MainInteractor is still only created on the first
     * getInteractor call.
     */
    private MainComponentImpl(MainBuilder.MainInteractorFactory mainInteractorFactoryParam) {
      initMain(mainInteractorFactoryParam);
    }

    /**
     * Binds one DefaultDialogModel and builds one DefaultDialogInteractor from it, lazily, per
     * component.
     */
    private final class DefaultDialogComponentImpl implements DefaultDialogFactory.DefaultDialogComponent {
      private Provider<DefaultDialogModel> dialogPresenterProvider;

      private Provider<DefaultDialogInteractor> dialogProvider;

      /**
       * The model provider is assigned first because DefaultDialogFactory2.create receives it.
       * Reversing the two lines would pass a null provider.
       */
      private void initDialog(DefaultDialogFactory.InteractorFactory interactorFactoryParam,
          DefaultDialogModel dialogParam) {
        this.dialogPresenterProvider = InstanceFactory.create(dialogParam);
        this.dialogProvider = DoubleCheck.provider(DefaultDialogFactory2.create(interactorFactoryParam, dialogPresenterProvider));
      }

      @Override
      public DefaultDialogInteractor getInteractor() {
        return dialogProvider.get();
      }

      private DefaultDialogComponentImpl(DefaultDialogFactory.InteractorFactory interactorFactoryParam,
          DefaultDialogModel dialogParam) {

        initDialog(interactorFactoryParam, dialogParam);
      }
    }

    /**
     * Collects the required DefaultDialogModel for a dialog opened from the main component.
     */
    private final class DefaultDialogBuilder implements DefaultDialogFactory.DefaultDialogComponent.ComponentBuilder {
      private DefaultDialogModel dialogData;

      /**
       * Interface entry point. It delegates to withModel, which returns the concrete builder type,
       * and then returns this as the interface type.
       */
      @Override
      public DefaultDialogFactory.DefaultDialogComponent.ComponentBuilder setModel(DefaultDialogModel model) {
        withModel(model);
        return this;
      }

      /**
       * checkNotNull throws NullPointerException on null. A later call replaces an earlier model.
       */
      public DefaultDialogBuilder withModel(DefaultDialogModel model) {
        this.dialogData = Preconditions.checkNotNull(model);
        return this;
      }

      /**
       * An explicit null check is used here rather than checkBuilderRequirement, with the same
       * IllegalStateException and message form. For example, build without setModel reports
       * "ru.aldera.hivetaxidriverapp.ribs.defaultdialog.e.DefaultDialogModel must be set".
       */
      @Override
      public DefaultDialogFactory.DefaultDialogComponent build() {
        if (dialogData == null) {
          throw new IllegalStateException(DefaultDialogModel.class.getCanonicalName() + " must be set");
        }
        // Each build uses a new InteractorFactory module. The model reference is bound as given.
        return new DefaultDialogComponentImpl(new DefaultDialogFactory.InteractorFactory(), dialogData);
      }
    }

    /**
     * The news interactor depends only on its module and the GpsDatabaseHelper held in
     * routeRepository.
     */
    private final class NewsComponentImpl
        implements ru.aldera.hivetaxidriverapp.ribs.news.NewsBuilder.NewsComponent {
      private Provider<ru.aldera.hivetaxidriverapp.ribs.news.NewsInteractor> interactorProvider;

      /**
       * The factory gets the root's routeRepository provider itself, so the news interactor
       * receives the graph-wide GpsDatabaseHelper.
       */
      private void initialize(ru.aldera.hivetaxidriverapp.ribs.news.NewsBuilder.NewsModule module) {
        interactorProvider = DoubleCheck.provider(
            ru.aldera.hivetaxidriverapp.ribs.news.NewsPresenter_Factory.create(
                module, AppComponentImpl.this.routeRepository));
      }

      @Override
      public ru.aldera.hivetaxidriverapp.ribs.news.NewsInteractor getInteractor() {
        return interactorProvider.get();
      }

      private NewsComponentImpl(ru.aldera.hivetaxidriverapp.ribs.news.NewsBuilder.NewsModule module) {
        initialize(module);
      }
    }

    /**
     * No setters. Every build yields a new news component with a fresh NewsModule.
     */
    private final class NewsComponentBuilderImpl implements NewsBuilder.NewsComponent.Builder {
      @Override
      public NewsBuilder.NewsComponent build() {
        return new NewsComponentImpl(new NewsBuilder.NewsModule());
      }
    }

    /**
     * The cars interactor receives only the module and the DriverState provider.
     */
    private final class CarsComponentImpl
        implements ru.aldera.hivetaxidriverapp.ribs.cars.CarsBuilder.CarsComponent {
      private Provider<ru.aldera.hivetaxidriverapp.ribs.cars.CarsInteractor> interactorProvider;

      private void initialize(ru.aldera.hivetaxidriverapp.ribs.cars.CarsBuilder.CarsModule module) {
        interactorProvider = DoubleCheck.provider(
            ru.aldera.hivetaxidriverapp.ribs.cars.CarsPresenterFactory.create(
                module, AppComponentImpl.this.gatewayProvider));
      }

      @Override
      public ru.aldera.hivetaxidriverapp.ribs.cars.CarsInteractor getInteractor() {
        return interactorProvider.get();
      }

      private CarsComponentImpl(ru.aldera.hivetaxidriverapp.ribs.cars.CarsBuilder.CarsModule module) {
        initialize(module);
      }
    }

    /**
     * Needs no inputs. Every build yields a new CarsComponentImpl and so a new CarsInteractor.
     */
    private final class CarsComponentBuilder
        implements ru.aldera.hivetaxidriverapp.ribs.cars.CarsBuilder.CarsComponent.CarsComponentBuilder {
      @Override
      public ru.aldera.hivetaxidriverapp.ribs.cars.CarsBuilder.CarsComponent build() {
        return new CarsComponentImpl(new ru.aldera.hivetaxidriverapp.ribs.cars.CarsBuilder.CarsModule());
      }
    }

    /**
     * The calls interactor is built from the module, the DriverState provider and the bus
     * provider. It is memoized per component.
     */
    private final class CallsComponentImpl
        implements ru.aldera.hivetaxidriverapp.ribs.calls.CallsBuilder.CallsComponent {
      private javax.inject.Provider<ru.aldera.hivetaxidriverapp.ribs.calls.CallsInteractor>
          callsProvider;

      @SuppressWarnings("unchecked")
      private void initialize(
          final ru.aldera.hivetaxidriverapp.ribs.calls.CallsBuilder.CallsModule
              callsModuleParam) {
        // gatewayProvider and busProvider are the root fields, reached through the enclosing
        // instances.
        this.callsProvider =
            DoubleCheck.provider(
                ru.aldera.hivetaxidriverapp.ribs.calls.CallsPresenterFactory.create(
                    callsModuleParam, gatewayProvider, busProvider));
      }

      @Override
      public ru.aldera.hivetaxidriverapp.ribs.calls.CallsInteractor getInteractor() {
        return callsProvider.get();
      }

      private CallsComponentImpl(
          ru.aldera.hivetaxidriverapp.ribs.calls.CallsBuilder.CallsModule
              callsModuleParam) {

        initialize(callsModuleParam);
      }
    }

    /**
     * No setters. Every build yields a fresh CallsModule and component.
     */
    private final class CallsComponentBuilderImpl
        implements ru.aldera.hivetaxidriverapp.ribs.calls.CallsBuilder.CallsComponent
            .Builder {
      @Override
      public ru.aldera.hivetaxidriverapp.ribs.calls.CallsBuilder.CallsComponent build() {
        return new CallsComponentImpl(
            new ru.aldera.hivetaxidriverapp.ribs.calls.CallsBuilder.CallsModule());
      }
    }

    /**
     * Collects the required Long that TaximeterHiveComponentImpl binds. No other value is
     * collected.
     */
    private final class TaximeterHiveComponentBuilderImpl implements TaximeterHiveBuilder.TaximeterHiveComponent.Builder {
      /**
       * A boxed Long, so that "never set" (null) can be told from every real value, including 0.
       */
      private Long taximeterId;

      /**
       * Forwards to setOrderId and returns this as the interface builder type.
       */
      public TaximeterHiveBuilder.TaximeterHiveComponent.Builder orderId(long taximeterId) {
        setOrderId(taximeterId);
        return this;
      }

      /**
       * The long is boxed before the check, so checkNotNull cannot fail. It only produces the
       * non-null Long that build looks for.
       */
      public TaximeterHiveComponentBuilderImpl setOrderId(long taximeterId) {
        this.taximeterId = Preconditions.checkNotNull(taximeterId);
        return this;
      }

      /**
       * For example, setOrderId(0) and then build succeeds with 0L. Calling build without any
       * setOrderId throws "java.lang.Long must be set".
       */
      @Override
      public TaximeterHiveBuilder.TaximeterHiveComponent build() {
        if (taximeterId == null) {
          throw new IllegalStateException(Long.class.getCanonicalName() + " must be set");
        }
        // The stored value becomes the constructor's arrivalTime argument, and the component binds
        // it as its Long.
        return new TaximeterHiveComponentImpl(new TaximeterHiveBuilder.InteractorFactory(), taximeterId);
      }
    }

    /**
     * Binds one Long and builds the taximeter-hive interactor from it and four root singletons.
     * Every child builder it returns is a class nested here, so those children read the root
     * providers and not the main component's members.
     */
    private final class TaximeterHiveComponentImpl implements TaximeterHiveBuilder.TaximeterHiveComponent {

      /**
       * Builds TaximeterCallsComponentImpl, the calls child under this component. It takes no
       * inputs.
       */
      private final class TaximeterCallsComponentBuilder implements CallsBuilder.CallsComponent.Builder {
        @Override
        public CallsBuilder.CallsComponent build() {
          return new TaximeterCallsComponentImpl(new CallsBuilder.CallsModule());
        }
      }

      /**
       * Holds the Long given to the builder. It is passed into the interactor factory as the first
       * injected value.
       */
      private Provider<Long> arrivalTimeProvider;

      private Provider<TaximeterHiveInteractorImpl> interactorProvider;

      /**
       * The Long is wrapped before the interactor provider is created, because
       * TaximeterHivePresenterFactory.create takes that provider.
       */
      private void initialize(TaximeterHiveBuilder.InteractorFactory module, Long arrivalTime) {
        this.arrivalTimeProvider = InstanceFactory.create(arrivalTime);
        // The factory receives the Long plus the DriverState, AppPreferences, ApiProvider and
        // HiveBus providers. The interactor is made once, on the first getInteractor call.
        this.interactorProvider =
            DoubleCheck.provider(TaximeterHivePresenterFactory.create(module, arrivalTimeProvider,
                AppComponentImpl.this.gatewayProvider, AppComponentImpl.this.orderRepository,
                AppComponentImpl.this.apiProvider, AppComponentImpl.this.busProvider));
      }

      /**
       * Returns the edit-address-list builder nested in this component. Its build needs editable,
       * address id, address list and callback.
       */
      @Override
      public EditAddressListBuilder.EditAddressComponent.EditAddressComponentBuilder builder2() {
        return new EditAddressListBuilderImpl();
      }

      /**
       * Returns the OrdersListComponentBuilder nested here, not the main-level OrdersListBuilder.
       * The resulting component's radar children are also nested here.
       */
      @Override
      public OrdersBuilder.Component.Builder ordersComponentBuilder() {
        return new OrdersListComponentBuilder();
      }

      /**
       * Returns the order-finish builder nested here. Its build requires an address id and a ride,
       * while the previous ride is optional.
       */
      @Override
      public OrderFinishBuilder.OrderFinishComponent.ComponentBuilder orderFinishBuilder() {
        return new OrderFinishComponentBuilder();
      }

      /**
       * Resolves to the OrderWorkComponentBuilder nested in this class. Its component has its own
       * orders-list, late-arrival and dialog children.
       */
      @Override
      public OrderWorkBuilder.Component.Builder orderWorkBuilder() {
        return new OrderWorkComponentBuilder();
      }

      /**
       * Returns the validate-address builder nested here. It needs an address id, a replace flag
       * and a listener.
       */
      @Override
      public ValidateAddressBuilder.ValidateAddressComponent.ComponentBuilder componentBuilder() {
        return new ValidateAddressComponentBuilderImpl();
      }

      /**
       * The late-arrival builder's setAddressId value is bound as the interactor's Long.
       */
      @Override
      public OrderLateArrivalModule.OrderLateArrivalComponent.ComponentBuilder getBuilder() {
        return new OrderLateArrivalComponentBuilder();
      }

      /**
       * The taximeter-menu builder requires setAddressId. Its component binds that value as its
       * id.
       */
      @Override
      public TaximeterMenuBuilder.TaximeterMenuComponent.ComponentBuilder getComponentBuilder() {
        return new TaximeterMenuComponentBuilder();
      }

      /**
       * Returns the DefaultDialogComponentBuilder nested in this class, which uses
       * checkBuilderRequirement for the model.
       */
      @Override
      public DefaultDialogFactory.DefaultDialogComponent.ComponentBuilder defaultDialogComponentBuilder() {
        return new DefaultDialogComponentBuilder();
      }

      /**
       * Returns the order-details builder nested here. It requires one Long set through
       * setAddressId.
       */
      @Override
      public OrderDetailsBuilder.OrderDetailsComponent.OrderDetailsComponentBuilder createBuilder() {
        return new OrderDetailsComponentBuilderImpl();
      }

      /**
       * Returns the memoized TaximeterHiveInteractorImpl. The first call creates it from the bound
       * Long and the root singletons.
       */
      @Override
      public TaximeterHiveInteractorImpl getInteractor() {
        return interactorProvider.get();
      }

      /**
       * Returns the calls builder nested here, whose component is TaximeterCallsComponentImpl.
       */
      @Override
      public CallsBuilder.CallsComponent.Builder callsBuilder() {
        return new TaximeterCallsComponentBuilder();
      }

      private TaximeterHiveComponentImpl(TaximeterHiveBuilder.InteractorFactory module, Long arrivalTime) {
        initialize(module, arrivalTime);
      }

      /**
       * Same wiring as the main-level calls component: module, DriverState and bus, memoized per
       * component.
       */
      private final class TaximeterCallsComponentImpl implements CallsBuilder.CallsComponent {
        private Provider<CallsInteractor> callsPresenterProvider;

        private TaximeterCallsComponentImpl(CallsBuilder.CallsModule callsModuleParam) {
          initialize(callsModuleParam);
        }

        @SuppressWarnings("unchecked")
        private void initialize(final CallsBuilder.CallsModule callsModuleParam) {
          // gatewayProvider and busProvider resolve to the root's fields, since no nested class
          // declares fields of those names.
          this.callsPresenterProvider = DoubleCheck.provider(CallsPresenterFactory.create(callsModuleParam, gatewayProvider, busProvider));
        }

        @Override
        public CallsInteractor getInteractor() {
          return callsPresenterProvider.get();
        }
      }

      /**
       * One DefaultDialogInteractor per component, built from the bound model.
       */
      private final class DefaultDialogComponentImpl implements DefaultDialogFactory.DefaultDialogComponent {
        private Provider<DefaultDialogModel> modelProvider;
        private Provider<DefaultDialogInteractor> defaultDialogInteractorProvider;

        private void initialize(DefaultDialogFactory.InteractorFactory module, DefaultDialogModel model) {
          // The assignment inside the argument runs before DefaultDialogFactory2.create is called,
          // so modelProvider is set and the factory receives that same provider.
          defaultDialogInteractorProvider = DoubleCheck.provider(
              DefaultDialogFactory2.create(module, modelProvider = InstanceFactory.create(model)));
        }

        @Override
        public DefaultDialogInteractor getInteractor() {
          return defaultDialogInteractorProvider.get();
        }

        private DefaultDialogComponentImpl(DefaultDialogFactory.InteractorFactory module,
            DefaultDialogModel model) {
          initialize(module, model);
        }
      }

      /**
       * Collects the required model. A second setModel call replaces the first.
       */
      private final class DefaultDialogComponentBuilder implements DefaultDialogFactory.DefaultDialogComponent.ComponentBuilder {
        private DefaultDialogModel model;

        @Override
        public DefaultDialogFactory.DefaultDialogComponent.ComponentBuilder setModel(DefaultDialogModel model) {
          bindModel(model);
          return this;
        }

        /**
         * Rejects null with NullPointerException at once, so model is null only when no setter
         * ran.
         */
        public DefaultDialogComponentBuilder bindModel(DefaultDialogModel model) {
          this.model = Preconditions.checkNotNull(model);
          return this;
        }

        @Override
        public DefaultDialogFactory.DefaultDialogComponent build() {
          // Throws IllegalStateException naming DefaultDialogModel when setModel was never called.
          Preconditions.checkBuilderRequirement(model, DefaultDialogModel.class);
          return new DefaultDialogComponentImpl(new DefaultDialogFactory.InteractorFactory(), model);
        }
      }

      /**
       * Binds four builder values and builds the address-list interactor with them plus the
       * LocationMonitor and bus singletons. It also hands out builders for a nested address-map
       * child.
       */
      private final class EditAddressComponentImpl implements EditAddressListBuilder.EditAddressComponent {
        private Provider<Boolean> editableProvider;

        private Provider<Long> addressIdProvider;

        /**
         * InstanceFactory hands back the list object it was given, so the interactor and the
         * caller hold the same ArrayList reference.
         */
        private Provider<ArrayList<WS_Address>> addressesProvider;

        private Provider<EditAddressListInteractor.EditAddressCallback> callbackProvider;

        private Provider<EditAddressListInteractor> editAddressPresenterProvider;

        private EditAddressComponentImpl(EditAddressListBuilder.InteractorFactory interactorFactoryParam,
            Boolean editableParam, Long addressIdParam, ArrayList<WS_Address> addressesParam,
            EditAddressListInteractor.EditAddressCallback callbackParam) {
          initialize(interactorFactoryParam, editableParam, addressIdParam, addressesParam, callbackParam);
        }

        /**
         * Each value is wrapped as an InstanceFactory before the interactor provider is created,
         * because the factory call takes those providers.
         */
        @SuppressWarnings("unchecked")
        private void initialize(final EditAddressListBuilder.InteractorFactory interactorFactoryParam,
            final Boolean editableParam, final Long addressIdParam,
            final ArrayList<WS_Address> addressesParam,
            final EditAddressListInteractor.EditAddressCallback callbackParam) {
          this.editableProvider = InstanceFactory.create(editableParam);
          this.addressIdProvider = InstanceFactory.create(addressIdParam);
          this.addressesProvider = InstanceFactory.create(addressesParam);
          // The assignment expression has the field's Provider type. The cast restores the Factory
          // type that InstanceFactory.create produced, so one object is both stored in the field
          // and passed to the factory.
          Factory<EditAddressListInteractor.EditAddressCallback> callbackFactory =
              (Factory<EditAddressListInteractor.EditAddressCallback>) (this.callbackProvider = InstanceFactory.create(callbackParam));
          // Besides the four bound values, the interactor receives the LocationMonitor
          // (repositoryProvider) and the bus from the root.
          this.editAddressPresenterProvider = DoubleCheck.provider(EditAddressListFactory.create(interactorFactoryParam, editableProvider, addressIdProvider, addressesProvider, callbackFactory, repositoryProvider, busProvider));
        }

        /**
         * Returns a new map builder nested in this component. The map child's values are
         * independent of the list's own bound values.
         */
        @Override
        public EditAddressMapBuilder.EditAddressMapComponent.Builder editAddressMapBuilder() {
          return new EditAddressMapBuilderImpl();
        }

        @Override
        public EditAddressListInteractor getInteractor() {
          return editAddressPresenterProvider.get();
        }

        /**
         * Binds an id, an address list and a callback, and builds the address-map interactor with
         * them and four root singletons.
         */
        private final class EditAddressMapComponentImpl implements EditAddressMapBuilder.EditAddressMapComponent {
          private Provider<Long> idMapProvider;

          private Provider<ArrayList<WS_Address>> addressesMapProvider;

          private Provider<EditAddressMapInteractor.EditAddressMapCallback> callbackMapProvider;

          private Provider<EditAddressMapInteractor> editAddressPresenterProvider;

          private EditAddressMapComponentImpl(EditAddressMapBuilder.EditAddressMapInteractorFactory editAddressMapInteractorFactoryParam,
              Long idMapParam, ArrayList<WS_Address> addressesMapParam,
              EditAddressMapInteractor.EditAddressMapCallback callbackMapParam) {
            initialize(editAddressMapInteractorFactoryParam, idMapParam, addressesMapParam, callbackMapParam);
          }

          @SuppressWarnings("unchecked")
          private void initialize(final EditAddressMapBuilder.EditAddressMapInteractorFactory editAddressMapInteractorFactoryParam,
              final Long idMapParam, final ArrayList<WS_Address> addressesMapParam,
              final EditAddressMapInteractor.EditAddressMapCallback callbackMapParam) {
            this.idMapProvider = InstanceFactory.create(idMapParam);
            this.addressesMapProvider = InstanceFactory.create(addressesMapParam);
            Factory<EditAddressMapInteractor.EditAddressMapCallback> callbackMapFactory =
                (Factory<EditAddressMapInteractor.EditAddressMapCallback>) (this.callbackMapProvider = InstanceFactory.create(callbackMapParam));
            // Argument order: module, id, list, callback, then bus, LocationMonitor,
            // AppPreferences and ApiProvider. Reordering the root providers would change which
            // singleton reaches which parameter.
            this.editAddressPresenterProvider = DoubleCheck.provider(EditAddressMapFactory.create(editAddressMapInteractorFactoryParam, idMapProvider, addressesMapProvider, callbackMapFactory, busProvider, repositoryProvider, orderRepository, apiProvider));
          }

          @Override
          public EditAddressMapInteractor getInteractor() {
            return editAddressPresenterProvider.get();
          }
        }

        /**
         * Collects three required values for the map child. Any order of setter calls works,
         * because build checks all three.
         */
        private final class EditAddressMapBuilderImpl implements EditAddressMapBuilder.EditAddressMapComponent.Builder {
          private Long idMap;

          private ArrayList<WS_Address> addressesMap;

          private EditAddressMapInteractor.EditAddressMapCallback callbackMap;

          /**
           * Forwards to timestamp, which boxes and stores the id. The interface call then returns
           * this.
           */
          @Override
          public EditAddressMapBuilder.EditAddressMapComponent.Builder setAddressId(long timestamp) {
            timestamp(timestamp);
            return this;
          }

          /**
           * Forwards to listener, which rejects null.
           */
          @Override
          public EditAddressMapBuilder.EditAddressMapComponent.Builder setCallback(
              EditAddressMapInteractor.EditAddressMapCallback listener) {
            listener(listener);
            return this;
          }

          /**
           * Checks run in order id, list, callback, and the first missing one is reported. For
           * example, with only setCallback called, the message names java.lang.Long.
           */
          @Override
          public EditAddressMapBuilder.EditAddressMapComponent build() {
            Preconditions.checkBuilderRequirement(idMap, Long.class);
            Preconditions.checkBuilderRequirement(addressesMap, ArrayList.class);
            Preconditions.checkBuilderRequirement(callbackMap, EditAddressMapInteractor.EditAddressMapCallback.class);
            return new EditAddressMapComponentImpl(new EditAddressMapBuilder.EditAddressMapInteractorFactory(), idMap, addressesMap, callbackMap);
          }

          /**
           * Forwards to addressList. The list is stored by reference, not copied.
           */
          @Override
          public EditAddressMapBuilder.EditAddressMapComponent.Builder setAddresses(
              ArrayList<WS_Address> addressList) {
            addressList(addressList);
            return this;
          }

          /**
           * Rejects a null list with NullPointerException. An empty list passes.
           */
          public EditAddressMapBuilderImpl addressList(ArrayList<WS_Address> addressList) {
            this.addressesMap = Preconditions.checkNotNull(addressList);
            return this;
          }

          /**
           * Boxing makes the check unable to fail. It turns the long into the Long that build
           * tests.
           */
          public EditAddressMapBuilderImpl timestamp(long timestamp) {
            this.idMap = Preconditions.checkNotNull(timestamp);
            return this;
          }

          /**
           * Rejects a null callback. A later call replaces an earlier one.
           */
          public EditAddressMapBuilderImpl listener(EditAddressMapInteractor.EditAddressMapCallback listener) {
            this.callbackMap = Preconditions.checkNotNull(listener);
            return this;
          }
        }
      }

      /**
       * Collects the four required values for an address-list child of the taximeter-hive
       * component.
       */
      private final class EditAddressListBuilderImpl implements EditAddressListBuilder.EditAddressComponent.EditAddressComponentBuilder {
        private Boolean editable;

        private Long addressId;

        private ArrayList<WS_Address> addresses;

        private EditAddressListInteractor.EditAddressCallback callback;

        /**
         * Forwards to addressId, which boxes the value, so even 0 counts as set.
         */
        @Override
        public EditAddressListBuilder.EditAddressComponent.EditAddressComponentBuilder setAddressId(
            long addressId) {
          addressId(addressId);
          return this;
        }

        /**
         * Forwards to editable, which boxes the flag, so false counts as set.
         */
        @Override
        public EditAddressListBuilder.EditAddressComponent.EditAddressComponentBuilder setEditable(
            boolean editable) {
          editable(editable);
          return this;
        }

        /**
         * Checks run in order editable, addressId, addresses, callback. A builder with only
         * addresses and callback set fails on Boolean first.
         */
        @Override
        public EditAddressListBuilder.EditAddressComponent build() {
          Preconditions.checkBuilderRequirement(editable, Boolean.class);
          Preconditions.checkBuilderRequirement(addressId, Long.class);
          Preconditions.checkBuilderRequirement(addresses, ArrayList.class);
          Preconditions.checkBuilderRequirement(callback, EditAddressListInteractor.EditAddressCallback.class);
          // A new InteractorFactory module is created per build. The four values go into the
          // component constructor in that same order.
          return new EditAddressComponentImpl(new EditAddressListBuilder.InteractorFactory(), editable, addressId, addresses, callback);
        }

        @Override
        public EditAddressListBuilder.EditAddressComponent.EditAddressComponentBuilder setAddresses(
            ArrayList<WS_Address> addresses) {
          addresses(addresses);
          return this;
        }

        @Override
        public EditAddressListBuilder.EditAddressComponent.EditAddressComponentBuilder setCallback(
            EditAddressListInteractor.EditAddressCallback callback) {
          callback(callback);
          return this;
        }

        /**
         * Stores the list reference after rejecting null.
         */
        public EditAddressListBuilderImpl addresses(ArrayList<WS_Address> addresses) {
          this.addresses = Preconditions.checkNotNull(addresses);
          return this;
        }

        /**
         * Boxes the id. This cannot throw.
         */
        public EditAddressListBuilderImpl addressId(long addressId) {
          this.addressId = Preconditions.checkNotNull(addressId);
          return this;
        }

        /**
         * Boxes the flag. This cannot throw.
         */
        public EditAddressListBuilderImpl editable(boolean editable) {
          this.editable = Preconditions.checkNotNull(editable);
          return this;
        }

        /**
         * Rejects a null callback with NullPointerException.
         */
        public EditAddressListBuilderImpl callback(EditAddressListInteractor.EditAddressCallback callback) {
          this.callback = Preconditions.checkNotNull(callback);
          return this;
        }
      }

      /**
       * The order-details interactor here depends only on the bound Long. No root singleton is
       * passed.
       */
      private final class OrderDetailsComponentImpl implements OrderDetailsBuilder.OrderDetailsComponent {
        private Provider<Long> orderIdProvider;

        private Provider<OrderDetailsInteractor> orderDetailsPresenterProvider;

        private OrderDetailsComponentImpl(OrderDetailsBuilder.OrderDetailsInteractorFactory orderDetailsModuleParam,
            Long orderIdParam) {
          initialize(orderDetailsModuleParam, orderIdParam);
        }

        @SuppressWarnings("unchecked")
        private void initialize(final OrderDetailsBuilder.OrderDetailsInteractorFactory orderDetailsModuleParam,
            final Long orderIdParam) {
          // orderIdProvider is assigned inside the argument list, before
          // OrderDetailsFactory.create runs, so the factory and the field share one provider.
          this.orderDetailsPresenterProvider = DoubleCheck.provider(OrderDetailsFactory.create(orderDetailsModuleParam, orderIdProvider = InstanceFactory.create(orderIdParam)));
        }

        @Override
        public OrderDetailsInteractor getInteractor() {
          return orderDetailsPresenterProvider.get();
        }
      }

      /**
       * Collects one Long. The interface method is named setAddressId, but the value is stored as
       * orderId.
       */
      private final class OrderDetailsComponentBuilderImpl implements OrderDetailsBuilder.OrderDetailsComponent.OrderDetailsComponentBuilder {
        private Long orderId;

        @Override
        public OrderDetailsBuilder.OrderDetailsComponent.OrderDetailsComponentBuilder setAddressId(long orderId) {
          orderId(orderId);
          return this;
        }

        /**
         * Boxes the id. The check cannot fail.
         */
        public OrderDetailsComponentBuilderImpl orderId(long orderId) {
          this.orderId = Preconditions.checkNotNull(orderId);
          return this;
        }

        @Override
        public OrderDetailsBuilder.OrderDetailsComponent build() {
          // Fails with "java.lang.Long must be set" only when setAddressId was never called.
          Preconditions.checkBuilderRequirement(orderId, Long.class);
          return new OrderDetailsComponentImpl(new OrderDetailsBuilder.OrderDetailsInteractorFactory(), orderId);
        }
      }

      /**
       * Binds an order id, a ride and an optional previous ride, and builds the order-finish
       * interactor with them plus DriverState, SoundPlayer and bus. It also offers edit-cost and
       * confirm-bonuses children.
       */
      private final class OrderFinishComponentImpl implements OrderFinishBuilder.OrderFinishComponent {
        private Provider<Long> orderIdProvider;

        private Provider<CalcResult> rideProvider;

        private Provider<CalcResult> previousRideProvider;

        private Provider<OrderFinishInteractor> interactorProvider;

        @SuppressWarnings("unchecked")
        private void initialize(final OrderFinishBuilder.InteractorFactory orderFinishModule, final Long orderId, final CalcResult ride, final CalcResult previousRide) {
          // create rejects null, so the id and the ride reaching this point must be non-null. The
          // builder's checks make sure of that.
          this.orderIdProvider = InstanceFactory.create(orderId);
          this.rideProvider = InstanceFactory.create(ride);
          // the previous ride is optional
          this.previousRideProvider = InstanceFactory.createNullable(previousRide);
          // The interactor is created once, on the first getInteractor() call, and reused after that.
          this.interactorProvider =
              DoubleCheck.provider(OrderFinishFactory.create(orderFinishModule, orderIdProvider, rideProvider, previousRideProvider, AppComponentImpl.this.gatewayProvider, AppComponentImpl.this.dataProvider, AppComponentImpl.this.busProvider));
        }

        /**
         * Returns the edit-cost builder nested here, which needs start cost, current cost,
         * editable flag and a callback.
         */
        @Override
        public OrderEditCostBuilder.OrderEditCostComponent.ComponentBuilder componentBuilder() {
          return new OrderEditCostComponentBuilder();
        }

        /**
         * Returns the confirm-bonuses builder. Its build has no required values.
         */
        @Override
        public ConfirmBonusesBuilder.ConfirmBonusesComponent.ComponentBuilder getConfirmBonusesComponentBuilder() {
          return new ConfirmBonusesComponentBuilder();
        }

        @Override
        public OrderFinishInteractor getInteractor() {
          return interactorProvider.get();
        }

        /**
         * Parameter order is module, orderId, ride, previousRide, and the builder in this class
         * passes values in that order.
         */
        private OrderFinishComponentImpl(OrderFinishBuilder.InteractorFactory orderFinishModule, Long orderId, CalcResult ride, CalcResult previousRide) {
          initialize(orderFinishModule, orderId, ride, previousRide);
        }

        /**
         * Binds two nullable BigDecimal amounts and builds the confirm-bonuses interactor from
         * them alone.
         */
        private final class ConfirmBonusesComponentImpl implements ConfirmBonusesBuilder.ConfirmBonusesComponent {
          private Provider<BigDecimal> bonusCostProvider;

          private Provider<BigDecimal> cashCostProvider;

          private Provider<ConfirmBonusesInteractor> interactorProvider;

          @SuppressWarnings("unchecked")
          private void initialize(final ConfirmBonusesBuilder.InteractorFactory confirmBonusesModule, final BigDecimal bonusCost, final BigDecimal cashCost) {
            // both amounts may be absent
            this.bonusCostProvider = InstanceFactory.createNullable(bonusCost);
            this.cashCostProvider = InstanceFactory.createNullable(cashCost);
            // Memoized per component: later getInteractor() calls return the same
            // ConfirmBonusesInteractor even if the builder is reused.
            this.interactorProvider =
                DoubleCheck.provider(ConfirmBonusesFactory.create(confirmBonusesModule, bonusCostProvider, cashCostProvider));
          }

          @Override
          public ConfirmBonusesInteractor getInteractor() {
            return interactorProvider.get();
          }

          /**
           * The amounts arrive as given by the builder, possibly null.
           */
          private ConfirmBonusesComponentImpl(ConfirmBonusesBuilder.InteractorFactory confirmBonusesModule, BigDecimal bonusCost, BigDecimal cashCost) {
            initialize(confirmBonusesModule, bonusCost, cashCost);
          }
        }

        /**
         * Neither setter checks for null, and build checks nothing. Both amounts may therefore
         * reach the component as null.
         */
        private final class ConfirmBonusesComponentBuilder implements ConfirmBonusesBuilder.ConfirmBonusesComponent.ComponentBuilder {
          private BigDecimal bonusAmount;

          private BigDecimal totalAmount;

          /**
           * Forwards to setBonusAmount. A null argument is stored as null.
           */
          @Override
          public ConfirmBonusesBuilder.ConfirmBonusesComponent.ComponentBuilder setBonusCost(BigDecimal bonusCost) {
            setBonusAmount(bonusCost);
            return this;
          }

          /**
           * Forwards to setTotalAmount, so the cash cost is kept in the field named totalAmount.
           */
          @Override
          public ConfirmBonusesBuilder.ConfirmBonusesComponent.ComponentBuilder setCashCost(BigDecimal cashCost) {
            setTotalAmount(cashCost);
            return this;
          }

          /**
           * Never throws for missing values. Unset amounts pass as null and are bound with
           * createNullable.
           */
          @Override
          public ConfirmBonusesBuilder.ConfirmBonusesComponent build() {
            return new ConfirmBonusesComponentImpl(new ConfirmBonusesBuilder.InteractorFactory(), bonusAmount, totalAmount);
          }

          /**
           * Stores the amount as given, with no null check.
           */
          public ConfirmBonusesComponentBuilder setBonusAmount(BigDecimal bonusAmount) {
            this.bonusAmount = bonusAmount;
            return this;
          }

          /**
           * Stores the amount as given, with no null check.
           */
          public ConfirmBonusesComponentBuilder setTotalAmount(BigDecimal totalAmount) {
            this.totalAmount = totalAmount;
            return this;
          }
        }

        /**
         * Binds two cost strings, an editable flag and an EditCostCallback, and builds the
         * edit-cost interactor from those four alone.
         */
        private final class OrderEditCostComponentImpl implements OrderEditCostBuilder.OrderEditCostComponent {
          private Provider<String> currentCostProvider;

          private Provider<String> startCostProvider;

          private Provider<Boolean> editableProvider;

          private Provider<OrderEditCostInteractor.EditCostCallback> costTypeProvider;

          private Provider<OrderEditCostInteractor> interactorProvider;

          @SuppressWarnings("unchecked")
          private void initialize(final OrderEditCostBuilder.InteractorFactory orderEditCostModule, final String currentCost, final String startCost, final Boolean editable, final OrderEditCostInteractor.EditCostCallback costType) {
            // create throws on null, but the builder rejects null strings, so an empty string is
            // the smallest value that can arrive here.
            this.currentCostProvider = InstanceFactory.create(currentCost);
            this.startCostProvider = InstanceFactory.create(startCost);
            this.editableProvider = InstanceFactory.create(editable);
            this.costTypeProvider = InstanceFactory.create(costType);
            // Created lazily on the first getInteractor() call, then kept for this component.
            this.interactorProvider =
                DoubleCheck.provider(OrderEditCostFactory.create(orderEditCostModule, currentCostProvider, startCostProvider, editableProvider, costTypeProvider));
          }

          @Override
          public OrderEditCostInteractor getInteractor() {
            return interactorProvider.get();
          }

          /**
           * Parameter order is currentCost then startCost, and the factory below receives them in
           * that order too.
           */
          private OrderEditCostComponentImpl(OrderEditCostBuilder.InteractorFactory orderEditCostModule, String currentCost, String startCost, Boolean editable, OrderEditCostInteractor.EditCostCallback costType) {
            initialize(orderEditCostModule, currentCost, startCost, editable, costType);
          }
        }

        /**
         * Collects four required values. Each setter rejects null, and build rejects any that was
         * never set.
         */
        private final class OrderEditCostComponentBuilder implements OrderEditCostBuilder.OrderEditCostComponent.ComponentBuilder {
          private String currentCost;

          private String startCost;

          private Boolean editable;

          private OrderEditCostInteractor.EditCostCallback costType;

          /**
           * The interface method is named setModel, but it stores the EditCostCallback as costType
           * through storeCostType.
           */
          @Override
          public OrderEditCostBuilder.OrderEditCostComponent.ComponentBuilder setModel(OrderEditCostInteractor.EditCostCallback costType) {
            storeCostType(costType);
            return this;
          }

          /**
           * Forwards to storeEditable, which boxes the flag, so false counts as set.
           */
          @Override
          public OrderEditCostBuilder.OrderEditCostComponent.ComponentBuilder setEditable(boolean editable) {
            storeEditable(editable);
            return this;
          }

          /**
           * Checks run in order currentCost, startCost, editable, costType, and the first missing
           * value is reported.
           */
          @Override
          public OrderEditCostBuilder.OrderEditCostComponent build() {
            Preconditions.checkBuilderRequirement(currentCost, String.class);
            Preconditions.checkBuilderRequirement(startCost, String.class);
            Preconditions.checkBuilderRequirement(editable, Boolean.class);
            Preconditions.checkBuilderRequirement(costType, OrderEditCostInteractor.EditCostCallback.class);
            return new OrderEditCostComponentImpl(new OrderEditCostBuilder.InteractorFactory(), currentCost, startCost, editable, costType);
          }

          /**
           * Forwards to storeStartCost, which rejects null.
           */
          @Override
          public OrderEditCostBuilder.OrderEditCostComponent.ComponentBuilder setStartCost(String startCost) {
            storeStartCost(startCost);
            return this;
          }

          /**
           * Forwards to storeCurrentCost, which rejects null.
           */
          @Override
          public OrderEditCostBuilder.OrderEditCostComponent.ComponentBuilder setCurrentCost(String currentCost) {
            storeCurrentCost(currentCost);
            return this;
          }

          /**
           * Rejects a null callback with NullPointerException.
           */
          public OrderEditCostComponentBuilder storeCostType(OrderEditCostInteractor.EditCostCallback costType) {
            this.costType = Preconditions.checkNotNull(costType);
            return this;
          }

          /**
           * Rejects null. An empty string is accepted.
           */
          public OrderEditCostComponentBuilder storeCurrentCost(String currentCost) {
            this.currentCost = Preconditions.checkNotNull(currentCost);
            return this;
          }

          /**
           * Boxes the flag. The check cannot fail.
           */
          public OrderEditCostComponentBuilder storeEditable(boolean editable) {
            this.editable = Preconditions.checkNotNull(editable);
            return this;
          }

          /**
           * Rejects null. An empty string is accepted.
           */
          public OrderEditCostComponentBuilder storeStartCost(String startCost) {
            this.startCost = Preconditions.checkNotNull(startCost);
            return this;
          }
        }
      }

      /**
       * Collects an order id and a ride, both required, and a previous ride that may stay null.
       */
      private final class OrderFinishComponentBuilder implements OrderFinishBuilder.OrderFinishComponent.ComponentBuilder {
        private Long addressId;

        private CalcResult ride;

        private CalcResult previousRide;

        /**
         * Forwards to bindAddressId. The value becomes the component's order id.
         */
        @Override
        public OrderFinishBuilder.OrderFinishComponent.ComponentBuilder setAddressId(long addressId) {
          bindAddressId(addressId);
          return this;
        }

        /**
         * Forwards to storePreviousRide, which keeps null as well.
         */
        @Override
        public OrderFinishBuilder.OrderFinishComponent.ComponentBuilder setPreviousRide(CalcResult previousRide) {
          storePreviousRide(previousRide);
          return this;
        }

        /**
         * Only the id and ride are checked. For example, setAddressId(5) and setRide(r) with no
         * previous ride builds a component whose previous-ride provider yields null.
         */
        @Override
        public OrderFinishBuilder.OrderFinishComponent build() {
          Preconditions.checkBuilderRequirement(addressId, Long.class);
          Preconditions.checkBuilderRequirement(ride, CalcResult.class);
          // Arguments follow the constructor order: module, orderId, ride, previousRide.
          return new OrderFinishComponentImpl(new OrderFinishBuilder.InteractorFactory(), addressId, ride, previousRide);
        }

        /**
         * Forwards to storeRide, which rejects null.
         */
        @Override
        public OrderFinishBuilder.OrderFinishComponent.ComponentBuilder setRide(CalcResult ride) {
          storeRide(ride);
          return this;
        }

        /**
         * Boxes the id. The check cannot fail.
         */
        public OrderFinishComponentBuilder bindAddressId(long addressId) {
          this.addressId = Preconditions.checkNotNull(addressId);
          return this;
        }

        /**
         * Rejects a null ride with NullPointerException, so the createNullable path is only open
         * to the previous ride.
         */
        public OrderFinishComponentBuilder storeRide(CalcResult ride) {
          this.ride = Preconditions.checkNotNull(ride);
          return this;
        }

        /**
         * No null check here, unlike the other setters, so setPreviousRide(null) clears an earlier
         * value.
         */
        public OrderFinishComponentBuilder storePreviousRide(CalcResult previousRide) {
          this.previousRide = previousRide;
          return this;
        }
      }

      /**
       * Binds one Long and builds the late-arrival interactor from it and the bus.
       */
      private final class OrderLateArrivalComponentImpl implements OrderLateArrivalModule.OrderLateArrivalComponent {
        private Provider<Long> arrivalTimeProvider;
        private Provider<OrderLateArrivalInteractor> orderLateArrivalInteractorProvider;

        /**
         * The Long is wrapped before the interactor provider is created, because
         * OrderLateArrivalFactory.create takes that provider.
         */
        private void initialize(final OrderLateArrivalModule.InteractorFactory interactorFactoryParam, final Long arrTimeParam) {
          this.arrivalTimeProvider = InstanceFactory.create(arrTimeParam);
          this.orderLateArrivalInteractorProvider = DoubleCheck.provider(OrderLateArrivalFactory.create(interactorFactoryParam,
              this.arrivalTimeProvider, AppComponentImpl.this.busProvider));
        }

        @Override
        public OrderLateArrivalInteractor getInteractor() {
          return this.orderLateArrivalInteractorProvider.get();
        }

        /**
         * The explicit super() call does nothing beyond what the implicit constructor chain would
         * do.
         */
        private OrderLateArrivalComponentImpl(final OrderLateArrivalModule.InteractorFactory interactorFactoryParam, final Long arrTimeParam) {
          super();
          this.initialize(interactorFactoryParam, arrTimeParam);
        }
      }

      /**
       * The interface setter is named setAddressId, but this builder stores the value in
       * arrivalTime.
       */
      private final class OrderLateArrivalComponentBuilder implements OrderLateArrivalModule.OrderLateArrivalComponent.ComponentBuilder {
        private Long arrivalTime;

        @Override
        public OrderLateArrivalModule.OrderLateArrivalComponent.ComponentBuilder setAddressId(long arrivalTime) {
          bindArrivalTime(arrivalTime);
          return this;
        }

        /**
         * Boxes the value. The check cannot fail, and 0 counts as set.
         */
        public OrderLateArrivalComponentBuilder bindArrivalTime(long arrivalTime) {
          this.arrivalTime = Preconditions.checkNotNull(arrivalTime);
          return this;
        }

        @Override
        public OrderLateArrivalModule.OrderLateArrivalComponent build() {
          // Fails only if setAddressId was never called on this builder.
          Preconditions.checkBuilderRequirement(arrivalTime, Long.class);
          return new OrderLateArrivalComponentImpl(new OrderLateArrivalModule.InteractorFactory(), arrivalTime);
        }
      }

      /**
       * Binds an Integer list type and builds the orders interactor from it alone. It can also
       * hand out radars children nested here.
       */
      private final class OrdersListComponentImpl implements OrdersBuilder.Component {
        private Provider<Integer> typeProvider;
        private Provider<OrdersInteractor> ordersListInteractorProvider;

        private void initialize(OrdersBuilder.ComponentFactory module, Integer type) {
          // typeProvider is assigned inside the argument list, before OrdersListRibFactory.create
          // runs, so both hold the same provider.
          ordersListInteractorProvider = DoubleCheck.provider(
              OrdersListRibFactory.create(module, typeProvider = InstanceFactory.create(type)));
        }

        /**
         * Returns a new radars builder each call. Its component is the RadarsComponentImpl nested
         * in this class.
         */
        @Override
        public RadarsBuilder.RadarsComponent.RadarsComponentBuilder getBuilder2() {
          return new RadarsComponentBuilder();
        }

        @Override
        public OrdersInteractor getInteractor() {
          // The first call builds the OrdersInteractor. Later calls return that instance for this
          // component.
          return ordersListInteractorProvider.get();
        }

        private OrdersListComponentImpl(OrdersBuilder.ComponentFactory module, Integer type) {
          initialize(module, type);
        }

        /**
        * This is nested in OrdersListComponentImpl, so a radars component can only be
        * obtained through an orders list component's getBuilder2().
        */
        private final class RadarsComponentImpl implements RadarsBuilder.RadarsComponent {
          /**
           * Holds the RadarsCallback given to the builder, which is passed to the radars
           * interactor factory.
           */
          private Provider<RadarsInteractor.RadarsCallback> modelProvider;
          private Provider<RadarsInteractor> radarsInteractorProvider;

          private void initialize(RadarsBuilder.RadarsInteractorFactory module,
              RadarsInteractor.RadarsCallback model) {
            modelProvider = InstanceFactory.create(model);
            // The radars interactor receives the module, the root's DriverState provider and the
            // bound callback.
            radarsInteractorProvider = DoubleCheck.provider(RadarsPresenterFactory.create(module,
                AppComponentImpl.this.gatewayProvider, modelProvider));
          }

          /**
           * Returns a new editor builder. It needs setIndex and setModel before build.
           */
          @Override
          public RadarEditorComponent.RadarEditorComponentBuilder getBuilder2() {
            return new RadarEditorComponentBuilder();
          }

          @Override
          public RadarsInteractor getInteractor() {
            return radarsInteractorProvider.get();
          }

          private RadarsComponentImpl(RadarsBuilder.RadarsInteractorFactory module,
              RadarsInteractor.RadarsCallback model) {
            initialize(module, model);
          }

          /**
           * Binds an Integer index and a RadarEditorCallback, and builds the radar-editor
           * interactor from them alone.
           */
          private final class RadarEditorComponentImpl implements RadarEditorComponent {
            private Provider<Integer> idProvider;
            private Provider<RadarEditorInteractor.RadarEditorCallback> modelProvider;
            private Provider<RadarEditorInteractor> radarEditorInteractorProvider;

            private void initialize(RadarEditorInteractorFactory module, Integer id,
                RadarEditorInteractor.RadarEditorCallback model) {
              idProvider = InstanceFactory.create(id);
              // The local keeps the Factory type for the create call, while the field below is
              // typed as Provider. Both refer to the same object.
              Factory<RadarEditorInteractor.RadarEditorCallback> modelFactory = InstanceFactory.create(model);
              modelProvider = modelFactory;
              radarEditorInteractorProvider = DoubleCheck.provider(
                  RadarEditorFactory.create(module, idProvider, modelFactory));
            }

            @Override
            public RadarEditorInteractor getInteractor() {
              return radarEditorInteractorProvider.get();
            }

            private RadarEditorComponentImpl(RadarEditorInteractorFactory module, Integer id,
                RadarEditorInteractor.RadarEditorCallback model) {
              initialize(module, id, model);
            }
          }

          private final class RadarEditorComponentBuilder implements RadarEditorComponent.RadarEditorComponentBuilder {
            private Integer id;
            private RadarEditorInteractor.RadarEditorCallback model;

            /**
            * Both setters return this, so setIndex() and setModel() can be chained in either
            * order before build().
            */
            @Override
            public RadarEditorComponent.RadarEditorComponentBuilder setModel(RadarEditorInteractor.RadarEditorCallback model) {
              bindModel(model);
              return this;
            }

            @Override
            public RadarEditorComponent.RadarEditorComponentBuilder setIndex(int id) {
              bindId(id);
              return this;
            }

            /**
             * Index is checked before the model, so a builder with neither reports Integer.
             */
            @Override
            public RadarEditorComponent build() {
              Preconditions.checkBuilderRequirement(id, Integer.class);
              Preconditions.checkBuilderRequirement(model, RadarEditorInteractor.RadarEditorCallback.class);
              return new RadarEditorComponentImpl(new RadarEditorInteractorFactory(), id, model);
            }

            /**
             * Rejects a null callback with NullPointerException.
             */
            public RadarEditorComponentBuilder bindModel(RadarEditorInteractor.RadarEditorCallback model) {
              this.model = Preconditions.checkNotNull(model);
              return this;
            }

            /**
            * The int is boxed before checkNotNull, so the check can never fail here.
            * It only turns the int into the Integer that build() tests for null. For
            * example, setIndex(0) stores Integer 0, which counts as set.
            */
            public RadarEditorComponentBuilder bindId(int id) {
              this.id = Preconditions.checkNotNull(id);
              return this;
            }
          }
        }

        /**
        * Every getBuilder2() call returns a new builder, so a model bound on one
        * builder does not carry over to the next.
        */
        private final class RadarsComponentBuilder implements RadarsBuilder.RadarsComponent.RadarsComponentBuilder {
          /**
           * Holds the required RadarsCallback for this builder.
           */
          private RadarsInteractor.RadarsCallback model;

          @Override
          public RadarsBuilder.RadarsComponent.RadarsComponentBuilder setModel(RadarsInteractor.RadarsCallback model) {
            bindModel(model);
            return this;
          }

          /**
           * Rejects null. A second call replaces the first callback.
           */
          public RadarsComponentBuilder bindModel(RadarsInteractor.RadarsCallback model) {
            this.model = Preconditions.checkNotNull(model);
            return this;
          }

          @Override
          public RadarsBuilder.RadarsComponent build() {
            // This throws IllegalStateException when setModel() was never called.
            Preconditions.checkBuilderRequirement(model, RadarsInteractor.RadarsCallback.class);
            // A new RadarsInteractorFactory module is created per build.
            return new RadarsComponentImpl(new RadarsBuilder.RadarsInteractorFactory(), model);
          }
        }
      }

      /**
       * Collects the Integer list type for an orders-list child of the taximeter-hive component.
       */
      private final class OrdersListComponentBuilder implements OrdersBuilder.Component.Builder {
        private Integer type;

        /**
         * Forwards to bindType and returns this as the interface type.
         */
        @Override
        public OrdersBuilder.Component.Builder setIndex(int type) {
          bindType(type);
          return this;
        }

        /**
        * As with the editor id, boxing means only a builder that never had setIndex() called
        * fails in build(). A type of 0 or a negative type is accepted unchanged.
        */
        public OrdersListComponentBuilder bindType(int type) {
          this.type = Preconditions.checkNotNull(type);
          return this;
        }

        @Override
        public OrdersBuilder.Component build() {
          // Fails with "java.lang.Integer must be set" when setIndex was never called.
          Preconditions.checkBuilderRequirement(type, Integer.class);
          return new OrdersListComponentImpl(new OrdersBuilder.ComponentFactory(), type);
        }
      }

      /**
       * Binds one order id and builds the order-work interactor from it and four root singletons.
       * Its orders-list, late-arrival and dialog children are member classes of this class, which
       * shadow same-named classes further out.
       */
      private final class OrderWorkComponentImpl implements OrderWorkBuilder.Component {
        private Provider<Long> orderIdProvider;

        private Provider<OrderWorkInteractor> orderWorkProvider;

        private OrderWorkComponentImpl(OrderWorkBuilder.ComponentFactory module, Long orderId) {

          initialize(module, orderId);
        }

        private void initialize(OrderWorkBuilder.ComponentFactory module, Long orderId) {
          // The Long is wrapped first because the factory call below takes orderIdProvider.
          this.orderIdProvider = InstanceFactory.create(orderId);
          // The interactor is created lazily on the first getInteractor() call and then reused for
          // the life of this component.
          this.orderWorkProvider = DoubleCheck.provider(OrderWorkRibFactory.create(module, orderIdProvider,
              gatewayProvider, orderRepository, apiProvider, busProvider));
        }

        @Override
        public OrderWorkInteractor getInteractor() {
          return orderWorkProvider.get();
        }

        /**
         * Resolves to the OrdersListComponentBuilder nested in this class, which shadows the one
         * in the enclosing taximeter-hive component.
         */
        @Override
        public OrdersBuilder.Component.Builder ordersComponentBuilder() {
          return new OrdersListComponentBuilder();
        }

        /**
         * Resolves to this class's OrderLateArrivalComponentBuilder, which stores the value as
         * orderId.
         */
        @Override
        public OrderLateArrivalModule.OrderLateArrivalComponent.ComponentBuilder getBuilder() {
          return new OrderLateArrivalComponentBuilder();
        }

        /**
         * Resolves to this class's DefaultDialogComponentBuilder, shadowing the enclosing one of
         * the same name.
         */
        @Override
        public DefaultDialogFactory.DefaultDialogComponent.ComponentBuilder defaultDialogComponentBuilder() {
          return new DefaultDialogComponentBuilder();
        }

        /**
         * Binds the dialog model and builds one DefaultDialogInteractor per component.
         */
        private final class DefaultDialogComponentImpl implements DefaultDialogFactory.DefaultDialogComponent {
          private Provider<DefaultDialogModel> dialogParamsProvider;

          private Provider<DefaultDialogInteractor> defaultDialogProvider;

          private DefaultDialogComponentImpl(DefaultDialogFactory.InteractorFactory module, DefaultDialogModel params) {

            initialize(module, params);
          }

          private void initialize(DefaultDialogFactory.InteractorFactory module, DefaultDialogModel params) {
            // The model provider must be set before DefaultDialogFactory2.create receives it.
            this.dialogParamsProvider = InstanceFactory.create(params);
            this.defaultDialogProvider = DoubleCheck.provider(DefaultDialogFactory2.create(module, dialogParamsProvider));
          }

          @Override
          public DefaultDialogInteractor getInteractor() {
            return defaultDialogProvider.get();
          }
        }

        private final class DefaultDialogComponentBuilder implements DefaultDialogFactory.DefaultDialogComponent.ComponentBuilder {
          private DefaultDialogModel params;

          @Override
          public DefaultDialogComponentBuilder setModel(DefaultDialogModel params) {
            // Calling setModel(...) again replaces the earlier value; the last call wins.
            this.params = Preconditions.checkNotNull(params);
            return this;
          }

          @Override
          public DefaultDialogFactory.DefaultDialogComponent build() {
            // Throws IllegalStateException if setModel(...) was never called, so a component never
            // exists without its DefaultDialogModel.
            Preconditions.checkBuilderRequirement(params, DefaultDialogModel.class);
            return new DefaultDialogComponentImpl(new DefaultDialogFactory.InteractorFactory(), params);
          }
        }

        /**
         * Same wiring as the other late-arrival components: one bound Long plus the bus.
         */
        private final class OrderLateArrivalComponentImpl implements OrderLateArrivalModule.OrderLateArrivalComponent {
          private Provider<Long> orderIdProvider;

          private Provider<OrderLateArrivalInteractor> orderLateArrivalProvider;

          private OrderLateArrivalComponentImpl(OrderLateArrivalModule.InteractorFactory module, Long orderId) {

            initialize(module, orderId);
          }

          private void initialize(OrderLateArrivalModule.InteractorFactory module, Long orderId) {
            // The Long is wrapped before the factory call that takes it.
            this.orderIdProvider = InstanceFactory.create(orderId);
            this.orderLateArrivalProvider = DoubleCheck.provider(OrderLateArrivalFactory.create(module, orderIdProvider,
                busProvider));
          }

          @Override
          public OrderLateArrivalInteractor getInteractor() {
            return orderLateArrivalProvider.get();
          }
        }

        /**
         * setAddressId is implemented directly and returns the concrete builder type. The value is
         * boxed, so it cannot fail the null check.
         */
        private final class OrderLateArrivalComponentBuilder implements OrderLateArrivalModule.OrderLateArrivalComponent.ComponentBuilder {
          private Long orderId;

          @Override
          public OrderLateArrivalComponentBuilder setAddressId(long orderId) {
            this.orderId = Preconditions.checkNotNull(orderId);
            return this;
          }

          @Override
          public OrderLateArrivalModule.OrderLateArrivalComponent build() {
            // Fails only when setAddressId was never called.
            Preconditions.checkBuilderRequirement(orderId, Long.class);
            return new OrderLateArrivalComponentImpl(new OrderLateArrivalModule.InteractorFactory(), orderId);
          }
        }

        /**
         * The orders list for this order-work component. Its radars builder is the nested
         * RadarsComponentBuilder.
         */
        private final class OrdersListComponentImpl implements OrdersBuilder.Component {
          private Provider<Integer> listTypeProvider;

          private Provider<OrdersInteractor> ordersListProvider;

          private OrdersListComponentImpl(OrdersBuilder.ComponentFactory module, Integer listType) {

            initialize(module, listType);
          }

          private void initialize(OrdersBuilder.ComponentFactory module, Integer listType) {
            // The list type is wrapped first, because the orders interactor factory takes the
            // provider.
            this.listTypeProvider = InstanceFactory.create(listType);
            this.ordersListProvider = DoubleCheck.provider(OrdersListRibFactory.create(module,
                listTypeProvider));
          }

          /**
           * Returns this class's RadarsComponentBuilder, which requires a RadarsCallback.
           */
          @Override
          public RadarsBuilder.RadarsComponent.RadarsComponentBuilder getBuilder2() {
            return new RadarsComponentBuilder();
          }

          @Override
          public OrdersInteractor getInteractor() {
            return ordersListProvider.get();
          }

          /**
           * Binds the RadarsCallback and builds the radars interactor with the root's DriverState.
           */
          private final class RadarsComponentImpl implements RadarsBuilder.RadarsComponent {
            private Provider<RadarsInteractor.RadarsCallback> radarsCallbackProvider;

            private Provider<RadarsInteractor> radarsProvider;

            private RadarsComponentImpl(RadarsBuilder.RadarsInteractorFactory module, RadarsInteractor.RadarsCallback listener) {

              initialize(module, listener);
            }

            private void initialize(RadarsBuilder.RadarsInteractorFactory module, RadarsInteractor.RadarsCallback listener) {
              this.radarsCallbackProvider = InstanceFactory.create(listener);
              // gatewayProvider resolves to the root field, since no enclosing class declares one.
              this.radarsProvider = DoubleCheck.provider(RadarsPresenterFactory.create(module, gatewayProvider, radarsCallbackProvider));
            }

            /**
             * The editor builder requires both an index and a callback.
             */
            @Override
            public RadarEditorBuilder.RadarEditorComponent.RadarEditorComponentBuilder getBuilder2() {
              return new RadarEditorComponentBuilder();
            }

            @Override
            public RadarsInteractor getInteractor() {
              return radarsProvider.get();
            }

            /**
             * Binds the index and callback. The editor interactor is built from them alone.
             */
            private final class RadarEditorComponentImpl implements RadarEditorBuilder.RadarEditorComponent {
              private Provider<Integer> radarIndexProvider;

              private Provider<RadarEditorInteractor.RadarEditorCallback> radarEditorListenerProvider;

              private Provider<RadarEditorInteractor> radarEditorProvider;

              private RadarEditorComponentImpl(RadarEditorBuilder.RadarEditorInteractorFactory module, Integer radarIndex,
                  RadarEditorInteractor.RadarEditorCallback listener) {

                initialize(module, radarIndex, listener);
              }

              private void initialize(RadarEditorBuilder.RadarEditorInteractorFactory module, Integer radarIndex,
                  RadarEditorInteractor.RadarEditorCallback listener) {
                this.radarIndexProvider = InstanceFactory.create(radarIndex);
                // The local Factory is passed to the factory, and the same object is kept in the
                // Provider-typed field.
                Factory<RadarEditorInteractor.RadarEditorCallback> listenerFactory = InstanceFactory.create(listener);
                this.radarEditorListenerProvider = listenerFactory;
                this.radarEditorProvider = DoubleCheck.provider(RadarEditorFactory.create(module, radarIndexProvider, listenerFactory));
              }

              @Override
              public RadarEditorInteractor getInteractor() {
                return radarEditorProvider.get();
              }
            }

            private final class RadarEditorComponentBuilder implements RadarEditorBuilder.RadarEditorComponent.RadarEditorComponentBuilder {
              private Integer radarIndex;

              private RadarEditorInteractor.RadarEditorCallback listener;

              /**
               * Rejects null at once, so build only has to catch a missing call.
               */
              @Override
              public RadarEditorComponentBuilder setModel(RadarEditorInteractor.RadarEditorCallback listener) {
                this.listener = Preconditions.checkNotNull(listener);
                return this;
              }

              @Override
              public RadarEditorComponentBuilder setIndex(int radarIndex) {
                // Boxes the index. The check cannot fail, and a negative index is kept as given.
                this.radarIndex = Preconditions.checkNotNull(radarIndex);
                return this;
              }

              @Override
              public RadarEditorBuilder.RadarEditorComponent build() {
                // Index is checked first, then the callback.
                Preconditions.checkBuilderRequirement(radarIndex, Integer.class);
                Preconditions.checkBuilderRequirement(listener, RadarEditorInteractor.RadarEditorCallback.class);
                return new RadarEditorComponentImpl(new RadarEditorBuilder.RadarEditorInteractorFactory(), radarIndex, listener);
              }
            }
          }

          /**
           * Collects the required RadarsCallback for a radars child of this orders list.
           */
          private final class RadarsComponentBuilder implements RadarsBuilder.RadarsComponent.RadarsComponentBuilder {
            private RadarsInteractor.RadarsCallback listener;

            @Override
            public RadarsComponentBuilder setModel(RadarsInteractor.RadarsCallback listener) {
              // Rejects null. The last call wins.
              this.listener = Preconditions.checkNotNull(listener);
              return this;
            }

            @Override
            public RadarsBuilder.RadarsComponent build() {
              // Fails with IllegalStateException naming RadarsCallback when setModel was never
              // called.
              Preconditions.checkBuilderRequirement(listener, RadarsInteractor.RadarsCallback.class);
              return new RadarsComponentImpl(new RadarsBuilder.RadarsInteractorFactory(), listener);
            }
          }
        }

        private final class OrdersListComponentBuilder implements OrdersBuilder.Component.Builder {
          private Integer listType;

          /**
           * Boxes the list type. The check cannot fail.
           */
          @Override
          public OrdersListComponentBuilder setIndex(int listType) {
            this.listType = Preconditions.checkNotNull(listType);
            return this;
          }

          @Override
          public OrdersBuilder.Component build() {
            // Throws IllegalStateException when setIndex(...) was never called.
            Preconditions.checkBuilderRequirement(listType, Integer.class);
            return new OrdersListComponentImpl(new OrdersBuilder.ComponentFactory(), listType);
          }
        }
      }

      /**
       * Collects one Long for the order-work child of the taximeter-hive component.
       */
      private final class OrderWorkComponentBuilder implements OrderWorkBuilder.Component.Builder {
        private Long orderId;

        /**
         * The interface method is setAddressId, but the value is stored as orderId. Boxing means 0
         * counts as set.
         */
        @Override
        public OrderWorkComponentBuilder setAddressId(long orderId) {
          this.orderId = Preconditions.checkNotNull(orderId);
          return this;
        }

        @Override
        public OrderWorkBuilder.Component build() {
          // Fails only when setAddressId was never called.
          Preconditions.checkBuilderRequirement(orderId, Long.class);
          return new OrderWorkComponentImpl(new OrderWorkBuilder.ComponentFactory(), orderId);
        }
      }

      /**
       * Binds one Long id and builds the taximeter-menu interactor from it alone. It also offers
       * address-list, dialog and order-details children nested here.
       */
      private final class TaximeterMenuComponentImpl implements TaximeterMenuBuilder.TaximeterMenuComponent {
        private Provider<Long> idProvider;

        private Provider<TaximeterMenuInteractor> taximeterMenuInteractorProvider;

        /**
         * The id is wrapped first because TaximeterMenuFactory.create takes that provider.
         */
        private void initialize(final TaximeterMenuBuilder.ComponentFactory module, final Long id) {
          this.idProvider = InstanceFactory.create(id);
          this.taximeterMenuInteractorProvider =
              DoubleCheck.provider(
                  TaximeterMenuFactory.create(
                      module, idProvider));
        }

        /**
         * Returns this class's EditAddressListComponentBuilder, which needs four values before
         * build.
         */
        @Override
        public EditAddressListBuilder.EditAddressComponent.EditAddressComponentBuilder builder2() {
          return new EditAddressListComponentBuilder();
        }

        @Override
        public TaximeterMenuInteractor getInteractor() {
          return taximeterMenuInteractorProvider.get();
        }

        /**
         * Returns this class's DefaultDialogComponentBuilder, which uses setDialogData under
         * setModel.
         */
        @Override
        public DefaultDialogFactory.DefaultDialogComponent.ComponentBuilder defaultDialogComponentBuilder() {
          return new DefaultDialogComponentBuilder();
        }

        /**
         * Returns this class's OrderDetailsComponentBuilder. Its component binds only the Long.
         */
        @Override
        public OrderDetailsBuilder.OrderDetailsComponent.OrderDetailsComponentBuilder createBuilder() {
          return new OrderDetailsComponentBuilder();
        }

        private TaximeterMenuComponentImpl(
            TaximeterMenuBuilder.ComponentFactory moduleParam, Long idParam) {

          initialize(moduleParam, idParam);
        }

        /**
         * Binds four values and builds the address-list interactor with the LocationMonitor and
         * bus. It also offers a nested address-map child.
         */
        private final class EditAddressListComponentImpl implements EditAddressListBuilder.EditAddressComponent {
          private Provider<Boolean> flagProvider;

          private Provider<Long> idProvider;

          private Provider<ArrayList<WS_Address>> addressesProvider;

          private Provider<EditAddressListInteractor.EditAddressCallback> listenerProvider;

          private Provider<EditAddressListInteractor> interactorProvider;

          /**
           * Here the Provider-typed field is passed straight to the factory without a Factory
           * cast, which differs from other copies of this wiring.
           */
          private void initialize(
              final EditAddressListBuilder.InteractorFactory module,
              final Boolean flag,
              final Long id,
              final ArrayList<WS_Address> addresses,
              final EditAddressListInteractor.EditAddressCallback listener) {
            this.flagProvider = InstanceFactory.create(flag);
            this.idProvider = InstanceFactory.create(id);
            this.addressesProvider = InstanceFactory.create(addresses);
            this.listenerProvider = InstanceFactory.create(listener);
            // Argument order is module, flag, id, list, listener, LocationMonitor, bus.
            this.interactorProvider =
                DoubleCheck.provider(
                    EditAddressListFactory.create(
                        module,
                        flagProvider,
                        idProvider,
                        addressesProvider,
                        listenerProvider,
                        AppComponentImpl.this.repositoryProvider,
                        AppComponentImpl.this.busProvider));
          }

          /**
           * Returns a new map builder nested in this list component.
           */
          @Override
          public EditAddressMapBuilder.EditAddressMapComponent.Builder editAddressMapBuilder() {
            return new EditAddressMapComponentBuilder();
          }

          @Override
          public EditAddressListInteractor getInteractor() {
            return interactorProvider.get();
          }

          private EditAddressListComponentImpl(
              EditAddressListBuilder.InteractorFactory moduleParam,
              Boolean flagParam,
              Long idParam,
              ArrayList<WS_Address> addressesParam,
              EditAddressListInteractor.EditAddressCallback listenerParam) {

            initialize(moduleParam, flagParam, idParam, addressesParam, listenerParam);
          }

          /**
           * Binds an id, a list and a callback, and builds the address-map interactor with four
           * root singletons.
           */
          private final class EditAddressMapComponentImpl implements EditAddressMapBuilder.EditAddressMapComponent {
            private Provider<Long> idProvider;

            private Provider<ArrayList<WS_Address>> addressesProvider;

            private Provider<EditAddressMapInteractor.EditAddressMapCallback> listenerProvider;

            private Provider<EditAddressMapInteractor> interactorProvider;

            private void initialize(
                final EditAddressMapBuilder.EditAddressMapInteractorFactory module,
                final Long id,
                final ArrayList<WS_Address> addresses,
                final EditAddressMapInteractor.EditAddressMapCallback listener) {
              this.idProvider = InstanceFactory.create(id);
              this.addressesProvider = InstanceFactory.create(addresses);
              this.listenerProvider = InstanceFactory.create(listener);
              // The four root providers follow in the order bus, LocationMonitor, AppPreferences,
              // ApiProvider.
              this.interactorProvider =
                  DoubleCheck.provider(
                      EditAddressMapFactory.create(
                          module,
                          idProvider,
                          addressesProvider,
                          listenerProvider,
                          AppComponentImpl.this.busProvider,
                          AppComponentImpl.this.repositoryProvider,
                          AppComponentImpl.this.orderRepository,
                          AppComponentImpl.this.apiProvider));
            }

            @Override
            public EditAddressMapInteractor getInteractor() {
              return interactorProvider.get();
            }

            private EditAddressMapComponentImpl(
                EditAddressMapBuilder.EditAddressMapInteractorFactory moduleParam,
                Long idParam,
                ArrayList<WS_Address> addressesParam,
                EditAddressMapInteractor.EditAddressMapCallback listenerParam) {

              initialize(moduleParam, idParam, addressesParam, listenerParam);
            }
          }

          /**
           * Collects the three required map values. The interface setters forward to the ...Value
           * methods.
           */
          private final class EditAddressMapComponentBuilder implements EditAddressMapBuilder.EditAddressMapComponent.Builder {
            private Long id;

            private ArrayList<WS_Address> addresses;

            private EditAddressMapInteractor.EditAddressMapCallback listener;

            /**
             * Forwards to setIdValue, which boxes the id.
             */
            @Override
            public EditAddressMapBuilder.EditAddressMapComponent.Builder setAddressId(long idParam) {
              setIdValue(idParam);
              return this;
            }

            /**
             * Forwards to setCallbackValue, which rejects null.
             */
            @Override
            public EditAddressMapBuilder.EditAddressMapComponent.Builder setCallback(
                EditAddressMapInteractor.EditAddressMapCallback listenerParam) {
              setCallbackValue(listenerParam);
              return this;
            }

            @Override
            public EditAddressMapBuilder.EditAddressMapComponent build() {
              // Checks run in order id, list, callback.
              Preconditions.checkBuilderRequirement(id, Long.class);
              Preconditions.checkBuilderRequirement(addresses, ArrayList.class);
              Preconditions.checkBuilderRequirement(listener, EditAddressMapInteractor.EditAddressMapCallback.class);
              return new EditAddressMapComponentImpl(
                  new EditAddressMapBuilder.EditAddressMapInteractorFactory(), id, addresses, listener);
            }

            /**
             * Takes a raw ArrayList and passes it on as ArrayList<WS_Address>, so element types
             * are not checked here. The list is stored as given.
             */
            @Override
            public EditAddressMapBuilder.EditAddressMapComponent.Builder setAddresses(ArrayList addressesParam) {
              setAddressesValue(addressesParam);
              return this;
            }

            /**
             * Rejects null. An empty list is accepted.
             */
            public EditAddressMapComponentBuilder setAddressesValue(
                ArrayList<WS_Address> addressesParam) {
              this.addresses = Preconditions.checkNotNull(addressesParam);
              return this;
            }

            /**
             * Boxes the id. The check cannot fail.
             */
            public EditAddressMapComponentBuilder setIdValue(long id) {
              this.id = Preconditions.checkNotNull(id);
              return this;
            }

            /**
             * Rejects a null callback.
             */
            public EditAddressMapComponentBuilder setCallbackValue(
                EditAddressMapInteractor.EditAddressMapCallback listenerParam) {
              this.listener = Preconditions.checkNotNull(listenerParam);
              return this;
            }
          }
        }

        /**
         * Collects the four required values for the address-list child of the taximeter menu.
         */
        private final class EditAddressListComponentBuilder implements EditAddressListBuilder.EditAddressComponent.EditAddressComponentBuilder {
          private Boolean editable;

          private Long id;

          private ArrayList<WS_Address> addresses;

          private EditAddressListInteractor.EditAddressCallback listener;

          /**
           * Forwards to setIdValue, so any long, 0 included, counts as set.
           */
          @Override
          public EditAddressListBuilder.EditAddressComponent.EditAddressComponentBuilder setAddressId(long idParam) {
            setIdValue(idParam);
            return this;
          }

          /**
           * Forwards to setEditableValue. false is a valid set value.
           */
          @Override
          public EditAddressListBuilder.EditAddressComponent.EditAddressComponentBuilder setEditable(boolean editableParam) {
            setEditableValue(editableParam);
            return this;
          }

          @Override
          public EditAddressListBuilder.EditAddressComponent build() {
            // Checks run in order editable, id, addresses, listener.
            Preconditions.checkBuilderRequirement(editable, Boolean.class);
            Preconditions.checkBuilderRequirement(id, Long.class);
            Preconditions.checkBuilderRequirement(addresses, ArrayList.class);
            Preconditions.checkBuilderRequirement(listener, EditAddressListInteractor.EditAddressCallback.class);
            return new EditAddressListComponentImpl(
                new EditAddressListBuilder.InteractorFactory(), editable, id, addresses, listener);
          }

          /**
           * The raw ArrayList is passed on unchecked. Only null is rejected, by setAddressesValue.
           */
          @Override
          public EditAddressListBuilder.EditAddressComponent.EditAddressComponentBuilder setAddresses(ArrayList addressesParam) {
            setAddressesValue(addressesParam);
            return this;
          }

          @Override
          public EditAddressListBuilder.EditAddressComponent.EditAddressComponentBuilder setCallback(
              EditAddressListInteractor.EditAddressCallback listenerParam) {
            setCallbackValue(listenerParam);
            return this;
          }

          /**
           * Stores the list reference after rejecting null.
           */
          public EditAddressListComponentBuilder setAddressesValue(
              ArrayList<WS_Address> addressesParam) {
            this.addresses = Preconditions.checkNotNull(addressesParam);
            return this;
          }

          /**
           * Boxes the id. This cannot throw.
           */
          public EditAddressListComponentBuilder setIdValue(long id) {
            this.id = Preconditions.checkNotNull(id);
            return this;
          }

          /**
           * Boxes the flag. This cannot throw.
           */
          public EditAddressListComponentBuilder setEditableValue(boolean editableParam) {
            this.editable = Preconditions.checkNotNull(editableParam);
            return this;
          }

          /**
           * Rejects a null callback with NullPointerException.
           */
          public EditAddressListComponentBuilder setCallbackValue(
              EditAddressListInteractor.EditAddressCallback listenerParam) {
            this.listener = Preconditions.checkNotNull(listenerParam);
            return this;
          }
        }

        /**
         * Holds one order id for its lifetime. getInteractor() returns the same
         * OrderDetailsInteractor on every call for this component.
         */
        private final class OrderDetailsComponentImpl implements OrderDetailsBuilder.OrderDetailsComponent {
          /**
           * Wraps the Long given to the builder. The interactor factory is its only consumer.
           */
          private Provider<Long> idProvider;

          private Provider<OrderDetailsInteractor> interactorProvider;

          /**
           * The id is wrapped before the interactor provider, because the factory takes that
           * provider.
           */
          private void initialize(
              final OrderDetailsBuilder.OrderDetailsInteractorFactory module, final Long id) {
            this.idProvider = InstanceFactory.create(id);
            this.interactorProvider =
                DoubleCheck.provider(
                    OrderDetailsFactory.create(
                        module, idProvider));
          }

          @Override
          public OrderDetailsInteractor getInteractor() {
            return interactorProvider.get();
          }

          private OrderDetailsComponentImpl(
              OrderDetailsBuilder.OrderDetailsInteractorFactory moduleParam, Long idParam) {

            initialize(moduleParam, idParam);
          }
        }

        /**
         * Collects one Long. setAddressId forwards to setId, and the value becomes the
         * order-details id.
         */
        private final class OrderDetailsComponentBuilder implements OrderDetailsBuilder.OrderDetailsComponent.OrderDetailsComponentBuilder {
          private Long id;

          @Override
          public OrderDetailsBuilder.OrderDetailsComponent.OrderDetailsComponentBuilder setAddressId(long idParam) {
            setId(idParam);
            return this;
          }

          /**
           * Boxes the id. The check cannot fail.
           */
          public OrderDetailsComponentBuilder setId(long id) {
            this.id = Preconditions.checkNotNull(id);
            return this;
          }

          @Override
          public OrderDetailsBuilder.OrderDetailsComponent build() {
            // Fails only when setAddressId was never called.
            Preconditions.checkBuilderRequirement(id, Long.class);
            return new OrderDetailsComponentImpl(new OrderDetailsBuilder.OrderDetailsInteractorFactory(), id);
          }
        }

        /**
         * One DefaultDialogInteractor per component, built lazily on the first getInteractor() call
         * and reused after that.
         */
        private final class DefaultDialogComponentImpl implements DefaultDialogFactory.DefaultDialogComponent {
          /**
           * Holds the DefaultDialogModel from the builder.
           */
          private Provider<DefaultDialogModel> dialogDataProvider;

          private Provider<DefaultDialogInteractor> dialogProvider;

          private void initialize(
              final DefaultDialogFactory.InteractorFactory module,
              final DefaultDialogModel dialogData) {
            // The model is wrapped before DefaultDialogFactory2.create receives it.
            this.dialogDataProvider = InstanceFactory.create(dialogData);
            this.dialogProvider =
                DoubleCheck.provider(
                    DefaultDialogFactory2.create(
                        module,
                        dialogDataProvider));
          }

          @Override
          public DefaultDialogInteractor getInteractor() {
            return dialogProvider.get();
          }

          private DefaultDialogComponentImpl(
              DefaultDialogFactory.InteractorFactory moduleParam,
              DefaultDialogModel dialogDataParam) {

            initialize(moduleParam, dialogDataParam);
          }
        }

        /**
         * Collects the required DefaultDialogModel for a dialog opened from the taximeter menu.
         */
        private final class DefaultDialogComponentBuilder implements DefaultDialogFactory.DefaultDialogComponent.ComponentBuilder {
          private DefaultDialogModel dialogData;

          /**
           * Forwards to setDialogData and returns this as the interface type.
           */
          @Override
          public DefaultDialogFactory.DefaultDialogComponent.ComponentBuilder setModel(DefaultDialogModel dialogDataParam) {
            setDialogData(dialogDataParam);
            return this;
          }

          /**
           * Rejects null with NullPointerException. A later call replaces the model.
           */
          public DefaultDialogComponentBuilder setDialogData(
              DefaultDialogModel dialogDataParam) {
            this.dialogData = Preconditions.checkNotNull(dialogDataParam);
            return this;
          }

          @Override
          public DefaultDialogFactory.DefaultDialogComponent build() {
            // Throws IllegalStateException naming DefaultDialogModel when setModel was never
            // called.
            Preconditions.checkBuilderRequirement(dialogData, DefaultDialogModel.class);
            return new DefaultDialogComponentImpl(new DefaultDialogFactory.InteractorFactory(), dialogData);
          }
        }
      }

      /**
       * Collects one Long through setAddressId and passes it as the taximeter menu's id.
       */
      private final class TaximeterMenuComponentBuilder implements TaximeterMenuBuilder.TaximeterMenuComponent.ComponentBuilder {
        private Long addressId;

        @Override
        public TaximeterMenuBuilder.TaximeterMenuComponent.ComponentBuilder setAddressId(long addressId) {
          bindAddressId(addressId);
          return this;
        }

        /**
         * Boxes the value. The check cannot fail.
         */
        public TaximeterMenuComponentBuilder bindAddressId(long addressId) {
          this.addressId = Preconditions.checkNotNull(addressId);
          return this;
        }

        @Override
        public TaximeterMenuBuilder.TaximeterMenuComponent build() {
          // Fails only when setAddressId was never called.
          Preconditions.checkBuilderRequirement(addressId, Long.class);
          return new TaximeterMenuComponentImpl(new TaximeterMenuBuilder.ComponentFactory(), addressId);
        }
      }

      /**
       * Binds an id, a flag and a success listener, and builds the validate-address interactor
       * with them and the bus. It also offers an address-list child nested here.
       */
      private final class ValidateAddressComponentImpl implements ValidateAddressBuilder.ValidateAddressComponent {
        private Provider<Long> idProvider;
        private Provider<Boolean> flagProvider;
        private Provider<ValidateAddressInteractorImpl.OnAddressValidateSuccessListener> listenerProvider;
        private Provider<ValidateAddressInteractorImpl> interactorProvider;

        private void initialize(final ValidateAddressBuilder.InteractorFactory interactorFactoryParam, final Long idParam,
            final Boolean flagParam, final ValidateAddressInteractorImpl.OnAddressValidateSuccessListener listenerParam) {
          this.idProvider = InstanceFactory.create(idParam);
          this.flagProvider = InstanceFactory.create(flagParam);
          this.listenerProvider = InstanceFactory.create(listenerParam);
          // The listener provider is cast to the raw Factory type before being passed, while the
          // id and flag providers are passed as declared.
          this.interactorProvider = DoubleCheck.provider(ValidateAddressInteractorFactory.create(interactorFactoryParam, this.idProvider,
              this.flagProvider, (Factory) this.listenerProvider, AppComponentImpl.this.busProvider));
        }

        /**
         * Returns this class's EditAddressListComponentBuilderImpl, whose component also nests an
         * address-map child.
         */
        @Override
        public EditAddressListBuilder.EditAddressComponent.EditAddressComponentBuilder builder2() {
          return new EditAddressListComponentBuilderImpl();
        }

        @Override
        public ValidateAddressInteractorImpl getInteractor() {
          return this.interactorProvider.get();
        }

        /**
         * The constructor runs initialize, but the interactor is still created only on the first
         * getInteractor call.
         */
        private ValidateAddressComponentImpl(ValidateAddressBuilder.InteractorFactory interactorFactoryParam, Long idParam,
            Boolean flagParam, ValidateAddressInteractorImpl.OnAddressValidateSuccessListener listenerParam) {
          this.initialize(interactorFactoryParam, idParam, flagParam, listenerParam);
        }

        /**
         * The address-list child of a validate-address component. It is built from four bound
         * values plus LocationMonitor and bus.
         */
        private final class EditAddressListComponentImpl implements EditAddressListBuilder.EditAddressComponent {
          private Provider<Boolean> flagProvider;
          private Provider<Long> idProvider;
          private Provider<ArrayList<WS_Address>> addressesProvider;
          private Provider<EditAddressListInteractor.EditAddressCallback> listenerProvider;
          private Provider<EditAddressListInteractor> interactorProvider;

          private void initialize(final EditAddressListBuilder.InteractorFactory interactorFactoryParam,
              final Boolean flagParam, final Long idParam, final ArrayList<WS_Address> addressesParam,
              final EditAddressListInteractor.EditAddressCallback listenerParam) {
            this.flagProvider = InstanceFactory.create(flagParam);
            this.idProvider = InstanceFactory.create(idParam);
            this.addressesProvider = InstanceFactory.create(addressesParam);
            this.listenerProvider = InstanceFactory.create(listenerParam);
            // The listener provider is passed through a raw Factory cast. The root providers come
            // last: LocationMonitor, then bus.
            this.interactorProvider = DoubleCheck.provider(EditAddressListFactory.create(interactorFactoryParam, this.flagProvider,
                this.idProvider, this.addressesProvider, (Factory) this.listenerProvider,
                AppComponentImpl.this.repositoryProvider, AppComponentImpl.this.busProvider));
          }

          /**
           * Returns this class's map builder, EditAddressMapComponentBuilderImpl.
           */
          @Override
          public EditAddressMapBuilder.EditAddressMapComponent.Builder editAddressMapBuilder() {
            return new EditAddressMapComponentBuilderImpl();
          }

          @Override
          public EditAddressListInteractor getInteractor() {
            return this.interactorProvider.get();
          }

          private EditAddressListComponentImpl(EditAddressListBuilder.InteractorFactory interactorFactoryParam,
              Boolean flagParam, Long idParam, ArrayList<WS_Address> addressesParam,
              EditAddressListInteractor.EditAddressCallback listenerParam) {
            this.initialize(interactorFactoryParam, flagParam, idParam, addressesParam, listenerParam);
          }

          /**
           * Binds id, list and callback, and builds the map interactor with the bus,
           * LocationMonitor, AppPreferences and ApiProvider.
           */
          private final class EditAddressMapComponentImpl implements EditAddressMapBuilder.EditAddressMapComponent {
            private Provider<Long> idProvider;
            private Provider<ArrayList<WS_Address>> addressesProvider;
            private Provider<EditAddressMapInteractor.EditAddressMapCallback> listenerProvider;
            private Provider<EditAddressMapInteractor> interactorProvider;

            private void initialize(final EditAddressMapBuilder.EditAddressMapInteractorFactory interactorFactoryParam,
                Long addressIdParam, ArrayList<WS_Address> addressesParam,
                EditAddressMapInteractor.EditAddressMapCallback callbackParam) {
              this.idProvider = InstanceFactory.create(addressIdParam);
              this.addressesProvider = InstanceFactory.create(addressesParam);
              this.listenerProvider = InstanceFactory.create(callbackParam);
              // The callback provider goes through a raw Factory cast, and the other arguments are
              // passed as declared.
              this.interactorProvider = DoubleCheck.provider(EditAddressMapFactory.create(interactorFactoryParam, this.idProvider,
                  this.addressesProvider, (Factory) this.listenerProvider, AppComponentImpl.this.busProvider,
                  AppComponentImpl.this.repositoryProvider, AppComponentImpl.this.orderRepository,
                  AppComponentImpl.this.apiProvider));
            }

            @Override
            public EditAddressMapInteractor getInteractor() {
              return this.interactorProvider.get();
            }

            private EditAddressMapComponentImpl(EditAddressMapBuilder.EditAddressMapInteractorFactory interactorFactoryParam,
                Long addressIdParam, ArrayList<WS_Address> addressesParam,
                EditAddressMapInteractor.EditAddressMapCallback callbackParam) {
              this.initialize(interactorFactoryParam, addressIdParam, addressesParam, callbackParam);
            }
          }

          /**
           * Collects three required values. The setters keep the value only after checkNotNull
           * returns.
           */
          private final class EditAddressMapComponentBuilderImpl implements EditAddressMapBuilder.EditAddressMapComponent.Builder {
            private Long id;
            private ArrayList<WS_Address> addresses;
            private EditAddressMapInteractor.EditAddressMapCallback listener;

            @Override
            public EditAddressMapBuilder.EditAddressMapComponent.Builder setAddressId(long value) {
              this.setId(value);
              return this;
            }

            @Override
            public EditAddressMapBuilder.EditAddressMapComponent.Builder setCallback(EditAddressMapInteractor.EditAddressMapCallback callback) {
              this.setListener(callback);
              return this;
            }

            @Override
            public EditAddressMapBuilder.EditAddressMapComponent build() {
              // Checks run in order id, addresses, listener, and the first missing value is
              // reported.
              Preconditions.checkBuilderRequirement(this.id, Long.class);
              Preconditions.checkBuilderRequirement(this.addresses, ArrayList.class);
              Preconditions.checkBuilderRequirement(this.listener, EditAddressMapInteractor.EditAddressMapCallback.class);
              return new EditAddressMapComponentImpl(new EditAddressMapBuilder.EditAddressMapInteractorFactory(),
                  this.id, this.addresses, this.listener);
            }

            /**
             * Receives a raw ArrayList from the interface and hands it to setAddresses3 unchecked.
             */
            @Override
            public EditAddressMapBuilder.EditAddressMapComponent.Builder setAddresses(ArrayList addresses) {
              this.setAddresses3(addresses);
              return this;
            }

            /**
             * checkNotNull throws on null. Its return value is ignored, and the argument itself is
             * stored through a raw cast.
             */
            @SuppressWarnings("unchecked")
            public EditAddressMapComponentBuilderImpl setAddresses3(ArrayList<WS_Address> addresses) {
              Preconditions.checkNotNull(addresses);
              this.addresses = (ArrayList) addresses;
              return this;
            }

            /**
             * The value is boxed into b first, so the check cannot fail, and b is stored.
             */
            public EditAddressMapComponentBuilderImpl setId(long value) {
              Long b = value;
              Preconditions.checkNotNull(b);
              this.id = (Long) b;
              return this;
            }

            /**
             * Rejects null, then stores the listener.
             */
            public EditAddressMapComponentBuilderImpl setListener(EditAddressMapInteractor.EditAddressMapCallback listener) {
              Preconditions.checkNotNull(listener);
              this.listener = (EditAddressMapInteractor.EditAddressMapCallback) listener;
              return this;
            }
          }
        }

        /**
         * Collects the four required values for the validate-address component's list child.
         */
        private final class EditAddressListComponentBuilderImpl implements EditAddressListBuilder.EditAddressComponent.EditAddressComponentBuilder {
          private Boolean flag;
          private Long id;
          private ArrayList<WS_Address> addresses;
          private EditAddressListInteractor.EditAddressCallback listener;

          /**
           * Forwards to setId, which boxes the value.
           */
          @Override
          public EditAddressListBuilder.EditAddressComponent.EditAddressComponentBuilder setAddressId(long value) {
            this.setId(value);
            return this;
          }

          /**
           * The interface's setEditable value is stored as flag through setFlag.
           */
          @Override
          public EditAddressListBuilder.EditAddressComponent.EditAddressComponentBuilder setEditable(boolean editable) {
            this.setFlag(editable);
            return this;
          }

          @Override
          public EditAddressListBuilder.EditAddressComponent build() {
            // Checks run in order flag, id, addresses, listener.
            Preconditions.checkBuilderRequirement(this.flag, Boolean.class);
            Preconditions.checkBuilderRequirement(this.id, Long.class);
            Preconditions.checkBuilderRequirement(this.addresses, ArrayList.class);
            Preconditions.checkBuilderRequirement(this.listener, EditAddressListInteractor.EditAddressCallback.class);
            return new EditAddressListComponentImpl(new EditAddressListBuilder.InteractorFactory(), this.flag,
                this.id, this.addresses, this.listener);
          }

          /**
           * Receives a raw ArrayList and forwards it unchecked to setAddresses2.
           */
          @Override
          public EditAddressListBuilder.EditAddressComponent.EditAddressComponentBuilder setAddresses(ArrayList addresses) {
            this.setAddresses2(addresses);
            return this;
          }

          @Override
          public EditAddressListBuilder.EditAddressComponent.EditAddressComponentBuilder setCallback(EditAddressListInteractor.EditAddressCallback callback) {
            this.setListener(callback);
            return this;
          }

          /**
           * Rejects null. The list is then stored through a raw cast, with no element check.
           */
          @SuppressWarnings("unchecked")
          public EditAddressListComponentBuilderImpl setAddresses2(ArrayList<WS_Address> addresses) {
            Preconditions.checkNotNull(addresses);
            this.addresses = (ArrayList) addresses;
            return this;
          }

          /**
           * Boxing first means the check never fails. 0 is a valid id here.
           */
          public EditAddressListComponentBuilderImpl setId(long value) {
            Long b = value;
            Preconditions.checkNotNull(b);
            this.id = (Long) b;
            return this;
          }

          /**
           * Boxing first means the check never fails. false counts as set.
           */
          public EditAddressListComponentBuilderImpl setFlag(boolean flag) {
            Boolean b = flag;
            Preconditions.checkNotNull(b);
            this.flag = (Boolean) b;
            return this;
          }

          /**
           * Rejects a null callback with NullPointerException.
           */
          public EditAddressListComponentBuilderImpl setListener(EditAddressListInteractor.EditAddressCallback listener) {
            Preconditions.checkNotNull(listener);
            this.listener = (EditAddressListInteractor.EditAddressCallback) listener;
            return this;
          }
        }
      }

      /**
       * Collects an id, a flag and a success listener for validate-address. setReplace is the
       * interface name for the flag.
       */
      private final class ValidateAddressComponentBuilderImpl implements ValidateAddressBuilder.ValidateAddressComponent.ComponentBuilder {
        private Long id;
        private Boolean flag;
        private ValidateAddressInteractorImpl.OnAddressValidateSuccessListener listener;

        /**
         * Forwards to setId, which boxes the value.
         */
        @Override
        public ValidateAddressBuilder.ValidateAddressComponent.ComponentBuilder setAddressId(long value) {
          this.setId(value);
          return this;
        }

        /**
         * The replace value is kept in the field named flag, which build passes as the component's
         * Boolean.
         */
        @Override
        public ValidateAddressBuilder.ValidateAddressComponent.ComponentBuilder setReplace(boolean replace) {
          this.setFlag(replace);
          return this;
        }

        @Override
        public ValidateAddressBuilder.ValidateAddressComponent build() {
          // Checks run in order id, flag, listener.
          Preconditions.checkBuilderRequirement(this.id, Long.class);
          Preconditions.checkBuilderRequirement(this.flag, Boolean.class);
          Preconditions.checkBuilderRequirement(this.listener, ValidateAddressInteractorImpl.OnAddressValidateSuccessListener.class);
          return new ValidateAddressComponentImpl(new ValidateAddressBuilder.InteractorFactory(), this.id, this.flag,
              this.listener);
        }

        /**
         * Forwards to setListener2, which rejects null.
         */
        @Override
        public ValidateAddressBuilder.ValidateAddressComponent.ComponentBuilder setListener(ValidateAddressInteractorImpl.OnAddressValidateSuccessListener callback) {
          this.setListener2(callback);
          return this;
        }

        /**
         * Boxes the flag. This cannot throw.
         */
        public ValidateAddressComponentBuilderImpl setFlag(boolean flag) {
          Boolean b = flag;
          Preconditions.checkNotNull(b);
          this.flag = (Boolean) b;
          return this;
        }

        /**
         * Rejects null, then stores the listener.
         */
        public ValidateAddressComponentBuilderImpl setListener2(ValidateAddressInteractorImpl.OnAddressValidateSuccessListener listener) {
          Preconditions.checkNotNull(listener);
          this.listener = (ValidateAddressInteractorImpl.OnAddressValidateSuccessListener) listener;
          return this;
        }

        /**
         * Boxes the id. This cannot throw.
         */
        public ValidateAddressComponentBuilderImpl setId(long value) {
          Long b = value;
          Preconditions.checkNotNull(b);
          this.id = (Long) b;
          return this;
        }
      }

    }

    /**
     * Collects the Integer index for an orders list opened from the main component. build creates
     * an OrdersListRibComponent.
     */
    private final class OrdersListBuilder implements OrdersBuilder.Component.Builder {
      private Integer index;

      /**
       * Forwards to setIndex and returns the interface builder type.
       */
      public OrdersBuilder.Component.Builder index(int index) {
        setIndex(index);
        return this;
      }

      public OrdersListBuilder setIndex(int index) {
        this.index = Preconditions.checkNotNull(index);
        return this;
      }

      @Override
      public OrdersBuilder.Component build() {
        // An explicit null check with the same IllegalStateException form as
        // checkBuilderRequirement, for example "java.lang.Integer must be set".
        if (index == null) {
          throw new IllegalStateException(Integer.class.getCanonicalName() + " must be set");
        }
        return new OrdersListRibComponent(new OrdersBuilder.ComponentFactory(), index);
      }
    }

    /**
     * Binds one Integer and builds the orders interactor from it alone. Inside this class the
     * member classes RadarsBuilder and RadarEditorBuilder shadow the imported types of the same
     * names, so the module types are written through their own imports.
     */
    private final class OrdersListRibComponent
        implements OrdersBuilder.Component {
      private Provider<Integer> orderTypeProvider;

      private Provider<OrdersInteractor> ordersListProvider;

      /**
       * The Integer parameter is named model but is the list index from the builder.
       */
      private OrdersListRibComponent(ComponentFactory orderTypeResFactory, Integer model) {
        initialize(orderTypeResFactory, model);
      }

      private void initialize(
          final ComponentFactory orderTypeResFactory, final Integer model) {
        // The index is wrapped before the interactor provider, because the factory call takes it.
        this.orderTypeProvider = InstanceFactory.create(model);
        // getInteractor() returns the same interactor on every call for this component.
        this.ordersListProvider =
            DoubleCheck.provider(OrdersListRibFactory.create(orderTypeResFactory, orderTypeProvider));
      }

      /**
       * RadarsBuilder here is the member class declared below, not the imported
       * ru.aldera.hivetaxidriverapp.ribs.radars.RadarsBuilder.
       */
      @Override
      public RadarsComponent.RadarsComponentBuilder getBuilder2() {
        return new RadarsBuilder();
      }

      @Override
      public OrdersInteractor getInteractor() {
        return ordersListProvider.get();
      }

      /**
       * Binds the RadarsCallback and builds the radars interactor with the root's DriverState.
       */
      private final class RadarsComponentImpl
          implements RadarsComponent {
        private Provider<RadarsInteractor.RadarsCallback> callbackProvider;

        private Provider<RadarsInteractor> radarsProvider;

        private RadarsComponentImpl(RadarsInteractorFactory radarsInteractorFactory, RadarsInteractor.RadarsCallback model) {
          initialize(radarsInteractorFactory, model);
        }

        private void initialize(final RadarsInteractorFactory radarsInteractorFactory, final RadarsInteractor.RadarsCallback model) {
          // The callback is wrapped first, because the factory call below takes callbackProvider.
          this.callbackProvider = InstanceFactory.create(model);
          this.radarsProvider =
              DoubleCheck.provider(
                  RadarsPresenterFactory.create(
                      radarsInteractorFactory, gatewayProvider, callbackProvider));
        }

        /**
         * RadarEditorBuilder is the member class below, shadowing the imported radareditor
         * RadarEditorBuilder within this scope.
         */
        @Override
        public RadarEditorComponent.RadarEditorComponentBuilder getBuilder2() {
          return new RadarEditorBuilder();
        }

        @Override
        public RadarsInteractor getInteractor() {
          return radarsProvider.get();
        }

        /**
         * Binds an index and a callback, and builds the radar-editor interactor from them alone.
         */
        private final class RadarEditorComponentImpl
            implements RadarEditorComponent {
          private Provider<Integer> idProvider;

          private Provider<RadarEditorInteractor.RadarEditorCallback> parentProvider;

          private Provider<RadarEditorInteractor> radarEditorProvider;

          private RadarEditorComponentImpl(
              RadarEditorInteractorFactory radarEditorInteractorFactory,
              Integer index,
              RadarEditorInteractor.RadarEditorCallback model) {
            initialize(radarEditorInteractorFactory, index, model);
          }

          /**
           * Both values are wrapped before the factory call that takes their providers.
           */
          private void initialize(final RadarEditorInteractorFactory radarEditorInteractorFactory, final Integer index, final RadarEditorInteractor.RadarEditorCallback model) {
            this.idProvider = InstanceFactory.create(index);
            this.parentProvider = InstanceFactory.create(model);
            this.radarEditorProvider =
                DoubleCheck.provider(RadarEditorFactory.create(radarEditorInteractorFactory, idProvider, parentProvider));
          }

          @Override
          public RadarEditorInteractor getInteractor() {
            return radarEditorProvider.get();
          }
        }

        /**
         * Collects the required index and callback for an editor under this radars component.
         */
        private final class RadarEditorBuilder
            implements RadarEditorComponent.RadarEditorComponentBuilder {
          private Integer index;

          private RadarEditorInteractor.RadarEditorCallback model;

          /**
           * Forwards to storeModel, which rejects null.
           */
          @Override
          public RadarEditorComponent.RadarEditorComponentBuilder setModel(
              RadarEditorInteractor.RadarEditorCallback model) {
            storeModel(model);
            return this;
          }

          /**
           * Forwards to storeIndex, which boxes the int.
           */
          @Override
          public RadarEditorComponent.RadarEditorComponentBuilder setIndex(int index) {
            storeIndex(index);
            return this;
          }

          @Override
          public RadarEditorComponent build() {
            // Index is checked first. A builder with only setModel called fails naming Integer.
            Preconditions.checkBuilderRequirement(index, Integer.class);
            Preconditions
                .checkBuilderRequirement(model, RadarEditorInteractor.RadarEditorCallback.class);
            return new RadarEditorComponentImpl(new RadarEditorInteractorFactory(), index, model);
          }

          /**
           * Rejects a null callback with NullPointerException.
           */
          public RadarEditorBuilder storeModel(
              RadarEditorInteractor.RadarEditorCallback model) {
            this.model = Preconditions.checkNotNull(model);
            return this;
          }

          /**
           * Boxes the index. The check cannot fail.
           */
          public RadarEditorBuilder storeIndex(int index) {
            this.index = Preconditions.checkNotNull(index);
            return this;
          }
        }
      }

      /**
       * Collects the required RadarsCallback for a radars child of OrdersListRibComponent.
       */
      private final class RadarsBuilder
          implements RadarsComponent.RadarsComponentBuilder {
        private RadarsInteractor.RadarsCallback model;

        @Override
        public RadarsComponent.RadarsComponentBuilder setModel(RadarsInteractor.RadarsCallback model) {
          storeModel(model);
          return this;
        }

        /**
         * Rejects null. The last call wins.
         */
        public RadarsBuilder storeModel(RadarsInteractor.RadarsCallback model) {
          this.model = Preconditions.checkNotNull(model);
          return this;
        }

        @Override
        public RadarsComponent build() {
          // Throws IllegalStateException naming RadarsCallback when setModel was never called.
          Preconditions.checkBuilderRequirement(model, RadarsInteractor.RadarsCallback.class);
          return new RadarsComponentImpl(new RadarsInteractorFactory(), model);
        }
      }
    }

    /**
     * The order-work component opened from the main screen. It binds one Long, uses DriverState,
     * AppPreferences, ApiProvider and bus, and nests its own dialog, late-arrival and orders-list
     * children.
     */
    private final class OrderWorkComponentImpl
        implements ru.aldera.hivetaxidriverapp.ribs.orderwork.OrderWorkBuilder.Component {
      private Provider<Long> orderIdProvider;

      private Provider<ru.aldera.hivetaxidriverapp.ribs.orderwork.OrderWorkInteractor> interactorProvider;

      /**
       * The id is wrapped before the factory call, which takes orderIdProvider.
       */
      private void initialize(
          ru.aldera.hivetaxidriverapp.ribs.orderwork.OrderWorkBuilder.ComponentFactory module, Long orderId) {
        orderIdProvider = InstanceFactory.create(orderId);
        interactorProvider =
            DoubleCheck.provider(
                ru.aldera.hivetaxidriverapp.ribs.orderwork.OrderWorkRibFactory.create(
                    module,
                    orderIdProvider,
                    AppComponentImpl.this.gatewayProvider,
                    AppComponentImpl.this.orderRepository,
                    AppComponentImpl.this.apiProvider,
                    AppComponentImpl.this.busProvider));
      }

      @Override
      public ru.aldera.hivetaxidriverapp.ribs.orderwork.OrderWorkInteractor getInteractor() {
        return interactorProvider.get();
      }

      /**
       * Returns this class's OrdersListComponentBuilder, which boxes the index explicitly.
       */
      @Override
      public ru.aldera.hivetaxidriverapp.ribs.orderslist.rib.OrdersBuilder.Component.Builder ordersComponentBuilder() {
        return new OrdersListComponentBuilder();
      }

      /**
       * Returns LateArrivalComponentBuilder, whose component binds the value as orderId.
       */
      @Override
      public ru.aldera.hivetaxidriverapp.ribs.orderlatearrival.OrderLateArrivalModule.OrderLateArrivalComponent.ComponentBuilder getBuilder() {
        return new LateArrivalComponentBuilder();
      }

      /**
       * Returns this class's DefaultDialogComponentBuilder.
       */
      @Override
      public ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogFactory.DefaultDialogComponent.ComponentBuilder defaultDialogComponentBuilder() {
        return new DefaultDialogComponentBuilder();
      }

      private OrderWorkComponentImpl(
          ru.aldera.hivetaxidriverapp.ribs.orderwork.OrderWorkBuilder.ComponentFactory module, Long orderId) {
        initialize(module, orderId);
      }

      /**
       * Binds the model and builds one DefaultDialogInteractor per component.
       */
      private final class DefaultDialogComponentImpl
          implements ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogFactory.DefaultDialogComponent {
        private Provider<ru.aldera.hivetaxidriverapp.ribs.defaultdialog.e.DefaultDialogModel> modelProvider;

        private Provider<ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogInteractor> interactorProvider;

        private void initialize(
            ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogFactory.InteractorFactory module,
            ru.aldera.hivetaxidriverapp.ribs.defaultdialog.e.DefaultDialogModel model) {
          // The model is wrapped before DefaultDialogFactory2.create receives modelProvider.
          modelProvider = InstanceFactory.create(model);
          interactorProvider =
              DoubleCheck.provider(
                  ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogFactory2.create(
                      module, modelProvider));
        }

        @Override
        public ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogInteractor getInteractor() {
          return interactorProvider.get();
        }

        private DefaultDialogComponentImpl(
            ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogFactory.InteractorFactory module,
            ru.aldera.hivetaxidriverapp.ribs.defaultdialog.e.DefaultDialogModel model) {
          initialize(module, model);
        }
      }

      /**
       * Collects the required DefaultDialogModel.
       */
      private final class DefaultDialogComponentBuilder
          implements ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogFactory.DefaultDialogComponent.ComponentBuilder {
        private ru.aldera.hivetaxidriverapp.ribs.defaultdialog.e.DefaultDialogModel model;

        @Override
        public ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogFactory.DefaultDialogComponent.ComponentBuilder setModel(
            ru.aldera.hivetaxidriverapp.ribs.defaultdialog.e.DefaultDialogModel model) {
          model(model);
          return this;
        }

        /**
         * checkNotNull runs before the assignment, so a null leaves the previous model in place
         * and throws.
         */
        public DefaultDialogComponentBuilder model(
            ru.aldera.hivetaxidriverapp.ribs.defaultdialog.e.DefaultDialogModel model) {
          Preconditions.checkNotNull(model);
          this.model = model;
          return this;
        }

        @Override
        public ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogFactory.DefaultDialogComponent build() {
          // Fails when setModel was never called on this builder.
          Preconditions.checkBuilderRequirement(model,
              ru.aldera.hivetaxidriverapp.ribs.defaultdialog.e.DefaultDialogModel.class);
          return new DefaultDialogComponentImpl(
              new ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogFactory.InteractorFactory(), model);
        }
      }

      /**
       * Binds one Long and builds the late-arrival interactor with the bus.
       */
      private final class LateArrivalComponentImpl
          implements ru.aldera.hivetaxidriverapp.ribs.orderlatearrival.OrderLateArrivalModule.OrderLateArrivalComponent {
        private Provider<Long> orderIdProvider;

        private Provider<ru.aldera.hivetaxidriverapp.ribs.orderlatearrival.OrderLateArrivalInteractor> interactorProvider;

        private void initialize(
            ru.aldera.hivetaxidriverapp.ribs.orderlatearrival.OrderLateArrivalModule.InteractorFactory module,
            Long orderId) {
          // The Long is wrapped first, because the factory call takes its provider.
          orderIdProvider = InstanceFactory.create(orderId);
          interactorProvider =
              DoubleCheck.provider(
                  ru.aldera.hivetaxidriverapp.ribs.orderlatearrival.OrderLateArrivalFactory.create(
                      module, orderIdProvider, AppComponentImpl.this.busProvider));
        }

        @Override
        public ru.aldera.hivetaxidriverapp.ribs.orderlatearrival.OrderLateArrivalInteractor getInteractor() {
          return interactorProvider.get();
        }

        private LateArrivalComponentImpl(
            ru.aldera.hivetaxidriverapp.ribs.orderlatearrival.OrderLateArrivalModule.InteractorFactory module,
            Long orderId) {
          initialize(module, orderId);
        }
      }

      /**
       * Collects one Long through setAddressId and keeps it as orderId.
       */
      private final class LateArrivalComponentBuilder
          implements ru.aldera.hivetaxidriverapp.ribs.orderlatearrival.OrderLateArrivalModule.OrderLateArrivalComponent.ComponentBuilder {
        private Long orderId;

        @Override
        public ru.aldera.hivetaxidriverapp.ribs.orderlatearrival.OrderLateArrivalModule.OrderLateArrivalComponent.ComponentBuilder setAddressId(
            long addressId) {
          addressId(addressId);
          return this;
        }

        /**
         * Explicit boxing into boxedId means the check cannot fail. The boxed value is stored.
         */
        public LateArrivalComponentBuilder addressId(long addressId) {
          Long boxedId = addressId;
          Preconditions.checkNotNull(boxedId);
          orderId = boxedId;
          return this;
        }

        @Override
        public ru.aldera.hivetaxidriverapp.ribs.orderlatearrival.OrderLateArrivalModule.OrderLateArrivalComponent build() {
          // Fails only when setAddressId was never called.
          Preconditions.checkBuilderRequirement(orderId, Long.class);
          return new LateArrivalComponentImpl(
              new ru.aldera.hivetaxidriverapp.ribs.orderlatearrival.OrderLateArrivalModule.InteractorFactory(),
              orderId);
        }
      }

      /**
       * Binds one Integer index and builds the orders interactor from it alone.
       */
      private final class OrdersListComponentImpl
          implements ru.aldera.hivetaxidriverapp.ribs.orderslist.rib.OrdersBuilder.Component {
        private Provider<Integer> indexProvider;

        private Provider<ru.aldera.hivetaxidriverapp.ribs.orderslist.rib.OrdersInteractor> interactorProvider;

        private void initialize(
            ru.aldera.hivetaxidriverapp.ribs.orderslist.rib.OrdersBuilder.ComponentFactory module, Integer index) {
          // The index is wrapped before the interactor factory receives it.
          indexProvider = InstanceFactory.create(index);
          interactorProvider =
              DoubleCheck.provider(
                  ru.aldera.hivetaxidriverapp.ribs.orderslist.rib.OrdersListRibFactory.create(
                      module, indexProvider));
        }

        /**
         * Returns this class's RadarsComponentBuilder, which requires a callback.
         */
        @Override
        public ru.aldera.hivetaxidriverapp.ribs.radars.RadarsBuilder.RadarsComponent.RadarsComponentBuilder getBuilder2() {
          return new RadarsComponentBuilder();
        }

        @Override
        public ru.aldera.hivetaxidriverapp.ribs.orderslist.rib.OrdersInteractor getInteractor() {
          return interactorProvider.get();
        }

        private OrdersListComponentImpl(
            ru.aldera.hivetaxidriverapp.ribs.orderslist.rib.OrdersBuilder.ComponentFactory module, Integer index) {
          initialize(module, index);
        }

        /**
         * Binds the RadarsCallback and builds the radars interactor with the root's DriverState.
         */
        private final class RadarsComponentImpl
            implements ru.aldera.hivetaxidriverapp.ribs.radars.RadarsBuilder.RadarsComponent {
          private Provider<ru.aldera.hivetaxidriverapp.ribs.radars.RadarsInteractor.RadarsCallback> callbackProvider;

          private Provider<ru.aldera.hivetaxidriverapp.ribs.radars.RadarsInteractor> interactorProvider;

          private void initialize(
              ru.aldera.hivetaxidriverapp.ribs.radars.RadarsBuilder.RadarsInteractorFactory module,
              ru.aldera.hivetaxidriverapp.ribs.radars.RadarsInteractor.RadarsCallback callback) {
            // The callback is wrapped before the factory call below.
            callbackProvider = InstanceFactory.create(callback);
            interactorProvider =
                DoubleCheck.provider(
                    ru.aldera.hivetaxidriverapp.ribs.radars.RadarsPresenterFactory.create(
                        module, AppComponentImpl.this.gatewayProvider, callbackProvider));
          }

          @Override
          public ru.aldera.hivetaxidriverapp.ribs.radareditor.RadarEditorBuilder.RadarEditorComponent.RadarEditorComponentBuilder getBuilder2() {
            return new RadarEditorComponentBuilder();
          }

          @Override
          public ru.aldera.hivetaxidriverapp.ribs.radars.RadarsInteractor getInteractor() {
            return interactorProvider.get();
          }

          private RadarsComponentImpl(
              ru.aldera.hivetaxidriverapp.ribs.radars.RadarsBuilder.RadarsInteractorFactory module,
              ru.aldera.hivetaxidriverapp.ribs.radars.RadarsInteractor.RadarsCallback callback) {
            initialize(module, callback);
          }

          /**
           * Binds an index and callback for the radar editor and builds its interactor from them
           * alone.
           */
          private final class RadarEditorComponentImpl
              implements ru.aldera.hivetaxidriverapp.ribs.radareditor.RadarEditorBuilder.RadarEditorComponent {
            private Provider<Integer> indexProvider;

            private Provider<ru.aldera.hivetaxidriverapp.ribs.radareditor.RadarEditorInteractor.RadarEditorCallback> callbackProvider;

            private Provider<ru.aldera.hivetaxidriverapp.ribs.radareditor.RadarEditorInteractor> presenterProvider;

            private void initialize(
                ru.aldera.hivetaxidriverapp.ribs.radareditor.RadarEditorBuilder.RadarEditorInteractorFactory module,
                Integer index,
                ru.aldera.hivetaxidriverapp.ribs.radareditor.RadarEditorInteractor.RadarEditorCallback callback) {
              indexProvider = InstanceFactory.create(index);
              // The assignment expression has the field's Provider type. The raw Factory cast lets
              // the same object be passed to RadarEditorFactory.create.
              Factory callbackFactory = (Factory) (callbackProvider = InstanceFactory.create(callback));
              presenterProvider =
                  DoubleCheck.provider(
                      ru.aldera.hivetaxidriverapp.ribs.radareditor.RadarEditorFactory.create(
                          module, indexProvider, callbackFactory));
            }

            @Override
            public ru.aldera.hivetaxidriverapp.ribs.radareditor.RadarEditorInteractor getInteractor() {
              return presenterProvider.get();
            }

            private RadarEditorComponentImpl(
                ru.aldera.hivetaxidriverapp.ribs.radareditor.RadarEditorBuilder.RadarEditorInteractorFactory module,
                Integer index,
                ru.aldera.hivetaxidriverapp.ribs.radareditor.RadarEditorInteractor.RadarEditorCallback callback) {
              initialize(module, index, callback);
            }
          }

          /**
           * Collects the required index and callback. The interface setters forward to model and
           * index.
           */
          private final class RadarEditorComponentBuilder
              implements ru.aldera.hivetaxidriverapp.ribs.radareditor.RadarEditorBuilder.RadarEditorComponent.RadarEditorComponentBuilder {
            private Integer index;

            private ru.aldera.hivetaxidriverapp.ribs.radareditor.RadarEditorInteractor.RadarEditorCallback callback;

            @Override
            public ru.aldera.hivetaxidriverapp.ribs.radareditor.RadarEditorBuilder.RadarEditorComponent.RadarEditorComponentBuilder setModel(
                ru.aldera.hivetaxidriverapp.ribs.radareditor.RadarEditorInteractor.RadarEditorCallback callback) {
              model(callback);
              return this;
            }

            @Override
            public ru.aldera.hivetaxidriverapp.ribs.radareditor.RadarEditorBuilder.RadarEditorComponent.RadarEditorComponentBuilder setIndex(
                int index) {
              index(index);
              return this;
            }

            @Override
            public ru.aldera.hivetaxidriverapp.ribs.radareditor.RadarEditorBuilder.RadarEditorComponent build() {
              // Index is checked before the callback.
              Preconditions.checkBuilderRequirement(index, Integer.class);
              Preconditions.checkBuilderRequirement(callback,
                  ru.aldera.hivetaxidriverapp.ribs.radareditor.RadarEditorInteractor.RadarEditorCallback.class);
              return new RadarEditorComponentImpl(
                  new ru.aldera.hivetaxidriverapp.ribs.radareditor.RadarEditorBuilder.RadarEditorInteractorFactory(),
                  index, callback);
            }

            /**
             * Throws NullPointerException on null before assigning, so a failed call leaves the
             * old value.
             */
            public RadarEditorComponentBuilder model(
                ru.aldera.hivetaxidriverapp.ribs.radareditor.RadarEditorInteractor.RadarEditorCallback callback) {
              Preconditions.checkNotNull(callback);
              this.callback = callback;
              return this;
            }

            /**
             * Explicit boxing means the check cannot fail. Any int, including negative ones, is
             * stored.
             */
            public RadarEditorComponentBuilder index(int index) {
              Integer boxedIndex = index;
              Preconditions.checkNotNull(boxedIndex);
              this.index = boxedIndex;
              return this;
            }
          }
        }

        /**
         * Collects the required RadarsCallback.
         */
        private final class RadarsComponentBuilder
            implements ru.aldera.hivetaxidriverapp.ribs.radars.RadarsBuilder.RadarsComponent.RadarsComponentBuilder {
          private ru.aldera.hivetaxidriverapp.ribs.radars.RadarsInteractor.RadarsCallback callback;

          @Override
          public ru.aldera.hivetaxidriverapp.ribs.radars.RadarsBuilder.RadarsComponent.RadarsComponentBuilder setModel(
              ru.aldera.hivetaxidriverapp.ribs.radars.RadarsInteractor.RadarsCallback callback) {
            model(callback);
            return this;
          }

          /**
           * Throws on null before assigning. The last successful call wins.
           */
          public RadarsComponentBuilder model(
              ru.aldera.hivetaxidriverapp.ribs.radars.RadarsInteractor.RadarsCallback callback) {
            Preconditions.checkNotNull(callback);
            this.callback = callback;
            return this;
          }

          @Override
          public ru.aldera.hivetaxidriverapp.ribs.radars.RadarsBuilder.RadarsComponent build() {
            // Fails when setModel was never called.
            Preconditions.checkBuilderRequirement(callback,
                ru.aldera.hivetaxidriverapp.ribs.radars.RadarsInteractor.RadarsCallback.class);
            return new RadarsComponentImpl(
                new ru.aldera.hivetaxidriverapp.ribs.radars.RadarsBuilder.RadarsInteractorFactory(), callback);
          }
        }
      }

      /**
       * Collects the Integer index for this order-work component's orders list.
       */
      private final class OrdersListComponentBuilder
          implements ru.aldera.hivetaxidriverapp.ribs.orderslist.rib.OrdersBuilder.Component.Builder {
        private Integer index;

        @Override
        public ru.aldera.hivetaxidriverapp.ribs.orderslist.rib.OrdersBuilder.Component.Builder setIndex(int index) {
          index(index);
          return this;
        }

        /**
         * Explicit boxing means the check cannot fail.
         */
        public OrdersListComponentBuilder index(int index) {
          Integer boxedIndex = index;
          Preconditions.checkNotNull(boxedIndex);
          this.index = boxedIndex;
          return this;
        }

        @Override
        public ru.aldera.hivetaxidriverapp.ribs.orderslist.rib.OrdersBuilder.Component build() {
          // Fails only when setIndex was never called.
          Preconditions.checkBuilderRequirement(index, Integer.class);
          return new OrdersListComponentImpl(
              new ru.aldera.hivetaxidriverapp.ribs.orderslist.rib.OrdersBuilder.ComponentFactory(), index);
        }
      }
    }

    /**
     * Collects one Long for the main-level order-work component through setAddressId.
     */
    private final class OrderWorkComponentBuilder
        implements ru.aldera.hivetaxidriverapp.ribs.orderwork.OrderWorkBuilder.Component.Builder {
      private Long orderId;

      @Override
      public ru.aldera.hivetaxidriverapp.ribs.orderwork.OrderWorkBuilder.Component.Builder setAddressId(long addressId) {
        addressId(addressId);
        return this;
      }

      /**
       * Boxes explicitly, so the check cannot fail, and stores the boxed id as orderId.
       */
      public OrderWorkComponentBuilder addressId(long addressId) {
        Long boxedId = addressId;
        Preconditions.checkNotNull(boxedId);
        orderId = boxedId;
        return this;
      }

      @Override
      public ru.aldera.hivetaxidriverapp.ribs.orderwork.OrderWorkBuilder.Component build() {
        // Fails only when setAddressId was never called.
        Preconditions.checkBuilderRequirement(orderId, Long.class);
        return new OrderWorkComponentImpl(
            new ru.aldera.hivetaxidriverapp.ribs.orderwork.OrderWorkBuilder.ComponentFactory(), orderId);
      }
    }

    /**
     * Home takes no inputs. Every build makes a new HomeComponentImpl with a fresh module.
     */
    private final class HomeComponentBuilderImpl implements HomeBuilder.HomeComponent.HomeComponentBuilder {
      @Override
      public HomeBuilder.HomeComponent build() {
        return new HomeComponentImpl(new HomeBuilder.HomeInteractorFactory());
      }
    }

    /**
     * Binds one order id and builds the order-info-sheet interactor with DriverState and bus. It
     * nests map-sheet and cars children.
     */
    private final class OrderInfoSheetComponentImpl
        implements ru.aldera.hivetaxidriverapp.ribs.orderinfosheet.OrderInfoSheetBuilder.OrderInfoSheetComponent {
      private Provider<Long> orderIdProvider;

      private Provider<ru.aldera.hivetaxidriverapp.ribs.orderinfosheet.OrderInfoSheetInteractor> interactorProvider;

      private void initialize(
          ru.aldera.hivetaxidriverapp.ribs.orderinfosheet.OrderInfoSheetBuilder.InteractorFactory module,
          Long orderId) {
        // The id is wrapped first, because the factory call takes orderIdProvider.
        orderIdProvider = InstanceFactory.create(orderId);
        interactorProvider =
            DoubleCheck.provider(
                ru.aldera.hivetaxidriverapp.ribs.orderinfosheet.OrderInfoSheetFactory.create(
                    module, orderIdProvider, AppComponentImpl.this.gatewayProvider, AppComponentImpl.this.busProvider));
      }

      /**
       * Returns the map-sheet builder nested here. Its build requires setOrderId.
       */
      @Override
      public ru.aldera.hivetaxidriverapp.ribs.mapsheet.MapSheetRouterFactory.MapSheetComponent.Builder builder() {
        return new MapSheetComponentBuilder();
      }

      @Override
      public ru.aldera.hivetaxidriverapp.ribs.orderinfosheet.OrderInfoSheetInteractor getInteractor() {
        return interactorProvider.get();
      }

      /**
       * Returns OrderInfoCarsComponentBuilder, which needs no inputs.
       */
      @Override
      public ru.aldera.hivetaxidriverapp.ribs.cars.CarsBuilder.CarsComponent.CarsComponentBuilder getComponentBuilder() {
        return new OrderInfoCarsComponentBuilder();
      }

      private OrderInfoSheetComponentImpl(
          ru.aldera.hivetaxidriverapp.ribs.orderinfosheet.OrderInfoSheetBuilder.InteractorFactory module,
          Long orderId) {
        initialize(module, orderId);
      }

      /**
       * Cars child of the order-info sheet. Its interactor gets the module and DriverState only.
       */
      private final class OrderInfoCarsComponentImpl
          implements ru.aldera.hivetaxidriverapp.ribs.cars.CarsBuilder.CarsComponent {
        private Provider<ru.aldera.hivetaxidriverapp.ribs.cars.CarsInteractor> interactorProvider;

        private void initialize(ru.aldera.hivetaxidriverapp.ribs.cars.CarsBuilder.CarsModule module) {
          interactorProvider = DoubleCheck.provider(
              ru.aldera.hivetaxidriverapp.ribs.cars.CarsPresenterFactory.create(
                  module, AppComponentImpl.this.gatewayProvider));
        }

        @Override
        public ru.aldera.hivetaxidriverapp.ribs.cars.CarsInteractor getInteractor() {
          return interactorProvider.get();
        }

        private OrderInfoCarsComponentImpl(ru.aldera.hivetaxidriverapp.ribs.cars.CarsBuilder.CarsModule module) {
          initialize(module);
        }
      }

      /**
       * No inputs. Every build yields a new cars component.
       */
      private final class OrderInfoCarsComponentBuilder
          implements ru.aldera.hivetaxidriverapp.ribs.cars.CarsBuilder.CarsComponent.CarsComponentBuilder {
        @Override
        public ru.aldera.hivetaxidriverapp.ribs.cars.CarsBuilder.CarsComponent build() {
          return new OrderInfoCarsComponentImpl(new ru.aldera.hivetaxidriverapp.ribs.cars.CarsBuilder.CarsModule());
        }
      }

      /**
       * Binds one order id and builds the map-sheet interactor with five root singletons.
       */
      private final class MapSheetComponentImpl
          implements ru.aldera.hivetaxidriverapp.ribs.mapsheet.MapSheetRouterFactory.MapSheetComponent {
        private Provider<Long> orderIdProvider;

        private Provider<ru.aldera.hivetaxidriverapp.ribs.mapsheet.MapSheetInteractor> interactorProvider;

        private void initialize(
            ru.aldera.hivetaxidriverapp.ribs.mapsheet.MapSheetRouterFactory.InteractorFactory module, Long orderId) {
          orderIdProvider = InstanceFactory.create(orderId);
          // Argument order after the id: bus, DriverState, LocationMonitor, AppPreferences,
          // ApiProvider. Swapping two of them would hand a singleton to the wrong parameter.
          interactorProvider =
              DoubleCheck.provider(
                  ru.aldera.hivetaxidriverapp.ribs.mapsheet.MapSheetPresenter_Factory.create(
                      module,
                      orderIdProvider,
                      AppComponentImpl.this.busProvider,
                      AppComponentImpl.this.gatewayProvider,
                      AppComponentImpl.this.repositoryProvider,
                      AppComponentImpl.this.orderRepository,
                      AppComponentImpl.this.apiProvider));
        }

        @Override
        public ru.aldera.hivetaxidriverapp.ribs.mapsheet.MapSheetInteractor getInteractor() {
          return interactorProvider.get();
        }

        private MapSheetComponentImpl(
            ru.aldera.hivetaxidriverapp.ribs.mapsheet.MapSheetRouterFactory.InteractorFactory module, Long orderId) {
          initialize(module, orderId);
        }
      }

      /**
       * Collects the required order id. setOrderId forwards to orderId and returns the interface
       * type.
       */
      private final class MapSheetComponentBuilder
          implements ru.aldera.hivetaxidriverapp.ribs.mapsheet.MapSheetRouterFactory.MapSheetComponent.Builder {
        private Long orderId;

        public ru.aldera.hivetaxidriverapp.ribs.mapsheet.MapSheetRouterFactory.MapSheetComponent.Builder setOrderId(
            long orderId) {
          orderId(orderId);
          return this;
        }

        /**
         * Explicit boxing means the check cannot fail. 0 counts as set.
         */
        public MapSheetComponentBuilder orderId(long orderId) {
          Long boxedId = orderId;
          Preconditions.checkNotNull(boxedId);
          this.orderId = boxedId;
          return this;
        }

        @Override
        public ru.aldera.hivetaxidriverapp.ribs.mapsheet.MapSheetRouterFactory.MapSheetComponent build() {
          // Fails only when setOrderId was never called.
          Preconditions.checkBuilderRequirement(orderId, Long.class);
          return new MapSheetComponentImpl(
              new ru.aldera.hivetaxidriverapp.ribs.mapsheet.MapSheetRouterFactory.InteractorFactory(), orderId);
        }
      }
    }

    /**
     * Collects one Long for the order-info sheet.
     */
    private final class OrderInfoSheetComponentBuilder
        implements ru.aldera.hivetaxidriverapp.ribs.orderinfosheet.OrderInfoSheetBuilder.OrderInfoSheetComponent.ComponentBuilder {
      private Long orderId;

      @Override
      public ru.aldera.hivetaxidriverapp.ribs.orderinfosheet.OrderInfoSheetBuilder.OrderInfoSheetComponent.ComponentBuilder setOrderId(
          long orderId) {
        orderId(orderId);
        return this;
      }

      /**
       * Explicit boxing means the check cannot fail.
       */
      public OrderInfoSheetComponentBuilder orderId(long orderId) {
        Long boxedId = orderId;
        Preconditions.checkNotNull(boxedId);
        this.orderId = boxedId;
        return this;
      }

      @Override
      public ru.aldera.hivetaxidriverapp.ribs.orderinfosheet.OrderInfoSheetBuilder.OrderInfoSheetComponent build() {
        // Fails only when setOrderId was never called.
        Preconditions.checkBuilderRequirement(orderId, Long.class);
        return new OrderInfoSheetComponentImpl(
            new ru.aldera.hivetaxidriverapp.ribs.orderinfosheet.OrderInfoSheetBuilder.InteractorFactory(), orderId);
      }
    }

    /**
     * Binds one Long and builds the offer interactor from it and six root singletons. It nests its
     * own dialog and orders-list children.
     */
    private final class OfferComponentImpl implements OfferFactory.OfferComponent {
      private Provider<Long> addressIdProvider;

      private Provider<OfferInteractor> offerInteractorProvider;

      private void initialize(OfferFactory.OfferInteractorFactory module, Long addressId) {
        this.addressIdProvider = InstanceFactory.create(addressId);
        // The root providers follow the Long in the order DriverState, AppPreferences,
        // ApiProvider, SoundPlayer, LocationMonitor, bus.
        this.offerInteractorProvider =
            DoubleCheck.provider(OfferFactory2.create(module, addressIdProvider,
                AppComponentImpl.this.gatewayProvider, AppComponentImpl.this.orderRepository,
                AppComponentImpl.this.apiProvider, AppComponentImpl.this.dataProvider,
                AppComponentImpl.this.repositoryProvider, AppComponentImpl.this.busProvider));
      }

      @Override
      public OfferInteractor getInteractor() {
        return offerInteractorProvider.get();
      }

      /**
       * Returns this class's OrdersListComponentBuilder, whose component has its own radars
       * children.
       */
      @Override
      public OrdersBuilder.Component.Builder ordersComponentBuilder() {
        return new OrdersListComponentBuilder();
      }

      /**
       * Returns this class's DefaultDialogComponentBuilder.
       */
      @Override
      public DefaultDialogFactory.DefaultDialogComponent.ComponentBuilder defaultDialogComponentBuilder() {
        return new DefaultDialogComponentBuilder();
      }

      private OfferComponentImpl(OfferFactory.OfferInteractorFactory module, Long addressId) {
        initialize(module, addressId);
      }

      /**
       * Binds the dialog model and builds one interactor per component.
       */
      private final class DefaultDialogComponentImpl implements DefaultDialogFactory.DefaultDialogComponent {
        private Provider<DefaultDialogModel> modelProvider;

        private Provider<DefaultDialogInteractor> interactorProvider;

        private void initialize(DefaultDialogFactory.InteractorFactory module, DefaultDialogModel model) {
          // The model is wrapped before the factory call that takes it.
          this.modelProvider = InstanceFactory.create(model);
          this.interactorProvider =
              DoubleCheck.provider(DefaultDialogFactory2.create(module, modelProvider));
        }

        @Override
        public DefaultDialogInteractor getInteractor() {
          return interactorProvider.get();
        }

        private DefaultDialogComponentImpl(DefaultDialogFactory.InteractorFactory module, DefaultDialogModel model) {
          initialize(module, model);
        }
      }

      /**
       * Collects the required DefaultDialogModel. Both model() and setModel store it.
       */
      private final class DefaultDialogComponentBuilder implements DefaultDialogFactory.DefaultDialogComponent.ComponentBuilder {
        private DefaultDialogModel model;

        /**
         * Forwards to setModel and returns the interface type.
         */
        public DefaultDialogFactory.DefaultDialogComponent.ComponentBuilder model(DefaultDialogModel model) {
          setModel(model);
          return this;
        }

        /**
         * setModel has the interface signature and so implements it, returning the concrete type.
         * Null throws NullPointerException.
         */
        public DefaultDialogComponentBuilder setModel(DefaultDialogModel model) {
          this.model = Preconditions.checkNotNull(model);
          return this;
        }

        @Override
        public DefaultDialogFactory.DefaultDialogComponent build() {
          // Throws IllegalStateException if setModel(...) was never called. A component can therefore
          // never hold a null model.
          Preconditions.checkBuilderRequirement(model, DefaultDialogModel.class);
          return new DefaultDialogComponentImpl(new DefaultDialogFactory.InteractorFactory(), model);
        }
      }

      /**
       * Binds one Integer index and builds the orders interactor from it alone.
       */
      private final class OrdersListComponentImpl implements OrdersBuilder.Component {
        private Provider<Integer> indexProvider;

        private Provider<OrdersInteractor> interactorProvider;

        private void initialize(OrdersBuilder.ComponentFactory module, Integer index) {
          // The index is wrapped first, because the factory takes indexProvider.
          this.indexProvider = InstanceFactory.create(index);
          this.interactorProvider =
              DoubleCheck.provider(OrdersListRibFactory.create(module, indexProvider));
        }

        @Override
        public RadarsBuilder.RadarsComponent.RadarsComponentBuilder getBuilder2() {
          return new RadarsComponentBuilder();
        }

        @Override
        public OrdersInteractor getInteractor() {
          return interactorProvider.get();
        }

        private OrdersListComponentImpl(OrdersBuilder.ComponentFactory module, Integer index) {
          initialize(module, index);
        }

        /**
         * Binds the RadarsCallback and builds the radars interactor with the root's DriverState.
         */
        private final class RadarsComponentImpl implements RadarsBuilder.RadarsComponent {
          private Provider<RadarsInteractor.RadarsCallback> listenerProvider;

          private Provider<RadarsInteractor> interactorProvider;

          private void initialize(RadarsBuilder.RadarsInteractorFactory module, RadarsInteractor.RadarsCallback listener) {
            // The listener is wrapped before the factory call that takes it.
            this.listenerProvider = InstanceFactory.create(listener);
            this.interactorProvider =
                DoubleCheck.provider(RadarsPresenterFactory.create(module, AppComponentImpl.this.gatewayProvider, listenerProvider));
          }

          @Override
          public RadarEditorComponent.RadarEditorComponentBuilder getBuilder2() {
            return new RadarEditorComponentBuilder();
          }

          @Override
          public RadarsInteractor getInteractor() {
            return interactorProvider.get();
          }

          private RadarsComponentImpl(RadarsBuilder.RadarsInteractorFactory module, RadarsInteractor.RadarsCallback listener) {
            initialize(module, listener);
          }

          /**
           * Binds an index and a callback for the editor and builds its interactor from them
           * alone.
           */
          private final class RadarEditorComponentImpl implements RadarEditorComponent {
            private Provider<Integer> indexProvider;

            private Provider<RadarEditorInteractor.RadarEditorCallback> listenerProvider;

            private Provider<RadarEditorInteractor> interactorProvider;

            private void initialize(RadarEditorInteractorFactory module, Integer index, RadarEditorInteractor.RadarEditorCallback listener) {
              this.indexProvider = InstanceFactory.create(index);
              // The cast restores the Factory type that InstanceFactory.create produced, so the
              // same object is stored and passed to RadarEditorFactory.create.
              Factory<RadarEditorInteractor.RadarEditorCallback> listenerFactory =
                  (Factory<RadarEditorInteractor.RadarEditorCallback>) (this.listenerProvider = InstanceFactory.create(listener));
              this.interactorProvider =
                  DoubleCheck.provider(RadarEditorFactory.create(module, indexProvider, listenerFactory));
            }

            @Override
            public RadarEditorInteractor getInteractor() {
              return interactorProvider.get();
            }

            private RadarEditorComponentImpl(RadarEditorInteractorFactory module, Integer index, RadarEditorInteractor.RadarEditorCallback listener) {
              initialize(module, index, listener);
            }
          }

          /**
           * Collects the index and callback. setIndex near the end has the interface signature and
           * so implements it, and index() forwards to it.
           */
          private final class RadarEditorComponentBuilder implements RadarEditorComponent.RadarEditorComponentBuilder {
            private Integer index;

            private RadarEditorInteractor.RadarEditorCallback listener;

            @Override
            public RadarEditorComponent.RadarEditorComponentBuilder setModel(RadarEditorInteractor.RadarEditorCallback listener) {
              setListener(listener);
              return this;
            }

            /**
             * Forwards to setIndex and returns the interface type.
             */
            public RadarEditorComponent.RadarEditorComponentBuilder index(int index) {
              setIndex(index);
              return this;
            }

            @Override
            public RadarEditorComponent build() {
              // Index is checked before the listener.
              Preconditions.checkBuilderRequirement(index, Integer.class);
              Preconditions.checkBuilderRequirement(listener, RadarEditorInteractor.RadarEditorCallback.class);
              return new RadarEditorComponentImpl(new RadarEditorInteractorFactory(), index, listener);
            }

            /**
             * Rejects null. The last call wins.
             */
            public RadarEditorComponentBuilder setListener(RadarEditorInteractor.RadarEditorCallback listener) {
              this.listener = Preconditions.checkNotNull(listener);
              return this;
            }

            /**
             * Boxing means the check cannot fail.
             */
            public RadarEditorComponentBuilder setIndex(int index) {
              this.index = Preconditions.checkNotNull(index);
              return this;
            }
          }
        }

        /**
         * Collects the required RadarsCallback.
         */
        private final class RadarsComponentBuilder implements RadarsBuilder.RadarsComponent.RadarsComponentBuilder {
          private RadarsInteractor.RadarsCallback listener;

          @Override
          public RadarsBuilder.RadarsComponent.RadarsComponentBuilder setModel(RadarsInteractor.RadarsCallback listener) {
            setListener(listener);
            return this;
          }

          /**
           * Rejects null with NullPointerException.
           */
          public RadarsComponentBuilder setListener(RadarsInteractor.RadarsCallback listener) {
            this.listener = Preconditions.checkNotNull(listener);
            return this;
          }

          @Override
          public RadarsBuilder.RadarsComponent build() {
            // Throws IllegalStateException if setModel(...) was never called.
            Preconditions.checkBuilderRequirement(listener, RadarsInteractor.RadarsCallback.class);
            return new RadarsComponentImpl(new RadarsBuilder.RadarsInteractorFactory(), listener);
          }
        }
      }

      /**
       * Collects the Integer index for the offer's orders list.
       */
      private final class OrdersListComponentBuilder implements OrdersBuilder.Component.Builder {
        private Integer index;

        /**
         * Forwards to setIndex.
         */
        public OrdersBuilder.Component.Builder index(int index) {
          setIndex(index);
          return this;
        }

        /**
         * setIndex implements the interface method by signature. Boxing means the check cannot
         * fail.
         */
        public OrdersListComponentBuilder setIndex(int index) {
          this.index = Preconditions.checkNotNull(index);
          return this;
        }

        @Override
        public OrdersBuilder.Component build() {
          // Fails only when no index was set.
          Preconditions.checkBuilderRequirement(index, Integer.class);
          return new OrdersListComponentImpl(new OrdersBuilder.ComponentFactory(), index);
        }
      }
    }

    /**
     * Collects the Long passed to the offer component through setAddressId.
     */
    private final class OfferBuilder implements OfferFactory.OfferComponent.Builder {

      private Long offerId;

      /**
       * Forwards to setId and returns the interface type.
       */
      @Override
      public OfferFactory.OfferComponent.Builder setAddressId(long id) {
        this.setId(id);
        return this;
      }

      /**
       * Boxing means the check cannot fail. The value is kept as offerId.
       */
      public OfferBuilder setId(long id) {
        this.offerId = Preconditions.checkNotNull(id);
        return this;
      }

      @Override
      public OfferFactory.OfferComponent build() {
        // Fails only when setAddressId was never called.
        Preconditions.checkBuilderRequirement(offerId, Long.class);
        return new OfferComponentImpl(new OfferFactory.OfferInteractorFactory(), offerId);
      }
    }

    /**
     * Binds one Integer and builds the push interactor from it alone.
     */
    private final class PushComponentImpl implements PushBuilder.PushComponent {
      private Provider<Integer> indexProvider;

      private Provider<PushInteractor> interactorProvider;

      private void initialize(PushBuilder.PushInteractorFactory module, Integer index) {
        // The index is wrapped first, because PushRibFactory.create takes indexProvider.
        this.indexProvider = InstanceFactory.create(index);
        this.interactorProvider =
            DoubleCheck.provider(PushRibFactory.create(module, indexProvider));
      }

      @Override
      public PushInteractor getInteractor() {
        return interactorProvider.get();
      }

      private PushComponentImpl(PushBuilder.PushInteractorFactory module, Integer index) {
        initialize(module, index);
      }
    }

    /**
     * Collects the required Integer for the main-level push component.
     */
    private final class PushComponentBuilder implements PushBuilder.PushComponent.PushComponentBuilder {
      private Integer index;

      /**
       * Forwards to setIndex and returns the interface type.
       */
      public PushBuilder.PushComponent.PushComponentBuilder index(int index) {
        setIndex(index);
        return this;
      }

      /**
       * setIndex implements the interface method by signature. Boxing means the check cannot fail.
       */
      public PushComponentBuilder setIndex(int index) {
        this.index = Preconditions.checkNotNull(index);
        return this;
      }

      @Override
      public PushBuilder.PushComponent build() {
        // Throws IllegalStateException if setIndex(...) was never called.
        Preconditions.checkBuilderRequirement(index, Integer.class);
        return new PushComponentImpl(new PushBuilder.PushInteractorFactory(), index);
      }
    }

    /**
     * Builds the stands interactor from its module, DriverState and bus. It has no bound values.
     */
    private final class StandsComponentImpl implements StandsComponent {
      private Provider<StandsInteractor> standsProvider;

      private void initialize(StandsBuilder.InteractorFactory interactorFactory) {
        this.standsProvider =
            DoubleCheck.provider(
                StandsRouterFactory.create(
                    interactorFactory, AppComponentImpl.this.gatewayProvider, AppComponentImpl.this.busProvider));
      }

      @Override
      public StandsInteractor getInteractor() {
        return standsProvider.get();
      }

      private StandsComponentImpl(StandsBuilder.InteractorFactory interactorFactory) {
        initialize(interactorFactory);
      }
    }

    /**
     * No inputs. Every build yields a new stands component.
     */
    private final class StandsComponentBuilderFactory implements StandsComponent.Builder {
      @Override
      public StandsComponent build() {
        return new StandsComponentImpl(new StandsBuilder.InteractorFactory());
      }
    }

    /**
     * Collects one Long for the main-level taximeter component.
     */
    private final class TaximeterRibBuilder
        implements TaximeterComponent.TaximeterComponentBuilder {
      private Long orderId;

      @Override
      public TaximeterComponent.TaximeterComponentBuilder setOrderId(long orderId) {
        storeOrderId(orderId);
        return this;
      }

      /**
       * Boxing means the check cannot fail. 0 counts as set.
       */
      public TaximeterRibBuilder storeOrderId(long orderId) {
        this.orderId = Preconditions.checkNotNull(orderId);
        return this;
      }

      @Override
      public TaximeterComponent build() {
        // Fails only when setOrderId was never called.
        Preconditions.checkBuilderRequirement(orderId, Long.class);
        return new TaximeterComponentImpl(new TaximeterInteractorFactory(), this.orderId);
      }
    }

    /**
     * Binds one Long and builds the taximeter interactor with DriverState and bus. It nests its
     * own children, and each builder method below returns a class declared inside it.
     */
    private final class TaximeterComponentImpl implements TaximeterBuilder.TaximeterComponent {

      private Provider<Long> orderIdProvider;
      private Provider<TaximeterInteractor> taximeterInteractorProvider;

      private void initialize(TaximeterBuilder.TaximeterInteractorFactory module, Long orderId) {
        // orderIdProvider is assigned inside the argument list, before the factory is created, so
        // the field and the factory share one provider.
        taximeterInteractorProvider = DoubleCheck.provider(TaximeterPresenterFactory.create(module,
            orderIdProvider = InstanceFactory.create(orderId), AppComponentImpl.this.gatewayProvider,
            AppComponentImpl.this.busProvider));
      }

      @Override
      public TaximeterInteractor getInteractor() {
        return taximeterInteractorProvider.get();
      }

      /**
       * Returns OrdersListItemRibBuilder, whose component is OrdersListItemRibComponent.
       */
      @Override
      public OrdersBuilder.Component.Builder ordersComponentBuilder() {
        return new OrdersListItemRibBuilder();
      }

      /**
       * Returns this class's OrderFinishComponentBuilder. Its component takes previousRide before
       * ride in its constructor.
       */
      @Override
      public OrderFinishBuilder.OrderFinishComponent.ComponentBuilder orderFinishBuilder() {
        return new OrderFinishComponentBuilder();
      }

      /**
       * Returns OrderWorkComponentBuilderImpl, which builds this class's OrderWorkComponentImpl.
       */
      @Override
      public OrderWorkBuilder.Component.Builder orderWorkBuilder() {
        return new OrderWorkComponentBuilderImpl();
      }

      /**
       * Returns this class's validate-address builder.
       */
      @Override
      public ValidateAddressBuilder.ValidateAddressComponent.ComponentBuilder componentBuilder() {
        return new ValidateAddressComponentBuilderImpl();
      }

      /**
       * Returns this class's TaximeterMenuComponentBuilder.
       */
      @Override
      public TaximeterMenuBuilder.TaximeterMenuComponent.ComponentBuilder getComponentBuilder() {
        return new TaximeterMenuComponentBuilder();
      }

      /**
       * Returns DefaultDialogRibBuilder, whose component is DefaultDialogRibComponent.
       */
      @Override
      public DefaultDialogFactory.DefaultDialogComponent.ComponentBuilder defaultDialogComponentBuilder() {
        return new DefaultDialogRibBuilder();
      }

      /**
       * Returns TaximeterCallsBuilder, which needs no inputs.
       */
      @Override
      public CallsBuilder.CallsComponent.Builder callsBuilder() {
        return new TaximeterCallsBuilder();
      }

      private TaximeterComponentImpl(TaximeterBuilder.TaximeterInteractorFactory module, Long orderId) {
        initialize(module, orderId);
      }

      /**
       * Calls child of the taximeter component, built from its module, DriverState and bus.
       */
      private final class TaximeterCallsComponentImpl
          implements ru.aldera.hivetaxidriverapp.ribs.calls.CallsBuilder.CallsComponent {
        private javax.inject.Provider<ru.aldera.hivetaxidriverapp.ribs.calls.CallsInteractor>
            callsProvider;

        @SuppressWarnings("unchecked")
        private void initialize(
            final ru.aldera.hivetaxidriverapp.ribs.calls.CallsBuilder.CallsModule
                callsModuleParam) {
          this.callsProvider =
              DoubleCheck.provider(
                  ru.aldera.hivetaxidriverapp.ribs.calls.CallsPresenterFactory.create(
                      callsModuleParam, gatewayProvider, busProvider));
        }

        @Override
        public ru.aldera.hivetaxidriverapp.ribs.calls.CallsInteractor getInteractor() {
          return callsProvider.get();
        }

        private TaximeterCallsComponentImpl(
            ru.aldera.hivetaxidriverapp.ribs.calls.CallsBuilder.CallsModule
                callsModuleParam) {

          initialize(callsModuleParam);
        }
      }

      /**
       * No inputs. Every build yields a new calls component with a fresh module.
       */
      private final class TaximeterCallsBuilder
          implements ru.aldera.hivetaxidriverapp.ribs.calls.CallsBuilder.CallsComponent
              .Builder {
        @Override
        public ru.aldera.hivetaxidriverapp.ribs.calls.CallsBuilder.CallsComponent build() {
          return new TaximeterCallsComponentImpl(
              new ru.aldera.hivetaxidriverapp.ribs.calls.CallsBuilder.CallsModule());
        }
      }

      /**
       * Collects one Long for this taximeter's order-work child.
       */
      private final class OrderWorkComponentBuilderImpl
          implements ru.aldera.hivetaxidriverapp.ribs.orderwork.OrderWorkBuilder.Component
              .Builder {
        private Long orderId;

        @Override
        public ru.aldera.hivetaxidriverapp.ribs.orderwork.OrderWorkBuilder.Component.Builder
            setAddressId(long addressId) {
          orderId(addressId);
          return this;
        }

        /**
         * Boxing means the check cannot fail.
         */
        public OrderWorkComponentBuilderImpl orderId(long orderId) {
          this.orderId = Preconditions.checkNotNull(orderId);
          return this;
        }

        @Override
        public ru.aldera.hivetaxidriverapp.ribs.orderwork.OrderWorkBuilder.Component build() {
          // Fails only when setAddressId was never called.
          Preconditions.checkBuilderRequirement(this.orderId, Long.class);
          return new OrderWorkComponentImpl(
              new ru.aldera.hivetaxidriverapp.ribs.orderwork.OrderWorkBuilder
                  .ComponentFactory(),
              orderId);
        }
      }

      /**
       * Binds an id, a flag and a listener, and builds the validate-address interactor with the
       * bus. It nests an address-list child.
       */
      private final class ValidateAddressComponentImpl
          implements ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressBuilder
              .ValidateAddressComponent {
        private javax.inject.Provider<java.lang.Long> validateIdProvider;

        private javax.inject.Provider<java.lang.Boolean> validateBooleanProvider;

        private javax.inject.Provider<ru.aldera.hivetaxidriverapp.ribs.validateaddress
            .ValidateAddressInteractorImpl.OnAddressValidateSuccessListener> validateArgsProvider;

        private javax.inject.Provider<ru.aldera.hivetaxidriverapp.ribs.validateaddress
            .ValidateAddressInteractorImpl> validateAddressProvider;

        @SuppressWarnings("unchecked")
        private void initialize(
            final ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressBuilder
                .InteractorFactory interactorFactoryParam,
            final java.lang.Long validateIdParam,
            final java.lang.Boolean validateBooleanParam,
            final ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressInteractorImpl
                .OnAddressValidateSuccessListener onAddressValidateSuccessListenerParam) {
          this.validateIdProvider = InstanceFactory.create(validateIdParam);
          this.validateBooleanProvider = InstanceFactory.create(validateBooleanParam);
          this.validateArgsProvider = InstanceFactory.create(onAddressValidateSuccessListenerParam);
          // The listener provider is passed through a raw Factory cast. busProvider resolves to
          // the root field.
          this.validateAddressProvider =
              DoubleCheck.provider(
                  ru.aldera.hivetaxidriverapp.ribs.validateaddress
                      .ValidateAddressInteractorFactory.create(
                      interactorFactoryParam,
                      validateIdProvider,
                      validateBooleanProvider,
                      (Factory) validateArgsProvider,
                      busProvider));
        }

        /**
         * Returns this class's EditAddressListComponentBuilderImpl.
         */
        @Override
        public ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListBuilder
            .EditAddressComponent.EditAddressComponentBuilder builder2() {
          return new EditAddressListComponentBuilderImpl();
        }

        @Override
        public ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressInteractorImpl
            getInteractor() {
          return validateAddressProvider.get();
        }

        private ValidateAddressComponentImpl(
            ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressBuilder
                .InteractorFactory interactorFactoryParam,
            java.lang.Long validateIdParam,
            java.lang.Boolean validateBooleanParam,
            ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressInteractorImpl
                .OnAddressValidateSuccessListener onAddressValidateSuccessListenerParam) {

          initialize(
              interactorFactoryParam,
              validateIdParam,
              validateBooleanParam,
              onAddressValidateSuccessListenerParam);
        }

        /**
         * Binds four values and builds the address-list interactor with LocationMonitor and bus.
         */
        private final class EditAddressListComponentImpl
            implements ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListBuilder
                .EditAddressComponent {
          private javax.inject.Provider<java.lang.Boolean> editBooleanProvider;

          private javax.inject.Provider<java.lang.Long> editIdProvider;

          private javax.inject.Provider<ArrayList<WS_Address>> addressListProvider;

          private javax.inject.Provider<ru.aldera.hivetaxidriverapp.ribs.editaddresslist
              .EditAddressListInteractor.EditAddressCallback> editListArgsProvider;

          private javax.inject.Provider<ru.aldera.hivetaxidriverapp.ribs.editaddresslist
              .EditAddressListInteractor> editAddressListProvider;

          @SuppressWarnings("unchecked")
          private void initialize(
              final ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListBuilder
                  .InteractorFactory interactorFactoryParam,
              final java.lang.Boolean editBooleanParam,
              final java.lang.Long editIdParam,
              final ArrayList<WS_Address> addressListParam,
              final ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListInteractor
                  .EditAddressCallback editAddressCallbackParam) {
            this.editBooleanProvider = InstanceFactory.create(editBooleanParam);
            this.editIdProvider = InstanceFactory.create(editIdParam);
            this.addressListProvider = InstanceFactory.create(addressListParam);
            this.editListArgsProvider = InstanceFactory.create(editAddressCallbackParam);
            // The callback provider goes through a raw Factory cast. LocationMonitor and bus come
            // last, in that order.
            this.editAddressListProvider =
                DoubleCheck.provider(
                    ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListFactory
                        .create(
                            interactorFactoryParam,
                            editBooleanProvider,
                            editIdProvider,
                            addressListProvider,
                            (Factory) editListArgsProvider,
                            repositoryProvider,
                            busProvider));
          }

          /**
           * Returns this class's map builder.
           */
          @Override
          public ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapBuilder
              .EditAddressMapComponent.Builder editAddressMapBuilder() {
            return new EditAddressMapComponentBuilderImpl();
          }

          @Override
          public ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListInteractor
              getInteractor() {
            return editAddressListProvider.get();
          }

          private EditAddressListComponentImpl(
              ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListBuilder
                  .InteractorFactory interactorFactoryParam,
              java.lang.Boolean editBooleanParam,
              java.lang.Long editIdParam,
              ArrayList<WS_Address> addressListParam,
              ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListInteractor
                  .EditAddressCallback editAddressCallbackParam) {

            initialize(
                interactorFactoryParam,
                editBooleanParam,
                editIdParam,
                addressListParam,
                editAddressCallbackParam);
          }

          /**
           * Binds id, list and callback, and builds the map interactor with bus, LocationMonitor,
           * AppPreferences and ApiProvider.
           */
          private final class EditAddressMapComponentImpl
              implements ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapBuilder
                  .EditAddressMapComponent {
            private javax.inject.Provider<java.lang.Long> mapIdProvider;

            private javax.inject.Provider<ArrayList<WS_Address>> mapAddressListProvider;

            private javax.inject.Provider<ru.aldera.hivetaxidriverapp.ribs.editaddressmap
                .EditAddressMapInteractor.EditAddressMapCallback> mapArgsProvider;

            private javax.inject.Provider<ru.aldera.hivetaxidriverapp.ribs.editaddressmap
                .EditAddressMapInteractor> editAddressMapProvider;

            @SuppressWarnings("unchecked")
            private void initialize(
                final ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapBuilder
                    .EditAddressMapInteractorFactory editAddressMapInteractorFactoryParam,
                final java.lang.Long mapIdParam,
                final ArrayList<WS_Address> mapAddressListParam,
                final ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapInteractor
                    .EditAddressMapCallback editAddressMapCallbackParam) {
              this.mapIdProvider = InstanceFactory.create(mapIdParam);
              this.mapAddressListProvider = InstanceFactory.create(mapAddressListParam);
              this.mapArgsProvider = InstanceFactory.create(editAddressMapCallbackParam);
              // The callback provider is passed through a raw Factory cast, and the root providers
              // follow in the usual order.
              this.editAddressMapProvider =
                  DoubleCheck.provider(
                      ru.aldera.hivetaxidriverapp.ribs.editaddressmap
                          .EditAddressMapFactory.create(
                          editAddressMapInteractorFactoryParam,
                          mapIdProvider,
                          mapAddressListProvider,
                          (Factory) mapArgsProvider,
                          busProvider,
                          repositoryProvider,
                          orderRepository,
                          apiProvider));
            }

            @Override
            public ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapInteractor
                getInteractor() {
              return editAddressMapProvider.get();
            }

            private EditAddressMapComponentImpl(
                ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapBuilder
                    .EditAddressMapInteractorFactory editAddressMapInteractorFactoryParam,
                java.lang.Long mapIdParam,
                ArrayList<WS_Address> mapAddressListParam,
                ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapInteractor
                    .EditAddressMapCallback editAddressMapCallbackParam) {

              initialize(
                  editAddressMapInteractorFactoryParam,
                  mapIdParam,
                  mapAddressListParam,
                  editAddressMapCallbackParam);
            }
          }

          /**
           * Collects the three required map values.
           */
          private final class EditAddressMapComponentBuilderImpl
              implements ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapBuilder
                  .EditAddressMapComponent.Builder {
            private Long mapId;

            private ArrayList<WS_Address> mapAddressList;

            private ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapInteractor
                .EditAddressMapCallback mapArgs;

            @Override
            public ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapBuilder
                .EditAddressMapComponent.Builder setAddressId(long addressId) {
              addressId(addressId);
              return this;
            }

            @Override
            public ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapBuilder
                .EditAddressMapComponent.Builder setCallback(
                ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapInteractor
                    .EditAddressMapCallback callback) {
              callback(callback);
              return this;
            }

            @Override
            public ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapBuilder
                .EditAddressMapComponent build() {
              // Checks run in order id, list, callback.
              Preconditions.checkBuilderRequirement(this.mapId, Long.class);
              Preconditions.checkBuilderRequirement(this.mapAddressList, ArrayList.class);
              Preconditions.checkBuilderRequirement(
                  this.mapArgs,
                  ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapInteractor
                      .EditAddressMapCallback.class);
              return new EditAddressMapComponentImpl(
                  new ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapBuilder
                      .EditAddressMapInteractorFactory(),
                  mapId,
                  mapAddressList,
                  mapArgs);
            }

            /**
             * Receives a raw ArrayList and forwards it unchecked to addresses.
             */
            @Override
            public ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapBuilder
                .EditAddressMapComponent.Builder setAddresses(ArrayList addresses) {
              addresses(addresses);
              return this;
            }

            /**
             * Rejects null. An empty list is accepted.
             */
            public EditAddressMapComponentBuilderImpl addresses(ArrayList<WS_Address> addresses) {
              this.mapAddressList = Preconditions.checkNotNull(addresses);
              return this;
            }

            /**
             * Boxing means the check cannot fail.
             */
            public EditAddressMapComponentBuilderImpl addressId(long addressId) {
              this.mapId = Preconditions.checkNotNull(addressId);
              return this;
            }

            /**
             * Rejects a null callback.
             */
            public EditAddressMapComponentBuilderImpl callback(
                ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapInteractor
                    .EditAddressMapCallback callback) {
              this.mapArgs = Preconditions.checkNotNull(callback);
              return this;
            }
          }
        }

        /**
         * Collects the four required values for this validate-address component's list child.
         */
        private final class EditAddressListComponentBuilderImpl
            implements ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListBuilder
                .EditAddressComponent.EditAddressComponentBuilder {
          private Boolean editBoolean;

          private Long editId;

          private ArrayList<WS_Address> editAddressList;

          private ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListInteractor
              .EditAddressCallback editListArgs;

          @Override
          public ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListBuilder
              .EditAddressComponent.EditAddressComponentBuilder setAddressId(long addressId) {
            addressId(addressId);
            return this;
          }

          @Override
          public ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListBuilder
              .EditAddressComponent.EditAddressComponentBuilder setEditable(boolean editable) {
            editable(editable);
            return this;
          }

          @Override
          public ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListBuilder
              .EditAddressComponent build() {
            // Checks run in order editable flag, id, list, callback.
            Preconditions.checkBuilderRequirement(this.editBoolean, Boolean.class);
            Preconditions.checkBuilderRequirement(this.editId, Long.class);
            Preconditions.checkBuilderRequirement(this.editAddressList, ArrayList.class);
            Preconditions.checkBuilderRequirement(
                this.editListArgs,
                ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListInteractor
                    .EditAddressCallback.class);
            return new EditAddressListComponentImpl(
                new ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListBuilder
                    .InteractorFactory(),
                editBoolean,
                editId,
                editAddressList,
                editListArgs);
          }

          /**
           * The raw ArrayList is forwarded unchecked.
           */
          @Override
          public ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListBuilder
              .EditAddressComponent.EditAddressComponentBuilder setAddresses(ArrayList addresses) {
            addresses(addresses);
            return this;
          }

          @Override
          public ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListBuilder
              .EditAddressComponent.EditAddressComponentBuilder setCallback(
              ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListInteractor
                  .EditAddressCallback callback) {
            callback(callback);
            return this;
          }

          /**
           * Rejects null. The list is stored by reference.
           */
          public EditAddressListComponentBuilderImpl addresses(ArrayList<WS_Address> addresses) {
            this.editAddressList = Preconditions.checkNotNull(addresses);
            return this;
          }

          /**
           * Boxing means the check cannot fail.
           */
          public EditAddressListComponentBuilderImpl addressId(long addressId) {
            this.editId = Preconditions.checkNotNull(addressId);
            return this;
          }

          /**
           * Boxing means the check cannot fail. false counts as set.
           */
          public EditAddressListComponentBuilderImpl editable(boolean editable) {
            this.editBoolean = Preconditions.checkNotNull(editable);
            return this;
          }

          /**
           * Rejects a null callback.
           */
          public EditAddressListComponentBuilderImpl callback(
              ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListInteractor
                  .EditAddressCallback callback) {
            this.editListArgs = Preconditions.checkNotNull(callback);
            return this;
          }
        }
      }

      /**
       * Collects id, replace flag and listener for the taximeter's validate-address child.
       */
      private final class ValidateAddressComponentBuilderImpl
          implements ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressBuilder
              .ValidateAddressComponent.ComponentBuilder {
        private Long validateId;

        private Boolean validateBoolean;

        private ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressInteractorImpl
            .OnAddressValidateSuccessListener validateArgs;

        @Override
        public ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressBuilder
            .ValidateAddressComponent.ComponentBuilder setAddressId(long addressId) {
          addressId(addressId);
          return this;
        }

        @Override
        public ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressBuilder
            .ValidateAddressComponent.ComponentBuilder setReplace(boolean replace) {
          // The replace flag is stored as validateBoolean.
          replace(replace);
          return this;
        }

        @Override
        public ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressBuilder
            .ValidateAddressComponent build() {
          // Checks run in order id, flag, listener.
          Preconditions.checkBuilderRequirement(this.validateId, Long.class);
          Preconditions.checkBuilderRequirement(this.validateBoolean, Boolean.class);
          Preconditions.checkBuilderRequirement(
              this.validateArgs,
              ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressInteractorImpl
                  .OnAddressValidateSuccessListener.class);
          return new ValidateAddressComponentImpl(
              new ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressBuilder
                  .InteractorFactory(),
              validateId,
              validateBoolean,
              validateArgs);
        }

        @Override
        public ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressBuilder
            .ValidateAddressComponent.ComponentBuilder setListener(
            ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressInteractorImpl
                .OnAddressValidateSuccessListener listener) {
          listener(listener);
          return this;
        }

        /**
         * Boxing means the check cannot fail.
         */
        public ValidateAddressComponentBuilderImpl replace(boolean replace) {
          this.validateBoolean = Preconditions.checkNotNull(replace);
          return this;
        }

        /**
         * Rejects a null listener.
         */
        public ValidateAddressComponentBuilderImpl listener(
            ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressInteractorImpl
                .OnAddressValidateSuccessListener listener) {
          this.validateArgs = Preconditions.checkNotNull(listener);
          return this;
        }

        /**
         * Boxing means the check cannot fail.
         */
        public ValidateAddressComponentBuilderImpl addressId(long addressId) {
          this.validateId = Preconditions.checkNotNull(addressId);
          return this;
        }
      }

      /**
       * Order-work child of the taximeter. It binds one Long and uses DriverState, AppPreferences,
       * ApiProvider and bus. Its member classes OrdersListBuilder and DefaultDialogBuilder shadow
       * the main-level classes with the same names.
       */
      private final class OrderWorkComponentImpl implements OrderWorkBuilder.Component {
        private Provider<Long> orderIdProvider;

        private Provider<OrderWorkInteractor> interactorProvider;

        /**
         * The constructor calls initialize at once, but the interactor is created only on the
         * first getInteractor call.
         */
        private OrderWorkComponentImpl(OrderWorkBuilder.ComponentFactory module, Long orderId) { initialize(module, orderId); }

        private void initialize(final OrderWorkBuilder.ComponentFactory module, final Long orderId) {
          // The id is wrapped before the factory call that takes it.
          this.orderIdProvider = InstanceFactory.create(orderId);
          this.interactorProvider = DoubleCheck.provider(OrderWorkRibFactory.create(module, orderIdProvider,
              gatewayProvider, orderRepository, apiProvider, busProvider));
        }

        @Override
        public OrderWorkInteractor getInteractor() {
          return interactorProvider.get();
        }

        @Override
        public OrdersBuilder.Component.Builder ordersComponentBuilder() {
          // OrdersListBuilder resolves to the member declared in this class, not to
          // MainComponentImpl.OrdersListBuilder.
          return new OrdersListBuilder();
        }

        @Override
        public OrderLateArrivalComponent.ComponentBuilder getBuilder() {
          // Returns OrderLateArrivalBuilder, whose component binds the value as addressId.
          return new OrderLateArrivalBuilder();
        }

        @Override
        public DefaultDialogComponent.ComponentBuilder defaultDialogComponentBuilder() {
          // DefaultDialogBuilder resolves to this class's member, so the dialog is a
          // DefaultDialogComponentImpl nested here.
          return new DefaultDialogBuilder();
        }

        /**
         * Binds the model and builds one DefaultDialogInteractor per component.
         */
        private final class DefaultDialogComponentImpl implements DefaultDialogComponent {
          private Provider<DefaultDialogModel> modelProvider;
          private Provider<DefaultDialogInteractor> dialogProvider;

          private DefaultDialogComponentImpl(DefaultDialogFactory.InteractorFactory module, DefaultDialogModel model) {
            initialize(module, model);
          }

          private void initialize(DefaultDialogFactory.InteractorFactory module, DefaultDialogModel model) {
            // The model is wrapped before DefaultDialogFactory2.create receives it.
            this.modelProvider = InstanceFactory.create(model);
            this.dialogProvider = DoubleCheck.provider(DefaultDialogFactory2.create(module, modelProvider));
          }

          @Override
          public DefaultDialogInteractor getInteractor() {
            return dialogProvider.get();
          }
        }

        /**
         * Collects the required DefaultDialogModel.
         */
        private final class DefaultDialogBuilder implements DefaultDialogComponent.ComponentBuilder {
          private DefaultDialogModel model;

          @Override
          public DefaultDialogComponent.ComponentBuilder setModel(DefaultDialogModel model) {
            bindModel(model);
            return this;
          }

          /**
           * checkNotNull runs before the assignment, so a null throws and leaves the old value.
           */
          public DefaultDialogBuilder bindModel(DefaultDialogModel model) {
            Preconditions.checkNotNull(model);
            this.model = model;
            return this;
          }

          @Override
          public DefaultDialogComponent build() {
            Preconditions.checkBuilderRequirement(model, DefaultDialogModel.class);
            // The qualified name selects the DefaultDialogComponentImpl nested in this
            // OrderWorkComponentImpl.
            return new OrderWorkComponentImpl.DefaultDialogComponentImpl(new DefaultDialogFactory.InteractorFactory(), model);
          }
        }

        /**
         * Binds one Long and builds the late-arrival interactor with the bus.
         */
        private final class OrderLateArrivalComponentImpl implements OrderLateArrivalComponent {
          private Provider<Long> addressIdProvider;
          private Provider<OrderLateArrivalInteractor> interactorProvider;

          private OrderLateArrivalComponentImpl(OrderLateArrivalModule.InteractorFactory module, Long addressId) {
            initialize(module, addressId);
          }

          private void initialize(OrderLateArrivalModule.InteractorFactory module, Long addressId) {
            // The Long is wrapped first, because the factory takes addressIdProvider.
            this.addressIdProvider = InstanceFactory.create(addressId);
            this.interactorProvider = DoubleCheck.provider(OrderLateArrivalFactory.create(module, addressIdProvider, busProvider));
          }

          @Override
          public OrderLateArrivalInteractor getInteractor() {
            return interactorProvider.get();
          }
        }

        /**
         * Collects one Long through setAddressId.
         */
        private final class OrderLateArrivalBuilder implements OrderLateArrivalComponent.ComponentBuilder {
          private Long addressId;

          @Override
          public OrderLateArrivalComponent.ComponentBuilder setAddressId(long addressId) {
            bindAddressId(addressId);
            return this;
          }

          /**
           * The long is boxed for checkNotNull, so the check cannot fail, and the cast boxes it
           * again for the field.
           */
          public OrderLateArrivalBuilder bindAddressId(long addressId) {
            Preconditions.checkNotNull(addressId);
            this.addressId = (Long) addressId;
            return this;
          }

          @Override
          public OrderLateArrivalComponent build() {
            // Fails only when setAddressId was never called.
            Preconditions.checkBuilderRequirement(this.addressId, Long.class);
            return new OrderWorkComponentImpl.OrderLateArrivalComponentImpl(new OrderLateArrivalModule.InteractorFactory(), this.addressId);
          }
        }

        /**
         * Binds an Integer index and builds the orders interactor from it alone. Its member
         * RadarsBuilder shadows the imported radars RadarsBuilder.
         */
        private final class OrdersListComponentImpl implements OrdersBuilder.Component {
          private Provider<Integer> orderTypeProvider;
          private Provider<OrdersInteractor> ordersListProvider;

          private OrdersListComponentImpl(ComponentFactory module, Integer index) {
            initialize(module, index);
          }

          private void initialize(final ComponentFactory module, final Integer index) {
            // The index is wrapped before the factory call.
            this.orderTypeProvider = InstanceFactory.create(index);
            this.ordersListProvider = DoubleCheck.provider(OrdersListRibFactory.create(module, orderTypeProvider));
          }

          @Override
          public RadarsComponent.RadarsComponentBuilder getBuilder2() {
            // RadarsBuilder here is the member declared below, not the imported type.
            return new RadarsBuilder();
          }

          @Override
          public OrdersInteractor getInteractor() {
            return ordersListProvider.get();
          }

          /**
           * Binds the RadarsCallback and builds the radars interactor with the root's DriverState.
           */
          private final class RadarsComponentImpl implements RadarsComponent {
            private Provider<RadarsInteractor.RadarsCallback> listenerProvider;
            private Provider<RadarsInteractor> interactorProvider;

            private RadarsComponentImpl(RadarsInteractorFactory module, RadarsInteractor.RadarsCallback listener) {
              initialize(module, listener);
            }

            private void initialize(RadarsInteractorFactory module, RadarsInteractor.RadarsCallback listener) {
              // The callback is wrapped before the factory call that takes listenerProvider.
              this.listenerProvider = InstanceFactory.create(listener);
              this.interactorProvider = DoubleCheck.provider(RadarsPresenterFactory.create(module,
                  gatewayProvider, listenerProvider));
            }

            @Override
            public RadarEditorComponent.RadarEditorComponentBuilder getBuilder2() {
              // RadarEditorBuilder is the member class below, shadowing the imported radareditor
              // type.
              return new RadarEditorBuilder();
            }

            @Override
            public RadarsInteractor getInteractor() {
              return interactorProvider.get();
            }

            /**
             * Binds an index and callback, and builds the editor interactor from them alone.
             */
            private final class RadarEditorComponentImpl implements RadarEditorComponent {
              private Provider<Integer> idProvider;
              private Provider<RadarEditorInteractor.RadarEditorCallback> parentProvider;
              private Provider<RadarEditorInteractor> radarEditorProvider;

              private RadarEditorComponentImpl(RadarEditorInteractorFactory module, Integer radarId, RadarEditorInteractor.RadarEditorCallback callback) {
                initialize(module, radarId, callback);
              }

              private void initialize(RadarEditorInteractorFactory module, Integer radarId, RadarEditorInteractor.RadarEditorCallback callback) {
                // Both values are wrapped before the factory call.
                this.idProvider = InstanceFactory.create(radarId);
                this.parentProvider = InstanceFactory.create(callback);
                this.radarEditorProvider = DoubleCheck.provider(RadarEditorFactory.create(module, idProvider, parentProvider));
              }

              @Override
              public RadarEditorInteractor getInteractor() {
                return radarEditorProvider.get();
              }
            }

            /**
             * Collects the index and callback for an editor under this radars component.
             */
            private final class RadarEditorBuilder implements RadarEditorComponent.RadarEditorComponentBuilder {
              private Integer radarId;
              private RadarEditorInteractor.RadarEditorCallback callback;

              @Override
              public RadarEditorComponent.RadarEditorComponentBuilder setModel(RadarEditorInteractor.RadarEditorCallback model) {
                bindModel(model);
                return this;
              }

              @Override
              public RadarEditorComponent.RadarEditorComponentBuilder setIndex(int index) {
                bindIndex(index);
                return this;
              }

              @Override
              public RadarEditorComponent build() {
                // Index is checked before the callback.
                Preconditions.checkBuilderRequirement(radarId, Integer.class);
                Preconditions.checkBuilderRequirement(callback, RadarEditorInteractor.RadarEditorCallback.class);
                return new RadarEditorComponentImpl(new RadarEditorInteractorFactory(), radarId, callback);
              }

              /**
               * Rejects null before assigning.
               */
              public RadarEditorBuilder bindModel(RadarEditorInteractor.RadarEditorCallback model) {
                Preconditions.checkNotNull(model);
                this.callback = (RadarEditorInteractor.RadarEditorCallback) model;
                return this;
              }

              /**
               * checkNotNull on the boxed int cannot fail. The cast stores the boxed value.
               */
              public RadarEditorBuilder bindIndex(int index) {
                Preconditions.checkNotNull(index);
                radarId = (Integer) index;
                return this;
              }
            }
          }

          /**
           * Collects the required RadarsCallback.
           */
          private final class RadarsBuilder implements RadarsComponent.RadarsComponentBuilder {
            private RadarsInteractor.RadarsCallback callback;

            @Override
            public RadarsComponent.RadarsComponentBuilder setModel(RadarsInteractor.RadarsCallback model) {
              bindModel(model);
              return this;
            }

            /**
             * Rejects null before assigning.
             */
            public RadarsBuilder bindModel(RadarsInteractor.RadarsCallback model) {
              Preconditions.checkNotNull(model);
              this.callback = (RadarsInteractor.RadarsCallback) model;
              return this;
            }

            @Override
            public RadarsComponent build() {
              // Fails when setModel was never called.
              Preconditions.checkBuilderRequirement(callback, RadarsInteractor.RadarsCallback.class);
              return new RadarsComponentImpl(new RadarsInteractorFactory(), callback);
            }
          }
        }

        /**
         * Collects the Integer index for this order-work component's orders list.
         */
        private final class OrdersListBuilder implements OrdersBuilder.Component.Builder {
          private Integer index;

          @Override
          public OrdersBuilder.Component.Builder setIndex(int index) {
            bindIndex(index);
            return this;
          }

          /**
           * Boxing means the check cannot fail.
           */
          public OrdersListBuilder bindIndex(int index) {
            Preconditions.checkNotNull(index);
            this.index = (Integer) index;
            return this;
          }

          @Override
          public OrdersBuilder.Component build() {
            // Fails only when setIndex was never called.
            Preconditions.checkBuilderRequirement(index, Integer.class);
            return new OrdersListComponentImpl(new ComponentFactory(), index);
          }
        }
      }

      /**
       * Collects one Long for the taximeter's menu child.
       */
      private final class TaximeterMenuComponentBuilder
          implements TaximeterMenuBuilder.TaximeterMenuComponent.ComponentBuilder {
        private Long addressId;

        @Override
        public TaximeterMenuBuilder.TaximeterMenuComponent.ComponentBuilder setAddressId(long id) {
          setId(id);
          return this;
        }

        /**
         * Explicit boxing means the check cannot fail.
         */
        public TaximeterMenuComponentBuilder setId(long id) {
          Long boxedId = id;
          Preconditions.checkNotNull(boxedId);
          this.addressId = boxedId;
          return this;
        }

        @Override
        public TaximeterMenuBuilder.TaximeterMenuComponent build() {
          // Fails only when setAddressId was never called.
          Preconditions.checkBuilderRequirement(addressId, Long.class);
          return new TaximeterMenuComponentImpl(new TaximeterMenuBuilder.ComponentFactory(), addressId);
        }
      }

      /**
       * Binds one Long id and builds the taximeter-menu interactor from it alone. It nests
       * order-details, dialog and address-list children.
       */
      private final class TaximeterMenuComponentImpl implements ru.aldera.hivetaxidriverapp.ribs.taximetermenu.TaximeterMenuBuilder.TaximeterMenuComponent {
        private Provider<Long> idProvider;

        private Provider<ru.aldera.hivetaxidriverapp.ribs.taximetermenu.TaximeterMenuInteractor> taximeterMenuProvider;

        private void initialize(final ru.aldera.hivetaxidriverapp.ribs.taximetermenu.TaximeterMenuBuilder.ComponentFactory factory, final Long id) {
          // The id is wrapped before TaximeterMenuFactory.create receives it.
          this.idProvider = InstanceFactory.create(id);

          this.taximeterMenuProvider = DoubleCheck.provider(ru.aldera.hivetaxidriverapp.ribs.taximetermenu.TaximeterMenuFactory.create(factory, idProvider));
        }

        @Override
        public ru.aldera.hivetaxidriverapp.ribs.taximetermenu.TaximeterMenuInteractor getInteractor() {
          return taximeterMenuProvider.get();
        }

        /**
         * Returns this class's EditAddressListComponentBuilder.
         */
        @Override
        public ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListBuilder.EditAddressComponent.EditAddressComponentBuilder builder2() {
          return new EditAddressListComponentBuilder();
        }

        /**
         * Returns this class's DefaultDialogComponentBuilder.
         */
        @Override
        public ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogFactory.DefaultDialogComponent.ComponentBuilder defaultDialogComponentBuilder() {
          return new DefaultDialogComponentBuilder();
        }

        /**
         * Returns this class's OrderDetailsComponentBuilder.
         */
        @Override
        public ru.aldera.hivetaxidriverapp.ribs.orderdetails.OrderDetailsBuilder.OrderDetailsComponent.OrderDetailsComponentBuilder createBuilder() {
          return new OrderDetailsComponentBuilder();
        }

        private TaximeterMenuComponentImpl(ru.aldera.hivetaxidriverapp.ribs.taximetermenu.TaximeterMenuBuilder.ComponentFactory factory,
            Long id) {
          this.initialize(factory, id);
        }

        /**
         * Collects one Long through setAddressId.
         */
        private final class OrderDetailsComponentBuilder implements ru.aldera.hivetaxidriverapp.ribs.orderdetails.OrderDetailsBuilder.OrderDetailsComponent.OrderDetailsComponentBuilder {
          private Long id;

          @Override
          public ru.aldera.hivetaxidriverapp.ribs.orderdetails.OrderDetailsBuilder.OrderDetailsComponent.OrderDetailsComponentBuilder setAddressId(long id) {
            this.setId(id);
            return this;
          }

          @Override
          public ru.aldera.hivetaxidriverapp.ribs.orderdetails.OrderDetailsBuilder.OrderDetailsComponent build() {
            // Fails only when setAddressId was never called.
            Preconditions.checkBuilderRequirement(id, Long.class);
            return new OrderDetailsComponentImpl(new ru.aldera.hivetaxidriverapp.ribs.orderdetails.OrderDetailsBuilder.OrderDetailsInteractorFactory(), id);
          }

          /**
           * checkNotNull receives a boxed long and cannot fail, and the field gets the value boxed
           * again.
           */
          public OrderDetailsComponentBuilder setId(long id) {
            Preconditions.checkNotNull(id);
            this.id = id;
            return this;
          }
        }

        /**
         * Binds one Long and builds the order-details interactor from it alone.
         */
        private final class OrderDetailsComponentImpl implements ru.aldera.hivetaxidriverapp.ribs.orderdetails.OrderDetailsBuilder.OrderDetailsComponent {
          private Provider<Long> orderIdProvider;

          private Provider<ru.aldera.hivetaxidriverapp.ribs.orderdetails.OrderDetailsInteractor> orderDetailsProvider;

          private void initialize(final ru.aldera.hivetaxidriverapp.ribs.orderdetails.OrderDetailsBuilder.OrderDetailsInteractorFactory factory,
              final Long id) {
            // The id is wrapped before the factory call.
            this.orderIdProvider = InstanceFactory.create(id);

            this.orderDetailsProvider = DoubleCheck.provider(ru.aldera.hivetaxidriverapp.ribs.orderdetails.OrderDetailsFactory.create(factory, orderIdProvider));
          }

          @Override
          public ru.aldera.hivetaxidriverapp.ribs.orderdetails.OrderDetailsInteractor getInteractor() {
            return orderDetailsProvider.get();
          }

          private OrderDetailsComponentImpl(ru.aldera.hivetaxidriverapp.ribs.orderdetails.OrderDetailsBuilder.OrderDetailsInteractorFactory factory,
              Long id) {
            this.initialize(factory, id);
          }
        }

        /**
         * Binds the model and builds one DefaultDialogInteractor per component.
         */
        private final class DefaultDialogComponentImpl implements ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogFactory.DefaultDialogComponent {
          private Provider<ru.aldera.hivetaxidriverapp.ribs.defaultdialog.e.DefaultDialogModel> dialogDataProvider;

          private Provider<ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogInteractor> dialogInteractorProvider;

          private void initialize(final ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogFactory.InteractorFactory factory,
              final ru.aldera.hivetaxidriverapp.ribs.defaultdialog.e.DefaultDialogModel model) {
            // The model is wrapped before the factory call that takes it.
            this.dialogDataProvider = InstanceFactory.create(model);

            this.dialogInteractorProvider = DoubleCheck.provider(ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogFactory2.create(factory, dialogDataProvider));
          }

          @Override
          public ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogInteractor getInteractor(
              ) {
            return dialogInteractorProvider.get();
          }

          private DefaultDialogComponentImpl(ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogFactory.InteractorFactory factory,
              ru.aldera.hivetaxidriverapp.ribs.defaultdialog.e.DefaultDialogModel model) {
            this.initialize(factory, model);
          }
        }

        /**
         * Binds four values and builds the address-list interactor with LocationMonitor and bus.
         */
        private final class EditAddressListComponentImpl implements ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListBuilder.EditAddressComponent {
          private Provider<Boolean> editableProvider;

          private Provider<Long> addressIdProvider;

          private Provider<ArrayList<WS_Address>> addressesProvider;

          private Provider<ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListInteractor.EditAddressCallback> callbackProvider;

          private Provider<ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListInteractor> interactorProvider;

          private void initialize(final ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListBuilder.InteractorFactory factory,
              final Boolean editable, final Long addressId, final ArrayList<WS_Address> addresses,
              final ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListInteractor.EditAddressCallback callback) {
            this.editableProvider = InstanceFactory.create(editable);

            this.addressIdProvider = InstanceFactory.create(addressId);

            this.addressesProvider = InstanceFactory.create(addresses);

            this.callbackProvider = InstanceFactory.create(callback);

            // The callback provider is passed without a cast. LocationMonitor and bus come last.
            this.interactorProvider = DoubleCheck.provider(ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListFactory.create(factory, editableProvider, addressIdProvider, addressesProvider, callbackProvider, AppComponentImpl.this.repositoryProvider, AppComponentImpl.this.busProvider));
          }

          @Override
          public ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListInteractor getInteractor() {
            return interactorProvider.get();
          }

          /**
           * Returns this class's map builder.
           */
          @Override
          public ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapBuilder.EditAddressMapComponent.Builder editAddressMapBuilder() {
            return new EditAddressMapComponentBuilder();
          }

          private EditAddressListComponentImpl(ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListBuilder.InteractorFactory factory,
              Boolean editable, Long addressId, ArrayList<WS_Address> addresses,
              ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListInteractor.EditAddressCallback callback) {
            this.initialize(factory, editable, addressId, addresses, callback);
          }

          /**
           * Collects id, list and callback for the map child.
           */
          private final class EditAddressMapComponentBuilder implements ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapBuilder.EditAddressMapComponent.Builder {
            private Long id;

            private ArrayList<WS_Address> addresses;

            private ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapInteractor.EditAddressMapCallback callback;

            @Override
            public ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapBuilder.EditAddressMapComponent.Builder setAddressId(long id) {
              this.setId(id);
              return this;
            }

            @Override
            public ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapBuilder.EditAddressMapComponent.Builder setAddresses(ArrayList list) {
              this.setAddressList(list);
              return this;
            }

            @Override
            public ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapBuilder.EditAddressMapComponent.Builder setCallback(ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapInteractor.EditAddressMapCallback listener) {
              this.setListener(listener);
              return this;
            }

            @Override
            public ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapBuilder.EditAddressMapComponent build() {
              // Checks run in order id, list, callback.
              Preconditions.checkBuilderRequirement(id, Long.class);
              Preconditions.checkBuilderRequirement(addresses, ArrayList.class);
              Preconditions.checkBuilderRequirement(callback, ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapInteractor.EditAddressMapCallback.class);
              return new EditAddressMapComponentImpl(new ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapBuilder.EditAddressMapInteractorFactory(), id, addresses, callback);
            }

            /**
             * Rejects null before assigning.
             */
            public EditAddressMapComponentBuilder setAddressList(ArrayList<WS_Address> addresses) {
              Preconditions.checkNotNull(addresses);
              this.addresses = addresses;
              return this;
            }

            /**
             * Boxing means the check cannot fail.
             */
            public EditAddressMapComponentBuilder setId(long id) {
              Preconditions.checkNotNull(id);
              this.id = id;
              return this;
            }

            /**
             * Rejects null before assigning.
             */
            public EditAddressMapComponentBuilder setListener(ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapInteractor.EditAddressMapCallback listener) {
              Preconditions.checkNotNull(listener);
              this.callback = listener;
              return this;
            }
          }

          /**
           * Binds id, list and callback, and builds the map interactor with bus, LocationMonitor,
           * AppPreferences and ApiProvider.
           */
          private final class EditAddressMapComponentImpl implements ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapBuilder.EditAddressMapComponent {
            private Provider<Long> mapIdProvider;

            private Provider<ArrayList<WS_Address>> mapAddressesProvider;

            private Provider<ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapInteractor.EditAddressMapCallback> mapCallbackProvider;

            private Provider<ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapInteractor> mapInteractorProvider;

            private void initialize(final ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapBuilder.EditAddressMapInteractorFactory factory,
                final Long id, final ArrayList<WS_Address> addresses,
                final ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapInteractor.EditAddressMapCallback callback) {
              this.mapIdProvider = InstanceFactory.create(id);

              this.mapAddressesProvider = InstanceFactory.create(addresses);

              this.mapCallbackProvider = InstanceFactory.create(callback);

              // Root providers follow the three bound values in the order bus, LocationMonitor,
              // AppPreferences, ApiProvider.
              this.mapInteractorProvider = DoubleCheck.provider(ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapFactory.create(factory, mapIdProvider, mapAddressesProvider, mapCallbackProvider, AppComponentImpl.this.busProvider, AppComponentImpl.this.repositoryProvider, AppComponentImpl.this.orderRepository, AppComponentImpl.this.apiProvider));
            }

            @Override
            public ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapInteractor getInteractor(
                ) {
              return mapInteractorProvider.get();
            }

            private EditAddressMapComponentImpl(ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapBuilder.EditAddressMapInteractorFactory factory,
                Long id, ArrayList<WS_Address> addresses,
                ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapInteractor.EditAddressMapCallback callback) {
              this.initialize(factory, id, addresses, callback);
            }
          }
        }

        /**
         * Collects the required DefaultDialogModel. setModel stores it through a method named
         * setListener.
         */
        private final class DefaultDialogComponentBuilder implements ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogFactory.DefaultDialogComponent.ComponentBuilder {
          private ru.aldera.hivetaxidriverapp.ribs.defaultdialog.e.DefaultDialogModel model;

          @Override
          public ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogFactory.DefaultDialogComponent.ComponentBuilder setModel(ru.aldera.hivetaxidriverapp.ribs.defaultdialog.e.DefaultDialogModel model) {
            this.setListener(model);
            return this;
          }

          @Override
          public ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogFactory.DefaultDialogComponent build(
              ) {
            // Fails when setModel was never called.
            Preconditions.checkBuilderRequirement(model, ru.aldera.hivetaxidriverapp.ribs.defaultdialog.e.DefaultDialogModel.class);
            return new DefaultDialogComponentImpl(new ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogFactory.InteractorFactory(), model);
          }

          /**
           * Rejects null before assigning the model.
           */
          public DefaultDialogComponentBuilder setListener(ru.aldera.hivetaxidriverapp.ribs.defaultdialog.e.DefaultDialogModel model) {
            Preconditions.checkNotNull(model);
            this.model = model;
            return this;
          }
        }

        /**
         * Collects four required values for the menu's address-list child.
         */
        private final class EditAddressListComponentBuilder implements ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListBuilder.EditAddressComponent.EditAddressComponentBuilder {
          private Boolean editable;

          private Long addressId;

          private ArrayList<WS_Address> addresses;

          private ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListInteractor.EditAddressCallback callback;

          @Override
          public ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListBuilder.EditAddressComponent.EditAddressComponentBuilder setAddressId(long id) {
            this.setId(id);
            return this;
          }

          /**
           * The raw ArrayList is forwarded unchecked.
           */
          @Override
          public ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListBuilder.EditAddressComponent.EditAddressComponentBuilder setAddresses(ArrayList list) {
            this.setAddressList(list);
            return this;
          }

          @Override
          public ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListBuilder.EditAddressComponent.EditAddressComponentBuilder setCallback(ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListInteractor.EditAddressCallback listener) {
            this.setListener(listener);
            return this;
          }

          /**
           * Forwards to setEditableValue. false counts as set.
           */
          @Override
          public ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListBuilder.EditAddressComponent.EditAddressComponentBuilder setEditable(boolean editable) {
            this.setEditableValue(editable);
            return this;
          }

          @Override
          public ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListBuilder.EditAddressComponent build() {
            // Checks run in order editable, addressId, addresses, callback.
            Preconditions.checkBuilderRequirement(editable, Boolean.class);
            Preconditions.checkBuilderRequirement(addressId, Long.class);
            Preconditions.checkBuilderRequirement(addresses, ArrayList.class);
            Preconditions.checkBuilderRequirement(callback, ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListInteractor.EditAddressCallback.class);
            return new EditAddressListComponentImpl(new ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListBuilder.InteractorFactory(), editable, addressId, addresses, callback);
          }

          /**
           * Rejects null before assigning.
           */
          public EditAddressListComponentBuilder setAddressList(ArrayList<WS_Address> addressesArrayList) {
            Preconditions.checkNotNull(addressesArrayList);
            this.addresses = addressesArrayList;
            return this;
          }

          /**
           * Boxing means the check cannot fail.
           */
          public EditAddressListComponentBuilder setId(long id) {
            Preconditions.checkNotNull(id);
            this.addressId = id;
            return this;
          }

          /**
           * Boxing means the check cannot fail.
           */
          public EditAddressListComponentBuilder setEditableValue(boolean editable) {
            Preconditions.checkNotNull(editable);
            this.editable = editable;
            return this;
          }

          /**
           * Rejects a null callback.
           */
          public EditAddressListComponentBuilder setListener(ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListInteractor.EditAddressCallback listener) {
            Preconditions.checkNotNull(listener);
            this.callback = listener;
            return this;
          }
        }
      }

      /**
       * Order-finish child of the taximeter. Its constructor takes previousRide before ride,
       * unlike the taximeter-hive version, and the builder in this class passes them in that
       * order.
       */
      private final class OrderFinishComponentImpl implements OrderFinishBuilder.OrderFinishComponent {
        private Provider<Long> orderIdProvider;

        private Provider<CalcResult> previousRideProvider;

        private Provider<CalcResult> rideProvider;

        private Provider<OrderFinishInteractor> orderFinishProvider;

        private void initialize(
            OrderFinishBuilder.InteractorFactory module,
            Long orderId,
            CalcResult previousRide,
            CalcResult ride) {
          // create rejects null, so the order id and ride must be non-null by this point;
          // the builder's checks make sure of that.
          this.orderIdProvider = InstanceFactory.create(orderId);
          // Unlike the two arguments around it, a null previous ride is accepted here, since the
          // order may have no previous ride.
          this.previousRideProvider = InstanceFactory.createNullable(previousRide);
          this.rideProvider = InstanceFactory.create(ride);
          // The factory still receives rideProvider before previousRideProvider. The constructor
          // order does not change what the interactor gets.
          this.orderFinishProvider =
              DoubleCheck.provider(
                  OrderFinishFactory.create(
                      module,
                      orderIdProvider,
                      rideProvider,
                      previousRideProvider,
                      gatewayProvider,
                      dataProvider,
                      busProvider));
        }

        /**
         * Returns this class's OrderEditCostComponentBuilder, which stores the start cost as title
         * and the current cost as subtitle.
         */
        @Override
        public OrderEditCostBuilder.OrderEditCostComponent.ComponentBuilder componentBuilder() {
          return new OrderEditCostComponentBuilder();
        }

        /**
         * Returns this class's ConfirmBonusesComponentBuilder, which checks nothing.
         */
        @Override
        public ConfirmBonusesBuilder.ConfirmBonusesComponent.ComponentBuilder getConfirmBonusesComponentBuilder() {
          return new ConfirmBonusesComponentBuilder();
        }

        @Override
        public OrderFinishInteractor getInteractor() {
          return orderFinishProvider.get();
        }

        /**
         * Parameter order is module, orderId, previousRide, ride, matching the call in
         * OrderFinishComponentBuilder.build below.
         */
        private OrderFinishComponentImpl(
            OrderFinishBuilder.InteractorFactory module,
            Long orderId,
            CalcResult previousRide,
            CalcResult ride) {
          initialize(module, orderId, previousRide, ride);
        }

        /**
         * Binds two nullable amounts and builds the confirm-bonuses interactor from them alone.
         */
        private final class ConfirmBonusesComponentImpl
            implements ConfirmBonusesBuilder.ConfirmBonusesComponent {
          private Provider<BigDecimal> bonusAmountProvider;

          private Provider<BigDecimal> totalAmountProvider;

          private Provider<ConfirmBonusesInteractor> confirmBonusesProvider;

          private void initialize(
              ConfirmBonusesBuilder.InteractorFactory module,
              BigDecimal bonusAmount,
              BigDecimal totalAmount) {
            // createNullable accepts the null that an unset builder field leaves.
            this.bonusAmountProvider = InstanceFactory.createNullable(bonusAmount);
            this.totalAmountProvider = InstanceFactory.createNullable(totalAmount);
            this.confirmBonusesProvider =
                DoubleCheck.provider(
                    ConfirmBonusesFactory.create(
                        module, bonusAmountProvider, totalAmountProvider));
          }

          @Override
          public ConfirmBonusesInteractor getInteractor() {
            return confirmBonusesProvider.get();
          }

          private ConfirmBonusesComponentImpl(
              ConfirmBonusesBuilder.InteractorFactory module,
              BigDecimal bonusAmount,
              BigDecimal totalAmount) {
            initialize(module, bonusAmount, totalAmount);
          }
        }

        /**
         * Collects two optional amounts. Neither setter rejects null.
         */
        private final class ConfirmBonusesComponentBuilder
            implements ConfirmBonusesBuilder.ConfirmBonusesComponent.ComponentBuilder {
          private BigDecimal bonusAmount;

          private BigDecimal totalAmount;

          @Override
          public ConfirmBonusesBuilder.ConfirmBonusesComponent.ComponentBuilder setBonusCost(BigDecimal bonusCost) {
            setBonusAmount(bonusCost);
            return this;
          }

          @Override
          public ConfirmBonusesBuilder.ConfirmBonusesComponent.ComponentBuilder setCashCost(BigDecimal cashCost) {
            setTotalAmount(cashCost);
            return this;
          }

          @Override
          public ConfirmBonusesBuilder.ConfirmBonusesComponent build() {
            // Always succeeds. Unset amounts reach the component as null.
            return new ConfirmBonusesComponentImpl(
                new ConfirmBonusesBuilder.InteractorFactory(), bonusAmount, totalAmount);
          }

          /**
           * Stores the amount as given, with no null check.
           */
          public ConfirmBonusesComponentBuilder setBonusAmount(BigDecimal bonusAmount) {
            this.bonusAmount = bonusAmount;
            return this;
          }

          /**
           * Stores the cash cost as given, with no null check.
           */
          public ConfirmBonusesComponentBuilder setTotalAmount(BigDecimal totalAmount) {
            this.totalAmount = totalAmount;
            return this;
          }
        }

        /**
         * Binds start and current cost strings, an editable flag and a callback, and builds the
         * edit-cost interactor from them.
         */
        private final class OrderEditCostComponentImpl
            implements OrderEditCostBuilder.OrderEditCostComponent {
          private Provider<String> startCostProvider;

          private Provider<String> currentCostProvider;

          private Provider<Boolean> editableProvider;

          private Provider<OrderEditCostInteractor.EditCostCallback> editCostCallbackProvider;

          private Provider<OrderEditCostInteractor> orderEditCostProvider;

          /**
           * Takes startCost before currentCost, but the factory below is given currentCost first,
           * so both edit-cost components feed the factory in the same order.
           */
          private void initialize(
              OrderEditCostBuilder.InteractorFactory module,
              String startCost,
              String currentCost,
              Boolean editable,
              OrderEditCostInteractor.EditCostCallback costType) {
            this.startCostProvider = InstanceFactory.create(startCost);
            this.currentCostProvider = InstanceFactory.create(currentCost);
            this.editableProvider = InstanceFactory.create(editable);
            this.editCostCallbackProvider = InstanceFactory.create(costType);
            this.orderEditCostProvider =
                DoubleCheck.provider(
                    OrderEditCostFactory.create(
                        module,
                        currentCostProvider,
                        startCostProvider,
                        editableProvider,
                        editCostCallbackProvider));
          }

          @Override
          public OrderEditCostInteractor getInteractor() {
            return orderEditCostProvider.get();
          }

          private OrderEditCostComponentImpl(
              OrderEditCostBuilder.InteractorFactory module,
              String startCost,
              String currentCost,
              Boolean editable,
              OrderEditCostInteractor.EditCostCallback costType) {
            initialize(module, startCost, currentCost, editable, costType);
          }
        }

        /**
         * Collects four required values, stored under the names title, subtitle, enabled and
         * costType.
         */
        private final class OrderEditCostComponentBuilder
            implements OrderEditCostBuilder.OrderEditCostComponent.ComponentBuilder {
          private String title;

          private String subtitle;

          private Boolean enabled;

          private OrderEditCostInteractor.EditCostCallback costType;

          /**
           * Forwards the callback to storeCostType.
           */
          @Override
          public OrderEditCostBuilder.OrderEditCostComponent.ComponentBuilder setModel(
              OrderEditCostInteractor.EditCostCallback callback) {
            storeCostType(callback);
            return this;
          }

          /**
           * Forwards to storeEnabled, which boxes the flag.
           */
          @Override
          public OrderEditCostBuilder.OrderEditCostComponent.ComponentBuilder setEditable(boolean require) {
            storeEnabled(require);
            return this;
          }

          @Override
          public OrderEditCostBuilder.OrderEditCostComponent build() {
            // Checks run in order title, subtitle, enabled, costType. For example, with only
            // setStartCost missing, the message names java.lang.String.
            Preconditions.checkBuilderRequirement(title, String.class);
            Preconditions.checkBuilderRequirement(subtitle, String.class);
            Preconditions.checkBuilderRequirement(enabled, Boolean.class);
            Preconditions.checkBuilderRequirement(costType, OrderEditCostInteractor.EditCostCallback.class);
            // title is passed as startCost and subtitle as currentCost. So setStartCost("100") and
            // setCurrentCost("150") reach the factory as current "150", start "100".
            return new OrderEditCostComponentImpl(
                new OrderEditCostBuilder.InteractorFactory(), title, subtitle, enabled, costType);
          }

          /**
           * The current cost is stored as subtitle.
           */
          @Override
          public OrderEditCostBuilder.OrderEditCostComponent.ComponentBuilder setCurrentCost(String s) {
            storeSubtitle(s);
            return this;
          }

          /**
           * The start cost is stored as title.
           */
          @Override
          public OrderEditCostBuilder.OrderEditCostComponent.ComponentBuilder setStartCost(String s) {
            storeTitle(s);
            return this;
          }

          /**
           * Rejects null before assigning.
           */
          public OrderEditCostComponentBuilder storeCostType(OrderEditCostInteractor.EditCostCallback costType) {
            Preconditions.checkNotNull(costType);
            this.costType = costType;
            return this;
          }

          /**
           * Rejects null. An empty string is accepted.
           */
          public OrderEditCostComponentBuilder storeTitle(String title) {
            Preconditions.checkNotNull(title);
            this.title = title;
            return this;
          }

          /**
           * Explicit boxing means the check cannot fail.
           */
          public OrderEditCostComponentBuilder storeEnabled(boolean enabled) {
            Boolean boxedEnabled = enabled;
            Preconditions.checkNotNull(boxedEnabled);
            this.enabled = boxedEnabled;
            return this;
          }

          /**
           * Rejects null. An empty string is accepted.
           */
          public OrderEditCostComponentBuilder storeSubtitle(String subtitle) {
            Preconditions.checkNotNull(subtitle);
            this.subtitle = subtitle;
            return this;
          }
        }
      }

      /**
       * Collects an order id and ride, both required, and an optional previous ride. build passes
       * previousRide before ride.
       */
      private final class OrderFinishComponentBuilder
          implements OrderFinishBuilder.OrderFinishComponent.ComponentBuilder {
        private Long orderId;

        private CalcResult previousRide;

        private CalcResult ride;

        /**
         * Forwards to setOrderId, which boxes the value.
         */
        @Override
        public OrderFinishBuilder.OrderFinishComponent.ComponentBuilder setAddressId(long id) {
          setOrderId(id);
          return this;
        }

        /**
         * The ride is stored through storeVehicle, which rejects null.
         */
        @Override
        public OrderFinishBuilder.OrderFinishComponent.ComponentBuilder setRide(CalcResult result) {
          storeVehicle(result);
          return this;
        }

        @Override
        public OrderFinishBuilder.OrderFinishComponent build() {
          // Only the id and the ride are checked. An unset previous ride goes on as null.
          Preconditions.checkBuilderRequirement(orderId, Long.class);
          // Only the order id and ride are required; previous ride may stay unset and reaches the
          // factory as null.
          Preconditions.checkBuilderRequirement(ride, CalcResult.class);
          return new OrderFinishComponentImpl(
              new OrderFinishBuilder.InteractorFactory(), orderId, previousRide, ride);
        }

        /**
         * The previous ride is stored through storeDriver, which accepts null.
         */
        @Override
        public OrderFinishBuilder.OrderFinishComponent.ComponentBuilder setPreviousRide(CalcResult previousRide) {
          storeDriver(previousRide);
          return this;
        }

        /**
         * Explicit boxing means the check cannot fail.
         */
        public OrderFinishComponentBuilder setOrderId(long id) {
          Long boxedId = id;
          Preconditions.checkNotNull(boxedId);
          this.orderId = boxedId;
          return this;
        }

        /**
         * No null check, so setPreviousRide(null) clears an earlier value.
         */
        public OrderFinishComponentBuilder storeDriver(CalcResult previousRide) {
          this.previousRide = previousRide;
          return this;
        }

        /**
         * Rejects a null ride with NullPointerException.
         */
        public OrderFinishComponentBuilder storeVehicle(CalcResult ride) {
          Preconditions.checkNotNull(ride);
          this.ride = ride;
          return this;
        }
      }

      /**
       * Orders list under the taximeter. It binds one Integer, and its member classes
       * RadarsBuilder and RadarEditorBuilder shadow the imported types of those names.
       */
      private final class OrdersListItemRibComponent
          implements OrdersBuilder.Component {
        private Provider<Integer> orderTypeProvider;

        private Provider<OrdersInteractor> ordersListProvider;

        private OrdersListItemRibComponent(
            ComponentFactory componentFactory, Integer model) {
          initOrdersList(componentFactory, model);
        }

        private void initOrdersList(
            final ComponentFactory componentFactory, final Integer model) {
          // The index is wrapped before the factory call.
          this.orderTypeProvider = InstanceFactory.create(model);
          this.ordersListProvider =
              DoubleCheck.provider(
                  OrdersListRibFactory.create(componentFactory, orderTypeProvider));
        }

        @Override
        public RadarsComponent.RadarsComponentBuilder getBuilder2() {
          // RadarsBuilder here is the member declared further down in this class.
          return new RadarsBuilder();
        }

        @Override
        public OrdersInteractor getInteractor() {
          return ordersListProvider.get();
        }

        /**
         * Built only through getBuilder2(). It nests the radar editor component so the editor
         * can see callbackProvider's siblings in this scope.
         */
        private final class RadarsComponentImpl implements RadarsComponent {
          private Provider<RadarsInteractor.RadarsCallback> callbackProvider;

          private Provider<RadarsInteractor> radarsProvider;

          private RadarsComponentImpl(
              RadarsInteractorFactory radarsInteractorFactory,
              RadarsInteractor.RadarsCallback model) {
            initialize(radarsInteractorFactory, model);
          }

          private void initialize(
              final RadarsInteractorFactory radarsInteractorFactory,
              final RadarsInteractor.RadarsCallback model) {
            // The callback is wrapped first, because the radars factory takes callbackProvider.
            this.callbackProvider = InstanceFactory.create(model);
            this.radarsProvider =
                DoubleCheck.provider(
                    RadarsPresenterFactory.create(
                        radarsInteractorFactory, gatewayProvider, callbackProvider));
          }

          @Override
          public RadarEditorComponent.RadarEditorComponentBuilder getBuilder2() {
            // RadarEditorBuilder is the member class below, not the imported radareditor type.
            return new RadarEditorBuilder();
          }

          @Override
          public RadarsInteractor getInteractor() {
            return radarsProvider.get();
          }

          /**
           * Binds an index and callback, and builds the editor interactor from them alone.
           */
          private final class RadarEditorComponentImpl
              implements RadarEditorComponent {
            private Provider<Integer> idProvider;

            private Provider<RadarEditorInteractor.RadarEditorCallback> parentProvider;

            private Provider<RadarEditorInteractor> radarEditorProvider;

            private RadarEditorComponentImpl(
                RadarEditorInteractorFactory radarEditorInteractorFactory,
                Integer index,
                RadarEditorInteractor.RadarEditorCallback model) {
              initialize(radarEditorInteractorFactory, index, model);
            }

            private void initialize(
                final RadarEditorInteractorFactory radarEditorInteractorFactory,
                final Integer index,
                final RadarEditorInteractor.RadarEditorCallback model) {
              // Both values are wrapped before the factory call.
              this.idProvider = InstanceFactory.create(index);
              this.parentProvider = InstanceFactory.create(model);
              this.radarEditorProvider =
                  DoubleCheck.provider(
                      RadarEditorFactory.create(
                          radarEditorInteractorFactory, idProvider, parentProvider));
            }

            @Override
            public RadarEditorInteractor getInteractor() {
              return radarEditorProvider.get();
            }
          }

          /**
           * Collects the index and callback for an editor.
           */
          private final class RadarEditorBuilder
              implements RadarEditorComponent.RadarEditorComponentBuilder {
            private Integer index;

            private RadarEditorInteractor.RadarEditorCallback model;

            @Override
            public RadarEditorComponent.RadarEditorComponentBuilder setModel(
                RadarEditorInteractor.RadarEditorCallback model) {
              storeModel(model);
              return this;
            }

            @Override
            public RadarEditorComponent.RadarEditorComponentBuilder setIndex(int index) {
              storeIndex(index);
              return this;
            }

            @Override
            public RadarEditorComponent build() {
              // Index is checked before the callback.
              Preconditions.checkBuilderRequirement(index, Integer.class);
              Preconditions
                  .checkBuilderRequirement(model, RadarEditorInteractor.RadarEditorCallback.class);
              return new RadarEditorComponentImpl(new RadarEditorInteractorFactory(), index, model);
            }

            /**
             * Rejects null. The last call wins.
             */
            public RadarEditorBuilder storeModel(
                RadarEditorInteractor.RadarEditorCallback model) {
              this.model = Preconditions.checkNotNull(model);
              return this;
            }

            /**
             * Boxing means the check cannot fail.
             */
            public RadarEditorBuilder storeIndex(int index) {
              this.index = Preconditions.checkNotNull(index);
              return this;
            }
          }
        }

        /**
         * Collects the required RadarsCallback.
         */
        private final class RadarsBuilder implements RadarsComponent.RadarsComponentBuilder {
          private RadarsInteractor.RadarsCallback model;

          @Override
          public RadarsComponent.RadarsComponentBuilder setModel(RadarsInteractor.RadarsCallback model) {
            storeModel(model);
            return this;
          }

          /**
           * Rejects null. The last call wins.
           */
          public RadarsBuilder storeModel(RadarsInteractor.RadarsCallback model) {
            this.model = Preconditions.checkNotNull(model);
            return this;
          }

          @Override
          public RadarsComponent build() {
            // Fails when setModel was never called.
            Preconditions.checkBuilderRequirement(model, RadarsInteractor.RadarsCallback.class);
            return new RadarsComponentImpl(new RadarsInteractorFactory(), model);
          }
        }
      }

      /**
       * Collects the Integer index. setIndex forwards to setPosition.
       */
      private final class OrdersListItemRibBuilder
          implements OrdersBuilder.Component.Builder {
        private Integer index;

        @Override
        public OrdersBuilder.Component.Builder setIndex(int index) {
          setPosition(index);
          return this;
        }

        /**
         * Boxing means the check cannot fail.
         */
        public OrdersListItemRibBuilder setPosition(int position) {
          this.index = Preconditions.checkNotNull(position);
          return this;
        }

        @Override
        public OrdersBuilder.Component build() {
          // Fails only when setIndex was never called.
          Preconditions.checkBuilderRequirement(index, Integer.class);
          return new OrdersListItemRibComponent(new ComponentFactory(), index);
        }
      }

      /**
       * Dialog child of the taximeter component. It binds the model and builds one interactor per
       * component.
       */
      private final class DefaultDialogRibComponent implements DefaultDialogComponent {
        private Provider<DefaultDialogModel> modelProvider;

        private Provider<DefaultDialogInteractor> dialogProvider;

        private DefaultDialogRibComponent(
            InteractorFactory interactorFactory, DefaultDialogModel model) {
          initialize(interactorFactory, model);
        }

        private void initialize(
            final InteractorFactory interactorFactory, final DefaultDialogModel model) {
          this.modelProvider = InstanceFactory.create(model);
          // One DefaultDialogInteractor per component, created lazily on the first getInteractor().
          this.dialogProvider =
              DoubleCheck.provider(
                  DefaultDialogFactory2.create(interactorFactory, this.modelProvider));
        }

        @Override
        public DefaultDialogInteractor getInteractor() {
          return dialogProvider.get();
        }
      }

      /**
       * Collects the required DefaultDialogModel for a taximeter dialog.
       */
      private final class DefaultDialogRibBuilder
          implements DefaultDialogComponent.ComponentBuilder {
        private DefaultDialogModel model;

        @Override
        public DefaultDialogComponent.ComponentBuilder setModel(DefaultDialogModel model) {
          storeModel(model);
          return this;
        }

        /**
         * Rejects null. The last call wins.
         */
        public DefaultDialogRibBuilder storeModel(DefaultDialogModel model) {
          this.model = Preconditions.checkNotNull(model);
          return this;
        }

        @Override
        public DefaultDialogComponent build() {
          // Fails when setModel was never called.
          Preconditions.checkBuilderRequirement(model, DefaultDialogModel.class);
          return new DefaultDialogRibComponent(new InteractorFactory(), this.model);
        }
      }

    }

    /**
     * The home screen component. It builds the home interactor from DriverState, LocationMonitor
     * and bus, and hands out builders for about, orders list, certificate, settings, options,
     * driver plans, push, support, stands, debug, money, cars and free ride, all nested here.
     */
    private final class HomeComponentImpl
        implements HomeBuilder.HomeComponent {

      /**
       * The options interactor receives its module, DriverState and bus. It has no bound values.
       */
      private final class OptionsComponentImpl
          implements OptionsBuilder.OptionsComponent {
        private Provider<OptionsInteractor> optionsProvider;

        /**
         * The root providers are read through AppComponentImpl.this, so the options interactor
         * shares the graph-wide DriverState and bus.
         */
        private void initialize(final OptionsBuilder.OptionsInteractorFactory optionsModule) {

          this.optionsProvider =
              DoubleCheck.provider(
                  OptionsInteractorFactory.create(
                      optionsModule,
                      AppComponentImpl.this.gatewayProvider,
                      AppComponentImpl.this.busProvider));

        }

        @Override
        public OptionsInteractor getInteractor() {

          return optionsProvider.get();
        }

        private OptionsComponentImpl(OptionsBuilder.OptionsInteractorFactory optionsModule) {

          initialize(optionsModule);
        }
      }

      /**
       * One HomeInteractor per home component, created on the first getInteractor call.
       */
      private Provider<HomeInteractor> homeProvider;

      private void initialize(final HomeBuilder.HomeInteractorFactory homeModule) {

        // The home interactor factory gets DriverState, LocationMonitor and bus, in that order.
        this.homeProvider =
            DoubleCheck.provider(
                HomePresenterFactory.create(
                    homeModule,
                    AppComponentImpl.this.gatewayProvider,
                    AppComponentImpl.this.repositoryProvider,
                    AppComponentImpl.this.busProvider));

      }

      @Override
      public AboutBuilder.AboutComponent.Builder aboutBuilder() {

        return new AboutComponentBuilder();
      }

      /**
       * Returns OrdersListBuilderFactory, which keeps the index in a field named orderId.
       */
      @Override
      public OrdersBuilder.Component.Builder ordersComponentBuilder() {

        return new OrdersListBuilderFactory();
      }

      /**
       * The certificate builder needs no inputs.
       */
      @Override
      public CovidBuilder.CovidComponent.CovidComponentBuilder getCoronaCertificateBuilder() {

        return new CoronaCertificateComponentBuilder();
      }

      /**
       * The settings builder needs no inputs. Its component also offers sound and dialog children.
       */
      @Override
      public SettingsBuilder.SettingsComponent.SettingsComponentBuilder getComponentBuilder4() {

        return new SettingsComponentBuilder();
      }

      @Override
      public OptionsBuilder.OptionsComponent.OptionsComponentBuilder createComponentBuilder() {

        return new OptionsComponentBuilderFactory();
      }

      /**
       * DriverPlansBuilder resolves to the member in HomeComponentImpl, which builds
       * DriverPlansComponentImpl, not the main-level DriverPlansSubcomponent.
       */
      @Override
      public DriverPlansModule.DriverPlansComponent.Builder getBuilder() {

        return new DriverPlansBuilder();
      }

      /**
       * PushComponentBuilder resolves to the member in HomeComponentImpl, which builds
       * PushSubcomponent.
       */
      @Override
      public PushBuilder.PushComponent.PushComponentBuilder getComponentBuilder3() {

        return new PushComponentBuilder();
      }

      @Override
      public SupportBuilder.SupportComponent.SupportComponentBuilder getSupportBuilder() {

        return new SupportComponentBuilder();
      }

      /**
       * StandsComponentBuilderFactory resolves to HomeComponentImpl's member, shadowing the
       * main-level one.
       */
      @Override
      public StandsBuilder.StandsComponent.Builder getComponentBuilder5() {

        return new StandsComponentBuilderFactory();
      }

      @Override
      public DebugBuilder.DebugComponent.Builder getDebugBuilder() {

        return new DebugComponentBuilder();
      }

      /**
       * The money builder needs no inputs. Its component nests payments and transfer children.
       */
      @Override
      public MoneyBuilder.MoneyComponent.MoneyComponentBuilder getMoneyComponentBuilder() {

        return new MoneyComponentBuilderFactory();
      }

      /**
       * Returns CarsComponentBuilderFactory, which needs no inputs.
       */
      @Override
      public CarsBuilder.CarsComponent.CarsComponentBuilder getComponentBuilder() {

        return new CarsComponentBuilderFactory();
      }

      /**
       * The free-ride builder needs no inputs. Its component nests address-list, tariffs and
       * options children.
       */
      @Override
      public FreeRideBuilder.FreeRideComponent.FreeRideComponentBuilder getFreeRideComponentBuilder() {

        return new FreeRideComponentBuilder();
      }

      @Override
      public HomeInteractor getInteractor() {

        return homeProvider.get();
      }

      private HomeComponentImpl(HomeBuilder.HomeInteractorFactory homeModule) {

        initialize(homeModule);
      }

      /**
       * The certificate interactor is built from its module and DriverState only.
       */
      private final class CoronaCertificateSubcomponent
          implements CovidBuilder.CovidComponent {
        private Provider<CovidInteractor> coronaCertificateProvider;

        private void initialize(final CovidBuilder.CovidInteractorModule coronaCertificateModule) {

          this.coronaCertificateProvider =
              DoubleCheck.provider(
                  CovidFactory.create(
                      coronaCertificateModule,
                      AppComponentImpl.this.gatewayProvider));

        }

        @Override
        public CovidInteractor getInteractor() {

          return coronaCertificateProvider.get();
        }

        private CoronaCertificateSubcomponent(CovidBuilder.CovidInteractorModule coronaCertificateModule) {

          initialize(coronaCertificateModule);
        }
      }

      private final class CoronaCertificateComponentBuilder
          implements CovidBuilder.CovidComponent.CovidComponentBuilder {
        @Override
        public CovidBuilder.CovidComponent build() {

          return new CoronaCertificateSubcomponent(new CovidBuilder.CovidInteractorModule());
        }
      }

      /**
       * The support interactor is built from its module alone. No root singleton is passed.
       */
      private final class SupportSubcomponent
          implements SupportBuilder.SupportComponent {
        private Provider<SupportInteractor> supportProvider;

        private void initialize(final SupportBuilder.SupportInteractorFactory supportModule) {

          this.supportProvider =
              DoubleCheck.provider(SupportRouterFactory.create(supportModule));

        }

        @Override
        public SupportInteractor getInteractor() {

          return supportProvider.get();
        }

        private SupportSubcomponent(SupportBuilder.SupportInteractorFactory supportModule) {

          initialize(supportModule);
        }
      }

      private final class SupportComponentBuilder
          implements SupportBuilder.SupportComponent.SupportComponentBuilder {
        @Override
        public SupportBuilder.SupportComponent build() {

          return new SupportSubcomponent(new SupportBuilder.SupportInteractorFactory());
        }
      }

      /**
       * The debug interactor is built from its module alone.
       */
      private final class DebugSubcomponent
          implements DebugBuilder.DebugComponent {
        private Provider<DebugInteractor> debugProvider;

        private void initialize(final DebugBuilder.DebugInteractorModule debugModule) {

          this.debugProvider = DoubleCheck.provider(DebugFactory.create(debugModule));

        }

        @Override
        public DebugInteractor getInteractor() {

          return debugProvider.get();
        }

        private DebugSubcomponent(DebugBuilder.DebugInteractorModule debugModule) {

          initialize(debugModule);
        }
      }

      private final class DebugComponentBuilder
          implements DebugBuilder.DebugComponent.Builder {
        @Override
        public DebugBuilder.DebugComponent build() {

          return new DebugSubcomponent(new DebugBuilder.DebugInteractorModule());
        }
      }

      /**
       * Binds one Integer and builds the push interactor from it alone.
       */
      private final class PushSubcomponent
          implements PushBuilder.PushComponent {
        private Provider<Integer> pushIdProvider;

        private Provider<PushInteractor> pushProvider;

        private void initialize(
            final PushBuilder.PushInteractorFactory pushModule,
            final Integer pushIdParam) {

          // The Integer is wrapped before PushRibFactory.create receives it.
          this.pushIdProvider = InstanceFactory.create(pushIdParam);

          this.pushProvider =
              DoubleCheck.provider(PushRibFactory.create(pushModule, pushIdProvider));

        }

        @Override
        public PushInteractor getInteractor() {

          return pushProvider.get();
        }

        private PushSubcomponent(
            PushBuilder.PushInteractorFactory pushModule,
            Integer pushId) {

          initialize(pushModule, pushId);
        }
      }

      /**
       * Collects the required Integer for a push component opened from home.
       */
      private final class PushComponentBuilder
          implements PushBuilder.PushComponent.PushComponentBuilder {
        private Integer pushId;

        @Override
        public PushBuilder.PushComponent.PushComponentBuilder setIndex(int pushId) {
          this.bindPushId(pushId);

          return this;
        }

        /**
         * Boxing means the check cannot fail. Any int counts as set.
         */
        public PushComponentBuilder bindPushId(int value) {
          pushId = Preconditions.checkNotNull(value);

          return this;
        }

        @Override
        public PushBuilder.PushComponent build() {
          // Fails only when setIndex was never called.
          Preconditions.checkBuilderRequirement(pushId, Integer.class);

          return new PushSubcomponent(new PushBuilder.PushInteractorFactory(), pushId);
        }
      }

      /**
       * The about interactor is built from its module alone.
       */
      private final class AboutComponentImpl
          implements AboutBuilder.AboutComponent {
        private Provider<AboutInteractor> aboutProvider;

        private void initialize(final AboutBuilder.AboutModule aboutModule) {

          this.aboutProvider = DoubleCheck.provider(AboutProvideFactory.create(aboutModule));

        }

        @Override
        public AboutInteractor getInteractor() {

          return aboutProvider.get();
        }

        private AboutComponentImpl(AboutBuilder.AboutModule aboutModule) {

          initialize(aboutModule);
        }
      }

      private final class AboutComponentBuilder
          implements AboutBuilder.AboutComponent.Builder {
        @Override
        public AboutBuilder.AboutComponent build() {

          return new AboutComponentImpl(new AboutBuilder.AboutModule());
        }
      }

      /**
       * Builds the settings interactor from six root singletons and nests sound and dialog
       * children.
       */
      private final class SettingsSubcomponent
          implements SettingsBuilder.SettingsComponent {
        private Provider<SettingsInteractor> settingsProvider;

        private void initialize(final SettingsBuilder.InteractorFactory settingsModule) {

          // Argument order: SoundPlayer, AppPreferences, PrefsStorage, DriverState,
          // GpsDatabaseHelper, bus. This is the only child that receives repositoryProvider2.
          this.settingsProvider =
              DoubleCheck.provider(
                  SettingsPresenterFactory.create(
                      settingsModule,
                      AppComponentImpl.this.dataProvider,
                      AppComponentImpl.this.orderRepository,
                      AppComponentImpl.this.repositoryProvider2,
                      AppComponentImpl.this.gatewayProvider,
                      AppComponentImpl.this.routeRepository,
                      AppComponentImpl.this.busProvider));

        }

        /**
         * Returns a new sound builder. Both setModel and setArgs are required.
         */
        @Override
        public SoundModule.SoundComponent.SoundComponentBuilder getComponentBuilder() {

          return new SoundComponentBuilder();
        }

        @Override
        public SettingsInteractor getInteractor() {

          return settingsProvider.get();
        }

        /**
         * Returns the settings dialog builder nested here.
         */
        @Override
        public DefaultDialogFactory.DefaultDialogComponent.ComponentBuilder defaultDialogComponentBuilder() {

          return new DefaultDialogComponentBuilder();
        }

        private SettingsSubcomponent(SettingsBuilder.InteractorFactory settingsModule) {

          initialize(settingsModule);
        }

        /**
         * Binds the model and builds one DefaultDialogInteractor per component.
         */
        private final class DefaultDialogSubcomponent
            implements DefaultDialogFactory.DefaultDialogComponent {
          private Provider<DefaultDialogModel> dialogViewProvider;

          private Provider<DefaultDialogInteractor> dialogProvider;

          private void initialize(
              final DefaultDialogFactory.InteractorFactory dialogModule,
              final DefaultDialogModel dialogViewParam) {

            // The model is wrapped before DefaultDialogFactory2.create receives it.
            this.dialogViewProvider = InstanceFactory.create(dialogViewParam);

            this.dialogProvider =
                DoubleCheck.provider(DefaultDialogFactory2.create(dialogModule, dialogViewProvider));

          }

          @Override
          public DefaultDialogInteractor getInteractor() {

            return dialogProvider.get();
          }

          private DefaultDialogSubcomponent(
              DefaultDialogFactory.InteractorFactory dialogModule,
              DefaultDialogModel dialogView) {

            initialize(dialogModule, dialogView);
          }
        }

        /**
         * Collects the required model through bindDependency.
         */
        private final class DefaultDialogComponentBuilder
            implements DefaultDialogFactory.DefaultDialogComponent.ComponentBuilder {
          private DefaultDialogModel dialogView;

          @Override
          public DefaultDialogFactory.DefaultDialogComponent.ComponentBuilder setModel(
              DefaultDialogModel dialogView) {
            this.bindDependency(dialogView);

            return this;
          }

          /**
           * Rejects null. The last call wins.
           */
          public DefaultDialogComponentBuilder bindDependency(
              DefaultDialogModel modelView) {
            dialogView = Preconditions.checkNotNull(modelView);

            return this;
          }

          @Override
          public DefaultDialogFactory.DefaultDialogComponent build() {
            // Fails when setModel was never called.
            Preconditions.checkBuilderRequirement(dialogView, DefaultDialogModel.class);

            return new DefaultDialogSubcomponent(
                new DefaultDialogFactory.InteractorFactory(), dialogView);
          }
        }

        /**
         * Binds a SoundCallback and SoundArgs, and builds the sound interactor from them alone.
         */
        private final class SoundSubcomponent
            implements SoundModule.SoundComponent {
          private Provider<SoundArgs> soundFrameProvider;

          private Provider<SoundInteractor.SoundCallback> soundDependencyProvider;

          private Provider<SoundInteractor> soundProvider;

          /**
           * The callback comes before the args in this signature, but SoundRouterFactory.create
           * below gets the args provider first.
           */
          private void initialize(
              final SoundModule.SoundInteractorProvider soundModule,
              final SoundInteractor.SoundCallback soundDependencyParam,
              final SoundArgs soundFrameParam) {

            this.soundFrameProvider = InstanceFactory.create(soundFrameParam);

            // The cast restores the Factory type from InstanceFactory.create, so the same object
            // is kept in the field and passed to the factory.
            Factory<SoundInteractor.SoundCallback> soundDependencyFactory =
                (Factory<SoundInteractor.SoundCallback>)
                    (this.soundDependencyProvider = InstanceFactory.create(soundDependencyParam));

            this.soundProvider =
                DoubleCheck.provider(
                    SoundRouterFactory.create(
                        soundModule, soundFrameProvider, soundDependencyFactory));

          }

          @Override
          public SoundInteractor getInteractor() {

            return soundProvider.get();
          }

          private SoundSubcomponent(
              SoundModule.SoundInteractorProvider soundModule,
              SoundInteractor.SoundCallback soundDependency,
              SoundArgs soundFrame) {

            initialize(soundModule, soundDependency, soundFrame);
          }
        }

        /**
         * Collects the required callback (setModel) and args (setArgs).
         */
        private final class SoundComponentBuilder
            implements SoundModule.SoundComponent.SoundComponentBuilder {
          private SoundInteractor.SoundCallback soundDependency;

          private SoundArgs soundFrame;

          @Override
          public SoundModule.SoundComponent.SoundComponentBuilder setModel(
              SoundInteractor.SoundCallback modelView) {
            this.bindSoundDependency(modelView);

            return this;
          }

          @Override
          public SoundModule.SoundComponent.SoundComponentBuilder setArgs(SoundArgs modelView) {
            this.bindSoundFrame(modelView);

            return this;
          }

          @Override
          public SoundModule.SoundComponent build() {
            // The callback is checked before the args. A builder with only setArgs called fails
            // naming SoundCallback.
            Preconditions.checkBuilderRequirement(soundDependency, SoundInteractor.SoundCallback.class);
            Preconditions.checkBuilderRequirement(soundFrame, SoundArgs.class);

            return new SoundSubcomponent(
                new SoundModule.SoundInteractorProvider(), soundDependency, soundFrame);
          }

          /**
           * Rejects null. The last call wins.
           */
          public SoundComponentBuilder bindSoundFrame(SoundArgs modelView) {
            soundFrame = Preconditions.checkNotNull(modelView);

            return this;
          }

          /**
           * Rejects null. The last call wins.
           */
          public SoundComponentBuilder bindSoundDependency(
              SoundInteractor.SoundCallback modelView) {
            soundDependency = Preconditions.checkNotNull(modelView);

            return this;
          }
        }
      }

      /**
       * No inputs. Every build yields a new settings component.
       */
      private final class SettingsComponentBuilder
          implements SettingsBuilder.SettingsComponent.SettingsComponentBuilder {
        @Override
        public SettingsBuilder.SettingsComponent build() {

          return new SettingsSubcomponent(new SettingsBuilder.InteractorFactory());
        }
      }

      /**
       * Cars child of home. Its interactor gets the module and DriverState.
       */
      private final class CarsComponentImpl implements CarsBuilder.CarsComponent {
        private Provider<CarsInteractor> carsInteractorProvider;

        private void initialize(CarsBuilder.CarsModule carsModule) {
          this.carsInteractorProvider =
            DoubleCheck.provider(
              CarsPresenterFactory.create(
                carsModule, AppComponentImpl.this.gatewayProvider));
        }

        @Override
        public CarsInteractor getInteractor() {
          return carsInteractorProvider.get();
        }

        private CarsComponentImpl(CarsBuilder.CarsModule carsModule) {
          initialize(carsModule);
        }
      }

      /**
       * No inputs. Every build yields a new cars component.
       */
      private final class CarsComponentBuilderFactory implements CarsBuilder.CarsComponent.CarsComponentBuilder {
        @Override
        public CarsBuilder.CarsComponent build() {
          return new CarsComponentImpl(new CarsBuilder.CarsModule());
        }
      }

      /**
       * No inputs. Every build yields a new options component.
       */
      private final class OptionsComponentBuilderFactory implements OptionsComponent.OptionsComponentBuilder {
        @Override
        public OptionsComponent build() {
          return new OptionsComponentImpl(new OptionsBuilder.OptionsInteractorFactory());
        }
      }

      /**
       * Driver plans opened from home. Its interactor gets DriverState and bus, and it offers a
       * dialog child.
       */
      private final class DriverPlansComponentImpl implements DriverPlansComponent {
        private Provider<DriverPlansInteractor> driverPlansProvider;

        private DriverPlansComponentImpl(DriverPlansModule.DriverPlansInteractorFactory driverPlansInteractorFactoryParam) {

          initialize(driverPlansInteractorFactoryParam);

        }

        private void initialize(final DriverPlansModule.DriverPlansInteractorFactory driverPlansInteractorFactoryParam) {
          // gatewayProvider and busProvider resolve to the root's fields.
          this.driverPlansProvider = DoubleCheck.provider(DriverPlansInteractorFactory.create(driverPlansInteractorFactoryParam, gatewayProvider, busProvider));
        }

        @Override
        public DriverPlansInteractor getInteractor() {
          return driverPlansProvider.get();
        }

        /**
         * Collects the required model for a driver-plans dialog.
         */
        private final class DefaultDialogBuilder implements DefaultDialogComponent.ComponentBuilder {
          private DefaultDialogModel view;

          @Override
          public DefaultDialogBuilder setModel(DefaultDialogModel view) {
            // Rejects null. setModel returns the concrete type and still implements the interface
            // method.
            this.view = Preconditions.checkNotNull(view);
            return this;
          }

          @Override
          public DefaultDialogComponent build() {
            Preconditions.checkBuilderRequirement(view, DefaultDialogModel.class);
            // DefaultDialogComponentImpl is the member declared below in this class.
            return new DefaultDialogComponentImpl(new DefaultDialogFactory.InteractorFactory(), view);
          }
        }

        @Override
        public DefaultDialogComponent.ComponentBuilder defaultDialogComponentBuilder() {
          return new DefaultDialogBuilder();
        }

        /**
         * Binds the model and builds one DefaultDialogInteractor per component.
         */
        private final class DefaultDialogComponentImpl implements DefaultDialogComponent {
          private Provider<DefaultDialogModel> dialogViewProvider;

          private Provider<DefaultDialogInteractor> dialogProvider;

          private DefaultDialogComponentImpl(DefaultDialogFactory.InteractorFactory defaultDialogModuleParam, DefaultDialogModel viewParam) {

            initialize(defaultDialogModuleParam, viewParam);

          }

          private void initialize(final DefaultDialogFactory.InteractorFactory defaultDialogModuleParam,
              final DefaultDialogModel viewParam) {
            // The model is wrapped before the factory call.
            this.dialogViewProvider = InstanceFactory.create(viewParam);
            this.dialogProvider = DoubleCheck.provider(DefaultDialogFactory2.create(defaultDialogModuleParam, dialogViewProvider));
          }

          @Override
          public DefaultDialogInteractor getInteractor() {
            return dialogProvider.get();
          }
        }
      }

      /**
       * No inputs. Every build yields a new DriverPlansComponentImpl.
       */
      private final class DriverPlansBuilder implements DriverPlansComponent.Builder {
        @Override
        public DriverPlansComponent build() {
          return new DriverPlansComponentImpl(new DriverPlansModule.DriverPlansInteractorFactory());
        }
      }

      /**
       * The free-ride interactor is built from its module, the bus and the SoundPlayer.
       */
      private final class FreeRideComponentImpl implements FreeRideBuilder.FreeRideComponent {
        private Provider<FreeRideInteractor> freeRidePresenterProvider;

        private void initialize(FreeRideBuilder.FreeRideInteractorFactory module) {
          // BuilderFactory.create receives busProvider before dataProvider, in that order.
          freeRidePresenterProvider = DoubleCheck.provider(BuilderFactory.create(module, AppComponentImpl.this.busProvider, AppComponentImpl.this.dataProvider));
        }

        /**
         * Returns this class's EditAddressListComponentBuilder.
         */
        @Override
        public EditAddressListBuilder.EditAddressComponent.EditAddressComponentBuilder builder2() {
          return new EditAddressListComponentBuilder();
        }

        /**
         * Returns the tariffs builder, which needs a tariff list and a listener.
         */
        @Override
        public FreeRideTariffsBuilder.FreeRideTariffsComponent.FreeRideTariffsComponentBuilder getComponentBuilder() {
          return new FreeRideTariffsComponentBuilder();
        }

        /**
         * Returns the options builder, which needs a listener and an options list.
         */
        @Override
        public FreeRideOptionsBuilder.FreeRideOptionsComponent.FreeRideOptionsComponentBuilder getComponentBuilder10() {
          return new FreeRideOptionsComponentBuilder();
        }

        @Override
        public FreeRideInteractor getInteractor() {
          return freeRidePresenterProvider.get();
        }

        private FreeRideComponentImpl(FreeRideBuilder.FreeRideInteractorFactory module) {
          initialize(module);
        }

        /**
         * Binds four values and builds the address-list interactor with LocationMonitor and bus.
         */
        private final class EditAddressListComponentImpl implements EditAddressListBuilder.EditAddressComponent {
          private Provider<Boolean> editableProvider;

          private Provider<Long> idProvider;

          private Provider<ArrayList<WS_Address>> addressesProvider;

          private Provider<EditAddressListInteractor.EditAddressCallback> listenerProvider;

          private Provider<EditAddressListInteractor> editAddressListPresenterProvider;

          private void initialize(EditAddressListBuilder.InteractorFactory module, Boolean editable, Long id,
              ArrayList<WS_Address> addresses, EditAddressListInteractor.EditAddressCallback listener) {
            editableProvider = InstanceFactory.create(editable);
            idProvider = InstanceFactory.create(id);
            addressesProvider = InstanceFactory.create(addresses);
            // The local keeps the Factory type for the create call, and the same object goes into
            // the Provider-typed field.
            Factory<EditAddressListInteractor.EditAddressCallback> listenerProviderInstance = InstanceFactory.create(listener);
            listenerProvider = listenerProviderInstance;
            editAddressListPresenterProvider = DoubleCheck.provider(EditAddressListFactory.create(module, editableProvider, idProvider, addressesProvider, listenerProviderInstance,
                AppComponentImpl.this.repositoryProvider, AppComponentImpl.this.busProvider));
          }

          @Override
          public EditAddressMapBuilder.EditAddressMapComponent.Builder editAddressMapBuilder() {
            return new EditAddressMapComponentBuilder();
          }

          @Override
          public EditAddressListInteractor getInteractor() {
            return editAddressListPresenterProvider.get();
          }

          private EditAddressListComponentImpl(EditAddressListBuilder.InteractorFactory module, Boolean editable, Long id,
              ArrayList<WS_Address> addresses, EditAddressListInteractor.EditAddressCallback listener) {
            initialize(module, editable, id, addresses, listener);
          }

          /**
           * Binds id, list and callback, and builds the map interactor with bus, LocationMonitor,
           * AppPreferences and ApiProvider.
           */
          private final class EditAddressMapComponentImpl implements EditAddressMapBuilder.EditAddressMapComponent {
            private Provider<Long> idProvider;

            private Provider<ArrayList<WS_Address>> addressesProvider;

            private Provider<EditAddressMapInteractor.EditAddressMapCallback> listenerProvider;

            private Provider<EditAddressMapInteractor> editAddressMapPresenterProvider;

            private void initialize(EditAddressMapBuilder.EditAddressMapInteractorFactory module, Long id,
                ArrayList<WS_Address> addresses,
                EditAddressMapInteractor.EditAddressMapCallback listener) {
              idProvider = InstanceFactory.create(id);
              addressesProvider = InstanceFactory.create(addresses);
              // The local Factory is passed on, and the same object is stored as listenerProvider.
              Factory<EditAddressMapInteractor.EditAddressMapCallback> listenerProviderInstance = InstanceFactory.create(listener);
              listenerProvider = listenerProviderInstance;
              editAddressMapPresenterProvider = DoubleCheck.provider(EditAddressMapFactory.create(module, idProvider, addressesProvider, listenerProviderInstance,
                  AppComponentImpl.this.busProvider, AppComponentImpl.this.repositoryProvider, AppComponentImpl.this.orderRepository, AppComponentImpl.this.apiProvider));
            }

            @Override
            public EditAddressMapInteractor getInteractor() {
              return editAddressMapPresenterProvider.get();
            }

            private EditAddressMapComponentImpl(EditAddressMapBuilder.EditAddressMapInteractorFactory module, Long id,
                ArrayList<WS_Address> addresses,
                EditAddressMapInteractor.EditAddressMapCallback listener) {
              initialize(module, id, addresses, listener);
            }
          }

          /**
           * Collects the three required map values. Each setter returns the concrete builder type.
           */
          private final class EditAddressMapComponentBuilder implements EditAddressMapBuilder.EditAddressMapComponent.Builder {
            private Long id;

            private ArrayList<WS_Address> addresses;

            private EditAddressMapInteractor.EditAddressMapCallback listener;

            @Override
            public EditAddressMapBuilder.EditAddressMapComponent build() {
              // Checks run in order id, list, callback.
              Preconditions.checkBuilderRequirement(id, Long.class);
              Preconditions.checkBuilderRequirement(addresses, ArrayList.class);
              Preconditions.checkBuilderRequirement(listener, EditAddressMapInteractor.EditAddressMapCallback.class);
              return new EditAddressMapComponentImpl(new EditAddressMapBuilder.EditAddressMapInteractorFactory(), id, addresses, listener);
            }

            /**
             * Rejects null. The list is stored by reference.
             */
            @Override
            public EditAddressMapComponentBuilder setAddresses(ArrayList<WS_Address> addresses) {
              this.addresses = Preconditions.checkNotNull(addresses);
              return this;
            }

            @Override
            public EditAddressMapComponentBuilder setAddressId(long id) {
              // The primitive long is boxed here, so this check never fails. Calling setAddressId(...) with
              // any value, 0 included, satisfies the requirement in build().
              this.id = Preconditions.checkNotNull(id);
              return this;
            }

            @Override
            public EditAddressMapComponentBuilder setCallback(EditAddressMapInteractor.EditAddressMapCallback listener) {
              // Rejects a null callback.
              this.listener = Preconditions.checkNotNull(listener);
              return this;
            }
          }
        }

        /**
         * Collects the four required values for the free-ride address-list child.
         */
        private final class EditAddressListComponentBuilder implements EditAddressListBuilder.EditAddressComponent.EditAddressComponentBuilder {
          private Boolean editable;

          private Long id;

          private ArrayList<WS_Address> addresses;

          private EditAddressListInteractor.EditAddressCallback listener;

          @Override
          public EditAddressListBuilder.EditAddressComponent build() {
            // Checks run in order editable, id, addresses, listener.
            Preconditions.checkBuilderRequirement(editable, Boolean.class);
            Preconditions.checkBuilderRequirement(id, Long.class);
            Preconditions.checkBuilderRequirement(addresses, ArrayList.class);
            Preconditions.checkBuilderRequirement(listener, EditAddressListInteractor.EditAddressCallback.class);
            return new EditAddressListComponentImpl(new EditAddressListBuilder.InteractorFactory(), editable, id, addresses, listener);
          }

          @Override
          public EditAddressListComponentBuilder setAddresses(ArrayList<WS_Address> addresses) {
            // Rejects null. An empty list passes.
            this.addresses = Preconditions.checkNotNull(addresses);
            return this;
          }

          @Override
          public EditAddressListComponentBuilder setAddressId(long id) {
            // Boxing means the check cannot fail.
            this.id = Preconditions.checkNotNull(id);
            return this;
          }

          @Override
          public EditAddressListComponentBuilder setEditable(boolean editable) {
            // Boxing means the check cannot fail.
            this.editable = Preconditions.checkNotNull(editable);
            return this;
          }

          @Override
          public EditAddressListComponentBuilder setCallback(EditAddressListInteractor.EditAddressCallback listener) {
            // Rejects a null callback.
            this.listener = Preconditions.checkNotNull(listener);
            return this;
          }
        }

        /**
         * Binds the tariff list and a listener, and builds the tariffs interactor from them alone.
         */
        private final class FreeRideTariffsComponentImpl implements FreeRideTariffsBuilder.FreeRideTariffsComponent {
          private Provider<List<WS_ClientTariff>> tariffsProvider;

          private Provider<FreeRideTariffsInteractor.FreeRideTariffsListener> listenerProvider;

          private Provider<FreeRideTariffsInteractor> freeRideTariffsPresenterProvider;

          private void initialize(FreeRideTariffsBuilder.FreeRideTariffsInteractorFactory module,
              List<WS_ClientTariff> tariffs, FreeRideTariffsInteractor.FreeRideTariffsListener listener) {
            tariffsProvider = InstanceFactory.create(tariffs);
            // The local Factory is passed to the presenter factory and also stored as
            // listenerProvider.
            Factory<FreeRideTariffsInteractor.FreeRideTariffsListener> listenerProviderInstance = InstanceFactory.create(listener);
            listenerProvider = listenerProviderInstance;
            freeRideTariffsPresenterProvider = DoubleCheck.provider(FreeRideTariffsPresenter_Factory.create(module, tariffsProvider, listenerProviderInstance));
          }

          @Override
          public FreeRideTariffsInteractor getInteractor() {
            return freeRideTariffsPresenterProvider.get();
          }

          private FreeRideTariffsComponentImpl(FreeRideTariffsBuilder.FreeRideTariffsInteractorFactory module,
              List<WS_ClientTariff> tariffs, FreeRideTariffsInteractor.FreeRideTariffsListener listener) {
            initialize(module, tariffs, listener);
          }
        }

        /**
         * Collects the required tariff list and listener.
         */
        private final class FreeRideTariffsComponentBuilder implements FreeRideTariffsBuilder.FreeRideTariffsComponent.FreeRideTariffsComponentBuilder {
          private List<WS_ClientTariff> tariffs;

          private FreeRideTariffsInteractor.FreeRideTariffsListener listener;

          @Override
          public FreeRideTariffsBuilder.FreeRideTariffsComponent build() {
            // The list is checked first, then the listener. An empty list passes.
            Preconditions.checkBuilderRequirement(tariffs, List.class);
            Preconditions.checkBuilderRequirement(listener, FreeRideTariffsInteractor.FreeRideTariffsListener.class);
            return new FreeRideTariffsComponentImpl(new FreeRideTariffsBuilder.FreeRideTariffsInteractorFactory(), tariffs, listener);
          }

          @Override
          public FreeRideTariffsComponentBuilder setListener(FreeRideTariffsInteractor.FreeRideTariffsListener listener) {
            // Rejects null. The last call wins.
            this.listener = Preconditions.checkNotNull(listener);
            return this;
          }

          @Override
          public FreeRideTariffsComponentBuilder setTariffsList(List<WS_ClientTariff> tariffs) {
            // Rejects null. The list is stored by reference.
            this.tariffs = Preconditions.checkNotNull(tariffs);
            return this;
          }
        }

        /**
         * Binds a listener and an options list, and builds the options interactor from them alone.
         */
        private final class FreeRideOptionsComponentImpl implements FreeRideOptionsBuilder.FreeRideOptionsComponent {
          private Provider<List<WS_ClientTariffOption>> optionsProvider;

          private Provider<FreeRideOptionsInteractor.FreeRideOptionsListener> listenerProvider;

          private Provider<FreeRideOptionsInteractor> freeRideOptionsPresenterProvider;

          /**
           * The listener comes before the options in this signature, but the factory below is
           * given the options provider first.
           */
          private void initialize(FreeRideOptionsBuilder.FreeRideOptionsInteractorFactory module,
              FreeRideOptionsInteractor.FreeRideOptionsListener listener,
              List<WS_ClientTariffOption> options) {
            optionsProvider = InstanceFactory.create(options);
            Factory<FreeRideOptionsInteractor.FreeRideOptionsListener> listenerProviderInstance = InstanceFactory.create(listener);
            listenerProvider = listenerProviderInstance;
            freeRideOptionsPresenterProvider = DoubleCheck.provider(FreeRideOptionsPresenter_Factory.create(module, optionsProvider, listenerProviderInstance));
          }

          @Override
          public FreeRideOptionsInteractor getInteractor() {
            return freeRideOptionsPresenterProvider.get();
          }

          private FreeRideOptionsComponentImpl(FreeRideOptionsBuilder.FreeRideOptionsInteractorFactory module,
              FreeRideOptionsInteractor.FreeRideOptionsListener listener,
              List<WS_ClientTariffOption> options) {
            initialize(module, listener, options);
          }
        }

        /**
         * Collects the required listener (setModel) and options list.
         */
        private final class FreeRideOptionsComponentBuilder implements FreeRideOptionsBuilder.FreeRideOptionsComponent.FreeRideOptionsComponentBuilder {
          private FreeRideOptionsInteractor.FreeRideOptionsListener listener;

          private List<WS_ClientTariffOption> options;

          @Override
          public FreeRideOptionsBuilder.FreeRideOptionsComponent build() {
            // The listener is checked before the options list.
            Preconditions.checkBuilderRequirement(listener, FreeRideOptionsInteractor.FreeRideOptionsListener.class);
            Preconditions.checkBuilderRequirement(options, List.class);
            return new FreeRideOptionsComponentImpl(new FreeRideOptionsBuilder.FreeRideOptionsInteractorFactory(), listener, options);
          }

          @Override
          public FreeRideOptionsComponentBuilder setModel(FreeRideOptionsInteractor.FreeRideOptionsListener listener) {
            // The interface's setModel stores the listener. Null is rejected.
            this.listener = Preconditions.checkNotNull(listener);
            return this;
          }

          @Override
          public FreeRideOptionsComponentBuilder setOptionsList(List<WS_ClientTariffOption> options) {
            // Rejects null. An empty list passes.
            this.options = Preconditions.checkNotNull(options);
            return this;
          }
        }
      }

      private final class FreeRideComponentBuilder implements FreeRideBuilder.FreeRideComponent.FreeRideComponentBuilder {
        @Override
        public FreeRideBuilder.FreeRideComponent build() {
          return new FreeRideComponentImpl(new FreeRideBuilder.FreeRideInteractorFactory());
        }
      }

      /**
       * The money interactor is built from its module, DriverState and bus. It nests payments and
       * transfer children.
       */
      private final class MoneyComponentImpl implements MoneyBuilder.MoneyComponent {
        private Provider<MoneyInteractor> moneyInteractorProvider;

        private void initialize(MoneyBuilder.InteractorFactory interactorFactory) {
          // DriverState comes before bus in this call.
          moneyInteractorProvider = DoubleCheck.provider(MoneyInteractor_Factory.create(interactorFactory, AppComponentImpl.this.gatewayProvider, AppComponentImpl.this.busProvider));
        }

        /**
         * Returns the payments builder, which needs no inputs.
         */
        @Override
        public PaymentsComponent.ComponentBuilder getBuilder2() {
          return new PaymentsComponentBuilderFactory();
        }

        /**
         * Returns the transfer builder, which needs no inputs.
         */
        @Override
        public TransferMoneyRouterBuilder.TransferComponent.ComponentBuilder getComponentBuilder8() {
          return new TransferComponentBuilderFactory();
        }

        @Override
        public MoneyInteractor getInteractor() {
          return moneyInteractorProvider.get();
        }

        private MoneyComponentImpl(MoneyBuilder.InteractorFactory interactorFactory) {
          initialize(interactorFactory);
        }

        /**
         * The transfer interactor is built from its module, the bus and DriverState. It offers a
         * dialog child.
         */
        private final class TransferComponentImpl implements TransferMoneyRouterBuilder.TransferComponent {
          private Provider<TransferMoneyInteractor> transferInteractorProvider;

          private void initialize(TransferMoneyRouterBuilder.InteractorFactory interactorFactory) {
            // This factory takes busProvider before gatewayProvider, the reverse of the money
            // interactor's order.
            this.transferInteractorProvider = DoubleCheck.provider(TransferInteractorFactory.create(interactorFactory, AppComponentImpl.this.busProvider, AppComponentImpl.this.gatewayProvider));
          }

          @Override
          public TransferMoneyInteractor getInteractor() {
            return transferInteractorProvider.get();
          }

          /**
           * Returns the dialog builder nested in this transfer component.
           */
          @Override
          public DefaultDialogFactory.DefaultDialogComponent.ComponentBuilder defaultDialogComponentBuilder() {
            return new DefaultDialogComponentBuilderFactory();
          }

          private TransferComponentImpl(TransferMoneyRouterBuilder.InteractorFactory interactorFactory) {
            initialize(interactorFactory);
          }

          /**
           * Binds the model and builds one DefaultDialogInteractor per component.
           */
          private final class DefaultDialogComponentImpl implements DefaultDialogFactory.DefaultDialogComponent {
            private Provider<DefaultDialogModel> modelProvider;

            private Provider<DefaultDialogInteractor> dialogProvider;

            private void initialize(DefaultDialogFactory.InteractorFactory interactorFactory, DefaultDialogModel defaultDialogModel) {
              // modelProvider is assigned inside the argument list before
              // DefaultDialogFactory2.create runs.
              dialogProvider = DoubleCheck.provider(DefaultDialogFactory2.create(interactorFactory, modelProvider = InstanceFactory.create(defaultDialogModel)));
            }

            @Override
            public DefaultDialogInteractor getInteractor() {
              return dialogProvider.get();
            }

            private DefaultDialogComponentImpl(DefaultDialogFactory.InteractorFactory interactorFactory, DefaultDialogModel defaultDialogModel) {
              initialize(interactorFactory, defaultDialogModel);
            }
          }

          /**
           * Collects the required model through bindModel.
           */
          private final class DefaultDialogComponentBuilderFactory implements DefaultDialogFactory.DefaultDialogComponent.ComponentBuilder {
            private DefaultDialogModel model;

            @Override
            public DefaultDialogFactory.DefaultDialogComponent.ComponentBuilder setModel(DefaultDialogModel dialogModel) {
              this.bindModel(dialogModel);
              return this;
            }

            /**
             * Rejects null before assigning.
             */
            public DefaultDialogComponentBuilderFactory bindModel(DefaultDialogModel dialogModel) {
              Preconditions.checkNotNull(dialogModel);
              this.model = dialogModel;
              return this;
            }

            @Override
            public DefaultDialogFactory.DefaultDialogComponent build() {
              // Fails when setModel was never called.
              Preconditions.checkBuilderRequirement(model, DefaultDialogModel.class);
              return new DefaultDialogComponentImpl(new DefaultDialogFactory.InteractorFactory(), model);
            }
          }
        }

        /**
         * No inputs. Every build yields a new transfer component.
         */
        private final class TransferComponentBuilderFactory implements TransferMoneyRouterBuilder.TransferComponent.ComponentBuilder {
          @Override
          public TransferMoneyRouterBuilder.TransferComponent build() {
            return new TransferComponentImpl(new TransferMoneyRouterBuilder.InteractorFactory());
          }
        }

        /**
         * The payments interactor is built from its module alone. It nests the phone and Tinkoff
         * children.
         */
        private final class PaymentsComponentImpl implements PaymentsComponent {
          private Provider<PaymentsInteractor> paymentsInteractorProvider;

          private void initialize(PaymentsBuilder.InteractorFactory interactorFactory) {
            paymentsInteractorProvider = DoubleCheck.provider(PaymentsProviderFactory.create(interactorFactory));
          }

          /**
           * Returns the phone builder. Its component leads on to the bill and then the success
           * component.
           */
          @Override
          public QiwiPhoneBuilder.QiwiPhoneComponent.Builder createBuilder() {
            return new QiwiPhoneComponentBuilderFactory();
          }

          /**
           * Returns the Tinkoff builder, which needs no inputs.
           */
          @Override
          public TinkoffBuilder.Component.Builder builder() {
            return new TinkoffComponentBuilderFactory();
          }

          @Override
          public PaymentsInteractor getInteractor() {
            return paymentsInteractorProvider.get();
          }

          private PaymentsComponentImpl(PaymentsBuilder.InteractorFactory interactorFactory) {
            initialize(interactorFactory);
          }

          /**
           * The Tinkoff interactor is built from its module alone.
           */
          private final class TinkoffComponentImpl implements TinkoffBuilder.Component {
            private Provider<TinkoffInteractor> tinkoffInteractorProvider;

            private void initialize(TinkoffBuilder.Module module) {
              this.tinkoffInteractorProvider = DoubleCheck.provider(TinkoffRouterFactory.create(module));
            }

            @Override
            public TinkoffInteractor getInteractor() {
              return tinkoffInteractorProvider.get();
            }

            private TinkoffComponentImpl(TinkoffBuilder.Module module) {
              initialize(module);
            }
          }

          /**
           * No inputs. Every build yields a new Tinkoff component.
           */
          private final class TinkoffComponentBuilderFactory implements TinkoffBuilder.Component.Builder {
            @Override
            public TinkoffBuilder.Component build() {
              return new TinkoffComponentImpl(new TinkoffBuilder.Module());
            }
          }

          /**
           * The phone presenter is built from its module alone, and its component can open a bill
           * child.
           */
          private final class QiwiPhoneComponentImpl implements QiwiPhoneBuilder.QiwiPhoneComponent {
            private Provider<QiwiPhonePresenter> qiwiPhonePresenterProvider;

            private void initialize(QiwiPhoneBuilder.QiwiPhoneModule module) {
              qiwiPhonePresenterProvider = DoubleCheck.provider(QiwiPhoneFactory.create(module));
            }

            /**
             * Returns the bill builder nested in this phone component.
             */
            @Override
            public QiwiBillBuilder.QiwiBillComponent.Builder createBuilder() {
              return new QiwiBillComponentBuilderFactory();
            }

            @Override
            public QiwiPhonePresenter getInteractor() {
              return qiwiPhonePresenterProvider.get();
            }

            private QiwiPhoneComponentImpl(QiwiPhoneBuilder.QiwiPhoneModule module) {
              initialize(module);
            }

            /**
             * The bill presenter is built from its module and the bus. It can open a success
             * child.
             */
            private final class QiwiBillComponentImpl implements QiwiBillBuilder.QiwiBillComponent {
              private Provider<QiwiBillPresenter> qiwiBillPresenterProvider;

              private void initialize(QiwiBillBuilder.QiwiBillModule module) {
                // busProvider is the root singleton, reached through AppComponentImpl.this.
                qiwiBillPresenterProvider = DoubleCheck.provider(QiwiBillFactory.create(module, AppComponentImpl.this.busProvider));
              }

              /**
               * Returns the success builder nested in this bill component.
               */
              @Override
              public QiwiSuccessBuilder.QiwiSuccessComponent.QiwiSuccessComponentBuilder getComponentBuilder() {
                return new QiwiSuccessComponentBuilderFactory();
              }

              @Override
              public QiwiBillPresenter getInteractor() {
                return qiwiBillPresenterProvider.get();
              }

              private QiwiBillComponentImpl(QiwiBillBuilder.QiwiBillModule module) {
                initialize(module);
              }

              /**
               * The success interactor is built from its module alone.
               */
              private final class QiwiSuccessComponentImpl implements QiwiSuccessBuilder.QiwiSuccessComponent {
                private Provider<QiwiSuccessInteractor> qiwiSuccessInteractorProvider;

                private void initialize(QiwiSuccessBuilder.QiwiSuccessInteractorFactory module) {
                  qiwiSuccessInteractorProvider = DoubleCheck.provider(QiwiSuccessFactory.create(module));
                }

                @Override
                public QiwiSuccessInteractor getInteractor() {
                  return qiwiSuccessInteractorProvider.get();
                }

                private QiwiSuccessComponentImpl(QiwiSuccessBuilder.QiwiSuccessInteractorFactory module) {
                  initialize(module);
                }
              }

              /**
               * No inputs. Every build yields a new success component.
               */
              private final class QiwiSuccessComponentBuilderFactory implements QiwiSuccessBuilder.QiwiSuccessComponent.QiwiSuccessComponentBuilder {
                @Override
                public QiwiSuccessBuilder.QiwiSuccessComponent build() {
                  return new QiwiSuccessComponentImpl(new QiwiSuccessBuilder.QiwiSuccessInteractorFactory());
                }
              }
            }

            /**
             * No inputs. Every build yields a new bill component.
             */
            private final class QiwiBillComponentBuilderFactory implements QiwiBillBuilder.QiwiBillComponent.Builder {
              @Override
              public QiwiBillBuilder.QiwiBillComponent build() {
                return new QiwiBillComponentImpl(new QiwiBillBuilder.QiwiBillModule());
              }
            }
          }

          /**
           * No inputs. Every build yields a new phone component.
           */
          private final class QiwiPhoneComponentBuilderFactory implements QiwiPhoneBuilder.QiwiPhoneComponent.Builder {
            @Override
            public QiwiPhoneBuilder.QiwiPhoneComponent build() {
              return new QiwiPhoneComponentImpl(new QiwiPhoneBuilder.QiwiPhoneModule());
            }
          }
        }

        /**
         * No inputs. Every build yields a new payments component.
         */
        private final class PaymentsComponentBuilderFactory implements PaymentsComponent.ComponentBuilder {
          @Override
          public PaymentsComponent build() {
            return new PaymentsComponentImpl(new PaymentsBuilder.InteractorFactory());
          }
        }
      }

      /**
       * No inputs. Every build yields a new money component.
       */
      private final class MoneyComponentBuilderFactory implements MoneyBuilder.MoneyComponent.MoneyComponentBuilder {
        @Override
        public MoneyBuilder.MoneyComponent build() {
          return new MoneyComponentImpl(new MoneyBuilder.InteractorFactory());
        }
      }

      /**
       * Collects the Integer index for home's orders list and keeps it in a field named orderId.
       */
      private final class OrdersListBuilderFactory implements Component.Builder {
        private Integer orderId;

        /**
         * Forwards to orderId and returns the interface type.
         */
        @Override
        public Component.Builder setIndex(int list) {
          orderId(list);
          return this;
        }

        /**
         * Boxing means the check cannot fail. The int parameter is named list but is the index.
         */
        public OrdersListBuilderFactory orderId(int list) {
          this.orderId = Preconditions.checkNotNull(list);
          return this;
        }

        @Override
        public Component build() {
          // Fails only when setIndex was never called.
          Preconditions.checkBuilderRequirement(orderId, Integer.class);
          return new OrdersListComponentImpl(
              new ComponentFactory(),
              orderId);
        }
      }

      /**
       * Home's orders list. It binds one Integer and builds the orders interactor from it alone.
       * Its radars builder is RadarsBuilderFactory, so no member here shadows the imported
       * RadarsBuilder.
       */
      private final class OrdersListComponentImpl implements Component {

        private Provider<OrdersInteractor> ordersListProvider;
        private Provider<Integer> orderTypeProvider;

        private OrdersListComponentImpl(
            ComponentFactory componentParameter,
            Integer orderId) {
          initialize(componentParameter, orderId);
        }

        @SuppressWarnings("unchecked")
        private void initialize(
            final ComponentFactory componentParameter, final Integer orderId   ) {

          // The index is wrapped before OrdersListRibFactory.create receives it.
          this.orderTypeProvider = InstanceFactory.create(orderId);
          // DoubleCheck memoizes the first get(), so every getInteractor() call on this component
          // returns the same interactor. A second component built from a new builder gets its own.
          this.ordersListProvider =
              DoubleCheck.provider(
                  OrdersListRibFactory.create(
                      componentParameter, 
                      orderTypeProvider));

        }

        @Override
        public OrdersInteractor getInteractor() {
          return ordersListProvider.get();
        }

        @Override
        public RadarsComponent.RadarsComponentBuilder getBuilder2() {
          // Returns a new RadarsBuilderFactory, which requires a RadarsCallback.
          return new RadarsBuilderFactory();
        }

        /**
         * Collects the required RadarsCallback in a field named parent.
         */
        private final class RadarsBuilderFactory implements RadarsComponent.RadarsComponentBuilder {
          private RadarsCallback parent;

          @Override
          public RadarsComponent.RadarsComponentBuilder setModel(RadarsCallback list) {
            parent(list);
            return this;
          }

          /**
           * Rejects null. The last call wins.
           */
          public RadarsBuilderFactory parent(RadarsCallback list) {
            this.parent = Preconditions.checkNotNull(list);
            return this;
          }

          @Override
          public RadarsComponent build() {
            // Fails when setModel was never called.
            Preconditions.checkBuilderRequirement(parent, RadarsCallback.class);
            return new RadarsComponentImpl(
                new RadarsInteractorFactory(),
                parent);
          }
        }

        /**
         * Binds the RadarsCallback and builds the radars interactor with the root's DriverState.
         */
        private final class RadarsComponentImpl implements RadarsComponent {

          private Provider<RadarsInteractor> radarsProvider;
          private Provider<RadarsCallback> radarsPresenterProvider;

          private RadarsComponentImpl(
              RadarsInteractorFactory interactorFactoryParameter,
              RadarsCallback parent) {
            initialize(interactorFactoryParameter, parent);
          }

          @SuppressWarnings("unchecked")
          private void initialize(
              final RadarsInteractorFactory interactorFactoryParameter, final RadarsCallback parent   ) {
            // The callback is wrapped before the factory call that takes it.
            this.radarsPresenterProvider = InstanceFactory.create(parent);
            this.radarsProvider =
                DoubleCheck.provider(
                    RadarsPresenterFactory.create(
                        interactorFactoryParameter,
                        gatewayProvider, 
                        radarsPresenterProvider));
          }

          @Override
          public RadarsInteractor getInteractor() {
            return radarsProvider.get();
          }

          @Override
          public RadarEditorComponent.RadarEditorComponentBuilder getBuilder2() {
            // Returns a new editor builder that needs an index and a callback.
            return new RadarEditorBuilderFactory();
          }

          /**
           * Collects the radar index and callback. The setters forward to radarId and parent.
           */
          private final class RadarEditorBuilderFactory implements RadarEditorComponent.RadarEditorComponentBuilder {
            private Integer radarId;
            private RadarEditorCallback parent;

            @Override
            public RadarEditorComponent.RadarEditorComponentBuilder setIndex(int list) {
              radarId(list);
              return this;
            }

            @Override
            public RadarEditorComponent.RadarEditorComponentBuilder setModel(RadarEditorCallback list) {
              parent(list);
              return this;
            }

            @Override
            public RadarEditorComponent build() {
              // Index is checked before the callback.
              Preconditions.checkBuilderRequirement(radarId, Integer.class);
              Preconditions.checkBuilderRequirement(parent, RadarEditorCallback.class);
              return new RadarEditorComponentImpl(
                  new RadarEditorInteractorFactory(),
                  radarId, parent);
            }

            /**
             * Rejects null. The last call wins.
             */
            public RadarEditorBuilderFactory parent(RadarEditorCallback list) {
              this.parent = Preconditions.checkNotNull(list);
              return this;
            }

            /**
             * Boxing means the check cannot fail. Negative values are kept as given.
             */
            public RadarEditorBuilderFactory radarId(int list) {
              this.radarId = Preconditions.checkNotNull(list);
              return this;
            }
          }

          /**
           * Binds the index and callback, and builds the editor interactor from them alone.
           */
          private final class RadarEditorComponentImpl implements RadarEditorComponent {

            private Provider<Integer> idProvider;
            private Provider<RadarEditorCallback> parentProvider;
            private Provider<RadarEditorInteractor> radarEditorProvider;

            /**
             * RadarEditorBuilder.RadarEditorInteractorFactory resolves to the imported type, the
             * same one initialize names as RadarEditorInteractorFactory.
             */
            private RadarEditorComponentImpl(
                RadarEditorBuilder.RadarEditorInteractorFactory interactorFactoryParameter,
                Integer radarId,  RadarEditorCallback parent) {
              initialize(interactorFactoryParameter, radarId, parent);
            }

            @SuppressWarnings("unchecked")
            private void initialize(
                final RadarEditorInteractorFactory interactorFactoryParameter, final Integer radarId,
                final RadarEditorCallback parent  ) {
              // Both values are wrapped before the factory call.
              this.idProvider = InstanceFactory.create(radarId);
              this.parentProvider = InstanceFactory.create(parent);
              this.radarEditorProvider =
                  DoubleCheck.provider(
                      RadarEditorFactory.create(
                          interactorFactoryParameter, 
                          idProvider, 
                          parentProvider));
            }

            @Override
            public RadarEditorInteractor getInteractor() {
              return radarEditorProvider.get();
            }
          }
        }
      }

      /**
       * Home's stands component. Its interactor gets its module, DriverState and bus.
       */
      private final class StandsComponentImpl implements StandsComponent {
        private Provider<StandsInteractor> standsProvider;

        private void initialize(StandsBuilder.InteractorFactory interactorFactory) {
          this.standsProvider =
              DoubleCheck.provider(
                  StandsRouterFactory.create(
                      interactorFactory, AppComponentImpl.this.gatewayProvider, AppComponentImpl.this.busProvider));
        }

        @Override
        public StandsInteractor getInteractor() {
          return standsProvider.get();
        }

        private StandsComponentImpl(StandsBuilder.InteractorFactory interactorFactory) {
          initialize(interactorFactory);
        }
      }

      /**
       * No inputs. Every build yields a new stands component.
       */
      private final class StandsComponentBuilderFactory implements StandsComponent.Builder {
        @Override
        public StandsComponent build() {
          return new StandsComponentImpl(new StandsBuilder.InteractorFactory());
        }
      }

    }

    /**
     * Driver plans opened from the main component. Its interactor gets DriverState and bus, and it
     * offers a dialog child.
     */
    private final class DriverPlansSubcomponent
        implements DriverPlansModule.DriverPlansComponent {
      private Provider<DriverPlansInteractor> driverPlansProvider;

      private void initialize(final DriverPlansModule.DriverPlansInteractorFactory driverPlansModule) {

        // gatewayProvider and busProvider are the root's singletons, so this interactor shares
        // them with every other child.
        this.driverPlansProvider =
            DoubleCheck.provider(
                DriverPlansInteractorFactory.create(
                    driverPlansModule,
                    AppComponentImpl.this.gatewayProvider,
                    AppComponentImpl.this.busProvider));

      }

      @Override
      public DriverPlansInteractor getInteractor() {

        return driverPlansProvider.get();
      }

      /**
       * Returns the dialog builder nested in this subcomponent.
       */
      @Override
      public DefaultDialogFactory.DefaultDialogComponent.ComponentBuilder defaultDialogComponentBuilder() {

        return new DefaultDialogComponentBuilder();
      }

      private DriverPlansSubcomponent(DriverPlansModule.DriverPlansInteractorFactory driverPlansModule) {

        initialize(driverPlansModule);
      }

      /**
       * Binds the model and builds one DefaultDialogInteractor per component.
       */
      private final class DefaultDialogSubcomponent
          implements DefaultDialogFactory.DefaultDialogComponent {
        private Provider<DefaultDialogModel> dialogViewProvider;

        private Provider<DefaultDialogInteractor> dialogProvider;

        private void initialize(
            final DefaultDialogFactory.InteractorFactory dialogModule,
            final DefaultDialogModel dialogViewParam) {

          // The model is wrapped before DefaultDialogFactory2.create receives it.
          this.dialogViewProvider = InstanceFactory.create(dialogViewParam);

          this.dialogProvider =
              DoubleCheck.provider(DefaultDialogFactory2.create(dialogModule, dialogViewProvider));

        }

        @Override
        public DefaultDialogInteractor getInteractor() {

          return dialogProvider.get();
        }

        private DefaultDialogSubcomponent(
            DefaultDialogFactory.InteractorFactory dialogModule,
            DefaultDialogModel dialogView) {

          initialize(dialogModule, dialogView);
        }
      }

      /**
       * Collects the required model through bindDependency.
       */
      private final class DefaultDialogComponentBuilder
          implements DefaultDialogFactory.DefaultDialogComponent.ComponentBuilder {
        private DefaultDialogModel dialogView;

        @Override
        public DefaultDialogFactory.DefaultDialogComponent.ComponentBuilder setModel(
            DefaultDialogModel dialogView) {
          this.bindDependency(dialogView);

          return this;
        }

        /**
         * Rejects null. The last call wins.
         */
        public DefaultDialogComponentBuilder bindDependency(
            DefaultDialogModel modelView) {
          dialogView = Preconditions.checkNotNull(modelView);

          return this;
        }

        @Override
        public DefaultDialogFactory.DefaultDialogComponent build() {
          // Fails when setModel was never called.
          Preconditions.checkBuilderRequirement(dialogView, DefaultDialogModel.class);

          return new DefaultDialogSubcomponent(
              new DefaultDialogFactory.InteractorFactory(), dialogView);
        }
      }
    }

    /**
     * No inputs. Every build yields a new DriverPlansSubcomponent with a fresh module.
     */
    private final class DriverPlansBuilder implements DriverPlansModule.DriverPlansComponent.Builder {
      @Override
      public DriverPlansModule.DriverPlansComponent build() {
        return new DriverPlansSubcomponent(new DriverPlansModule.DriverPlansInteractorFactory());
      }
    }

  }
}
