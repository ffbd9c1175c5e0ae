package ru.aldera.hivetaxidriverapp.di;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import ru.aldera.hivetaxidriverapp.core.Repository;
import ru.aldera.hivetaxidriverapp.core.Storage;
import ru.aldera.hivetaxidriverapp.data.network.ApiProvider;
import ru.aldera.hivetaxidriverapp.di.module.ApiModule;
import ru.aldera.hivetaxidriverapp.di.module.AppModule;
import ru.aldera.hivetaxidriverapp.di.module.DataModule;
import ru.aldera.hivetaxidriverapp.di.module.LocationModule;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsBuilder;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsBuilder;
import ru.aldera.hivetaxidriverapp.di.DefaultDialogBuilder;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogInteractor;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.e.DefaultDialogModel;
import ru.aldera.hivetaxidriverapp.ribs.home.HomeBuilder;
import ru.aldera.hivetaxidriverapp.ribs.main.MainInteractor;
import ru.aldera.hivetaxidriverapp.ribs.main.MainComponent;
import ru.aldera.hivetaxidriverapp.ribs.main.builder.MainModule;
import ru.aldera.hivetaxidriverapp.ribs.orderfinish.OrderFinishBuilder;
import ru.aldera.hivetaxidriverapp.di.OrdersListBuilder;
import ru.aldera.hivetaxidriverapp.ribs.orderslist.rib.OrdersListInteractor;
import ru.aldera.hivetaxidriverapp.ribs.orderslist.rib.OrdersListInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.orderwork.OrderWorkBuilder;
import ru.aldera.hivetaxidriverapp.ribs.radareditor.RadarEditorInteractor;
import ru.aldera.hivetaxidriverapp.ribs.radareditor.RadarEditorInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.radareditor.builder.RadarEditorComponent;
import ru.aldera.hivetaxidriverapp.ribs.radareditor.builder.RadarEditorModule;
import ru.aldera.hivetaxidriverapp.ribs.radars.RadarsBuilder;
import ru.aldera.hivetaxidriverapp.ribs.radars.RadarsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.radars.RadarsInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.taximeter.TaximeterBuilder;
import ru.aldera.hivetaxidriverapp.ribs.taximeter.TaximeterInteractor;
import ru.aldera.hivetaxidriverapp.ribs.taximeter.TaximeterInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.taximeterhive.TaximeterHiveBuilder;
import ru.aldera.hivetaxidriverapp.ribs.taximeterhive.TaximeterHiveInteractor;
import ru.aldera.hivetaxidriverapp.ribs.taximetermenu.TaximeterMenuBuilder;
import ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressBuilder;

/**
 * Application dependency graph; each nested class wires the component of one screen.
 */
public final class AppComponentImpl implements AppComponent {
    /**
     * The app-wide providers. Nested components read repositoryProvider and hiveBusProvider
     * through AppComponentImpl.this, so every screen component built from one graph draws on the
     * same repository and bus providers.
     */
    private Provider<Context> contextProvider;
    private Provider<HiveBus> hiveBusProvider;
    private Provider<ApiProvider> apiProviderProvider;
    private Provider<Storage> storageProvider;
    private Provider<Repository> repositoryProvider;
    private final Context context;

    /**
     * This is an inner class, so each MainComponentImpl it builds is tied to this graph instance.
     * It takes no inputs, so build() has no requirement to fail, and every call yields a new
     * component with a new MainModule.
     */
    private final class MainComponentBuilder implements MainComponent.Builder {
        @Override
        public MainComponent build() {
            return new MainComponentImpl(new MainModule());
        }
    }

    /**
     * This builder is static because it has to exist before any AppComponentImpl does. The Context
     * is its only required input.
     */
    private static final class AppComponentBuilder implements AppComponent.Builder {
        private Context context;

        @Override
        public AppComponent.Builder setContext(Context context) {
            bindContext(context);
            return this;
        }

        /**
         * checkNotNull throws NullPointerException right here on a null context, so a null never
         * reaches build().
         */
        public AppComponentBuilder bindContext(Context context) {
            this.context = Preconditions.checkNotNull(context);
            return this;
        }

        @Override
        public AppComponent build() {
            // This throws IllegalStateException when neither setContext nor bindContext was
            // called. The Context is the only field, so it is the only requirement.
            Preconditions.checkBuilderRequirement(context, Context.class);
            // Every build() creates new module instances, so two graphs built this way share no
            // module objects.
            return new AppComponentImpl(new AppModule(), new DataModule(),
                    new LocationModule(), new ApiModule(), context);
        }
    }

    private final class MainComponentImpl implements MainComponent {
        private Provider<MainInteractor> mainInteractorProvider;

        private final class CarsComponentBuilder implements CarsBuilder.CarsComponent.Builder {
            @Override
            public CarsBuilder.CarsComponent build() {
                return new CarsComponentImpl(new CarsBuilder.CarsModule());
            }
        }

        /**
         * Each instance memoizes its own interactor. Repeated getInteractor() calls on one
         * component return the same object, while a component from another build() call gets a
         * separate one.
         */
        private final class CallsComponentImpl implements CallsBuilder.CallsComponent {
            private Provider<CallsInteractor> callsInteractorProvider;

            private void initialize(CallsBuilder.CallsModule module) {
                // DoubleCheck makes the factory run at most once per component, even when
                // getInteractor() is reached from several threads. The repository and bus come
                // from the app graph, not from this component.
                callsInteractorProvider = DoubleCheck.provider(CallsInteractorFactory.create(module,
                        AppComponentImpl.this.repositoryProvider, AppComponentImpl.this.hiveBusProvider));
            }

            @Override
            public CallsInteractor getInteractor() {
                return callsInteractorProvider.get();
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

        private final class HomeComponentBuilder implements HomeBuilder.HomeComponent.Builder {
            @Override
            public HomeBuilder.HomeComponent build() {
                return new HomeComponentImpl(new HomeBuilder.HomeModule());
            }
        }

        private final class TaximeterHiveComponentImpl implements TaximeterHiveBuilder.TaximeterHiveComponent {
            private Provider<Long> orderIdProvider;
            private Provider<TaximeterHiveInteractor> taximeterHiveInteractorProvider;

            /**
             * This has the same wiring as the CallsComponentImpl one level up. Both take
             * repository and bus from the app graph, so they differ only in which enclosing
             * component owns them.
             */
            private final class CallsComponentImpl implements CallsBuilder.CallsComponent {
                private Provider<CallsInteractor> callsInteractorProvider;

                private void initialize(CallsBuilder.CallsModule module) {
                    callsInteractorProvider = DoubleCheck.provider(CallsInteractorFactory.create(module,
                            AppComponentImpl.this.repositoryProvider, AppComponentImpl.this.hiveBusProvider));
                }

                @Override
                public CallsInteractor getInteractor() {
                    return callsInteractorProvider.get();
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

            private final class OrdersListComponentImpl implements OrdersListBuilder.OrdersListComponent {
                private Provider<Integer> typeProvider;
                private Provider<OrdersListInteractor> ordersListInteractorProvider;

                /**
                 * typeProvider is assigned inside the argument list, so the field and the factory
                 * hold the same provider. The builder has already rejected a missing type, so the
                 * value wrapped here is non-null.
                 */
                private void initialize(OrdersListBuilder.OrdersListModule module, Integer type) {
                    ordersListInteractorProvider = DoubleCheck.provider(
                            OrdersListInteractorFactory.create(module, typeProvider = InstanceFactory.create(type)));
                }

                @Override
                public RadarsBuilder.RadarsComponent.Builder radarsBuilder() {
                    return new RadarsComponentBuilder();
                }

                @Override
                public OrdersListInteractor getInteractor() {
                    return ordersListInteractorProvider.get();
                }

                private OrdersListComponentImpl(OrdersListBuilder.OrdersListModule module, Integer type) {
                    initialize(module, type);
                }

                /**
                 * This is nested in OrdersListComponentImpl, so a radars component can only be
                 * obtained through an orders list component's radarsBuilder().
                 */
                private final class RadarsComponentImpl implements RadarsBuilder.RadarsComponent {
                    private Provider<RadarsInteractor.RadarsCallback> modelProvider;
                    private Provider<RadarsInteractor> radarsInteractorProvider;

                    private void initialize(RadarsBuilder.RadarsModule module,
                            RadarsInteractor.RadarsCallback model) {
                        modelProvider = InstanceFactory.create(model);
                        // modelProvider has to be created first because the interactor factory
                        // captures it. Reordering these two lines would hand the factory a null
                        // provider.
                        radarsInteractorProvider = DoubleCheck.provider(RadarsInteractorFactory.create(module,
                                AppComponentImpl.this.repositoryProvider, modelProvider));
                    }

                    @Override
                    public RadarEditorComponent.Builder radarEditorBuilder() {
                        return new RadarEditorComponentBuilder();
                    }

                    @Override
                    public RadarsInteractor getInteractor() {
                        return radarsInteractorProvider.get();
                    }

                    private RadarsComponentImpl(RadarsBuilder.RadarsModule module,
                            RadarsInteractor.RadarsCallback model) {
                        initialize(module, model);
                    }

                    /**
                     * The editor scope sits below the radars scope and binds its own id and
                     * callback. It still takes nothing from the enclosing radars component beyond
                     * access to this graph.
                     */
                    private final class RadarEditorComponentImpl implements RadarEditorComponent {
                        private Provider<Integer> idProvider;
                        private Provider<RadarEditorInteractor.RadarEditorCallback> modelProvider;
                        private Provider<RadarEditorInteractor> radarEditorInteractorProvider;

                        private void initialize(RadarEditorModule module, Integer id,
                                RadarEditorInteractor.RadarEditorCallback model) {
                            idProvider = InstanceFactory.create(id);
                            // One factory instance is both stored and passed on, so the field and
                            // the interactor see the same callback object.
                            Factory<RadarEditorInteractor.RadarEditorCallback> modelFactory = InstanceFactory.create(model);
                            modelProvider = modelFactory;
                            // This must come after idProvider and modelFactory are set, because
                            // the factory captures both providers at creation time.
                            radarEditorInteractorProvider = DoubleCheck.provider(
                                    RadarEditorInteractorFactory.create(module, idProvider, modelFactory));
                        }

                        @Override
                        public RadarEditorInteractor getInteractor() {
                            return radarEditorInteractorProvider.get();
                        }

                        private RadarEditorComponentImpl(RadarEditorModule module, Integer id,
                                RadarEditorInteractor.RadarEditorCallback model) {
                            initialize(module, id, model);
                        }
                    }

                    private final class RadarEditorComponentBuilder implements RadarEditorComponent.Builder {
                        private Integer id;
                        private RadarEditorInteractor.RadarEditorCallback model;

                        /**
                         * Both setters return this, so id() and model() can be chained in either
                         * order before build().
                         */
                        @Override
                        public RadarEditorComponent.Builder model(RadarEditorInteractor.RadarEditorCallback model) {
                            bindModel(model);
                            return this;
                        }

                        @Override
                        public RadarEditorComponent.Builder id(int id) {
                            bindId(id);
                            return this;
                        }

                        @Override
                        public RadarEditorComponent build() {
                            // id is checked before model, so when both are missing, the exception
                            // names Integer.
                            Preconditions.checkBuilderRequirement(id, Integer.class);
                            Preconditions.checkBuilderRequirement(model, RadarEditorInteractor.RadarEditorCallback.class);
                            return new RadarEditorComponentImpl(new RadarEditorModule(), id, model);
                        }

                        public RadarEditorComponentBuilder bindModel(RadarEditorInteractor.RadarEditorCallback model) {
                            this.model = Preconditions.checkNotNull(model);
                            return this;
                        }

                        /**
                         * The int is boxed before checkNotNull, so the check can never fail here.
                         * It only turns the int into the Integer that build() tests for null. For
                         * example, id(0) stores Integer 0, which counts as set.
                         */
                        public RadarEditorComponentBuilder bindId(int id) {
                            this.id = Preconditions.checkNotNull(id);
                            return this;
                        }
                    }
                }

                /**
                 * Every radarsBuilder() call returns a new builder, so a model bound on one
                 * builder does not carry over to the next.
                 */
                private final class RadarsComponentBuilder implements RadarsBuilder.RadarsComponent.Builder {
                    private RadarsInteractor.RadarsCallback model;

                    @Override
                    public RadarsBuilder.RadarsComponent.Builder model(RadarsInteractor.RadarsCallback model) {
                        bindModel(model);
                        return this;
                    }

                    public RadarsComponentBuilder bindModel(RadarsInteractor.RadarsCallback model) {
                        this.model = Preconditions.checkNotNull(model);
                        return this;
                    }

                    @Override
                    public RadarsBuilder.RadarsComponent build() {
                        // This throws IllegalStateException when model() was never called.
                        Preconditions.checkBuilderRequirement(model, RadarsInteractor.RadarsCallback.class);
                        return new RadarsComponentImpl(new RadarsBuilder.RadarsModule(), model);
                    }
                }
            }

            private final class OrdersListComponentBuilder implements OrdersListBuilder.OrdersListComponent.Builder {
                private Integer type;

                @Override
                public OrdersListBuilder.OrdersListComponent.Builder type(int type) {
                    bindType(type);
                    return this;
                }

                /**
                 * As with the editor id, boxing means only a builder that never had type() called
                 * fails in build(). A type of 0 or a negative type is accepted unchanged.
                 */
                public OrdersListComponentBuilder bindType(int type) {
                    this.type = Preconditions.checkNotNull(type);
                    return this;
                }

                @Override
                public OrdersListBuilder.OrdersListComponent build() {
                    Preconditions.checkBuilderRequirement(type, Integer.class);
                    return new OrdersListComponentImpl(new OrdersListBuilder.OrdersListModule(), type);
                }
            }

            private final class DefaultDialogComponentImpl implements DefaultDialogBuilder.DefaultDialogComponent {
                private Provider<DefaultDialogModel> modelProvider;
                private Provider<DefaultDialogInteractor> defaultDialogInteractorProvider;

                /**
                 * modelProvider is set inside the argument list, so the interactor receives
                 * exactly the model bound in the builder.
                 */
                private void initialize(DefaultDialogBuilder.DefaultDialogModule module, DefaultDialogModel model) {
                    defaultDialogInteractorProvider = DoubleCheck.provider(
                            DefaultDialogInteractorFactory.create(module, modelProvider = InstanceFactory.create(model)));
                }

                @Override
                public DefaultDialogInteractor getInteractor() {
                    return defaultDialogInteractorProvider.get();
                }

                private DefaultDialogComponentImpl(DefaultDialogBuilder.DefaultDialogModule module,
                        DefaultDialogModel model) {
                    initialize(module, model);
                }
            }

            /**
             * A model is the only required input, and build() throws IllegalStateException without
             * it.
             */
            private final class DefaultDialogComponentBuilder implements DefaultDialogBuilder.DefaultDialogComponent.Builder {
                private DefaultDialogModel model;

                @Override
                public DefaultDialogBuilder.DefaultDialogComponent.Builder model(DefaultDialogModel model) {
                    bindModel(model);
                    return this;
                }

                public DefaultDialogComponentBuilder bindModel(DefaultDialogModel model) {
                    this.model = Preconditions.checkNotNull(model);
                    return this;
                }

                @Override
                public DefaultDialogBuilder.DefaultDialogComponent build() {
                    Preconditions.checkBuilderRequirement(model, DefaultDialogModel.class);
                    return new DefaultDialogComponentImpl(new DefaultDialogBuilder.DefaultDialogModule(), model);
                }
            }
        }

        private final class TaximeterHiveComponentBuilder implements TaximeterHiveBuilder.TaximeterHiveComponent.Builder {
            private Long orderId;

            @Override
            public TaximeterHiveBuilder.TaximeterHiveComponent.Builder orderId(long orderId) {
                bindOrderId(orderId);
                return this;
            }

            /**
             * orderId is boxed to Long, so every long value, including 0L and negatives, counts as
             * set. Only a builder that never had orderId() called fails in build().
             */
            public TaximeterHiveComponentBuilder bindOrderId(long orderId) {
                this.orderId = Preconditions.checkNotNull(orderId);
                return this;
            }

            @Override
            public TaximeterHiveBuilder.TaximeterHiveComponent build() {
                Preconditions.checkBuilderRequirement(orderId, Long.class);
                return new TaximeterHiveComponentImpl(new TaximeterHiveBuilder.TaximeterHiveModule(), orderId);
            }
        }

        /**
         * The taximeter scope binds an order id and hands out builders for its child screens.
         */
        private final class TaximeterComponentImpl implements TaximeterBuilder.TaximeterComponent {

            /**
             * This takes no inputs, so build() cannot fail a requirement check. Each call creates
             * a new calls component with its own memoized interactor.
             */
            private final class CallsComponentBuilder implements CallsBuilder.CallsComponent.Builder {
                @Override
                public CallsBuilder.CallsComponent build() {
                    return new CallsComponentImpl(new CallsBuilder.CallsModule());
                }
            }
            private Provider<Long> orderIdProvider;
            private Provider<TaximeterInteractor> taximeterInteractorProvider;

            /**
             * The order id is wrapped as a fixed instance, so every interactor this component
             * creates sees the id passed to the constructor. Repository and bus come from the app
             * graph.
             */
            private void initialize(TaximeterBuilder.TaximeterModule module, Long orderId) {
                taximeterInteractorProvider = DoubleCheck.provider(TaximeterInteractorFactory.create(module,
                        orderIdProvider = InstanceFactory.create(orderId), AppComponentImpl.this.repositoryProvider,
                        AppComponentImpl.this.hiveBusProvider));
            }

            @Override
            public TaximeterInteractor getInteractor() {
                return taximeterInteractorProvider.get();
            }

            /**
             * Each accessor returns a new builder on every call. Nothing is cached between calls,
             * so inputs bound on one builder are not kept for the next.
             */
            @Override
            public OrdersListBuilder.OrdersListComponent.Builder ordersListBuilder() {
                return new OrdersListComponentBuilder();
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
            public TaximeterMenuBuilder.TaximeterMenuComponent.Builder taximeterMenuBuilder() {
                return new TaximeterMenuComponentBuilder();
            }

            @Override
            public DefaultDialogBuilder.DefaultDialogComponent.Builder defaultDialogBuilder() {
                return new DefaultDialogComponentBuilder();
            }

            @Override
            public CallsBuilder.CallsComponent.Builder callsBuilder() {
                return new CallsComponentBuilder();
            }

            /**
             * Construction immediately wires the providers. The interactor itself is created only
             * on the first getInteractor() call.
             */
            private TaximeterComponentImpl(TaximeterBuilder.TaximeterModule module, Long orderId) {
                initialize(module, orderId);
            }
        }
    }
}
