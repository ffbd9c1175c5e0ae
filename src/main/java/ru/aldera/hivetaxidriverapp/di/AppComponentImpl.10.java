package ru.aldera.hivetaxidriverapp.di;

import android.content.Context;
import java.util.ArrayList;

import ru.aldera.hivetaxidriverapp.data.network.ApiProvider;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;

// Generated component implementation. It holds the nested builders and components for the main screen
// and the taximeter flow, including the address editing screens.
public final class AppComponentImpl implements ru.aldera.hivetaxidriverapp.di.AppComponent {
  private final Context context;

  /**
   * Shared providers used by every nested component. All nested classes are inner classes and read
   * these fields through AppComponentImpl.this when their initialize runs. A field that is still
   * null when a nested build() is called is passed on as null.
   */
  private f.a.a<Context> contextProvider;

  private f.a.a<HiveBus> busProvider;

  private f.a.a<ru.aldera.hivetaxidriverapp.driverdata.settings.LocationMonitor> repositoryProvider;

  private f.a.a<ApiProvider> apiProvider;

  private f.a.a<ru.aldera.hivetaxidriverapp.address.DriverState> driverStatePreferencesProvider;

  private f.a.a<ru.aldera.hivetaxidriverapp.address.AppPreferences> orderRepository;

  private f.a.a<ru.aldera.hivetaxidriverapp.driverdata.Gateway> gatewayProvider;

  private f.a.a<ru.aldera.hivetaxidriverapp.driverdata.news.NewsRepository> newsRepositoryProvider;

  private f.a.a<ru.aldera.hivetaxidriverapp.util.SoundPlayer> dataProvider;

  /**
   * Component for the main screen. It creates the news, cars and calls components as its inner
   * classes, which are wired from the outermost component's providers.
   */
  private final class MainComponentImpl implements ru.aldera.hivetaxidriverapp.ribs.main.MainBuilder.MainComponent {
    private f.a.a<ru.aldera.hivetaxidriverapp.ribs.main.MainInteractor> mainPresenterProvider;

    private final class NewsComponentImpl implements ru.aldera.hivetaxidriverapp.ribs.news.NewsBuilder.NewsComponent {
      private f.a.a<ru.aldera.hivetaxidriverapp.ribs.news.NewsInteractor> newsProvider;

      private void initialize(final ru.aldera.hivetaxidriverapp.ribs.news.NewsBuilder.NewsModule module) {
        // News depends only on newsRepositoryProvider from the outermost component.
        this.newsProvider = d.a.a.a(ru.aldera.hivetaxidriverapp.ribs.news.NewsFactory.create(module, AppComponentImpl.this.newsRepositoryProvider));
      }

      @Override
      public ru.aldera.hivetaxidriverapp.ribs.news.NewsInteractor getInteractor() {
        // The constructor always runs initialize, so newsProvider is set before any caller can
        // reach this method.
        return newsProvider.get();
      }

      private NewsComponentImpl(ru.aldera.hivetaxidriverapp.ribs.news.NewsBuilder.NewsModule module) {
        this.initialize(module);
      }
    }

    private final class CarsComponentImpl implements ru.aldera.hivetaxidriverapp.ribs.cars.CarsBuilder.CarsComponent {
      private f.a.a<ru.aldera.hivetaxidriverapp.ribs.cars.CarsInteractor> carsProvider;

      private void initialize(final ru.aldera.hivetaxidriverapp.ribs.cars.CarsBuilder.CarsModule module) {
        // Cars depend only on the gateway provider from the outermost component.
        this.carsProvider = d.a.a.a(ru.aldera.hivetaxidriverapp.ribs.cars.CarsFactory.create(module, AppComponentImpl.this.gatewayProvider));
      }

      @Override
      public ru.aldera.hivetaxidriverapp.ribs.cars.CarsInteractor getInteractor() {
        return carsProvider.get();
      }

      private CarsComponentImpl(ru.aldera.hivetaxidriverapp.ribs.cars.CarsBuilder.CarsModule module) {
        this.initialize(module);
      }
    }

    private final class CallsComponentBuilder implements ru.aldera.hivetaxidriverapp.ribs.calls.CallsBuilder.CallsComponent.Builder {
      @Override
      public ru.aldera.hivetaxidriverapp.ribs.calls.CallsBuilder.CallsComponent build() {
        // Each build creates a new CallsModule and a new component. Two calls therefore give two
        // independent interactor providers.
        return new CallsComponentImpl(new ru.aldera.hivetaxidriverapp.ribs.calls.CallsBuilder.CallsModule());
      }
    }

    private final class CarsComponentBuilderImpl implements ru.aldera.hivetaxidriverapp.ribs.cars.CarsBuilder.CarsComponent.CarsComponentBuilder {
      @Override
      public ru.aldera.hivetaxidriverapp.ribs.cars.CarsBuilder.CarsComponent build() {
        return new CarsComponentImpl(new ru.aldera.hivetaxidriverapp.ribs.cars.CarsBuilder.CarsModule());
      }
    }

    private final class CallsComponentImpl implements ru.aldera.hivetaxidriverapp.ribs.calls.CallsBuilder.CallsComponent {
      private f.a.a<ru.aldera.hivetaxidriverapp.ribs.calls.CallsInteractor> callsProvider;

      private void initialize(final ru.aldera.hivetaxidriverapp.ribs.calls.CallsBuilder.CallsModule module) {
        // Calls depend on the gateway and bus providers, both of which must be set on
        // AppComponentImpl before build.
        this.callsProvider = d.a.a.a(ru.aldera.hivetaxidriverapp.ribs.calls.CallsPresenterFactory.create(module, AppComponentImpl.this.gatewayProvider, AppComponentImpl.this.busProvider));
      }

      @Override
      public ru.aldera.hivetaxidriverapp.ribs.calls.CallsInteractor getInteractor() {
        return callsProvider.get();
      }

      private CallsComponentImpl(ru.aldera.hivetaxidriverapp.ribs.calls.CallsBuilder.CallsModule module) {
        this.initialize(module);
      }
    }

    /**
     * Component for the taximeter flow. It holds its own calls builder and the menu builder, which
     * needs an id before build.
     */
    private final class TaximeterComponentImpl implements ru.aldera.hivetaxidriverapp.ribs.taximeter.TaximeterBuilder.TaximeterComponent {
      private f.a.a<Long> taximeterIdProvider;

      private f.a.a<ru.aldera.hivetaxidriverapp.ribs.taximeter.TaximeterInteractor> taximeterProvider;

      private final class TaximeterCallsBuilder implements ru.aldera.hivetaxidriverapp.ribs.calls.CallsBuilder.CallsComponent.Builder {
        @Override
        public ru.aldera.hivetaxidriverapp.ribs.calls.CallsBuilder.CallsComponent build() {
          // Wired exactly like CallsComponentImpl in the main component: the same presenter
          // factory and the same gateway and bus providers. It is a separate class held by the
          // taximeter component.
          return new TaximeterCallsComponentImpl(new ru.aldera.hivetaxidriverapp.ribs.calls.CallsBuilder.CallsModule());
        }
      }

      private final class TaximeterMenuComponentBuilder implements ru.aldera.hivetaxidriverapp.ribs.taximetermenu.TaximeterMenuBuilder.TaximeterMenuComponent.ComponentBuilder {
        private Long id;

        @Override
        public ru.aldera.hivetaxidriverapp.ribs.taximetermenu.TaximeterMenuBuilder.TaximeterMenuComponent.ComponentBuilder setTimestamp(long id) {
          this.setId(id);
          return this;
        }

        @Override
        public ru.aldera.hivetaxidriverapp.ribs.taximetermenu.TaximeterMenuBuilder.TaximeterMenuComponent build() {
          // id is a boxed Long, so null means neither setTimestamp nor setId was called.
          // setTimestamp only forwards to setId, and both store the same value.
          d.a.d_2.a(id, Long.class);
          return new TaximeterMenuComponentImpl(new ru.aldera.hivetaxidriverapp.ribs.taximetermenu.TaximeterMenuBuilder.ComponentFactory(), id);
        }

        public TaximeterMenuComponentBuilder setId(long id) {
          d.a.d_2.b(id);
          this.id = id;
          return this;
        }
      }

      private final class TaximeterCallsComponentImpl implements ru.aldera.hivetaxidriverapp.ribs.calls.CallsBuilder.CallsComponent {
        private f.a.a<ru.aldera.hivetaxidriverapp.ribs.calls.CallsInteractor> callsProvider;

        private void initialize(final ru.aldera.hivetaxidriverapp.ribs.calls.CallsBuilder.CallsModule module) {
          // The same inputs as the main calls component. A change to one wiring should be matched
          // in the other, or the two calls screens will differ.
          this.callsProvider = d.a.a.a(ru.aldera.hivetaxidriverapp.ribs.calls.CallsPresenterFactory.create(module, AppComponentImpl.this.gatewayProvider, AppComponentImpl.this.busProvider));
        }

        @Override
        public ru.aldera.hivetaxidriverapp.ribs.calls.CallsInteractor getInteractor() {
          return callsProvider.get();
        }

        private TaximeterCallsComponentImpl(ru.aldera.hivetaxidriverapp.ribs.calls.CallsBuilder.CallsModule module) {
          this.initialize(module);
        }
      }

      /**
       * Menu component built from one id. It hands out builders for the address list, the default
       * dialog and order details, each of which captures this instance.
       */
      private final class TaximeterMenuComponentImpl implements ru.aldera.hivetaxidriverapp.ribs.taximetermenu.TaximeterMenuBuilder.TaximeterMenuComponent {
        private f.a.a<Long> idProvider;

        private f.a.a<ru.aldera.hivetaxidriverapp.ribs.taximetermenu.TaximeterMenuInteractor> taximeterMenuProvider;

        private void initialize(final ru.aldera.hivetaxidriverapp.ribs.taximetermenu.TaximeterMenuBuilder.ComponentFactory factory, final Long id) {
          // The id is wrapped into a provider first, because TaximeterMenuFactory.create is given
          // idProvider. Swapping these two lines would pass a null provider.
          this.idProvider = d.a.c.a(id);

          this.taximeterMenuProvider = d.a.a.a(ru.aldera.hivetaxidriverapp.ribs.taximetermenu.TaximeterMenuFactory.create(factory, idProvider));
        }

        @Override
        public ru.aldera.hivetaxidriverapp.ribs.taximetermenu.TaximeterMenuInteractor getInteractor() {
          return taximeterMenuProvider.get();
        }

        @Override
        public ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListBuilder.EditAddressComponent.EditAddressComponentBuilder editAddressListBuilder() {
          // Each call returns a fresh builder, so values set on an earlier builder are not carried
          // over.
          return new EditAddressListComponentBuilder();
        }

        @Override
        public ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogFactory.DefaultDialogComponent.ComponentBuilder defaultDialogBuilder(
            ) {
          return new DefaultDialogComponentBuilder();
        }

        @Override
        public ru.aldera.hivetaxidriverapp.ribs.orderdetails.OrderDetailsBuilder.OrderDetailsComponent.Builder orderDetailsBuilder() {
          return new OrderDetailsComponentBuilder();
        }

        private TaximeterMenuComponentImpl(ru.aldera.hivetaxidriverapp.ribs.taximetermenu.TaximeterMenuBuilder.ComponentFactory factory,
            Long id) {
          this.initialize(factory, id);
        }

        private final class OrderDetailsComponentBuilder implements ru.aldera.hivetaxidriverapp.ribs.orderdetails.OrderDetailsBuilder.OrderDetailsComponent.Builder {
          private Long id;

          @Override
          public ru.aldera.hivetaxidriverapp.ribs.orderdetails.OrderDetailsBuilder.OrderDetailsComponent.Builder setAddressId(long id) {
            this.setId(id);
            return this;
          }

          @Override
          public ru.aldera.hivetaxidriverapp.ribs.orderdetails.OrderDetailsBuilder.OrderDetailsComponent build() {
            // id is null until setAddressId or setId has run. setAddressId only forwards to setId.
            d.a.d_2.a(id, Long.class);
            return new OrderDetailsComponentImpl(new ru.aldera.hivetaxidriverapp.ribs.orderdetails.OrderDetailsBuilder.OrderDetailsInteractorFactory(), id);
          }

          public OrderDetailsComponentBuilder setId(long id) {
            d.a.d_2.b(id);
            this.id = id;
            return this;
          }
        }

        private final class OrderDetailsComponentImpl implements ru.aldera.hivetaxidriverapp.ribs.orderdetails.OrderDetailsBuilder.OrderDetailsComponent {
          private f.a.a<Long> orderIdProvider;

          private f.a.a<ru.aldera.hivetaxidriverapp.ribs.orderdetails.OrderDetailsInteractor> orderDetailsProvider;

          private void initialize(final ru.aldera.hivetaxidriverapp.ribs.orderdetails.OrderDetailsBuilder.OrderDetailsInteractorFactory factory,
              final Long id) {
            // orderIdProvider must be assigned before the next line, which passes it to
            // OrderDetailsFactory.create.
            this.orderIdProvider = d.a.c.a(id);

            this.orderDetailsProvider = d.a.a.a(ru.aldera.hivetaxidriverapp.ribs.orderdetails.OrderDetailsFactory.create(factory, orderIdProvider));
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
         * Dialog component built from one DefaultDialogModel, which is exposed to the interactor
         * factory through dialogDataProvider.
         */
        private final class DefaultDialogComponentImpl implements ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogFactory.DefaultDialogComponent {
          private f.a.a<ru.aldera.hivetaxidriverapp.ribs.defaultdialog.e.DefaultDialogModel> dialogDataProvider;

          private f.a.a<ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogInteractor> dialogInteractorProvider;

          private void initialize(final ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogFactory.InteractorFactory factory,
              final ru.aldera.hivetaxidriverapp.ribs.defaultdialog.e.DefaultDialogModel model) {
            // dialogDataProvider must be assigned before DefaultDialogFactory2.create receives it
            // on the next line.
            this.dialogDataProvider = d.a.c.a(model);

            this.dialogInteractorProvider = d.a.a.a(ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogFactory2.create(factory, dialogDataProvider));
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
         * Address list component built from an editable flag, an address id, an address list and a
         * callback. Each value is fixed at construction and exposed through its own provider.
         */
        private final class EditAddressListComponentImpl implements ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListBuilder.EditAddressComponent {
          private f.a.a<Boolean> editableProvider;

          private f.a.a<Long> addressIdProvider;

          private f.a.a<ArrayList<WS_Address>> addressesProvider;

          private f.a.a<ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListInteractor.EditAddressCallback> callbackProvider;

          private f.a.a<ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListInteractor> interactorProvider;

          private void initialize(final ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListBuilder.InteractorFactory factory,
              final Boolean editable, final Long addressId, final ArrayList<WS_Address> addresses,
              final ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListInteractor.EditAddressCallback callback) {
            this.editableProvider = d.a.c.a(editable);

            this.addressIdProvider = d.a.c.a(addressId);

            this.addressesProvider = d.a.c.a(addresses);

            this.callbackProvider = d.a.c.a(callback);

            // The four value providers above are assigned first because this call receives the
            // provider fields themselves. If the interactor provider were created before them, it
            // would be handed nulls. It also takes repositoryProvider and busProvider from the
            // outermost AppComponentImpl, so those must already be set when build runs.
            this.interactorProvider = d.a.a.a(ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListFactory.create(factory, editableProvider, addressIdProvider, addressesProvider, callbackProvider, AppComponentImpl.this.repositoryProvider, AppComponentImpl.this.busProvider));
          }

          @Override
          public ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListInteractor getListInteractor(
              ) {
            return interactorProvider.get();
          }

          @Override
          public ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapBuilder.EditAddressMapComponent.Builder editAddressMapBuilder() {
            // Each call returns a new builder bound to this list component. The map component it
            // builds takes its own id, addresses and callback rather than reusing the list's
            // values.
            return new EditAddressMapComponentBuilder();
          }

          private EditAddressListComponentImpl(ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListBuilder.InteractorFactory factory,
              Boolean editable, Long addressId, ArrayList<WS_Address> addresses,
              ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListInteractor.EditAddressCallback callback) {
            this.initialize(factory, editable, addressId, addresses, callback);
          }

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
              // id, addresses and callback stay null until their setters run. All three must be
              // set before build, and build passes exactly these three values on.
              d.a.d_2.a(id, Long.class);
              d.a.d_2.a(addresses, ArrayList.class);
              d.a.d_2.a(callback, ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapInteractor.EditAddressMapCallback.class);
              return new EditAddressMapComponentImpl(new ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapBuilder.EditAddressMapInteractorFactory(), id, addresses, callback);
            }

            /**
             * Stores the list as given. Later changes made by the caller to the same list object
             * are visible to the component built from it.
             */
            public EditAddressMapComponentBuilder setAddressList(ArrayList<WS_Address> addresses) {
              d.a.d_2.b(addresses);
              this.addresses = addresses;
              return this;
            }

            public EditAddressMapComponentBuilder setId(long id) {
              d.a.d_2.b(id);
              this.id = id;
              return this;
            }

            public EditAddressMapComponentBuilder setListener(ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapInteractor.EditAddressMapCallback listener) {
              d.a.d_2.b(listener);
              this.callback = listener;
              return this;
            }
          }

          /**
           * Map editing component. Its id, address list and callback come from
           * EditAddressMapComponentBuilder, and its bus, repository, preferences and api providers
           * come from AppComponentImpl.
           */
          private final class EditAddressMapComponentImpl implements ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapBuilder.EditAddressMapComponent {
            private f.a.a<Long> mapIdProvider;

            private f.a.a<ArrayList<WS_Address>> mapAddressesProvider;

            private f.a.a<ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapInteractor.EditAddressMapCallback> mapCallbackProvider;

            private f.a.a<ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapInteractor> mapInteractorProvider;

            private void initialize(final ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapBuilder.EditAddressMapInteractorFactory factory,
                final Long id, final ArrayList<WS_Address> addresses,
                final ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapInteractor.EditAddressMapCallback callback) {
              this.mapIdProvider = d.a.c.a(id);

              this.mapAddressesProvider = d.a.c.a(addresses);

              this.mapCallbackProvider = d.a.c.a(callback);

              // The same ordering rule as in the list component applies: the id, addresses and
              // callback providers must exist before this line. The bus, repository,
              // orderRepository and api providers come from the outermost component, not from the
              // list component that encloses this class.
              this.mapInteractorProvider = d.a.a.a(ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapFactory.create(factory, mapIdProvider, mapAddressesProvider, mapCallbackProvider, AppComponentImpl.this.busProvider, AppComponentImpl.this.repositoryProvider, AppComponentImpl.this.orderRepository, AppComponentImpl.this.apiProvider));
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
            // The model is stored only through setListener, to which setModel forwards. It stays
            // null until one of them is called.
            d.a.d_2.a(model, ru.aldera.hivetaxidriverapp.ribs.defaultdialog.e.DefaultDialogModel.class);
            return new DefaultDialogComponentImpl(new ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogFactory.InteractorFactory(), model);
          }

          public DefaultDialogComponentBuilder setListener(ru.aldera.hivetaxidriverapp.ribs.defaultdialog.e.DefaultDialogModel model) {
            d.a.d_2.b(model);
            this.model = model;
            return this;
          }
        }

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

          @Override
          public ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListBuilder.EditAddressComponent.EditAddressComponentBuilder setEditable(boolean editable) {
            this.setEditableValue(editable);
            return this;
          }

          @Override
          public ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListBuilder.EditAddressComponent build() {
            // editable and addressId are boxed so that null can mean the setter never ran. All
            // four values must be set before build, because the component copies them into
            // providers at construction.
            d.a.d_2.a(editable, Boolean.class);
            d.a.d_2.a(addressId, Long.class);
            d.a.d_2.a(addresses, ArrayList.class);
            d.a.d_2.a(callback, ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListInteractor.EditAddressCallback.class);
            return new EditAddressListComponentImpl(new ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListBuilder.InteractorFactory(), editable, addressId, addresses, callback);
          }

          /**
           * Stores the caller's list object as is. The built list component and any caller holding
           * the same list share it.
           */
          public EditAddressListComponentBuilder setAddressList(ArrayList<WS_Address> addressesArrayList) {
            d.a.d_2.b(addressesArrayList);
            this.addresses = addressesArrayList;
            return this;
          }

          public EditAddressListComponentBuilder setId(long id) {
            d.a.d_2.b(id);
            this.addressId = id;
            return this;
          }

          public EditAddressListComponentBuilder setEditableValue(boolean editable) {
            d.a.d_2.b(editable);
            this.editable = editable;
            return this;
          }

          public EditAddressListComponentBuilder setListener(ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListInteractor.EditAddressCallback listener) {
            d.a.d_2.b(listener);
            this.callback = listener;
            return this;
          }
        }
      }
    }
  }
}
