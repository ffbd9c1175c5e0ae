package ru.aldera.hivetaxidriverapp.di;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import ru.aldera.hivetaxidriverapp.address.DriverState;
import ru.aldera.hivetaxidriverapp.address.PrefsStorage;
import ru.aldera.hivetaxidriverapp.data.network.ApiProvider;
import ru.aldera.hivetaxidriverapp.di.module.ApiModule;
import ru.aldera.hivetaxidriverapp.di.module.AppModule;
import ru.aldera.hivetaxidriverapp.di.module.DataModule;
import ru.aldera.hivetaxidriverapp.di.module.LocationModule;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsPresenterFactory;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsComponent;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsModule;
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsComponent;
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsModule;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogFactory;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogInteractor;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.builder.DefaultDialogComponent;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.InteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.e.DefaultDialogModel;
import ru.aldera.hivetaxidriverapp.ribs.home.HomeComponent;
import ru.aldera.hivetaxidriverapp.ribs.home.HomeInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.main.MainInteractor;
import ru.aldera.hivetaxidriverapp.ribs.main.MainComponent;
import ru.aldera.hivetaxidriverapp.ribs.main.MainInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.orderslist.rib.OrdersInteractor;
import ru.aldera.hivetaxidriverapp.ribs.orderslist.rib.OrdersListRibFactory;
import ru.aldera.hivetaxidriverapp.ribs.orderslist.rib.ComponentFactory;
import ru.aldera.hivetaxidriverapp.di.OrdersListComponent;
import ru.aldera.hivetaxidriverapp.ribs.radareditor.RadarEditorFactory;
import ru.aldera.hivetaxidriverapp.ribs.radareditor.RadarEditorInteractor;
import ru.aldera.hivetaxidriverapp.ribs.radareditor.builder.RadarEditorComponent;
import ru.aldera.hivetaxidriverapp.ribs.radareditor.RadarEditorInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.radars.RadarsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.radars.RadarsPresenterFactory;
import ru.aldera.hivetaxidriverapp.ribs.radars.builder.RadarsComponent;
import ru.aldera.hivetaxidriverapp.ribs.radars.RadarsInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.taximeter.TaximeterInteractor;
import ru.aldera.hivetaxidriverapp.ribs.taximeter.TaximeterComponent;
import ru.aldera.hivetaxidriverapp.ribs.taximeter.TaximeterInteractorFactory;

/**
 * Root component. Child components are non-static inner classes, so they read the providers below
 * from this instance rather than receiving them as arguments.
 */
public final class AppComponentImpl implements AppComponent {
  private final Context context;

  private Provider<HiveBus> busProvider;

  private Provider<Context> contextProvider;

  private Provider<ApiProvider> apiProvider;

  private Provider<PrefsStorage> repositoryProvider2;

  /**
   * Passed to the calls and radars factories. A child reads this field when it is initialized, so
   * the field must be assigned before any child component is built.
   */
  private Provider<DriverState> gatewayProvider;

  /**
   * Takes no inputs. Each build() returns a new MainComponentImpl with its own factory, so scoped
   * objects are never shared between two builds.
   */
  private final class MainComponentBuilder implements MainComponent.Builder {
    @Override
    public MainComponent build() {
      return new MainComponentImpl(new MainInteractorFactory());
    }
  }

  /**
   * Static, unlike the other builders, because it runs before any AppComponentImpl exists. It is
   * the only place here that creates one.
   */
  private static final class AppComponentBuilder
      implements AppComponent.Builder {
    private Context context;

    @Override
    public AppComponent.Builder setContext(Context context) {
      storeContext(context);
      return this;
    }

    /**
     * A null context fails here with a NullPointerException, at the setter, rather than later in
     * build().
     */
    public AppComponentBuilder storeContext(Context context) {
      this.context = Preconditions.checkNotNull(context);
      return this;
    }

    @Override
    public AppComponent build() {
      // Throws IllegalStateException if setContext was never called.
      Preconditions.checkBuilderRequirement(context, Context.class);
      // Every build() creates fresh module instances, so two app components share no module state.
      return new AppComponentImpl(
          new ApiModule(), new LocationModule(), new DataModule(), new AppModule(), context);
    }
  }

  /**
   * Holds the builders for the main-level child components. Each builder creates a new child
   * component on every build().
   */
  private final class MainComponentImpl implements MainComponent {
    private Provider<MainInteractor> mainPresenterProvider;

    private final class CarsBuilder
        implements CarsComponent.CarsComponentBuilder {
      @Override
      public CarsComponent build() {
        return new CarsComponentImpl(new CarsModule());
      }
    }

    private final class CallsComponentImpl implements CallsComponent {
      private Provider<CallsInteractor> callsProvider;

      private CallsComponentImpl(CallsModule callsModule) {
        initialize(callsModule);
      }

      /**
       * Reads gatewayProvider and busProvider once, here. Reassigning those outer fields later
       * does not affect a component that is already built.
       */
      private void initialize(CallsModule callsModule) {
        // DoubleCheck creates the CallsInteractor on the first getInteractor() and returns that
        // same instance for the life of this component. A new CallsComponentImpl gets a new
        // interactor.
        this.callsProvider =
            DoubleCheck.provider(
                CallsPresenterFactory.create(callsModule, gatewayProvider, busProvider));
      }

      @Override
      public CallsInteractor getInteractor() {
        return callsProvider.get();
      }
    }

    private final class CallsBuilder
        implements CallsComponent.Builder {
      @Override
      public CallsComponent build() {
        return new CallsComponentImpl(new CallsModule());
      }
    }

    private final class HomeComponentBuilder
        implements HomeComponent.HomeComponentBuilder {
      @Override
      public HomeComponent build() {
        return new HomeComponentImpl(new HomeInteractorFactory());
      }
    }

    private final class TaximeterRibComponent implements TaximeterComponent {
      private Provider<TaximeterInteractor> taximeterProvider;

      private Provider<Long> taximeterIdProvider;

      /**
       * Calls component reached through the taximeter component. It has the same bindings as the
       * main-level CallsComponentImpl, but its interactor is a separate instance.
       */
      private final class TaximeterCallsComponentImpl implements CallsComponent {
        private Provider<CallsInteractor> callsProvider;

        private TaximeterCallsComponentImpl(CallsModule callsModule) {
          initialize(callsModule);
        }

        private void initialize(CallsModule callsModule) {
          this.callsProvider =
              DoubleCheck.provider(
                  CallsPresenterFactory.create(callsModule, gatewayProvider, busProvider));
        }

        @Override
        public CallsInteractor getInteractor() {
          return callsProvider.get();
        }
      }

      private final class TaximeterCallsBuilder
          implements CallsComponent.Builder {
        @Override
        public CallsComponent build() {
          return new TaximeterCallsComponentImpl(new CallsModule());
        }
      }

      /**
       * Orders list reached through the taximeter component. It mirrors OrdersListRibComponent,
       * including its own radars and radar editor components, so a binding change in one copy has
       * to be repeated in the other.
       */
      private final class OrdersListItemRibComponent
          implements OrdersListComponent {
        private Provider<Integer> orderTypeProvider;

        private Provider<OrdersInteractor> ordersListProvider;

        private OrdersListItemRibComponent(
            ComponentFactory componentFactory, Integer model) {
          initOrdersList(componentFactory, model);
        }

        private void initOrdersList(
            final ComponentFactory componentFactory, final Integer model) {
          // Must be assigned before the factory below is created, because create() receives this
          // provider object. InstanceFactory rejects a null instance with a NullPointerException.
          this.orderTypeProvider = InstanceFactory.create(model);
          this.ordersListProvider =
              DoubleCheck.provider(
                  OrdersListRibFactory.create(componentFactory, orderTypeProvider));
        }

        @Override
        public RadarsComponent.RadarsComponentBuilder radarsBuilder() {
          return new RadarsBuilder();
        }

        @Override
        public OrdersInteractor getOrdersList() {
          return ordersListProvider.get();
        }

        /**
         * Built only through radarsBuilder(). It nests the radar editor component so the editor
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
            // Wraps the caller's callback as-is. Every RadarsInteractor from this component
            // receives this same callback.
            this.callbackProvider = InstanceFactory.create(model);
            this.radarsProvider =
                DoubleCheck.provider(
                    RadarsPresenterFactory.create(
                        radarsInteractorFactory, gatewayProvider, callbackProvider));
          }

          @Override
          public RadarEditorComponent.RadarEditorComponentBuilder radarEditorBuilder() {
            return new RadarEditorBuilder();
          }

          @Override
          public RadarsInteractor getRadars() {
            return radarsProvider.get();
          }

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
              // Both instance providers must exist before RadarEditorFactory.create reads them.
              // The order of these three assignments matters.
              this.idProvider = InstanceFactory.create(index);
              this.parentProvider = InstanceFactory.create(model);
              this.radarEditorProvider =
                  DoubleCheck.provider(
                      RadarEditorFactory.create(
                          radarEditorInteractorFactory, idProvider, parentProvider));
            }

            @Override
            public RadarEditorInteractor getRadarEditor() {
              return radarEditorProvider.get();
            }
          }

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

            /**
             * Requires both setIndex and setModel, in either order. A missing one throws
             * IllegalStateException naming the absent type.
             */
            @Override
            public RadarEditorComponent build() {
              Preconditions.checkBuilderRequirement(index, Integer.class);
              Preconditions
                  .checkBuilderRequirement(model, RadarEditorInteractor.RadarEditorCallback.class);
              return new RadarEditorComponentImpl(new RadarEditorInteractorFactory(), index, model);
            }

            public RadarEditorBuilder storeModel(
                RadarEditorInteractor.RadarEditorCallback model) {
              this.model = Preconditions.checkNotNull(model);
              return this;
            }

            public RadarEditorBuilder storeIndex(int index) {
              // The int is boxed before the check, so it is never null and the check always
              // passes. Any int is accepted, including 0 and negative values. Only build() detects
              // a missing setIndex call.
              this.index = Preconditions.checkNotNull(index);
              return this;
            }
          }
        }

        private final class RadarsBuilder implements RadarsComponent.RadarsComponentBuilder {
          private RadarsInteractor.RadarsCallback model;

          @Override
          public RadarsComponent.RadarsComponentBuilder setModel(RadarsInteractor.RadarsCallback model) {
            storeModel(model);
            return this;
          }

          public RadarsBuilder storeModel(RadarsInteractor.RadarsCallback model) {
            this.model = Preconditions.checkNotNull(model);
            return this;
          }

          @Override
          public RadarsComponent build() {
            // The only required input. Each build() makes a new RadarsComponentImpl and therefore
            // a new scoped RadarsInteractor.
            Preconditions.checkBuilderRequirement(model, RadarsInteractor.RadarsCallback.class);
            return new RadarsComponentImpl(new RadarsInteractorFactory(), model);
          }
        }
      }

      private final class OrdersListItemRibBuilder
          implements OrdersListComponent.Builder {
        private Integer index;

        @Override
        public OrdersListComponent.Builder setIndex(int index) {
          setPosition(index);
          return this;
        }

        public OrdersListItemRibBuilder setPosition(int position) {
          // Boxing makes this value non-null, so the requirement in build() is what catches a
          // missing setIndex call.
          this.index = Preconditions.checkNotNull(position);
          return this;
        }

        @Override
        public OrdersListComponent build() {
          Preconditions.checkBuilderRequirement(index, Integer.class);
          return new OrdersListItemRibComponent(new ComponentFactory(), index);
        }
      }

      private final class DefaultDialogRibComponent implements DefaultDialogComponent {
        private Provider<DefaultDialogModel> modelProvider;

        private Provider<DefaultDialogInteractor> dialogProvider;

        private DefaultDialogRibComponent(
            InteractorFactory interactorFactory, DefaultDialogModel model) {
          initialize(interactorFactory, model);
        }

        private void initialize(
            final InteractorFactory interactorFactory, final DefaultDialogModel model) {
          // The model is fixed for this component. To show a different model, build a new
          // component.
          this.modelProvider = InstanceFactory.create(model);
          // One DefaultDialogInteractor per component, created lazily on the first getDialog().
          this.dialogProvider =
              DoubleCheck.provider(
                  DefaultDialogFactory.create(interactorFactory, this.modelProvider));
        }

        @Override
        public DefaultDialogInteractor getDialog() {
          return dialogProvider.get();
        }
      }

      private final class DefaultDialogRibBuilder
          implements DefaultDialogComponent.ComponentBuilder {
        private DefaultDialogModel model;

        @Override
        public DefaultDialogComponent.ComponentBuilder setModel(DefaultDialogModel model) {
          storeModel(model);
          return this;
        }

        public DefaultDialogRibBuilder storeModel(DefaultDialogModel model) {
          this.model = Preconditions.checkNotNull(model);
          return this;
        }

        @Override
        public DefaultDialogComponent build() {
          Preconditions.checkBuilderRequirement(model, DefaultDialogModel.class);
          return new DefaultDialogRibComponent(new InteractorFactory(), this.model);
        }
      }
    }

    private final class TaximeterRibBuilder
        implements TaximeterComponent.TaximeterComponentBuilder {
      /**
       * Stays null until setOrderId is called. build() relies on that null to detect a missing
       * order id.
       */
      private Long orderId;

      @Override
      public TaximeterComponent.TaximeterComponentBuilder setOrderId(long orderId) {
        storeOrderId(orderId);
        return this;
      }

      public TaximeterRibBuilder storeOrderId(long orderId) {
        // The long is boxed here and is never null. Zero and negative ids pass unchecked.
        this.orderId = Preconditions.checkNotNull(orderId);
        return this;
      }

      @Override
      public TaximeterComponent build() {
        // Throws IllegalStateException if setOrderId was never called.
        Preconditions.checkBuilderRequirement(orderId, Long.class);
        return new TaximeterRibComponent(new TaximeterInteractorFactory(), this.orderId);
      }
    }

    /**
     * Main-level orders list. It has the same bindings as OrdersListItemRibComponent, and each
     * instance owns its own scoped OrdersInteractor.
     */
    private final class OrdersListRibComponent
        implements OrdersListComponent {
      private Provider<Integer> orderTypeProvider;

      private Provider<OrdersInteractor> ordersListProvider;

      private OrdersListRibComponent(ComponentFactory orderTypeResFactory, Integer model) {
        initialize(orderTypeResFactory, model);
      }

      private void initialize(
          final ComponentFactory orderTypeResFactory, final Integer model) {
        // Must precede the factory creation below, which captures this provider.
        this.orderTypeProvider = InstanceFactory.create(model);
        // getOrdersList() returns the same interactor on every call for this component.
        this.ordersListProvider =
            DoubleCheck.provider(OrdersListRibFactory.create(orderTypeResFactory, orderTypeProvider));
      }

      @Override
      public RadarsComponent.RadarsComponentBuilder radarsBuilder() {
        return new RadarsBuilder();
      }

      @Override
      public OrdersInteractor getOrdersList() {
        return ordersListProvider.get();
      }

      private final class RadarsComponentImpl
          implements RadarsComponent {
        private Provider<RadarsInteractor.RadarsCallback> callbackProvider;

        private Provider<RadarsInteractor> radarsProvider;

        private RadarsComponentImpl(RadarsInteractorFactory radarsInteractorFactory, RadarsInteractor.RadarsCallback model) {
          initialize(radarsInteractorFactory, model);
        }

        private void initialize(final RadarsInteractorFactory radarsInteractorFactory, final RadarsInteractor.RadarsCallback model) {
          this.callbackProvider = InstanceFactory.create(model);
          // Reads gatewayProvider when this component is built, so the gateway must already be in
          // place.
          this.radarsProvider =
              DoubleCheck.provider(
                  RadarsPresenterFactory.create(
                      radarsInteractorFactory, gatewayProvider, callbackProvider));
        }

        @Override
        public RadarEditorComponent.RadarEditorComponentBuilder radarEditorBuilder() {
          return new RadarEditorBuilder();
        }

        @Override
        public RadarsInteractor getRadars() {
          return radarsProvider.get();
        }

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

          private void initialize(final RadarEditorInteractorFactory radarEditorInteractorFactory, final Integer index, final RadarEditorInteractor.RadarEditorCallback model) {
            // The index is wrapped as given. No range check is done here.
            this.idProvider = InstanceFactory.create(index);
            this.parentProvider = InstanceFactory.create(model);
            this.radarEditorProvider =
                DoubleCheck.provider(RadarEditorFactory.create(radarEditorInteractorFactory, idProvider, parentProvider));
          }

          @Override
          public RadarEditorInteractor getRadarEditor() {
            return radarEditorProvider.get();
          }
        }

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
            // Both calls are required before build(). Calling build() twice yields two independent
            // editor components.
            Preconditions.checkBuilderRequirement(index, Integer.class);
            Preconditions
                .checkBuilderRequirement(model, RadarEditorInteractor.RadarEditorCallback.class);
            return new RadarEditorComponentImpl(new RadarEditorInteractorFactory(), index, model);
          }

          public RadarEditorBuilder storeModel(
              RadarEditorInteractor.RadarEditorCallback model) {
            this.model = Preconditions.checkNotNull(model);
            return this;
          }

          public RadarEditorBuilder storeIndex(int index) {
            // The boxed int is never null, so this check cannot fail.
            this.index = Preconditions.checkNotNull(index);
            return this;
          }
        }
      }

      private final class RadarsBuilder
          implements RadarsComponent.RadarsComponentBuilder {
        private RadarsInteractor.RadarsCallback model;

        @Override
        public RadarsComponent.RadarsComponentBuilder setModel(RadarsInteractor.RadarsCallback model) {
          storeModel(model);
          return this;
        }

        public RadarsBuilder storeModel(RadarsInteractor.RadarsCallback model) {
          this.model = Preconditions.checkNotNull(model);
          return this;
        }

        @Override
        public RadarsComponent build() {
          Preconditions.checkBuilderRequirement(model, RadarsInteractor.RadarsCallback.class);
          return new RadarsComponentImpl(new RadarsInteractorFactory(), model);
        }
      }
    }

    private final class OrdersListBuilder
        implements OrdersListComponent.Builder {

      /**
       * Null until setIndex is called. The value passed in is stored here and handed to the
       * component as the orders list's Integer input.
       */
      private Integer orderListId;

      @Override
      public OrdersListComponent.Builder setIndex(
          int orderTypeRes) {
        setOrderListId(orderTypeRes);
        return this;
      }

      public OrdersListBuilder setOrderListId(int orderListId) {
        this.orderListId = Preconditions.checkNotNull(orderListId);
        return this;
      }

      @Override
      public OrdersListComponent build() {
        // Throws IllegalStateException if setIndex was never called.
        Preconditions.checkBuilderRequirement(orderListId, Integer.class);
        return new OrdersListRibComponent(new ComponentFactory(), orderListId);
      }
    }
  }
}
