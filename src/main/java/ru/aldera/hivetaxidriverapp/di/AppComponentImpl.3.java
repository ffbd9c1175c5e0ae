package ru.aldera.hivetaxidriverapp.di;

import android.content.Context;
import java.util.ArrayList;

import ru.aldera.hivetaxidriverapp.data.network.ApiProvider;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.location.LocationRepository;
import ru.aldera.hivetaxidriverapp.address.AppPreferences;
import ru.aldera.hivetaxidriverapp.address.PrefsStorage;
import ru.aldera.hivetaxidriverapp.repository.WSClientOrderManager;
import ru.aldera.hivetaxidriverapp.driverdata.settings.LocationMonitor;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsBuilder;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsPresenterFactory;
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsBuilder;
import ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListBuilder;
import ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListFactory;
import ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListInteractor;
import ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapBuilder;
import ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapFactory;
import ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapInteractor;
import ru.aldera.hivetaxidriverapp.ribs.main.MainBuilder;
import ru.aldera.hivetaxidriverapp.ribs.main.MainInteractor;
import ru.aldera.hivetaxidriverapp.ribs.news.NewsBuilder;
import ru.aldera.hivetaxidriverapp.ribs.news.NewsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.news.NewsPresenter_Factory;
import ru.aldera.hivetaxidriverapp.di.OrderLateArrivalBuilder;
import ru.aldera.hivetaxidriverapp.ribs.orderlatearrival.OrderLateArrivalFactory;
import ru.aldera.hivetaxidriverapp.ribs.orderlatearrival.OrderLateArrivalInteractor;
import ru.aldera.hivetaxidriverapp.ribs.taximeterhive.TaximeterHiveBuilder;
import ru.aldera.hivetaxidriverapp.ribs.taximeterhive.TaximeterHiveInteractor;
import ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressBuilder;
import ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressFactory;
import ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressInteractor;

// Application dependency graph and the RIB subcomponents created from it.
public final class AppComponentImpl implements AppComponent {
    private f.a.a<Context> contextProvider;
    /**
     * The same bus provider goes to the calls, late-arrival, validate-address and both
     * edit-address interactors, so every screen draws from one source rather than its own.
     */
    private f.a.a<HiveBus> busProvider;
    /**
     * Despite its name, this holds a LocationMonitor provider. The edit-address list and map
     * interactors both receive it.
     */
    private f.a.a<LocationMonitor> repositoryProvider;
    private f.a.a<ApiProvider> apiProvider;
    private f.a.a<WSClientOrderManager> orderManagerProvider;
    /**
     * Holds the PrefsStorage provider. Within this graph, only the edit-address map interactor
     * receives it.
     */
    private f.a.a<PrefsStorage> orderRepository;
    /**
     * Holds the AppPreferences provider, which the calls interactor receives together with the
     * bus.
     */
    private f.a.a<AppPreferences> repositoryProvider2;
    private f.a.a<LocationRepository> locationRepositoryProvider;
    private final Context context;

    /**
     * Builds a main component with a fresh interactor factory on every call, so nothing carries
     * over between builds.
     */
    private final class MainBuilderImpl implements MainBuilder.MainComponent.MainComponentBuilder {
        @Override
        public MainBuilder.MainComponent build() {
            return new MainComponentImpl(new MainBuilder.MainInteractorFactory());
        }
    }

    /**
     * A non-static inner class, so every nested component can reach the application-level
     * providers through AppComponentImpl.this.
     */
    private final class MainComponentImpl implements MainBuilder.MainComponent {
        private f.a.a<MainInteractor> mainPresenterProvider;

        private final class NewsComponentImpl implements NewsBuilder.NewsComponent {
            private f.a.a<NewsInteractor> newsInteractorProvider;

            /**
             * Called once from the constructor. getInteractor depends on the provider having been
             * assigned here first.
             */
            private void initialize(final NewsBuilder.NewsModule module) {
                this.newsInteractorProvider = d.a.a
                        .a(NewsPresenter_Factory.create(module, AppComponentImpl.this.routeRepository));
            }

            @Override
            public NewsInteractor getInteractor() {
                return this.newsInteractorProvider.get();
            }

            private NewsComponentImpl(final NewsBuilder.NewsModule module) {
                this.initialize(module);
            }
        }

        private final class NewsBuilderImpl implements NewsBuilder.NewsComponent.Builder {
            @Override
            public NewsBuilder.NewsComponent build() {
                return new NewsComponentImpl(new NewsBuilder.NewsModule());
            }
        }

        private final class CarsBuilderImpl implements CarsBuilder.CarsComponent.CarsComponentBuilder {
            @Override
            public CarsBuilder.CarsComponent build() {
                return new CarsComponentImpl(new CarsBuilder.CarsModule());
            }
        }

        /**
         * Both the main scope and the taximeter scope construct this same class, so the calls
         * wiring is identical in the two places.
         */
        private final class CallsComponentImpl implements CallsBuilder.CallsComponent {
            private f.a.a<CallsInteractor> callsProvider;

            /**
             * Takes no caller-supplied values. Everything except the module comes from the
             * application graph.
             */
            private void initialize(CallsBuilder.CallsModule module) {
                this.callsProvider = d.a.a
                        .a(CallsPresenterFactory.create(module, AppComponentImpl.this.repositoryProvider2, AppComponentImpl.this.busProvider));
            }

            @Override
            public CallsInteractor getInteractor() {
                return this.callsProvider.get();
            }

            private CallsComponentImpl(CallsBuilder.CallsModule module) {
                this.initialize(module);
            }
        }

        private final class CallsBuilderImpl implements CallsBuilder.CallsComponent.Builder {
            @Override
            public CallsBuilder.CallsComponent build() {
                return new CallsComponentImpl(new CallsBuilder.CallsModule());
            }
        }

        /**
         * Scope for the taximeter screen. Its children are the late-arrival, calls and
         * validate-address components.
         */
        private final class TaximeterHiveComponentImpl implements TaximeterHiveBuilder.TaximeterHiveComponent {
            private f.a.a<Long> arrivalTimeProvider;
            private f.a.a<TaximeterHiveInteractor> taximeterHiveProvider;

            /**
             * The arrival time held here is the one given to this component's builder. It is
             * independent of the outer component's arrivalTimeProvider field.
             */
            private final class OrderLateArrivalComponentImpl implements OrderLateArrivalBuilder.OrderLateArrivalComponent {
                private f.a.a<Long> arrivalTimeProvider;
                private f.a.a<OrderLateArrivalInteractor> orderLateArrivalInteractorProvider;

                /**
                 * The arrival-time provider must be assigned before the factory call, because the
                 * factory receives the field, not the parameter. Swapping the two statements would
                 * hand the factory null.
                 */
                private void initialize(final OrderLateArrivalBuilder.InteractorFactory interactorFactoryParam, final Long arrTimeParam) {
                    this.arrivalTimeProvider = d.a.c.a(arrTimeParam);
                    this.orderLateArrivalInteractorProvider = d.a.a.a(OrderLateArrivalFactory.create(interactorFactoryParam,
                            this.arrivalTimeProvider, AppComponentImpl.this.busProvider));
                }

                @Override
                public OrderLateArrivalInteractor getInteractor() {
                    return this.orderLateArrivalInteractorProvider.get();
                }

                private OrderLateArrivalComponentImpl(final OrderLateArrivalBuilder.InteractorFactory interactorFactoryParam, final Long arrTimeParam) {
                    super();
                    this.initialize(interactorFactoryParam, arrTimeParam);
                }
            }

            /**
             * Creates the same CallsComponentImpl as the main scope, so calls inside the taximeter
             * get the same preferences and bus providers.
             */
            private final class TaximeterCallsBuilderImpl implements CallsBuilder.CallsComponent.Builder {
                @Override
                public CallsBuilder.CallsComponent build() {
                    return new CallsComponentImpl(new CallsBuilder.CallsModule());
                }
            }

            /**
             * Each builder instance keeps one arrival time. build can be called more than once,
             * and each call yields a new component with the last value set.
             */
            private final class OrderLateArrivalBuilderImpl implements OrderLateArrivalBuilder.OrderLateArrivalComponent.ComponentBuilder {
                private Long arrivalTime;

                @Override
                public OrderLateArrivalBuilder.OrderLateArrivalComponent.ComponentBuilder setArrivalTime(final long arrivalTime) {
                    this.setTime(arrivalTime);
                    return this;
                }

                public OrderLateArrivalBuilderImpl setTime(long value) {
                    // Autoboxing into Long keeps the value unchanged: 0 becomes 0L, and negative
                    // times are not rejected here.
                    Long b = value;
                    d.a.d_2.b(b);
                    this.arrivalTime = (Long) b;
                    return this;
                }

                @Override
                public OrderLateArrivalBuilder.OrderLateArrivalComponent build() {
                    // If setArrivalTime was never called, arrivalTime is still null at this point,
                    // and that null is what gets passed along with Long.class.
                    d.a.d_2.a(this.arrivalTime, Long.class);
                    return new OrderLateArrivalComponentImpl(new OrderLateArrivalBuilder.InteractorFactory(), this.arrivalTime);
                }
            }

            /**
             * Holds per-instance providers for the id, the replace flag and the listener, so
             * validate screens made by separate builds never share these values.
             */
            private final class ValidateAddressComponentImpl implements ValidateAddressBuilder.ValidateAddressComponent {
                private f.a.a<Long> idProvider;
                private f.a.a<Boolean> flagProvider;
                private f.a.a<ValidateAddressInteractor.Listener> listenerProvider;
                private f.a.a<ValidateAddressInteractor> interactorProvider;

                /**
                 * Order matters here. The three value providers are filled first because the
                 * factory call reads the fields, not the parameters.
                 */
                private void initialize(final ValidateAddressBuilder.InteractorFactory interactorFactoryParam, final Long idParam,
                        final Boolean flagParam, final ValidateAddressInteractor.Listener listenerParam) {
                    this.idProvider = d.a.c.a(idParam);
                    this.flagProvider = d.a.c.a(flagParam);
                    this.listenerProvider = d.a.c.a(listenerParam);
                    this.interactorProvider = d.a.a.a(ValidateAddressFactory.create(interactorFactoryParam, this.idProvider,
                            this.flagProvider, (d.a.b) this.listenerProvider, AppComponentImpl.this.busProvider));
                }

                /**
                 * Returns a new builder on each call. The list component it makes is nested in
                 * this validate-address scope and sees the same application providers.
                 */
                @Override
                public EditAddressListBuilder.EditAddressComponent.EditAddressComponentBuilder editAddressListBuilder() {
                    return new EditAddressListComponentBuilderImpl();
                }

                @Override
                public ValidateAddressInteractor getInteractor() {
                    return this.interactorProvider.get();
                }

                private ValidateAddressComponentImpl(ValidateAddressBuilder.InteractorFactory interactorFactoryParam, Long idParam,
                        Boolean flagParam, ValidateAddressInteractor.Listener listenerParam) {
                    this.initialize(interactorFactoryParam, idParam, flagParam, listenerParam);
                }

                /**
                 * Child of the validate-address component. Its flag means "editable" and comes
                 * from setEditable; it is not the parent's replace flag.
                 */
                private final class EditAddressListComponentImpl implements EditAddressListBuilder.EditAddressComponent {
                    private f.a.a<Boolean> flagProvider;
                    private f.a.a<Long> idProvider;
                    private f.a.a<ArrayList<WS_Address>> addressesProvider;
                    private f.a.a<EditAddressListInteractor.Listener> listenerProvider;
                    private f.a.a<EditAddressListInteractor> interactorProvider;

                    /**
                     * The parameter order here is flag, id, addresses, listener, whereas the
                     * validate-address component takes id before flag. Because one is Boolean and
                     * the other Long, swapping them at a call site is a compile error.
                     */
                    private void initialize(final EditAddressListBuilder.EditAddressListModule interactorFactoryParam,
                            final Boolean flagParam, final Long idParam, final ArrayList<WS_Address> addressesParam,
                            final EditAddressListInteractor.Listener listenerParam) {
                        this.flagProvider = d.a.c.a(flagParam);
                        this.idProvider = d.a.c.a(idParam);
                        this.addressesProvider = d.a.c.a(addressesParam);
                        this.listenerProvider = d.a.c.a(listenerParam);
                        // Every value provider above must already be assigned, because the factory
                        // receives the fields.
                        this.interactorProvider = d.a.a.a(EditAddressListFactory.create(interactorFactoryParam, this.flagProvider,
                                this.idProvider, this.addressesProvider, (d.a.b) this.listenerProvider,
                                AppComponentImpl.this.repositoryProvider, AppComponentImpl.this.busProvider));
                    }

                    @Override
                    public EditAddressMapBuilder.EditAddressMapComponent.Builder editAddressMapBuilder() {
                        return new EditAddressMapComponentBuilderImpl();
                    }

                    @Override
                    public EditAddressListInteractor getInteractor() {
                        return this.interactorProvider.get();
                    }

                    private EditAddressListComponentImpl(EditAddressListBuilder.EditAddressListModule interactorFactoryParam,
                            Boolean flagParam, Long idParam, ArrayList<WS_Address> addressesParam,
                            EditAddressListInteractor.Listener listenerParam) {
                        this.initialize(interactorFactoryParam, flagParam, idParam, addressesParam, listenerParam);
                    }

                    /**
                     * Does not inherit the list's id or addresses; the map builder has to be given
                     * them again.
                     */
                    private final class EditAddressMapComponentImpl implements EditAddressMapBuilder.EditAddressMapComponent {
                        private f.a.a<Long> idProvider;
                        private f.a.a<ArrayList<WS_Address>> addressesProvider;
                        private f.a.a<EditAddressMapInteractor.Listener> listenerProvider;
                        private f.a.a<EditAddressMapInteractor> interactorProvider;

                        private void initialize(final EditAddressMapBuilder.EditAddressMapInteractorFactory interactorFactoryParam,
                                Long addressIdParam, ArrayList<WS_Address> addressesParam,
                                EditAddressMapInteractor.Listener callbackParam) {
                            this.idProvider = d.a.c.a(addressIdParam);
                            this.addressesProvider = d.a.c.a(addressesParam);
                            this.listenerProvider = d.a.c.a(callbackParam);
                            this.interactorProvider = d.a.a.a(EditAddressMapFactory.create(interactorFactoryParam, this.idProvider,
                                    this.addressesProvider, (d.a.b) this.listenerProvider, AppComponentImpl.this.busProvider,
                                    AppComponentImpl.this.repositoryProvider, AppComponentImpl.this.orderRepository,
                                    AppComponentImpl.this.apiProvider));
                        }

                        @Override
                        public EditAddressMapInteractor getInteractor() {
                            return this.interactorProvider.get();
                        }

                        private EditAddressMapComponentImpl(EditAddressMapBuilder.EditAddressMapInteractorFactory interactorFactoryParam,
                                Long addressIdParam, ArrayList<WS_Address> addressesParam,
                                EditAddressMapInteractor.Listener callbackParam) {
                            this.initialize(interactorFactoryParam, addressIdParam, addressesParam, callbackParam);
                        }
                    }

                    /**
                     * build reads the id, addresses and listener. Any setter left uncalled leaves
                     * its field null.
                     */
                    private final class EditAddressMapComponentBuilderImpl implements EditAddressMapBuilder.EditAddressMapComponent.Builder {
                        private Long id;
                        private ArrayList<WS_Address> addresses;
                        private EditAddressMapInteractor.Listener listener;

                        @Override
                        public EditAddressMapBuilder.EditAddressMapComponent.Builder setAddressId(long value) {
                            this.setId(value);
                            return this;
                        }

                        @Override
                        public EditAddressMapBuilder.EditAddressMapComponent.Builder setCallback(EditAddressMapInteractor.Listener callback) {
                            this.setListener(callback);
                            return this;
                        }

                        @Override
                        public EditAddressMapBuilder.EditAddressMapComponent build() {
                            d.a.d_2.a(this.id, Long.class);
                            d.a.d_2.a(this.addresses, ArrayList.class);
                            d.a.d_2.a(this.listener, EditAddressMapInteractor.Listener.class);
                            return new EditAddressMapComponentImpl(new EditAddressMapBuilder.EditAddressMapInteractorFactory(),
                                    this.id, this.addresses, this.listener);
                        }

                        /**
                         * Takes a raw ArrayList. The unchecked hand-off to setAddresses3 means
                         * element types are not checked here: a list of other objects is accepted
                         * and only fails when an element is read as WS_Address.
                         */
                        @Override
                        public EditAddressMapBuilder.EditAddressMapComponent.Builder setAddresses(ArrayList addresses) {
                            this.setAddresses3(addresses);
                            return this;
                        }

                        @SuppressWarnings("unchecked")
                        public EditAddressMapComponentBuilderImpl setAddresses3(ArrayList<WS_Address> addresses) {
                            d.a.d_2.b(addresses);
                            // Stores the caller's list reference without copying it, so later
                            // changes the caller makes to the list are visible to the component.
                            this.addresses = (ArrayList) addresses;
                            return this;
                        }

                        public EditAddressMapComponentBuilderImpl setId(long value) {
                            Long b = value;
                            d.a.d_2.b(b);
                            this.id = (Long) b;
                            return this;
                        }

                        public EditAddressMapComponentBuilderImpl setListener(EditAddressMapInteractor.Listener listener) {
                            d.a.d_2.b(listener);
                            this.listener = (EditAddressMapInteractor.Listener) listener;
                            return this;
                        }
                    }
                }

                /**
                 * Builder for the address-list child. build reads the flag, id, addresses and
                 * listener, and any setter not called leaves its field null.
                 */
                private final class EditAddressListComponentBuilderImpl implements EditAddressListBuilder.EditAddressComponent.EditAddressComponentBuilder {
                    private Boolean flag;
                    private Long id;
                    private ArrayList<WS_Address> addresses;
                    private EditAddressListInteractor.Listener listener;

                    @Override
                    public EditAddressListBuilder.EditAddressComponent.EditAddressComponentBuilder setAddressId(long value) {
                        this.setId(value);
                        return this;
                    }

                    @Override
                    public EditAddressListBuilder.EditAddressComponent.EditAddressComponentBuilder setEditable(boolean editable) {
                        this.setFlag(editable);
                        return this;
                    }

                    @Override
                    public EditAddressListBuilder.EditAddressComponent build() {
                        d.a.d_2.a(this.flag, Boolean.class);
                        d.a.d_2.a(this.id, Long.class);
                        d.a.d_2.a(this.addresses, ArrayList.class);
                        d.a.d_2.a(this.listener, EditAddressListInteractor.Listener.class);
                        return new EditAddressListComponentImpl(new EditAddressListBuilder.EditAddressListModule(), this.flag,
                                this.id, this.addresses, this.listener);
                    }

                    @Override
                    public EditAddressListBuilder.EditAddressComponent.EditAddressComponentBuilder setAddresses(ArrayList addresses) {
                        this.setAddresses2(addresses);
                        return this;
                    }

                    @Override
                    public EditAddressListBuilder.EditAddressComponent.EditAddressComponentBuilder setCallback(EditAddressListInteractor.Listener callback) {
                        this.setListener(callback);
                        return this;
                    }

                    @SuppressWarnings("unchecked")
                    public EditAddressListComponentBuilderImpl setAddresses2(ArrayList<WS_Address> addresses) {
                        d.a.d_2.b(addresses);
                        // Keeps the caller's list object. If the same list is also passed to the
                        // map builder, both components hold one shared object.
                        this.addresses = (ArrayList) addresses;
                        return this;
                    }

                    public EditAddressListComponentBuilderImpl setId(long value) {
                        Long b = value;
                        d.a.d_2.b(b);
                        this.id = (Long) b;
                        return this;
                    }

                    public EditAddressListComponentBuilderImpl setFlag(boolean flag) {
                        Boolean b = flag;
                        d.a.d_2.b(b);
                        this.flag = (Boolean) b;
                        return this;
                    }

                    public EditAddressListComponentBuilderImpl setListener(EditAddressListInteractor.Listener listener) {
                        d.a.d_2.b(listener);
                        this.listener = (EditAddressListInteractor.Listener) listener;
                        return this;
                    }
                }
            }

            /**
             * Builder for the validate-address component. setReplace fills flag, and setListener
             * fills listener through setListener2.
             */
            private final class ValidateAddressComponentBuilderImpl implements ValidateAddressBuilder.ValidateAddressComponent.ComponentBuilder {
                private Long id;
                private Boolean flag;
                private ValidateAddressInteractor.Listener listener;

                @Override
                public ValidateAddressBuilder.ValidateAddressComponent.ComponentBuilder setAddressId(long value) {
                    this.setId(value);
                    return this;
                }

                @Override
                public ValidateAddressBuilder.ValidateAddressComponent.ComponentBuilder setReplace(boolean replace) {
                    this.setFlag(replace);
                    return this;
                }

                @Override
                public ValidateAddressBuilder.ValidateAddressComponent build() {
                    d.a.d_2.a(this.id, Long.class);
                    d.a.d_2.a(this.flag, Boolean.class);
                    d.a.d_2.a(this.listener, ValidateAddressInteractor.Listener.class);
                    // Each build creates a fresh InteractorFactory, so no factory state survives
                    // from one validate-address component to the next.
                    return new ValidateAddressComponentImpl(new ValidateAddressBuilder.InteractorFactory(), this.id, this.flag,
                            this.listener);
                }

                @Override
                public ValidateAddressBuilder.ValidateAddressComponent.ComponentBuilder setListener(ValidateAddressInteractor.Listener callback) {
                    this.setListener2(callback);
                    return this;
                }

                public ValidateAddressComponentBuilderImpl setFlag(boolean flag) {
                    Boolean b = flag;
                    d.a.d_2.b(b);
                    this.flag = (Boolean) b;
                    return this;
                }

                public ValidateAddressComponentBuilderImpl setListener2(ValidateAddressInteractor.Listener listener) {
                    d.a.d_2.b(listener);
                    this.listener = (ValidateAddressInteractor.Listener) listener;
                    return this;
                }

                public ValidateAddressComponentBuilderImpl setId(long value) {
                    Long b = value;
                    d.a.d_2.b(b);
                    this.id = (Long) b;
                    return this;
                }
            }
        }
    }
}
