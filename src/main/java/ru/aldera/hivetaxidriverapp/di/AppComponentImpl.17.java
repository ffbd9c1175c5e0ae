package ru.aldera.hivetaxidriverapp.di;

import android.content.Context;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ru.aldera.hivetaxidriverapp.address.DriverState;
import ru.aldera.hivetaxidriverapp.address.PrefsStorage;
import ru.aldera.hivetaxidriverapp.di.module.ApiModule;
import ru.aldera.hivetaxidriverapp.di.module.AppModule;
import ru.aldera.hivetaxidriverapp.di.module.DataModule;
import ru.aldera.hivetaxidriverapp.di.module.LocationModule;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.ribs.about.AboutInteractor;
import ru.aldera.hivetaxidriverapp.ribs.about.AboutProvideFactory;
import ru.aldera.hivetaxidriverapp.ribs.about.AboutRibBuilder.AboutComponent;
import ru.aldera.hivetaxidriverapp.ribs.about.AboutRibBuilder.AboutModule;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsPresenterFactory;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsRibBuilder.CallsComponent;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsRibBuilder.CallsModule;
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsRibBuilder.CarsComponent;
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsRibBuilder.CarsModule;
import ru.aldera.hivetaxidriverapp.ribs.coronacertificate.CovidBuilder;
import ru.aldera.hivetaxidriverapp.ribs.home.HomeInteractor;
import ru.aldera.hivetaxidriverapp.ribs.home.HomeRibBuilder.HomeComponent;
import ru.aldera.hivetaxidriverapp.ribs.main.MainInteractor;
import ru.aldera.hivetaxidriverapp.ribs.main.MainRibBuilder.MainComponent;
import ru.aldera.hivetaxidriverapp.ribs.main.MainRibBuilder.MainInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.orderslist.rib.OrdersInteractor;
import ru.aldera.hivetaxidriverapp.ribs.orderslist.rib.OrdersListRibBuilder.Component;
import ru.aldera.hivetaxidriverapp.ribs.orderslist.rib.OrdersListRibBuilder.ComponentFactory;
import ru.aldera.hivetaxidriverapp.ribs.orderslist.rib.OrdersListRibFactory;
import ru.aldera.hivetaxidriverapp.ribs.radareditor.RadarEditorBuilder;
import ru.aldera.hivetaxidriverapp.ribs.radareditor.RadarEditorBuilder.RadarEditorComponent;
import ru.aldera.hivetaxidriverapp.ribs.radareditor.RadarEditorBuilder.RadarEditorInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.radareditor.RadarEditorFactory;
import ru.aldera.hivetaxidriverapp.ribs.radareditor.RadarEditorInteractor;
import ru.aldera.hivetaxidriverapp.ribs.radareditor.RadarEditorInteractor.RadarEditorCallback;
import ru.aldera.hivetaxidriverapp.ribs.radars.RadarsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.radars.RadarsInteractor.RadarsCallback;
import ru.aldera.hivetaxidriverapp.ribs.radars.RadarsPresenterFactory;
import ru.aldera.hivetaxidriverapp.di.RadarsRibBuilder.RadarsComponent;
import ru.aldera.hivetaxidriverapp.di.RadarsRibBuilder.RadarsInteractorFactory;

/**
 * This is the root component. The non-static inner components reach its providers (gateway, bus)
 * directly, so they share those across every subcomponent.
 */
public final class AppComponentImpl implements AppComponent {

  private final Context context;
  private Provider<Context> contextProvider;
  private Provider<HiveBus> busProvider;
  private Provider<DriverState> gatewayProvider;
  private Provider<PrefsStorage> repositoryProvider2;

  private final class MainBuilder implements MainComponent.MainComponentBuilder {
    @Override
    public MainComponent build() {
      // A new factory and component on every build(). Interactor caching happens only inside one
      // MainComponentImpl.
      return new MainComponentImpl(
          new MainInteractorFactory());
    }
  }

  private final class MainComponentImpl implements MainComponent {

    private Provider<MainInteractor> mainPresenterProvider;

    private final class HomeComponentImpl implements HomeComponent {

      private Provider<HomeInteractor> homeProvider;

      private final class AboutBuilder implements AboutComponent.Builder {
        @Override
        public AboutComponent build() {
          // Every build() makes a new module and component, so nothing is cached across builds.
          return new AboutComponentImpl(
              new AboutModule());
        }
      }

      private final class AboutComponentImpl implements AboutComponent {

        private Provider<AboutInteractor> aboutProvider;

        private AboutComponentImpl(
            AboutModule aboutModuleParameter) {
          initialize(aboutModuleParameter);
        }

        @SuppressWarnings("unchecked")
        private void initialize(
            final AboutModule aboutModuleParameter) {
          // This is memoized per AboutComponentImpl. A new component from AboutBuilder yields a
          // new interactor.
          this.aboutProvider =
              DoubleCheck.provider(
                  AboutProvideFactory.create(
                      aboutModuleParameter));
        }

        @Override
        public AboutInteractor getAboutInteractor() {
          return aboutProvider.get();
        }
      }
      private final class CoronaCertificateBuilder implements CovidBuilder.CovidComponent.CovidComponentBuilder {
        @Override
        public CovidBuilder.CovidComponent build() {
          return new CoronaCertificateSubcomponent(
              new CovidBuilder.CovidInteractorModule());
        }
      }

      private final class OrdersListBuilderFactory implements Component.Builder {
        private Integer orderId;

        /**
         * This delegates to orderId(int), so the interface setter and the chaining method share
         * one check and one field.
         */
        @Override
        public Component.Builder setOrderId(int list) {
          orderId(list);
          return this;
        }

        public OrdersListBuilderFactory orderId(int list) {
          this.orderId = Preconditions.checkNotNull(list);
          return this;
        }

        @Override
        public Component build() {
          // orderId must be set before build(). Otherwise this throws IllegalStateException naming
          // Integer.
          Preconditions.checkBuilderRequirement(orderId, Integer.class);
          return new OrdersListComponentImpl(
              new ComponentFactory(),
              orderId);
        }
      }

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

          // The Integer is wrapped before the orders provider is made, because the factory takes
          // the provider reference at this moment. With these two steps swapped, it would capture
          // a null field. InstanceFactory rejects a null instance.
          this.orderTypeProvider = InstanceFactory.create(orderId);
          // DoubleCheck memoizes the first get(), so every getOrdersList() call on this component
          // returns the same interactor. A second component built from a new builder gets its own.
          this.ordersListProvider =
              DoubleCheck.provider(
                  OrdersListRibFactory.create(
                      componentParameter, 
                      orderTypeProvider));

        }

        @Override
        public OrdersInteractor getOrdersList() {
          return ordersListProvider.get();
        }


        @Override
        public RadarsComponent.RadarsComponentBuilder radarsBuilder() {
          // Each call returns a new builder, so parent values set on one builder never leak into
          // another radars component.
          return new RadarsBuilderFactory();
        }

        private final class RadarsBuilderFactory implements RadarsComponent.RadarsComponentBuilder {
          private RadarsCallback parent;

          @Override
          public RadarsComponent.RadarsComponentBuilder setParent(RadarsCallback list) {
            parent(list);
            return this;
          }

          public RadarsBuilderFactory parent(RadarsCallback list) {
            this.parent = Preconditions.checkNotNull(list);
            return this;
          }

          @Override
          public RadarsComponent build() {
            // The parent is mandatory. It is null-checked in the setter, and build() fails with
            // IllegalStateException if the setter was never called.
            Preconditions.checkBuilderRequirement(parent, RadarsCallback.class);
            return new RadarsComponentImpl(
                new RadarsInteractorFactory(),
                parent);
          }
        }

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
            // The parent callback must be set before the interactor provider is made, since the
            // factory receives this provider.
            this.radarsPresenterProvider = InstanceFactory.create(parent);
            // gatewayProvider is read from the enclosing AppComponentImpl when this runs. The
            // root's providers must already be assigned before any radars component is built.
            this.radarsProvider =
                DoubleCheck.provider(
                    RadarsPresenterFactory.create(
                        interactorFactoryParameter,
                        gatewayProvider, 
                        radarsPresenterProvider));
          }

          @Override
          public RadarsInteractor getRadars() {
            return radarsProvider.get();
          }

          @Override
          public RadarEditorComponent.RadarEditorComponentBuilder radarEditorBuilder() {
            // A new builder per call. Each editor built from it is nested under this radars
            // component, which is nested under one orders list component.
            return new RadarEditorBuilderFactory();
          }

          private final class RadarEditorBuilderFactory implements RadarEditorComponent.RadarEditorComponentBuilder {
            private Integer radarId;
            private RadarEditorCallback parent;

            @Override
            public RadarEditorComponent.RadarEditorComponentBuilder setRadarId(int list) {
              radarId(list);
              return this;
            }

            @Override
            public RadarEditorComponent.RadarEditorComponentBuilder setParent(RadarEditorCallback list) {
              parent(list);
              return this;
            }

            @Override
            public RadarEditorComponent build() {
              // Both values are required. build() throws IllegalStateException if either setter
              // was skipped. Calling a setter twice keeps the last value.
              Preconditions.checkBuilderRequirement(radarId, Integer.class);
              Preconditions.checkBuilderRequirement(parent, RadarEditorCallback.class);
              return new RadarEditorComponentImpl(
                  new RadarEditorInteractorFactory(),
                  radarId, parent);
            }

            public RadarEditorBuilderFactory parent(RadarEditorCallback list) {
              this.parent = Preconditions.checkNotNull(list);
              return this;
            }

            public RadarEditorBuilderFactory radarId(int list) {
              // The int is boxed before the check, so this check can never fail. The field stays
              // null only while the setter has not been called, and build() catches that case.
              this.radarId = Preconditions.checkNotNull(list);
              return this;
            }
          }

          private final class RadarEditorComponentImpl implements RadarEditorComponent {

            private Provider<Integer> idProvider;
            private Provider<RadarEditorCallback> parentProvider;
            private Provider<RadarEditorInteractor> radarEditorProvider;

            private RadarEditorComponentImpl(
                RadarEditorBuilder.RadarEditorInteractorFactory interactorFactoryParameter,
                Integer radarId,  RadarEditorCallback parent) {
              initialize(interactorFactoryParameter, radarId, parent);
            }

            @SuppressWarnings("unchecked")
            private void initialize(
                final RadarEditorInteractorFactory interactorFactoryParameter, final Integer radarId,
                final RadarEditorCallback parent  ) {
              // Both instance providers must exist before radarEditorProvider is made, for the
              // same capture reason as in the orders list component.
              this.idProvider = InstanceFactory.create(radarId);
              this.parentProvider = InstanceFactory.create(parent);
              // There is one editor interactor per editor component. It gets the radar id and
              // callback that were given to this component's builder.
              this.radarEditorProvider =
                  DoubleCheck.provider(
                      RadarEditorFactory.create(
                          interactorFactoryParameter, 
                          idProvider, 
                          parentProvider));
            }

            @Override
            public RadarEditorInteractor getRadarEditor() {
              return radarEditorProvider.get();
            }
          }
        }
      }

    }

    private final class CarsBuilder implements CarsComponent.CarsComponentBuilder {
      @Override
      public CarsComponent build() {
        return new CarsComponentImpl(
            new CarsModule());
      }
    }

    private final class CallsBuilder implements CallsComponent.Builder {
      @Override
      public CallsComponent build() {
        return new CallsComponentImpl(
            new CallsModule());
      }
    }

    private final class CallsComponentImpl implements CallsComponent {

      private Provider<CallsInteractor> callsProvider;

      private CallsComponentImpl(
          CallsModule callsModuleParameter) {
        initialize(callsModuleParameter);
      }

      @SuppressWarnings("unchecked")
      private void initialize(
          final CallsModule callsModuleParameter ) {
        // callsProvider reads gatewayProvider and busProvider from the root component at this
        // moment. Both must be set before a calls component is created.
        this.callsProvider =
            DoubleCheck.provider(
                CallsPresenterFactory.create(
                    callsModuleParameter,
                    gatewayProvider, 
                    busProvider));
      }

      @Override
      public CallsInteractor getCallsInteractor() {
        return callsProvider.get();
      }
    }
  }

  /**
   * This builder is static because it runs before any AppComponentImpl exists. It only collects
   * the Context.
   */
  private static final class AppComponentBuilder implements AppComponent.Builder {
    private Context context;

    @Override
    public AppComponent.Builder setContext(Context context) {
      context(context);
      return this;
    }

    public AppComponentBuilder context(Context context) {
      // A null Context fails here at once, not later at build().
      this.context = Preconditions.checkNotNull(context);
      return this;
    }

    @Override
    public AppComponent build() {
      // build() fails with IllegalStateException if setContext was never called. Every build()
      // makes fresh modules and a separate component.
      Preconditions.checkBuilderRequirement(context, Context.class);
      return new AppComponentImpl(
          new ApiModule(),
          new LocationModule(),
          new DataModule(),
          new AppModule(), 
          context);
    }
  }
}
