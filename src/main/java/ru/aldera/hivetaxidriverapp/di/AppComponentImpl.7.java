package ru.aldera.hivetaxidriverapp.di;

import android.content.Context;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.aldera.hivetaxidriverapp.address.AppPreferences;
import ru.aldera.hivetaxidriverapp.address.PrefsStorage;
import ru.aldera.hivetaxidriverapp.core.StateGateway;
import ru.aldera.hivetaxidriverapp.data.network.ApiProvider;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsBuilder;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsBuilder_Module_InteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsBuilder;
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsBuilder_Module_InteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsInteractor;
import ru.aldera.hivetaxidriverapp.di.DefaultDialogBuilder;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogBuilder_Module_InteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogInteractor;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.model.DialogParams;
import ru.aldera.hivetaxidriverapp.ribs.main.MainBuilder;
import ru.aldera.hivetaxidriverapp.ribs.main.MainInteractor;
import ru.aldera.hivetaxidriverapp.di.OfferBuilder;
import ru.aldera.hivetaxidriverapp.di.OrderLateArrivalBuilder;
import ru.aldera.hivetaxidriverapp.ribs.orderlatearrival.OrderLateArrivalBuilder_Module_InteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.orderlatearrival.OrderLateArrivalInteractor;
import ru.aldera.hivetaxidriverapp.di.OrdersListBuilder;
import ru.aldera.hivetaxidriverapp.ribs.orderslist.rib.OrdersListBuilder_Module_InteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.orderslist.rib.OrdersListInteractor;
import ru.aldera.hivetaxidriverapp.ribs.orderwork.OrderWorkBuilder;
import ru.aldera.hivetaxidriverapp.ribs.orderwork.OrderWorkBuilder_Module_InteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.orderwork.OrderWorkInteractor;
import ru.aldera.hivetaxidriverapp.ribs.radareditor.RadarEditorBuilder;
import ru.aldera.hivetaxidriverapp.ribs.radareditor.RadarEditorBuilder_Module_InteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.radareditor.RadarEditorInteractor;
import ru.aldera.hivetaxidriverapp.ribs.radars.RadarsBuilder;
import ru.aldera.hivetaxidriverapp.ribs.radars.RadarsBuilder_Module_InteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.radars.RadarsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.taximeterhive.TaximeterHiveBuilder;
import ru.aldera.hivetaxidriverapp.ribs.taximeterhive.TaximeterHiveInteractor;

/**
 * Each child component is a non-static inner class of its parent, so it reads the parent's
 * provider fields directly rather than receiving them as arguments. The nesting follows the child
 * chain: order work holds the orders list, which holds radars, which holds the radar editor.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AppComponentImpl implements AppComponent {

  private Provider<Context> provideContextProvider;

  private Provider<HiveBus> provideBusProvider;

  private Provider<ApiProvider> provideApiProvider;

  private Provider<PrefsStorage> providePrefsStorageProvider;

  private Provider<AppPreferences> provideAppPreferencesProvider;

  private Provider<StateGateway> provideStateGatewayProvider;

  private final Context context;

  private final class MainComponentBuilder implements MainBuilder.Component.Builder {
    @Override
    public MainBuilder.Component build() {
      return new MainComponentImpl(new MainBuilder.Module());
    }
  }

  private final class MainComponentImpl implements MainBuilder.Component {
    private Provider<MainInteractor> mainPresenterProvider;

    private final class OfferComponentBuilder implements OfferBuilder.Component.Builder {
      private Long offerId;

      @Override
      public OfferComponentBuilder offerId(long offerId) {
        // The long argument is boxed before the check, so checkNotNull cannot fail here. It only
        // turns the primitive into the Long that build() tests for being set.
        this.offerId = Preconditions.checkNotNull(offerId);
        return this;
      }

      @Override
      public OfferBuilder.Component build() {
        // Throws IllegalStateException when offerId(...) was never called. The boxed field is what
        // tells "unset" apart from a real id of 0.
        Preconditions.checkBuilderRequirement(offerId, Long.class);
        return new OfferComponentImpl(new OfferBuilder.Module(), offerId);
      }
    }

    private final class CarsComponentImpl implements CarsBuilder.Component {
      private Provider<CarsInteractor> carsPresenterProvider;

      private CarsComponentImpl(CarsBuilder.Module module) {

        initialize(module);
      }

      private void initialize(CarsBuilder.Module module) {
        // DoubleCheck memoizes, so repeated interactor() calls on one component return the same
        // CarsInteractor. Building a new component gives a new one.
        this.carsPresenterProvider = DoubleCheck.provider(CarsBuilder_Module_InteractorFactory.create(module, provideStateGatewayProvider));
      }

      @Override
      public CarsInteractor interactor() {
        return carsPresenterProvider.get();
      }
    }

    private final class CarsComponentBuilder implements CarsBuilder.Component.Builder {
      @Override
      public CarsBuilder.Component build() {
        return new CarsComponentImpl(new CarsBuilder.Module());
      }
    }

    private final class CallsComponentImpl implements CallsBuilder.Component {
      private Provider<CallsInteractor> callsProvider;

      private CallsComponentImpl(CallsBuilder.Module module) {

        initialize(module);
      }

      private void initialize(CallsBuilder.Module module) {
        // The state gateway and bus providers are the same objects held by the outer component,
        // not copies made for this child.
        this.callsProvider = DoubleCheck.provider(CallsBuilder_Module_InteractorFactory.create(module, provideStateGatewayProvider, provideBusProvider));
      }

      @Override
      public CallsInteractor interactor() {
        return callsProvider.get();
      }
    }

    private final class CallsComponentBuilder implements CallsBuilder.Component.Builder {
      @Override
      public CallsBuilder.Component build() {
        return new CallsComponentImpl(new CallsBuilder.Module());
      }
    }

    private final class TaximeterHiveComponentImpl implements TaximeterHiveBuilder.Component {
      private Provider<Long> arrivalTimeProvider;

      private Provider<TaximeterHiveInteractor> taximeterHiveProvider;

      /**
       * This is a separate calls component under the taximeter. Each build() still creates its own
       * memoized CallsInteractor, independent of one built through CallsComponentBuilder.
       */
      private final class TaximeterCallsComponentImpl implements CallsBuilder.Component {
        private Provider<CallsInteractor> callsProvider;

        private TaximeterCallsComponentImpl(CallsBuilder.Module module) {

          initialize(module);
        }

        private void initialize(CallsBuilder.Module module) {
          this.callsProvider = DoubleCheck.provider(CallsBuilder_Module_InteractorFactory.create(module, provideStateGatewayProvider, provideBusProvider));
        }

        @Override
        public CallsInteractor interactor() {
          return callsProvider.get();
        }
      }

      private final class TaximeterCallsBuilderImpl implements CallsBuilder.Component.Builder {
        @Override
        public CallsBuilder.Component build() {
          return new TaximeterCallsComponentImpl(new CallsBuilder.Module());
        }
      }

      private final class OrderWorkComponentImpl implements OrderWorkBuilder.Component {
        private Provider<Long> orderIdProvider;

        private Provider<OrderWorkInteractor> orderWorkProvider;

        private OrderWorkComponentImpl(OrderWorkBuilder.Module module, Long orderId) {

          initialize(module, orderId);
        }

        private void initialize(OrderWorkBuilder.Module module, Long orderId) {
          // InstanceFactory.create rejects null. This line has to run before the next one, because
          // the interactor factory captures orderIdProvider by value when it is created. If the
          // order were swapped, the factory would capture null.
          this.orderIdProvider = InstanceFactory.create(orderId);
          // The interactor is created lazily on the first interactor() call and then reused for
          // the life of this component.
          this.orderWorkProvider = DoubleCheck.provider(OrderWorkBuilder_Module_InteractorFactory.create(module, orderIdProvider,
              provideStateGatewayProvider, provideAppPreferencesProvider, provideApiProvider, provideBusProvider));
        }

        @Override
        public OrderWorkInteractor interactor() {
          return orderWorkProvider.get();
        }

        @Override
        public OrdersListBuilder.Component.Builder ordersListBuilder() {
          // Each call returns a fresh builder, so setters called on one builder never leak into
          // another.
          return new OrdersListComponentBuilder();
        }

        @Override
        public OrderLateArrivalBuilder.Component.Builder orderLateArrivalBuilder() {
          return new OrderLateArrivalComponentBuilder();
        }

        @Override
        public DefaultDialogBuilder.Component.Builder defaultDialogBuilder() {
          return new DefaultDialogComponentBuilder();
        }

        private final class DefaultDialogComponentImpl implements DefaultDialogBuilder.Component {
          private Provider<DialogParams> dialogParamsProvider;

          private Provider<DefaultDialogInteractor> defaultDialogProvider;

          private DefaultDialogComponentImpl(DefaultDialogBuilder.Module module, DialogParams params) {

            initialize(module, params);
          }

          private void initialize(DefaultDialogBuilder.Module module, DialogParams params) {
            // This must be assigned before defaultDialogProvider, which captures it when it is
            // created.
            this.dialogParamsProvider = InstanceFactory.create(params);
            this.defaultDialogProvider = DoubleCheck.provider(DefaultDialogBuilder_Module_InteractorFactory.create(module, dialogParamsProvider));
          }

          @Override
          public DefaultDialogInteractor interactor() {
            return defaultDialogProvider.get();
          }
        }

        private final class DefaultDialogComponentBuilder implements DefaultDialogBuilder.Component.Builder {
          private DialogParams params;

          @Override
          public DefaultDialogComponentBuilder params(DialogParams params) {
            // Calling params(...) again replaces the earlier value; the last call wins.
            this.params = Preconditions.checkNotNull(params);
            return this;
          }

          @Override
          public DefaultDialogBuilder.Component build() {
            // Throws IllegalStateException if params(...) was never called, so a component never
            // exists without its DialogParams.
            Preconditions.checkBuilderRequirement(params, DialogParams.class);
            return new DefaultDialogComponentImpl(new DefaultDialogBuilder.Module(), params);
          }
        }

        private final class OrderLateArrivalComponentImpl implements OrderLateArrivalBuilder.Component {
          private Provider<Long> orderIdProvider;

          private Provider<OrderLateArrivalInteractor> orderLateArrivalProvider;

          private OrderLateArrivalComponentImpl(OrderLateArrivalBuilder.Module module, Long orderId) {

            initialize(module, orderId);
          }

          private void initialize(OrderLateArrivalBuilder.Module module, Long orderId) {
            // Same ordering rule as in order work: the id provider must exist before the factory
            // that captures it.
            this.orderIdProvider = InstanceFactory.create(orderId);
            this.orderLateArrivalProvider = DoubleCheck.provider(OrderLateArrivalBuilder_Module_InteractorFactory.create(module, orderIdProvider,
                provideBusProvider));
          }

          @Override
          public OrderLateArrivalInteractor interactor() {
            return orderLateArrivalProvider.get();
          }
        }

        private final class OrderLateArrivalComponentBuilder implements OrderLateArrivalBuilder.Component.Builder {
          private Long orderId;

          @Override
          public OrderLateArrivalComponentBuilder orderId(long orderId) {
            // Boxing makes the null check a no-op. A value of 0 counts as set.
            this.orderId = Preconditions.checkNotNull(orderId);
            return this;
          }

          @Override
          public OrderLateArrivalBuilder.Component build() {
            Preconditions.checkBuilderRequirement(orderId, Long.class);
            return new OrderLateArrivalComponentImpl(new OrderLateArrivalBuilder.Module(), orderId);
          }
        }

        private final class OrdersListComponentImpl implements OrdersListBuilder.Component {
          private Provider<Integer> listTypeProvider;

          private Provider<OrdersListInteractor> ordersListProvider;

          private OrdersListComponentImpl(OrdersListBuilder.Module module, Integer listType) {

            initialize(module, listType);
          }

          private void initialize(OrdersListBuilder.Module module, Integer listType) {
            // listTypeProvider must be assigned before the orders list factory captures it.
            this.listTypeProvider = InstanceFactory.create(listType);
            this.ordersListProvider = DoubleCheck.provider(OrdersListBuilder_Module_InteractorFactory.create(module,
                listTypeProvider));
          }

          @Override
          public RadarsBuilder.Component.Builder radarsBuilder() {
            return new RadarsComponentBuilder();
          }

          @Override
          public OrdersListInteractor interactor() {
            return ordersListProvider.get();
          }

          /**
           * A radars component is only reachable through an orders list component. Its interactor
           * still uses the shared state gateway provider from the outermost component.
           */
          private final class RadarsComponentImpl implements RadarsBuilder.Component {
            private Provider<RadarsInteractor.Listener> radarsCallbackProvider;

            private Provider<RadarsInteractor> radarsProvider;

            private RadarsComponentImpl(RadarsBuilder.Module module, RadarsInteractor.Listener listener) {

              initialize(module, listener);
            }

            private void initialize(RadarsBuilder.Module module, RadarsInteractor.Listener listener) {
              // The listener passed to the builder is handed to the interactor as given, and
              // InstanceFactory.create rejects null.
              this.radarsCallbackProvider = InstanceFactory.create(listener);
              this.radarsProvider = DoubleCheck.provider(RadarsBuilder_Module_InteractorFactory.create(module, provideStateGatewayProvider, radarsCallbackProvider));
            }

            @Override
            public RadarEditorBuilder.Component.Builder radarEditorBuilder() {
              return new RadarEditorComponentBuilder();
            }

            @Override
            public RadarsInteractor interactor() {
              return radarsProvider.get();
            }

            private final class RadarEditorComponentImpl implements RadarEditorBuilder.Component {
              private Provider<Integer> radarIndexProvider;

              private Provider<RadarEditorInteractor.Listener> radarEditorListenerProvider;

              private Provider<RadarEditorInteractor> radarEditorProvider;

              private RadarEditorComponentImpl(RadarEditorBuilder.Module module, Integer radarIndex,
                  RadarEditorInteractor.Listener listener) {

                initialize(module, radarIndex, listener);
              }

              private void initialize(RadarEditorBuilder.Module module, Integer radarIndex,
                  RadarEditorInteractor.Listener listener) {
                this.radarIndexProvider = InstanceFactory.create(radarIndex);
                // A single factory instance is used both for the stored field and as the
                // interactor's argument, so both refer to the same listener.
                Factory<RadarEditorInteractor.Listener> listenerFactory = InstanceFactory.create(listener);
                this.radarEditorListenerProvider = listenerFactory;
                this.radarEditorProvider = DoubleCheck.provider(RadarEditorBuilder_Module_InteractorFactory.create(module, radarIndexProvider, listenerFactory));
              }

              @Override
              public RadarEditorInteractor interactor() {
                return radarEditorProvider.get();
              }
            }

            private final class RadarEditorComponentBuilder implements RadarEditorBuilder.Component.Builder {
              private Integer radarIndex;

              private RadarEditorInteractor.Listener listener;

              @Override
              public RadarEditorComponentBuilder listener(RadarEditorInteractor.Listener listener) {
                this.listener = Preconditions.checkNotNull(listener);
                return this;
              }

              @Override
              public RadarEditorComponentBuilder radarIndex(int radarIndex) {
                // The int is boxed, so this check never fails. An index of 0 or a negative index
                // passes unchanged, and no range check is made here.
                this.radarIndex = Preconditions.checkNotNull(radarIndex);
                return this;
              }

              @Override
              public RadarEditorBuilder.Component build() {
                // Both setters are required, in any order. The first missing one raises
                // IllegalStateException with its type's name.
                Preconditions.checkBuilderRequirement(radarIndex, Integer.class);
                Preconditions.checkBuilderRequirement(listener, RadarEditorInteractor.Listener.class);
                return new RadarEditorComponentImpl(new RadarEditorBuilder.Module(), radarIndex, listener);
              }
            }
          }

          private final class RadarsComponentBuilder implements RadarsBuilder.Component.Builder {
            private RadarsInteractor.Listener listener;

            @Override
            public RadarsComponentBuilder listener(RadarsInteractor.Listener listener) {
              // A null listener fails here, at the setter, instead of later in build().
              this.listener = Preconditions.checkNotNull(listener);
              return this;
            }

            @Override
            public RadarsBuilder.Component build() {
              Preconditions.checkBuilderRequirement(listener, RadarsInteractor.Listener.class);
              return new RadarsComponentImpl(new RadarsBuilder.Module(), listener);
            }
          }
        }

        private final class OrdersListComponentBuilder implements OrdersListBuilder.Component.Builder {
          private Integer listType;

          @Override
          public OrdersListComponentBuilder listType(int listType) {
            // Any int, including 0 or a negative value, is accepted. Only whether the setter was
            // called is enforced.
            this.listType = Preconditions.checkNotNull(listType);
            return this;
          }

          @Override
          public OrdersListBuilder.Component build() {
            // Throws IllegalStateException when listType(...) was never called.
            Preconditions.checkBuilderRequirement(listType, Integer.class);
            return new OrdersListComponentImpl(new OrdersListBuilder.Module(), listType);
          }
        }
      }

      private final class OrderWorkComponentBuilder implements OrderWorkBuilder.Component.Builder {
        private Long orderId;

        @Override
        public OrderWorkComponentBuilder orderId(long orderId) {
          // The boxed Long lets build() detect a missing orderId. Repeated calls keep the last
          // value.
          this.orderId = Preconditions.checkNotNull(orderId);
          return this;
        }

        @Override
        public OrderWorkBuilder.Component build() {
          // Each built component gets its own orderId provider and its own memoized
          // OrderWorkInteractor, so two order work components never share state through this
          // class.
          Preconditions.checkBuilderRequirement(orderId, Long.class);
          return new OrderWorkComponentImpl(new OrderWorkBuilder.Module(), orderId);
        }
      }
    }
  }
}
