package ru.aldera.hivetaxidriverapp.di;

import android.content.Context;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ru.aldera.hivetaxidriverapp.address.AppPreferences;
import ru.aldera.hivetaxidriverapp.address.DriverGateway;
import ru.aldera.hivetaxidriverapp.address.PrefsStorage;
import ru.aldera.hivetaxidriverapp.address.news.NewsRepository;
import ru.aldera.hivetaxidriverapp.address.preferences.ITaxiPreferenceRepository;
import ru.aldera.hivetaxidriverapp.data.network.ApiProvider;
import ru.aldera.hivetaxidriverapp.di.module.ApiModule;
import ru.aldera.hivetaxidriverapp.di.module.AppModule;
import ru.aldera.hivetaxidriverapp.di.modules.BusModule;
import ru.aldera.hivetaxidriverapp.di.modules.StorageModule;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.exchange.DataExchange;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsBuilder;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsBuilder;
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsInteractorFactory;
import ru.aldera.hivetaxidriverapp.di.DefaultDialogBuilder;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogInteractor;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.e.DefaultDialogModel;
import ru.aldera.hivetaxidriverapp.ribs.editaddresslist.di.EditAddressListComponent;
import ru.aldera.hivetaxidriverapp.ribs.main.MainInteractor;
import ru.aldera.hivetaxidriverapp.ribs.main.MainComponent;
import ru.aldera.hivetaxidriverapp.ribs.main.di.MainModule;
import ru.aldera.hivetaxidriverapp.ribs.news.NewsBuilder;
import ru.aldera.hivetaxidriverapp.ribs.news.NewsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.news.NewsInteractorFactory;
import ru.aldera.hivetaxidriverapp.di.OfferBuilder;
import ru.aldera.hivetaxidriverapp.ribs.offer.OfferInteractor;
import ru.aldera.hivetaxidriverapp.ribs.offer.OfferInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.orderdetails.OrderDetailsBuilder;
import ru.aldera.hivetaxidriverapp.ribs.orderfinish.OrderFinishBuilder;
import ru.aldera.hivetaxidriverapp.di.OrderLateArrivalBuilder;
import ru.aldera.hivetaxidriverapp.ribs.orderlatearrival.OrderLateArrivalInteractor;
import ru.aldera.hivetaxidriverapp.ribs.orderlatearrival.OrderLateArrivalInteractorFactory;
import ru.aldera.hivetaxidriverapp.di.OrdersListBuilder;
import ru.aldera.hivetaxidriverapp.ribs.orderslist.rib.OrdersListInteractor;
import ru.aldera.hivetaxidriverapp.ribs.orderslist.rib.OrdersListInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.orderwork.OrderWorkBuilder;
import ru.aldera.hivetaxidriverapp.ribs.push.rib.PushBuilder;
import ru.aldera.hivetaxidriverapp.ribs.push.rib.PushInteractor;
import ru.aldera.hivetaxidriverapp.ribs.push.rib.PushInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.radareditor.RadarEditorInteractor;
import ru.aldera.hivetaxidriverapp.ribs.radareditor.RadarEditorInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.radareditor.di.RadarEditorComponent;
import ru.aldera.hivetaxidriverapp.ribs.radareditor.di.RadarEditorModule;
import ru.aldera.hivetaxidriverapp.ribs.radars.RadarsBuilder;
import ru.aldera.hivetaxidriverapp.ribs.radars.RadarsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.radars.RadarsInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.stands.StandsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.stands.StandsInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.stands.StandsComponent;
import ru.aldera.hivetaxidriverapp.ribs.stands.di.StandsModule;
import ru.aldera.hivetaxidriverapp.ribs.taximeterhive.TaximeterHiveBuilder;
import ru.aldera.hivetaxidriverapp.ribs.taximeterhive.TaximeterHiveInteractor;
import ru.aldera.hivetaxidriverapp.ribs.taximeterhive.TaximeterHiveInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.taximetermenu.TaximeterMenuBuilder;
import ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressBuilder;

// Dagger component wiring the app-level dependencies and the RIB subcomponents built from them.
public final class AppComponentImpl implements AppComponent {
  private Provider<Context> context1Provider;

  private Provider<HiveBus> provideBusProvider;

  private Provider<ITaxiPreferenceRepository> iTaxiPreferenceRepositoryProvider;

  private Provider<ApiProvider> apiProviderProvider;

  private Provider<PrefsStorage> prefsStorageProvider;

  private Provider<AppPreferences> appPreferencesProvider;

  private Provider<DriverGateway> driverGatewayProvider;

  private Provider<NewsRepository> newsRepositoryProvider;

  private Provider<DataExchange> dataExchangeProvider;

  private final Context context;

  /**
   * Builder for the main subcomponent. It takes no inputs, so each build() gives a separate
   * MainComponentImpl with its own MainModule and its own scoped bindings.
   */
  private final class MainComponentBuilder implements MainComponent.Builder {
    @Override
    public MainComponent build() {
      return new MainComponentImpl(new MainModule());
    }
  }

  /**
   * Static because it runs before any AppComponentImpl exists. It only collects the Context that
   * the component constructor requires.
   */
  private static final class AppComponentBuilder implements AppComponent.Builder {
    private Context context;

    @Override
    public AppComponent.Builder context(Context context) {
      setContext(context);
      return this;
    }

    /**
     * A null Context fails here at once with a NullPointerException instead of later in build().
     */
    public AppComponentBuilder setContext(Context context) {
      this.context = Preconditions.checkNotNull(context);
      return this;
    }

    @Override
    public AppComponent build() {
      // Throws IllegalStateException if context(...) was never called, since the field stays null
      // until then.
      Preconditions.checkBuilderRequirement(context, Context.class);
      // Every build() passes new module instances, so two components built here share none of
      // their providers.
      return new AppComponentImpl(new ApiModule(), new StorageModule(), new BusModule(), new AppModule(), context);
    }
  }

  /**
   * An inner, non-static class. It and every subcomponent nested in it read the app-level
   * providers through AppComponentImpl.this, so a subcomponent works only inside the graph that
   * created it.
   */
  private final class MainComponentImpl implements MainComponent {
    private Provider<MainInteractor> mainInteractorProvider;

    /**
     * Offer subcomponent bound to one address id. The child builders it returns resolve against
     * this offer's graph, including the shared app-level providers.
     */
    private final class OfferComponentImpl implements OfferBuilder.OfferComponent {
      private Provider<Long> addressIdProvider;

      private Provider<OfferInteractor> offerInteractorProvider;

      /**
       * Order matters: addressIdProvider must be assigned before it is passed to the factory, or
       * the factory would receive a null provider.
       */
      private void initialize(OfferBuilder.OfferModule module, Long addressId) {
        // Wraps the id given to the builder so it can be injected like any other binding. Every
        // request returns that same Long.
        this.addressIdProvider = InstanceFactory.create(addressId);
        // DoubleCheck makes the interactor lazy and memoized. It is created on the first
        // getInteractor() call, and the same instance is then returned for the life of this
        // component, across threads too.
        this.offerInteractorProvider =
            DoubleCheck.provider(OfferInteractorFactory.create(module, addressIdProvider,
                AppComponentImpl.this.driverGatewayProvider, AppComponentImpl.this.appPreferencesProvider,
                AppComponentImpl.this.apiProviderProvider, AppComponentImpl.this.dataExchangeProvider,
                AppComponentImpl.this.iTaxiPreferenceRepositoryProvider, AppComponentImpl.this.provideBusProvider));
      }

      @Override
      public OfferInteractor getInteractor() {
        // Repeated calls return the same OfferInteractor. A different one needs a new component
        // from a new builder.
        return offerInteractorProvider.get();
      }

      @Override
      public OrdersListBuilder.OrdersListComponent.Builder ordersListBuilder() {
        // Each call returns a fresh builder, so orders-list components built from separate calls
        // hold separate interactors.
        return new OrdersListComponentBuilder();
      }

      @Override
      public DefaultDialogBuilder.DefaultDialogComponent.Builder defaultDialogBuilder() {
        return new DefaultDialogComponentBuilder();
      }

      private OfferComponentImpl(OfferBuilder.OfferModule module, Long addressId) {
        initialize(module, addressId);
      }

      private final class DefaultDialogComponentImpl implements DefaultDialogBuilder.DefaultDialogComponent {
        private Provider<DefaultDialogModel> modelProvider;

        private Provider<DefaultDialogInteractor> interactorProvider;

        /**
         * The model is wrapped before the factory sees it. The interactor is created once per
         * component, on first use.
         */
        private void initialize(DefaultDialogBuilder.DefaultDialogModule module, DefaultDialogModel model) {
          this.modelProvider = InstanceFactory.create(model);
          this.interactorProvider =
              DoubleCheck.provider(DefaultDialogInteractorFactory.create(module, modelProvider));
        }

        @Override
        public DefaultDialogInteractor getInteractor() {
          return interactorProvider.get();
        }

        private DefaultDialogComponentImpl(DefaultDialogBuilder.DefaultDialogModule module, DefaultDialogModel model) {
          initialize(module, model);
        }
      }

      private final class DefaultDialogComponentBuilder implements DefaultDialogBuilder.DefaultDialogComponent.Builder {
        private DefaultDialogModel model;

        @Override
        public DefaultDialogBuilder.DefaultDialogComponent.Builder model(DefaultDialogModel model) {
          setModel(model);
          return this;
        }

        public DefaultDialogComponentBuilder setModel(DefaultDialogModel model) {
          // A null model fails here with a NullPointerException.
          this.model = Preconditions.checkNotNull(model);
          return this;
        }

        @Override
        public DefaultDialogBuilder.DefaultDialogComponent build() {
          // Throws IllegalStateException if model(...) was never called. A component can therefore
          // never hold a null model.
          Preconditions.checkBuilderRequirement(model, DefaultDialogModel.class);
          return new DefaultDialogComponentImpl(new DefaultDialogBuilder.DefaultDialogModule(), model);
        }
      }

      private final class OrdersListComponentImpl implements OrdersListBuilder.OrdersListComponent {
        private Provider<Integer> indexProvider;

        private Provider<OrdersListInteractor> interactorProvider;

        /**
         * A separate component is created per index. Two builds with the same index still give two
         * distinct interactors.
         */
        private void initialize(OrdersListBuilder.OrdersListModule module, Integer index) {
          this.indexProvider = InstanceFactory.create(index);
          this.interactorProvider =
              DoubleCheck.provider(OrdersListInteractorFactory.create(module, indexProvider));
        }

        @Override
        public RadarsBuilder.RadarsComponent.Builder radarsBuilder() {
          return new RadarsComponentBuilder();
        }

        @Override
        public OrdersListInteractor getInteractor() {
          return interactorProvider.get();
        }

        private OrdersListComponentImpl(OrdersListBuilder.OrdersListModule module, Integer index) {
          initialize(module, index);
        }

        private final class RadarsComponentImpl implements RadarsBuilder.RadarsComponent {
          private Provider<RadarsInteractor.Listener> listenerProvider;

          private Provider<RadarsInteractor> interactorProvider;

          /**
           * The radars interactor gets the app-level DriverGateway provider, not a per-component
           * copy, plus the listener given to its builder.
           */
          private void initialize(RadarsBuilder.RadarsModule module, RadarsInteractor.Listener listener) {
            this.listenerProvider = InstanceFactory.create(listener);
            this.interactorProvider =
                DoubleCheck.provider(RadarsInteractorFactory.create(module, AppComponentImpl.this.driverGatewayProvider, listenerProvider));
          }

          @Override
          public RadarEditorComponent.Builder radarEditorBuilder() {
            return new RadarEditorComponentBuilder();
          }

          @Override
          public RadarsInteractor getInteractor() {
            return interactorProvider.get();
          }

          private RadarsComponentImpl(RadarsBuilder.RadarsModule module, RadarsInteractor.Listener listener) {
            initialize(module, listener);
          }

          private final class RadarEditorComponentImpl implements RadarEditorComponent {
            private Provider<Integer> indexProvider;

            private Provider<RadarEditorInteractor.Listener> listenerProvider;

            private Provider<RadarEditorInteractor> interactorProvider;

            private void initialize(RadarEditorModule module, Integer index, RadarEditorInteractor.Listener listener) {
              this.indexProvider = InstanceFactory.create(index);
              // The assignment stores the provider in listenerProvider and passes the same object
              // to the factory. The cast back to Factory cannot fail because
              // InstanceFactory.create returns a Factory.
              Factory<RadarEditorInteractor.Listener> listenerFactory =
                  (Factory<RadarEditorInteractor.Listener>) (this.listenerProvider = InstanceFactory.create(listener));
              this.interactorProvider =
                  DoubleCheck.provider(RadarEditorInteractorFactory.create(module, indexProvider, listenerFactory));
            }

            @Override
            public RadarEditorInteractor getInteractor() {
              return interactorProvider.get();
            }

            private RadarEditorComponentImpl(RadarEditorModule module, Integer index, RadarEditorInteractor.Listener listener) {
              initialize(module, index, listener);
            }
          }

          private final class RadarEditorComponentBuilder implements RadarEditorComponent.Builder {
            private Integer index;

            private RadarEditorInteractor.Listener listener;

            @Override
            public RadarEditorComponent.Builder listener(RadarEditorInteractor.Listener listener) {
              setListener(listener);
              return this;
            }

            @Override
            public RadarEditorComponent.Builder index(int index) {
              setIndex(index);
              return this;
            }

            @Override
            public RadarEditorComponent build() {
              // Both index and listener are required. Index is checked first, so when both are
              // missing, the IllegalStateException names Integer.
              Preconditions.checkBuilderRequirement(index, Integer.class);
              Preconditions.checkBuilderRequirement(listener, RadarEditorInteractor.Listener.class);
              return new RadarEditorComponentImpl(new RadarEditorModule(), index, listener);
            }

            public RadarEditorComponentBuilder setListener(RadarEditorInteractor.Listener listener) {
              this.listener = Preconditions.checkNotNull(listener);
              return this;
            }

            /**
             * index is a primitive int, so checkNotNull on the boxed value never throws. The boxed
             * field exists so build() can tell "never set" (null) apart from a real 0.
             */
            public RadarEditorComponentBuilder setIndex(int index) {
              this.index = Preconditions.checkNotNull(index);
              return this;
            }
          }
        }

        private final class RadarsComponentBuilder implements RadarsBuilder.RadarsComponent.Builder {
          private RadarsInteractor.Listener listener;

          @Override
          public RadarsBuilder.RadarsComponent.Builder listener(RadarsInteractor.Listener listener) {
            setListener(listener);
            return this;
          }

          /**
           * Rejects a null listener immediately. build() then only has to detect a listener that
           * was never set.
           */
          public RadarsComponentBuilder setListener(RadarsInteractor.Listener listener) {
            this.listener = Preconditions.checkNotNull(listener);
            return this;
          }

          @Override
          public RadarsBuilder.RadarsComponent build() {
            // Throws IllegalStateException if listener(...) was never called.
            Preconditions.checkBuilderRequirement(listener, RadarsInteractor.Listener.class);
            return new RadarsComponentImpl(new RadarsBuilder.RadarsModule(), listener);
          }
        }
      }

      /**
       * Builder nested in OfferComponentImpl, so the orders list it builds belongs to that offer's
       * graph.
       */
      private final class OrdersListComponentBuilder implements OrdersListBuilder.OrdersListComponent.Builder {
        private Integer index;

        @Override
        public OrdersListBuilder.OrdersListComponent.Builder index(int index) {
          setIndex(index);
          return this;
        }

        /**
         * As with every int setter here, checkNotNull never fails on the boxed value. Only build()
         * catches a missing index.
         */
        public OrdersListComponentBuilder setIndex(int index) {
          this.index = Preconditions.checkNotNull(index);
          return this;
        }

        @Override
        public OrdersListBuilder.OrdersListComponent build() {
          Preconditions.checkBuilderRequirement(index, Integer.class);
          return new OrdersListComponentImpl(new OrdersListBuilder.OrdersListModule(), index);
        }
      }
    }

    /**
     * addressId is required. The Long field stays null until addressId(...) is called, and build()
     * rejects that case.
     */
    private final class OfferComponentBuilder implements OfferBuilder.OfferComponent.Builder {
      private Long addressId;

      @Override
      public OfferBuilder.OfferComponent.Builder addressId(long addressId) {
        setAddressId(addressId);
        return this;
      }

      /**
       * The long is boxed into a Long, so checkNotNull never throws. An id of 0 counts as set.
       */
      public OfferComponentBuilder setAddressId(long addressId) {
        this.addressId = Preconditions.checkNotNull(addressId);
        return this;
      }

      @Override
      public OfferBuilder.OfferComponent build() {
        Preconditions.checkBuilderRequirement(addressId, Long.class);
        return new OfferComponentImpl(new OfferBuilder.OfferModule(), addressId);
      }
    }

    private final class PushComponentImpl implements PushBuilder.PushComponent {
      private Provider<Integer> indexProvider;

      private Provider<PushInteractor> interactorProvider;

      /**
       * The push interactor depends only on the index given to the builder, and is memoized per
       * component.
       */
      private void initialize(PushBuilder.PushModule module, Integer index) {
        this.indexProvider = InstanceFactory.create(index);
        this.interactorProvider =
            DoubleCheck.provider(PushInteractorFactory.create(module, indexProvider));
      }

      @Override
      public PushInteractor getInteractor() {
        return interactorProvider.get();
      }

      private PushComponentImpl(PushBuilder.PushModule module, Integer index) {
        initialize(module, index);
      }
    }

    private final class PushComponentBuilder implements PushBuilder.PushComponent.Builder {
      private Integer index;

      @Override
      public PushBuilder.PushComponent.Builder index(int index) {
        setIndex(index);
        return this;
      }

      /**
       * Never fails for an int argument. A missing index is reported by build() instead.
       */
      public PushComponentBuilder setIndex(int index) {
        this.index = Preconditions.checkNotNull(index);
        return this;
      }

      @Override
      public PushBuilder.PushComponent build() {
        // Throws IllegalStateException if index(...) was never called.
        Preconditions.checkBuilderRequirement(index, Integer.class);
        return new PushComponentImpl(new PushBuilder.PushModule(), index);
      }
    }

    private final class NewsComponentImpl implements NewsBuilder.NewsComponent {
      private Provider<NewsInteractor> interactorProvider;

      /**
       * The only dependency is the app-level news repository provider. The interactor is created
       * once per NewsComponentImpl.
       */
      private void initialize(NewsBuilder.NewsModule module) {
        this.interactorProvider =
            DoubleCheck.provider(NewsInteractorFactory.create(module, AppComponentImpl.this.newsRepositoryProvider));
      }

      @Override
      public NewsInteractor getInteractor() {
        return interactorProvider.get();
      }

      private NewsComponentImpl(NewsBuilder.NewsModule module) {
        initialize(module);
      }
    }

    private final class NewsComponentBuilder implements NewsBuilder.NewsComponent.Builder {
      @Override
      public NewsBuilder.NewsComponent build() {
        return new NewsComponentImpl(new NewsBuilder.NewsModule());
      }
    }

    private final class StandsComponentImpl implements StandsComponent {
      private Provider<StandsInteractor> interactorProvider;

      private void initialize(StandsModule module) {
        // Stands reuse the app-level DriverGateway and bus providers, so every stands component
        // sees the same app-level bindings.
        this.interactorProvider =
            DoubleCheck.provider(StandsInteractorFactory.create(module, AppComponentImpl.this.driverGatewayProvider, AppComponentImpl.this.provideBusProvider));
      }

      @Override
      public StandsInteractor getInteractor() {
        return interactorProvider.get();
      }

      private StandsComponentImpl(StandsModule module) {
        initialize(module);
      }
    }

    private final class StandsComponentBuilder implements StandsComponent.Builder {
      @Override
      public StandsComponent build() {
        return new StandsComponentImpl(new StandsModule());
      }
    }

    private final class CarsComponentImpl implements CarsBuilder.CarsComponent {
      private Provider<CarsInteractor> interactorProvider;

      private void initialize(CarsBuilder.CarsModule module) {
        // Each CarsComponentImpl memoizes its own interactor. Building twice gives two
        // interactors.
        this.interactorProvider =
            DoubleCheck.provider(CarsInteractorFactory.create(module, AppComponentImpl.this.driverGatewayProvider));
      }

      @Override
      public CarsInteractor getInteractor() {
        return interactorProvider.get();
      }

      private CarsComponentImpl(CarsBuilder.CarsModule module) {
        initialize(module);
      }
    }

    private final class CarsComponentBuilder implements CarsBuilder.CarsComponent.Builder {
      @Override
      public CarsBuilder.CarsComponent build() {
        return new CarsComponentImpl(new CarsBuilder.CarsModule());
      }
    }

    private final class CallsComponentImpl implements CallsBuilder.CallsComponent {
      private Provider<CallsInteractor> interactorProvider;

      private void initialize(CallsBuilder.CallsModule module) {
        // Same dependencies as the stands interactor: the gateway and the bus from the app graph.
        this.interactorProvider =
            DoubleCheck.provider(CallsInteractorFactory.create(module, AppComponentImpl.this.driverGatewayProvider, AppComponentImpl.this.provideBusProvider));
      }

      @Override
      public CallsInteractor getInteractor() {
        return interactorProvider.get();
      }

      private CallsComponentImpl(CallsBuilder.CallsModule module) {
        initialize(module);
      }
    }

    private final class CallsComponentBuilder implements CallsBuilder.CallsComponent.Builder {
      @Override
      public CallsBuilder.CallsComponent build() {
        return new CallsComponentImpl(new CallsBuilder.CallsModule());
      }
    }

    /**
     * Taximeter subcomponent bound to one arrival time. Its builders for calls, the orders list
     * and dialogs are its own nested ones, not the ones in MainComponentImpl or
     * OfferComponentImpl.
     */
    private final class TaximeterHiveComponentImpl implements TaximeterHiveBuilder.TaximeterHiveComponent {

      /**
       * Returned by callsBuilder() on this component. Calls opened from the taximeter therefore
       * get TaximeterCallsComponentImpl, not MainComponentImpl's CallsComponentImpl.
       */
      private final class TaximeterCallsComponentBuilder implements CallsBuilder.CallsComponent.Builder {
        @Override
        public CallsBuilder.CallsComponent build() {
          return new TaximeterCallsComponentImpl(new CallsBuilder.CallsModule());
        }
      }

      private Provider<Long> arrivalTimeProvider;

      private Provider<TaximeterHiveInteractor> interactorProvider;

      /**
       * The arrival time must be wrapped before the factory call that reads arrivalTimeProvider.
       */
      private void initialize(TaximeterHiveBuilder.TaximeterHiveModule module, Long arrivalTime) {
        this.arrivalTimeProvider = InstanceFactory.create(arrivalTime);
        this.interactorProvider =
            DoubleCheck.provider(TaximeterHiveInteractorFactory.create(module, arrivalTimeProvider,
                AppComponentImpl.this.driverGatewayProvider, AppComponentImpl.this.appPreferencesProvider,
                AppComponentImpl.this.apiProviderProvider, AppComponentImpl.this.provideBusProvider));
      }

      @Override
      public EditAddressListComponent.Builder editAddressListBuilder() {
        return new EditAddressListComponentBuilder();
      }

      @Override
      public OrdersListBuilder.OrdersListComponent.Builder ordersListBuilder() {
        return new TaximeterOrdersListComponentBuilder();
      }

      @Override
      public OrderFinishBuilder.OrderFinishComponent.Builder orderFinishBuilder() {
        return new OrderFinishComponentBuilder();
      }

      @Override
      public OrderWorkBuilder.OrderWorkComponent.Builder orderWorkBuilder() {
        return new OrderWorkComponentBuilder();
      }

      @Override
      public ValidateAddressBuilder.ValidateAddressComponent.Builder validateAddressBuilder() {
        return new ValidateAddressComponentBuilder();
      }

      @Override
      public OrderLateArrivalBuilder.OrderLateArrivalComponent.Builder orderLateArrivalBuilder() {
        return new OrderLateArrivalComponentBuilder();
      }

      @Override
      public TaximeterMenuBuilder.TaximeterMenuComponent.Builder taximeterMenuBuilder() {
        return new TaximeterMenuComponentBuilder();
      }

      @Override
      public DefaultDialogBuilder.DefaultDialogComponent.Builder defaultDialogBuilder() {
        return new TaximeterDefaultDialogComponentBuilder();
      }

      @Override
      public OrderDetailsBuilder.OrderDetailsComponent.Builder orderDetailsBuilder() {
        return new OrderDetailsComponentBuilder();
      }

      @Override
      public TaximeterHiveInteractor getInteractor() {
        // Always the same instance for this component, because the provider is wrapped in
        // DoubleCheck.
        return interactorProvider.get();
      }

      @Override
      public CallsBuilder.CallsComponent.Builder callsBuilder() {
        return new TaximeterCallsComponentBuilder();
      }

      private TaximeterHiveComponentImpl(TaximeterHiveBuilder.TaximeterHiveModule module, Long arrivalTime) {
        initialize(module, arrivalTime);
      }

      /**
       * Nested in the taximeter component, so it can reach both this taximeter's members and the
       * app-level providers.
       */
      private final class OrderLateArrivalComponentImpl implements OrderLateArrivalBuilder.OrderLateArrivalComponent {
        /**
         * Shadows the outer arrivalTimeProvider. This subcomponent injects the arrival time given
         * to its own builder, not the one the taximeter component was built with.
         */
        private Provider<Long> arrivalTimeProvider;

        private Provider<OrderLateArrivalInteractor> interactorProvider;

        private void initialize(OrderLateArrivalBuilder.OrderLateArrivalModule module, Long arrivalTime) {
          this.arrivalTimeProvider = InstanceFactory.create(arrivalTime);
          // Only the arrival time and the app-level bus feed the interactor, which is created once
          // per component.
          this.interactorProvider =
              DoubleCheck.provider(OrderLateArrivalInteractorFactory.create(module, arrivalTimeProvider,
                  AppComponentImpl.this.provideBusProvider));
        }

        @Override
        public OrderLateArrivalInteractor getInteractor() {
          return interactorProvider.get();
        }

        private OrderLateArrivalComponentImpl(OrderLateArrivalBuilder.OrderLateArrivalModule module, Long arrivalTime) {
          initialize(module, arrivalTime);
        }
      }
    }
  }
}
