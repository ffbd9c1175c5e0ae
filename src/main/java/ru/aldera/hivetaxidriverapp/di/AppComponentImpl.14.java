package ru.aldera.hivetaxidriverapp.di;

import android.content.Context;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import ru.aldera.hivetaxidriverapp.data.network.ApiProvider;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;

// Dagger component: provider fields plus the builders and subcomponents of the main screen's ribs.
public final class AppComponentImpl implements AppComponent {
  /**
   * The inner component classes are non-static, so they read these provider fields through
   * AppComponentImpl.this and all draw from the same providers.
   */
  private Provider<Context> contextProvider;

  private Provider<HiveBus> busProvider;

  private Provider<ru.aldera.hivetaxidriverapp.driverdata.settings.LocationMonitor> repositoryProvider;

  private Provider<ApiProvider> apiProvider;

  private Provider<ru.aldera.hivetaxidriverapp.address.PrefsStorage> repositoryProvider2;

  private Provider<ru.aldera.hivetaxidriverapp.address.AppPreferences> orderRepository;

  /**
   * The cars, calls, order-work, radars, order-info-sheet and map-sheet components all pass this
   * one provider to their factories.
   */
  private Provider<ru.aldera.hivetaxidriverapp.address.DriverState> gatewayProvider;

  /**
   * This is only reachable through AppComponentBuilder, which refuses to build without a non-null
   * context.
   */
  private final Context context;

  /**
   * Each build() makes a new MainComponentImpl with its own MainModule. Two calls give two
   * independent main components, and their memoized instances are not shared.
   */
  private final class MainComponentBuilder
      implements ru.aldera.hivetaxidriverapp.ribs.main.MainBuilder.MainComponent.MainComponentBuilder {
    @Override
    public ru.aldera.hivetaxidriverapp.ribs.main.MainBuilder.MainComponent build() {
      return new MainComponentImpl(new ru.aldera.hivetaxidriverapp.ribs.main.MainBuilder.MainModule());
    }
  }

  /**
   * setContext must be called before build(), or build() throws IllegalStateException.
   */
  private static final class AppComponentBuilder implements AppComponent.Builder {
    private Context context;

    @Override
    public AppComponent.Builder setContext(Context context) {
      // Delegates so the null check lives in one place. Calling it again replaces the earlier
      // context.
      context(context);
      return this;
    }

    public AppComponentBuilder context(Context context) {
      // A null context fails here with NullPointerException, at the caller, rather than later in
      // build().
      Preconditions.checkNotNull(context);
      this.context = context;
      return this;
    }

    @Override
    public AppComponent build() {
      // A null field means setContext was never called, and build() stops with
      // IllegalStateException naming Context.
      Preconditions.checkBuilderRequirement(context, Context.class);
      // Every build creates fresh module instances, so two AppComponents never share module
      // objects.
      return new AppComponentImpl(new ru.aldera.hivetaxidriverapp.di.module.ApiModule(),
          new ru.aldera.hivetaxidriverapp.di.module.LocationModule(),
          new ru.aldera.hivetaxidriverapp.di.module.DataModule(),
          new ru.aldera.hivetaxidriverapp.di.module.AppModule(), context);
    }
  }

  /**
   * Each child builder created inside this class keeps a reference to this instance and to the
   * enclosing app component.
   */
  private final class MainComponentImpl implements ru.aldera.hivetaxidriverapp.ribs.main.MainBuilder.MainComponent {
    private Provider<ru.aldera.hivetaxidriverapp.ribs.main.MainInteractor> mainInteractorProvider;

    private final class NewsComponentImpl
        implements ru.aldera.hivetaxidriverapp.ribs.news.NewsBuilder.NewsComponent {
      private Provider<ru.aldera.hivetaxidriverapp.ribs.news.NewsInteractor> interactorProvider;

      /**
       * DoubleCheck memoizes. The first getInteractor() creates the interactor, and later calls on
       * this component return that same instance.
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

    private final class CarsComponentImpl
        implements ru.aldera.hivetaxidriverapp.ribs.cars.CarsBuilder.CarsComponent {
      private Provider<ru.aldera.hivetaxidriverapp.ribs.cars.CarsInteractor> interactorProvider;

      private void initialize(ru.aldera.hivetaxidriverapp.ribs.cars.CarsBuilder.CarsModule module) {
        // Same memoized pattern. A new CarsComponentImpl from another build() gets a new
        // interactor.
        interactorProvider = DoubleCheck.provider(
            ru.aldera.hivetaxidriverapp.ribs.cars.CarsPresenterFactory_Factory.create(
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
     * Needs no inputs. Each build() still creates a fresh CarsModule and a separate component.
     */
    private final class CarsComponentBuilder
        implements ru.aldera.hivetaxidriverapp.ribs.cars.CarsBuilder.CarsComponent.CarsComponentBuilder {
      @Override
      public ru.aldera.hivetaxidriverapp.ribs.cars.CarsBuilder.CarsComponent build() {
        return new CarsComponentImpl(new ru.aldera.hivetaxidriverapp.ribs.cars.CarsBuilder.CarsModule());
      }
    }

    private final class CallsComponentImpl
        implements ru.aldera.hivetaxidriverapp.ribs.calls.CallsBuilder.CallsComponent {
      private Provider<ru.aldera.hivetaxidriverapp.ribs.calls.CallsInteractor> interactorProvider;

      private void initialize(ru.aldera.hivetaxidriverapp.ribs.calls.CallsBuilder.CallsModule module) {
        // Gateway and bus come from the app component, so this interactor shares them with the
        // other screens that use those providers.
        interactorProvider = DoubleCheck.provider(
            ru.aldera.hivetaxidriverapp.ribs.calls.CallsPresenterFactory_Factory.create(
                module, AppComponentImpl.this.gatewayProvider, AppComponentImpl.this.busProvider));
      }

      @Override
      public ru.aldera.hivetaxidriverapp.ribs.calls.CallsInteractor getInteractor() {
        return interactorProvider.get();
      }

      private CallsComponentImpl(ru.aldera.hivetaxidriverapp.ribs.calls.CallsBuilder.CallsModule module) {
        initialize(module);
      }
    }

    private final class CallsComponentBuilder
        implements ru.aldera.hivetaxidriverapp.ribs.calls.CallsBuilder.CallsComponent.Builder {
      @Override
      public ru.aldera.hivetaxidriverapp.ribs.calls.CallsBuilder.CallsComponent build() {
        return new CallsComponentImpl(new ru.aldera.hivetaxidriverapp.ribs.calls.CallsBuilder.CallsModule());
      }
    }

    private final class OrderWorkComponentImpl
        implements ru.aldera.hivetaxidriverapp.ribs.orderwork.OrderWorkBuilder.Component {
      /**
       * Returns the same Long given to the builder on every get().
       */
      private Provider<Long> orderIdProvider;

      private Provider<ru.aldera.hivetaxidriverapp.ribs.orderwork.OrderWorkInteractor> interactorProvider;

      private void initialize(
          ru.aldera.hivetaxidriverapp.ribs.orderwork.OrderWorkBuilder.OrderWorkModule module, Long orderId) {
        // Must be assigned before the factory below is created. The factory receives the provider
        // object itself, so an unassigned field would reach it as null.
        orderIdProvider = InstanceFactory.create(orderId);
        interactorProvider =
            DoubleCheck.provider(
                ru.aldera.hivetaxidriverapp.ribs.orderwork.OrderWorkRibFactory_Factory.create(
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

      @Override
      public ru.aldera.hivetaxidriverapp.ribs.orderslist.rib.OrdersBuilder.Component.Builder orderslistBuilder() {
        // A new builder on every call. Each orders-list component it builds is an inner instance
        // of this order-work component.
        return new OrdersListComponentBuilder();
      }

      @Override
      public ru.aldera.hivetaxidriverapp.di.OrderLateArrivalBuilder.OrderLateArrivalComponent.ComponentBuilder lateArrivalBuilder() {
        return new LateArrivalComponentBuilder();
      }

      @Override
      public ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogFactory.DefaultDialogComponent.ComponentBuilder dialogBuilder() {
        return new DefaultDialogComponentBuilder();
      }

      private OrderWorkComponentImpl(
          ru.aldera.hivetaxidriverapp.ribs.orderwork.OrderWorkBuilder.OrderWorkModule module, Long orderId) {
        initialize(module, orderId);
      }

      private final class DefaultDialogComponentImpl
          implements ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogFactory.DefaultDialogComponent {
        private Provider<ru.aldera.hivetaxidriverapp.ribs.defaultdialog.e.DefaultDialogModel> modelProvider;

        private Provider<ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogInteractor> interactorProvider;

        private void initialize(
            ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogFactory.DefaultDialogModule module,
            ru.aldera.hivetaxidriverapp.ribs.defaultdialog.e.DefaultDialogModel model) {
          // The model is fixed for the component's lifetime. Every get() returns the instance
          // given to setModel.
          modelProvider = InstanceFactory.create(model);
          interactorProvider =
              DoubleCheck.provider(
                  ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogFactory_Factory.create(
                      module, modelProvider));
        }

        @Override
        public ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogInteractor getInteractor() {
          return interactorProvider.get();
        }

        private DefaultDialogComponentImpl(
            ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogFactory.DefaultDialogModule module,
            ru.aldera.hivetaxidriverapp.ribs.defaultdialog.e.DefaultDialogModel model) {
          initialize(module, model);
        }
      }

      /**
       * setModel is required, and build() without it throws IllegalStateException naming
       * DefaultDialogModel.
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

        public DefaultDialogComponentBuilder model(
            ru.aldera.hivetaxidriverapp.ribs.defaultdialog.e.DefaultDialogModel model) {
          // A null model is rejected here with NullPointerException.
          Preconditions.checkNotNull(model);
          this.model = model;
          return this;
        }

        @Override
        public ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogFactory.DefaultDialogComponent build() {
          Preconditions.checkBuilderRequirement(model,
              ru.aldera.hivetaxidriverapp.ribs.defaultdialog.e.DefaultDialogModel.class);
          return new DefaultDialogComponentImpl(
              new ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogFactory.DefaultDialogModule(), model);
        }
      }

      private final class LateArrivalComponentImpl
          implements ru.aldera.hivetaxidriverapp.di.OrderLateArrivalBuilder.OrderLateArrivalComponent {
        private Provider<Long> orderIdProvider;

        private Provider<ru.aldera.hivetaxidriverapp.ribs.orderlatearrival.OrderLateArrivalInteractor> interactorProvider;

        private void initialize(
            ru.aldera.hivetaxidriverapp.di.OrderLateArrivalBuilder.OrderLateArrivalModule module,
            Long orderId) {
          orderIdProvider = InstanceFactory.create(orderId);
          interactorProvider =
              DoubleCheck.provider(
                  ru.aldera.hivetaxidriverapp.ribs.orderlatearrival.OrderLateArrivalFactory_App_Factory.create(
                      module, orderIdProvider, AppComponentImpl.this.busProvider));
        }

        @Override
        public ru.aldera.hivetaxidriverapp.ribs.orderlatearrival.OrderLateArrivalInteractor getInteractor() {
          return interactorProvider.get();
        }

        private LateArrivalComponentImpl(
            ru.aldera.hivetaxidriverapp.di.OrderLateArrivalBuilder.OrderLateArrivalModule module,
            Long orderId) {
          initialize(module, orderId);
        }
      }

      private final class LateArrivalComponentBuilder
          implements ru.aldera.hivetaxidriverapp.di.OrderLateArrivalBuilder.OrderLateArrivalComponent.ComponentBuilder {
        /**
         * Boxed so that null can mean "not set yet", which build() relies on.
         */
        private Long orderId;

        @Override
        public ru.aldera.hivetaxidriverapp.di.OrderLateArrivalBuilder.OrderLateArrivalComponent.ComponentBuilder setAddressId(
            long addressId) {
          // The value passed as addressId is stored as orderId and later bound as the component's
          // Long. For example, setAddressId(42) makes orderIdProvider.get() return 42.
          addressId(addressId);
          return this;
        }

        public LateArrivalComponentBuilder addressId(long addressId) {
          // Any long is accepted here, 0 and negatives included. Boxing a primitive never produces
          // null, and there is no range check.
          Long boxedId = addressId;
          Preconditions.checkNotNull(boxedId);
          orderId = boxedId;
          return this;
        }

        @Override
        public ru.aldera.hivetaxidriverapp.di.OrderLateArrivalBuilder.OrderLateArrivalComponent build() {
          // Throws IllegalStateException naming Long if setAddressId was never called.
          Preconditions.checkBuilderRequirement(orderId, Long.class);
          return new LateArrivalComponentImpl(
              new ru.aldera.hivetaxidriverapp.di.OrderLateArrivalBuilder.OrderLateArrivalModule(),
              orderId);
        }
      }

      private final class OrdersListComponentImpl
          implements ru.aldera.hivetaxidriverapp.ribs.orderslist.rib.OrdersBuilder.Component {
        /**
         * Holds the int given to setIndex. Any value is accepted, with no range check at this
         * level.
         */
        private Provider<Integer> indexProvider;

        private Provider<ru.aldera.hivetaxidriverapp.ribs.orderslist.rib.OrdersInteractor> interactorProvider;

        private void initialize(
            ru.aldera.hivetaxidriverapp.ribs.orderslist.rib.OrdersBuilder.OrdersModule module, Integer index) {
          // Assigned before the factory is created, because the factory captures the provider
          // reference at that moment.
          indexProvider = InstanceFactory.create(index);
          interactorProvider =
              DoubleCheck.provider(
                  ru.aldera.hivetaxidriverapp.ribs.orderslist.rib.OrdersListRibFactory_Factory.create(
                      module, indexProvider));
        }

        @Override
        public ru.aldera.hivetaxidriverapp.ribs.radars.RadarsBuilder.RadarsComponent.RadarsComponentBuilder radarsBuilder() {
          // A new radars builder per call. Each built radars component is an inner instance of
          // this orders-list component.
          return new RadarsComponentBuilder();
        }

        @Override
        public ru.aldera.hivetaxidriverapp.ribs.orderslist.rib.OrdersInteractor getInteractor() {
          return interactorProvider.get();
        }

        private OrdersListComponentImpl(
            ru.aldera.hivetaxidriverapp.ribs.orderslist.rib.OrdersBuilder.OrdersModule module, Integer index) {
          initialize(module, index);
        }

        private final class RadarsComponentImpl
            implements ru.aldera.hivetaxidriverapp.ribs.radars.RadarsBuilder.RadarsComponent {
          private Provider<ru.aldera.hivetaxidriverapp.ribs.radars.RadarsInteractor.RadarsCallback> callbackProvider;

          private Provider<ru.aldera.hivetaxidriverapp.ribs.radars.RadarsInteractor> interactorProvider;

          private void initialize(
              ru.aldera.hivetaxidriverapp.ribs.radars.RadarsBuilder.RadarsModule module,
              ru.aldera.hivetaxidriverapp.ribs.radars.RadarsInteractor.RadarsCallback callback) {
            // The callback is held for as long as this component lives, and every get() returns
            // that same object.
            callbackProvider = InstanceFactory.create(callback);
            interactorProvider =
                DoubleCheck.provider(
                    ru.aldera.hivetaxidriverapp.ribs.radars.RadarsPresenterFactory_Factory.create(
                        module, AppComponentImpl.this.gatewayProvider, callbackProvider));
          }

          @Override
          public ru.aldera.hivetaxidriverapp.ribs.radareditor.RadarEditorBuilder.RadarEditorComponent.RadarEditorComponentBuilder radarEditorBuilder() {
            return new RadarEditorComponentBuilder();
          }

          @Override
          public ru.aldera.hivetaxidriverapp.ribs.radars.RadarsInteractor getInteractor() {
            return interactorProvider.get();
          }

          private RadarsComponentImpl(
              ru.aldera.hivetaxidriverapp.ribs.radars.RadarsBuilder.RadarsModule module,
              ru.aldera.hivetaxidriverapp.ribs.radars.RadarsInteractor.RadarsCallback callback) {
            initialize(module, callback);
          }

          private final class RadarEditorComponentImpl
              implements ru.aldera.hivetaxidriverapp.ribs.radareditor.RadarEditorBuilder.RadarEditorComponent {
            /**
             * The index and callback are bound as fixed instances, and only the presenter is
             * memoized.
             */
            private Provider<Integer> indexProvider;

            private Provider<ru.aldera.hivetaxidriverapp.ribs.radareditor.RadarEditorPresenter.RadarEditorCallback> callbackProvider;

            private Provider<ru.aldera.hivetaxidriverapp.ribs.radareditor.RadarEditorPresenter> presenterProvider;

            private void initialize(
                ru.aldera.hivetaxidriverapp.ribs.radareditor.RadarEditorBuilder.RadarEditorModule module,
                Integer index,
                ru.aldera.hivetaxidriverapp.ribs.radareditor.RadarEditorPresenter.RadarEditorCallback callback) {
              indexProvider = InstanceFactory.create(index);
              // InstanceFactory implements Factory, so this cast always succeeds. callbackProvider
              // and callbackFactory refer to the same object.
              Factory callbackFactory = (Factory) (callbackProvider = InstanceFactory.create(callback));
              presenterProvider =
                  DoubleCheck.provider(
                      ru.aldera.hivetaxidriverapp.ribs.radareditor.RadarEditorFactory_Factory.create(
                          module, indexProvider, callbackFactory));
            }

            /**
             * The interface method is named getInteractor, but this component returns the memoized
             * presenter.
             */
            @Override
            public ru.aldera.hivetaxidriverapp.ribs.radareditor.RadarEditorPresenter getInteractor() {
              return presenterProvider.get();
            }

            private RadarEditorComponentImpl(
                ru.aldera.hivetaxidriverapp.ribs.radareditor.RadarEditorBuilder.RadarEditorModule module,
                Integer index,
                ru.aldera.hivetaxidriverapp.ribs.radareditor.RadarEditorPresenter.RadarEditorCallback callback) {
              initialize(module, index, callback);
            }
          }

          private final class RadarEditorComponentBuilder
              implements ru.aldera.hivetaxidriverapp.ribs.radareditor.RadarEditorBuilder.RadarEditorComponent.RadarEditorComponentBuilder {
            private Integer index;

            private ru.aldera.hivetaxidriverapp.ribs.radareditor.RadarEditorPresenter.RadarEditorCallback callback;

            @Override
            public ru.aldera.hivetaxidriverapp.ribs.radareditor.RadarEditorBuilder.RadarEditorComponent.RadarEditorComponentBuilder setModel(
                ru.aldera.hivetaxidriverapp.ribs.radareditor.RadarEditorPresenter.RadarEditorCallback callback) {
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
              // Both index and callback are required. Index is checked first, so with neither set,
              // the exception names Integer.
              Preconditions.checkBuilderRequirement(index, Integer.class);
              Preconditions.checkBuilderRequirement(callback,
                  ru.aldera.hivetaxidriverapp.ribs.radareditor.RadarEditorPresenter.RadarEditorCallback.class);
              return new RadarEditorComponentImpl(
                  new ru.aldera.hivetaxidriverapp.ribs.radareditor.RadarEditorBuilder.RadarEditorModule(),
                  index, callback);
            }

            public RadarEditorComponentBuilder model(
                ru.aldera.hivetaxidriverapp.ribs.radareditor.RadarEditorPresenter.RadarEditorCallback callback) {
              // A null callback fails immediately with NullPointerException instead of at build().
              Preconditions.checkNotNull(callback);
              this.callback = callback;
              return this;
            }

            public RadarEditorComponentBuilder index(int index) {
              // Any int is accepted, 0 and negatives included. Boxing never yields null.
              Integer boxedIndex = index;
              Preconditions.checkNotNull(boxedIndex);
              this.index = boxedIndex;
              return this;
            }
          }
        }

        private final class RadarsComponentBuilder
            implements ru.aldera.hivetaxidriverapp.ribs.radars.RadarsBuilder.RadarsComponent.RadarsComponentBuilder {
          /**
           * Stays null until setModel, and build() rejects that state.
           */
          private ru.aldera.hivetaxidriverapp.ribs.radars.RadarsInteractor.RadarsCallback callback;

          @Override
          public ru.aldera.hivetaxidriverapp.ribs.radars.RadarsBuilder.RadarsComponent.RadarsComponentBuilder setModel(
              ru.aldera.hivetaxidriverapp.ribs.radars.RadarsInteractor.RadarsCallback callback) {
            model(callback);
            return this;
          }

          public RadarsComponentBuilder model(
              ru.aldera.hivetaxidriverapp.ribs.radars.RadarsInteractor.RadarsCallback callback) {
            Preconditions.checkNotNull(callback);
            this.callback = callback;
            return this;
          }

          @Override
          public ru.aldera.hivetaxidriverapp.ribs.radars.RadarsBuilder.RadarsComponent build() {
            // Throws IllegalStateException naming RadarsCallback if setModel was never called.
            Preconditions.checkBuilderRequirement(callback,
                ru.aldera.hivetaxidriverapp.ribs.radars.RadarsInteractor.RadarsCallback.class);
            return new RadarsComponentImpl(
                new ru.aldera.hivetaxidriverapp.ribs.radars.RadarsBuilder.RadarsModule(), callback);
          }
        }
      }

      private final class OrdersListComponentBuilder
          implements ru.aldera.hivetaxidriverapp.ribs.orderslist.rib.OrdersBuilder.Component.Builder {
        /**
         * Null until setIndex is called. build() treats null as missing.
         */
        private Integer index;

        @Override
        public ru.aldera.hivetaxidriverapp.ribs.orderslist.rib.OrdersBuilder.Component.Builder setIndex(int index) {
          index(index);
          return this;
        }

        public OrdersListComponentBuilder index(int index) {
          Integer boxedIndex = index;
          Preconditions.checkNotNull(boxedIndex);
          this.index = boxedIndex;
          return this;
        }

        @Override
        public ru.aldera.hivetaxidriverapp.ribs.orderslist.rib.OrdersBuilder.Component build() {
          // Throws IllegalStateException naming Integer if setIndex was never called.
          Preconditions.checkBuilderRequirement(index, Integer.class);
          return new OrdersListComponentImpl(
              new ru.aldera.hivetaxidriverapp.ribs.orderslist.rib.OrdersBuilder.OrdersModule(), index);
        }
      }
    }

    /**
     * Each build() gives a new order-work component with its own memoized interactor. Two orders
     * get separate interactors, while repeated getInteractor() calls on one component return the
     * same one.
     */
    private final class OrderWorkComponentBuilder
        implements ru.aldera.hivetaxidriverapp.ribs.orderwork.OrderWorkBuilder.Component.Builder {
      private Long orderId;

      @Override
      public ru.aldera.hivetaxidriverapp.ribs.orderwork.OrderWorkBuilder.Component.Builder setAddressId(long addressId) {
        // The long named addressId becomes this component's orderId.
        addressId(addressId);
        return this;
      }

      public OrderWorkComponentBuilder addressId(long addressId) {
        // Any long is accepted, including 0 and negatives. The boxed value is never null.
        Long boxedId = addressId;
        Preconditions.checkNotNull(boxedId);
        orderId = boxedId;
        return this;
      }

      @Override
      public ru.aldera.hivetaxidriverapp.ribs.orderwork.OrderWorkBuilder.Component build() {
        // Throws IllegalStateException naming Long when setAddressId was skipped.
        Preconditions.checkBuilderRequirement(orderId, Long.class);
        return new OrderWorkComponentImpl(
            new ru.aldera.hivetaxidriverapp.ribs.orderwork.OrderWorkBuilder.OrderWorkModule(), orderId);
      }
    }

    /**
     * An order-info sheet bound to one order id. Its map-sheet and cars children come from its own
     * inner builders.
     */
    private final class OrderInfoSheetComponentImpl
        implements ru.aldera.hivetaxidriverapp.ribs.orderinfosheet.OrderInfoSheetBuilder.OrderInfoSheetComponent {
      private Provider<Long> orderIdProvider;

      private Provider<ru.aldera.hivetaxidriverapp.ribs.orderinfosheet.OrderInfoSheetInteractor> interactorProvider;

      private void initialize(
          ru.aldera.hivetaxidriverapp.ribs.orderinfosheet.OrderInfoSheetBuilder.OrderInfoSheetModule module,
          Long orderId) {
        // Assigned first because the factory below takes this provider reference as it is at
        // creation time.
        orderIdProvider = InstanceFactory.create(orderId);
        interactorProvider =
            DoubleCheck.provider(
                ru.aldera.hivetaxidriverapp.ribs.orderinfosheet.OrderInfoSheetFactory_Factory.create(
                    module, orderIdProvider, AppComponentImpl.this.gatewayProvider, AppComponentImpl.this.busProvider));
      }

      @Override
      public ru.aldera.hivetaxidriverapp.ribs.mapsheet.MapSheetBuilder.MapSheetComponent.ComponentBuilder mapSheetBuilder() {
        // The map-sheet builder takes its own orderId. Nothing here ties it to this sheet's
        // orderId, so callers must pass the same id if they want both to match.
        return new MapSheetComponentBuilder();
      }

      @Override
      public ru.aldera.hivetaxidriverapp.ribs.orderinfosheet.OrderInfoSheetInteractor getInteractor() {
        return interactorProvider.get();
      }

      @Override
      public ru.aldera.hivetaxidriverapp.ribs.cars.CarsBuilder.CarsComponent.CarsComponentBuilder carsBuilder() {
        // Returns this sheet's own cars builder, separate from the main component's
        // CarsComponentBuilder. Both create interactors from the same app-level gateway provider.
        return new OrderInfoCarsComponentBuilder();
      }

      private OrderInfoSheetComponentImpl(
          ru.aldera.hivetaxidriverapp.ribs.orderinfosheet.OrderInfoSheetBuilder.OrderInfoSheetModule module,
          Long orderId) {
        initialize(module, orderId);
      }

      private final class OrderInfoCarsComponentImpl
          implements ru.aldera.hivetaxidriverapp.ribs.cars.CarsBuilder.CarsComponent {
        private Provider<ru.aldera.hivetaxidriverapp.ribs.cars.CarsInteractor> interactorProvider;

        private void initialize(ru.aldera.hivetaxidriverapp.ribs.cars.CarsBuilder.CarsModule module) {
          // Memoized per OrderInfoCarsComponentImpl. Each build() from the sheet's cars builder
          // gives a fresh interactor.
          interactorProvider = DoubleCheck.provider(
              ru.aldera.hivetaxidriverapp.ribs.cars.CarsPresenterFactory_Factory.create(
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

      private final class OrderInfoCarsComponentBuilder
          implements ru.aldera.hivetaxidriverapp.ribs.cars.CarsBuilder.CarsComponent.CarsComponentBuilder {
        @Override
        public ru.aldera.hivetaxidriverapp.ribs.cars.CarsBuilder.CarsComponent build() {
          return new OrderInfoCarsComponentImpl(new ru.aldera.hivetaxidriverapp.ribs.cars.CarsBuilder.CarsModule());
        }
      }

      private final class MapSheetComponentImpl
          implements ru.aldera.hivetaxidriverapp.ribs.mapsheet.MapSheetBuilder.MapSheetComponent {
        private Provider<Long> orderIdProvider;

        private Provider<ru.aldera.hivetaxidriverapp.ribs.mapsheet.MapSheetInteractor> interactorProvider;

        private void initialize(
            ru.aldera.hivetaxidriverapp.ribs.mapsheet.MapSheetBuilder.MapSheetModule module, Long orderId) {
          // Same ordering rule: the order-id provider must exist before the factory is created
          // with it.
          orderIdProvider = InstanceFactory.create(orderId);
          // All providers except the order id are the app component's shared ones. A map sheet
          // built twice therefore shares those dependencies but gets two interactors.
          interactorProvider =
              DoubleCheck.provider(
                  ru.aldera.hivetaxidriverapp.ribs.mapsheet.MapSheetFactory_Factory.create(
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
            ru.aldera.hivetaxidriverapp.ribs.mapsheet.MapSheetBuilder.MapSheetModule module, Long orderId) {
          initialize(module, orderId);
        }
      }

      private final class MapSheetComponentBuilder
          implements ru.aldera.hivetaxidriverapp.ribs.mapsheet.MapSheetBuilder.MapSheetComponent.ComponentBuilder {
        private Long orderId;

        @Override
        public ru.aldera.hivetaxidriverapp.ribs.mapsheet.MapSheetBuilder.MapSheetComponent.ComponentBuilder setOrderId(
            long orderId) {
          orderId(orderId);
          return this;
        }

        public MapSheetComponentBuilder orderId(long orderId) {
          // Any long is accepted, 0 and negatives included. Boxing keeps "unset" distinguishable
          // as null.
          Long boxedId = orderId;
          Preconditions.checkNotNull(boxedId);
          this.orderId = boxedId;
          return this;
        }

        @Override
        public ru.aldera.hivetaxidriverapp.ribs.mapsheet.MapSheetBuilder.MapSheetComponent build() {
          // Throws IllegalStateException naming Long if setOrderId was never called.
          Preconditions.checkBuilderRequirement(orderId, Long.class);
          return new MapSheetComponentImpl(
              new ru.aldera.hivetaxidriverapp.ribs.mapsheet.MapSheetBuilder.MapSheetModule(), orderId);
        }
      }
    }

    private final class OrderInfoSheetComponentBuilder
        implements ru.aldera.hivetaxidriverapp.ribs.orderinfosheet.OrderInfoSheetBuilder.OrderInfoSheetComponent.ComponentBuilder {
      /**
       * Null until setOrderId is called. build() refuses to proceed while it is null.
       */
      private Long orderId;

      @Override
      public ru.aldera.hivetaxidriverapp.ribs.orderinfosheet.OrderInfoSheetBuilder.OrderInfoSheetComponent.ComponentBuilder setOrderId(
          long orderId) {
        orderId(orderId);
        return this;
      }

      public OrderInfoSheetComponentBuilder orderId(long orderId) {
        Long boxedId = orderId;
        Preconditions.checkNotNull(boxedId);
        this.orderId = boxedId;
        return this;
      }

      @Override
      public ru.aldera.hivetaxidriverapp.ribs.orderinfosheet.OrderInfoSheetBuilder.OrderInfoSheetComponent build() {
        // Throws IllegalStateException naming Long when setOrderId was skipped.
        Preconditions.checkBuilderRequirement(orderId, Long.class);
        return new OrderInfoSheetComponentImpl(
            new ru.aldera.hivetaxidriverapp.ribs.orderinfosheet.OrderInfoSheetBuilder.OrderInfoSheetModule(), orderId);
      }
    }
  }
}
