package ru.aldera.hivetaxidriverapp.di;

import android.content.Context;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import java.util.ArrayList;
import java.util.List;
import javax.inject.Provider;

import ru.aldera.hivetaxidriverapp.data.network.ApiProvider;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_ClientTariff;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_ClientTariffOption;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.manager.FreeRideManager;
import ru.aldera.hivetaxidriverapp.repository.DriverRepository;
import ru.aldera.hivetaxidriverapp.repository.MapRepository;
import ru.aldera.hivetaxidriverapp.repository.SettingsRepository;
import ru.aldera.hivetaxidriverapp.repository.address.AddressRepository;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsBuilder;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsPresenter;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsPresenterFactory;
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsBuilder;
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsPresenter;
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsPresenterFactory;
import ru.aldera.hivetaxidriverapp.di.CoronaCertificateBuilder;
import ru.aldera.hivetaxidriverapp.di.DriverPlansBuilder;
import ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListBuilder;
import ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListPresenter;
import ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListPresenterFactory;
import ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapBuilder;
import ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapPresenter;
import ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapPresenterFactory;
import ru.aldera.hivetaxidriverapp.ribs.freeride.FreeRideBuilder;
import ru.aldera.hivetaxidriverapp.ribs.freeride.FreeRidePresenter;
import ru.aldera.hivetaxidriverapp.ribs.freeride.FreeRidePresenterFactory;
import ru.aldera.hivetaxidriverapp.ribs.freerideoptions.FreeRideOptionsBuilder;
import ru.aldera.hivetaxidriverapp.ribs.freerideoptions.FreeRideOptionsPresenter;
import ru.aldera.hivetaxidriverapp.ribs.freerideoptions.FreeRideOptionsPresenterFactory;
import ru.aldera.hivetaxidriverapp.ribs.freeridetariffs.FreeRideTariffsBuilder;
import ru.aldera.hivetaxidriverapp.ribs.freeridetariffs.FreeRideTariffsPresenter;
import ru.aldera.hivetaxidriverapp.ribs.freeridetariffs.FreeRideTariffsPresenterFactory;
import ru.aldera.hivetaxidriverapp.ribs.home.HomeBuilder;
import ru.aldera.hivetaxidriverapp.ribs.home.HomePresenter;
import ru.aldera.hivetaxidriverapp.ribs.main.MainBuilder;
import ru.aldera.hivetaxidriverapp.ribs.main.MainPresenter;
import ru.aldera.hivetaxidriverapp.ribs.news.NewsBuilder;
import ru.aldera.hivetaxidriverapp.ribs.news.NewsPresenter;
import ru.aldera.hivetaxidriverapp.ribs.news.NewsPresenterFactory;

/**
 * Generated application component: holds the app-wide providers and builds the RIB subcomponents.
 */
public final class AppComponentImpl implements AppComponent {
  /**
   * These app-wide providers are read by the nested components at the moment each one is built.
   * Any field a subcomponent uses must already be assigned before that subcomponent's build()
   * runs.
   */
  private Provider<Context> contextProvider;

  private Provider<HiveBus> hiveBusProvider;

  private Provider<AddressRepository> addressRepositoryProvider;

  private Provider<ApiProvider> apiProviderProvider;

  private Provider<SettingsRepository> settingsRepositoryProvider;

  private Provider<MapRepository> mapRepositoryProvider;

  private Provider<DriverRepository> driverRepositoryProvider;

  private Provider<FreeRideManager> freeRideManagerProvider;

  private final Context context;

  /**
   * Inner, non-static class, so its nested components can reach the app-level providers through
   * AppComponentImpl.this. Every instance keeps its enclosing AppComponentImpl reachable.
   */
  private final class MainComponentImpl implements MainBuilder.MainComponent {
    private Provider<MainPresenter> mainPresenterProvider;

    private final class NewsComponentImpl implements NewsBuilder.NewsComponent {
      private Provider<NewsPresenter> newsPresenterProvider;

      private void initialize(NewsBuilder.NewsModule module) {
        // DoubleCheck memoizes the factory. The first presenter() call creates the presenter, and
        // every later call on this component returns that same instance, across threads too. The
        // outer provider is captured now, not on each call.
        newsPresenterProvider = DoubleCheck.provider(NewsPresenterFactory.create(module, AppComponentImpl.this.newsRepositoryProvider));
      }

      @Override
      public NewsPresenter presenter() {
        // Lazy: the presenter is constructed here on first use, not when the component is built.
        return newsPresenterProvider.get();
      }

      private NewsComponentImpl(NewsBuilder.NewsModule module) {
        initialize(module);
      }
    }

    private final class NewsComponentBuilder implements NewsBuilder.NewsComponent.Builder {
      @Override
      public NewsBuilder.NewsComponent build() {
        // The builder holds no state. Every build() makes a new module and component, so each call
        // yields a separate presenter.
        return new NewsComponentImpl(new NewsBuilder.NewsModule());
      }
    }

    private final class CarsComponentImpl implements CarsBuilder.CarsComponent {
      private Provider<CarsPresenter> carsPresenterProvider;

      private void initialize(CarsBuilder.CarsModule module) {
        // Cars and calls presenters both draw on the same outer driverRepositoryProvider field.
        carsPresenterProvider = DoubleCheck.provider(CarsPresenterFactory.create(module, AppComponentImpl.this.driverRepositoryProvider));
      }

      @Override
      public CarsPresenter presenter() {
        return carsPresenterProvider.get();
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
      private Provider<CallsPresenter> callsPresenterProvider;

      private void initialize(CallsBuilder.CallsModule module) {
        // Argument order must match CallsPresenterFactory.create: module, then driver repository,
        // then bus.
        callsPresenterProvider = DoubleCheck.provider(CallsPresenterFactory.create(module, AppComponentImpl.this.driverRepositoryProvider, AppComponentImpl.this.hiveBusProvider));
      }

      @Override
      public CallsPresenter presenter() {
        return callsPresenterProvider.get();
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

    private final class DriverPlansComponentBuilder implements DriverPlansBuilder.DriverPlansComponent.Builder {
      @Override
      public DriverPlansBuilder.DriverPlansComponent build() {
        return new DriverPlansComponentImpl(new DriverPlansBuilder.DriverPlansModule());
      }
    }

    private final class HomeComponentImpl implements HomeBuilder.HomeComponent {
      private Provider<HomePresenter> homePresenterProvider;

      private final class CoronaCertificateComponentBuilder implements CoronaCertificateBuilder.CoronaCertificateComponent.Builder {
        @Override
        public CoronaCertificateBuilder.CoronaCertificateComponent build() {
          return new CoronaCertificateComponentImpl(new CoronaCertificateBuilder.CoronaCertificateModule());
        }
      }

      /**
       * The three child builders below are inner classes of this instance. Each child component
       * built from them keeps this free-ride component reachable.
       */
      private final class FreeRideComponentImpl implements FreeRideBuilder.FreeRideComponent {
        private Provider<FreeRidePresenter> freeRidePresenterProvider;

        private void initialize(FreeRideBuilder.FreeRideModule module) {
          // Memoized per FreeRideComponentImpl. A new free-ride component built later gets its own
          // presenter, while the bus and manager providers stay shared.
          freeRidePresenterProvider = DoubleCheck.provider(FreeRidePresenterFactory.create(module, AppComponentImpl.this.hiveBusProvider, AppComponentImpl.this.freeRideManagerProvider));
        }

        @Override
        public EditAddressListBuilder.EditAddressListComponent.Builder editAddressListBuilder() {
          // A fresh builder on each call, so values set on one builder never carry over to
          // another.
          return new EditAddressListComponentBuilder();
        }

        @Override
        public FreeRideTariffsBuilder.FreeRideTariffsComponent.Builder freeRideTariffsBuilder() {
          return new FreeRideTariffsComponentBuilder();
        }

        @Override
        public FreeRideOptionsBuilder.FreeRideOptionsComponent.Builder freeRideOptionsBuilder() {
          return new FreeRideOptionsComponentBuilder();
        }

        @Override
        public FreeRidePresenter presenter() {
          return freeRidePresenterProvider.get();
        }

        private FreeRideComponentImpl(FreeRideBuilder.FreeRideModule module) {
          initialize(module);
        }

        /**
         * Combines four per-screen values supplied through the builder with the app-wide address
         * repository and bus. EditAddressMapComponentImpl below declares fields with the same
         * names; inside that class idProvider, addressesProvider and listenerProvider mean the
         * map's own values, not these.
         */
        private final class EditAddressListComponentImpl implements EditAddressListBuilder.EditAddressListComponent {
          private Provider<Boolean> editableProvider;

          private Provider<Long> idProvider;

          private Provider<ArrayList<WS_Address>> addressesProvider;

          private Provider<EditAddressListPresenter.Listener> listenerProvider;

          private Provider<EditAddressListPresenter> editAddressListPresenterProvider;

          private void initialize(EditAddressListBuilder.EditAddressListModule module, Boolean editable, Long id,
              ArrayList<WS_Address> addresses, EditAddressListPresenter.Listener listener) {
            // InstanceFactory returns the given object from every get(). The list is held by
            // reference, so changes the caller makes to it afterwards are seen through
            // addressesProvider. InstanceFactory rejects null, and the builder has already checked
            // all four values.
            editableProvider = InstanceFactory.create(editable);
            idProvider = InstanceFactory.create(id);
            addressesProvider = InstanceFactory.create(addresses);
            // The field and the local are the same object; the local is what the presenter factory
            // receives.
            Factory<EditAddressListPresenter.Listener> listenerProviderInstance = InstanceFactory.create(listener);
            listenerProvider = listenerProviderInstance;
            // Argument order must match EditAddressListPresenterFactory.create: module, editable,
            // id, addresses, listener, then address repository and bus.
            editAddressListPresenterProvider = DoubleCheck.provider(EditAddressListPresenterFactory.create(module, editableProvider, idProvider, addressesProvider, listenerProviderInstance,
                AppComponentImpl.this.addressRepositoryProvider, AppComponentImpl.this.hiveBusProvider));
          }

          @Override
          public EditAddressMapBuilder.EditAddressMapComponent.Builder editAddressMapBuilder() {
            // Each call gives a new map builder whose id, addresses and listener are set
            // independently of this list component's values.
            return new EditAddressMapComponentBuilder();
          }

          @Override
          public EditAddressListPresenter presenter() {
            return editAddressListPresenterProvider.get();
          }

          private EditAddressListComponentImpl(EditAddressListBuilder.EditAddressListModule module, Boolean editable, Long id,
              ArrayList<WS_Address> addresses, EditAddressListPresenter.Listener listener) {
            initialize(module, editable, id, addresses, listener);
          }

          /**
           * Nested inside the list component, so each map component keeps its list component
           * reachable. It takes its own id, addresses and listener rather than the list's.
           */
          private final class EditAddressMapComponentImpl implements EditAddressMapBuilder.EditAddressMapComponent {
            private Provider<Long> idProvider;

            private Provider<ArrayList<WS_Address>> addressesProvider;

            private Provider<EditAddressMapPresenter.Listener> listenerProvider;

            private Provider<EditAddressMapPresenter> editAddressMapPresenterProvider;

            private void initialize(EditAddressMapBuilder.EditAddressMapModule module, Long id,
                ArrayList<WS_Address> addresses,
                EditAddressMapPresenter.Listener listener) {
              idProvider = InstanceFactory.create(id);
              addressesProvider = InstanceFactory.create(addresses);
              Factory<EditAddressMapPresenter.Listener> listenerProviderInstance = InstanceFactory.create(listener);
              listenerProvider = listenerProviderInstance;
              // Argument order must match EditAddressMapPresenterFactory.create: module, id,
              // addresses, listener, then bus, address repository, map repository and API
              // provider.
              editAddressMapPresenterProvider = DoubleCheck.provider(EditAddressMapPresenterFactory.create(module, idProvider, addressesProvider, listenerProviderInstance,
                  AppComponentImpl.this.hiveBusProvider, AppComponentImpl.this.addressRepositoryProvider, AppComponentImpl.this.mapRepositoryProvider, AppComponentImpl.this.apiProviderProvider));
            }

            @Override
            public EditAddressMapPresenter presenter() {
              return editAddressMapPresenterProvider.get();
            }

            private EditAddressMapComponentImpl(EditAddressMapBuilder.EditAddressMapModule module, Long id,
                ArrayList<WS_Address> addresses,
                EditAddressMapPresenter.Listener listener) {
              initialize(module, id, addresses, listener);
            }
          }

          private final class EditAddressMapComponentBuilder implements EditAddressMapBuilder.EditAddressMapComponent.Builder {
            private Long id;

            private ArrayList<WS_Address> addresses;

            private EditAddressMapPresenter.Listener listener;

            @Override
            public EditAddressMapBuilder.EditAddressMapComponent build() {
              // Throws IllegalStateException naming the missing type if any of id, addresses or
              // listener was never set. Setters may be called in any order, and a later call
              // overwrites an earlier one.
              Preconditions.checkBuilderRequirement(id, Long.class);
              Preconditions.checkBuilderRequirement(addresses, ArrayList.class);
              Preconditions.checkBuilderRequirement(listener, EditAddressMapPresenter.Listener.class);
              // The builder is not reset, so calling build() again yields another component with
              // the same values and a separate presenter.
              return new EditAddressMapComponentImpl(new EditAddressMapBuilder.EditAddressMapModule(), id, addresses, listener);
            }

            @Override
            public EditAddressMapComponentBuilder addresses(ArrayList<WS_Address> addresses) {
              // A null list fails here with NullPointerException instead of later in build().
              this.addresses = Preconditions.checkNotNull(addresses);
              return this;
            }

            @Override
            public EditAddressMapComponentBuilder id(long id) {
              // The primitive long is boxed here, so this check never fails. Calling id(...) with
              // any value, 0 included, satisfies the requirement in build().
              this.id = Preconditions.checkNotNull(id);
              return this;
            }

            @Override
            public EditAddressMapComponentBuilder listener(EditAddressMapPresenter.Listener listener) {
              this.listener = Preconditions.checkNotNull(listener);
              return this;
            }
          }
        }

        private final class EditAddressListComponentBuilder implements EditAddressListBuilder.EditAddressListComponent.Builder {
          private Boolean editable;

          private Long id;

          private ArrayList<WS_Address> addresses;

          private EditAddressListPresenter.Listener listener;

          @Override
          public EditAddressListBuilder.EditAddressListComponent build() {
            // All four values are required; editable and id count as set once their setters were
            // called, whatever the value.
            Preconditions.checkBuilderRequirement(editable, Boolean.class);
            Preconditions.checkBuilderRequirement(id, Long.class);
            Preconditions.checkBuilderRequirement(addresses, ArrayList.class);
            Preconditions.checkBuilderRequirement(listener, EditAddressListPresenter.Listener.class);
            // The builder is not reset; another build() makes a second component with the same
            // values and its own presenter.
            return new EditAddressListComponentImpl(new EditAddressListBuilder.EditAddressListModule(), editable, id, addresses, listener);
          }

          @Override
          public EditAddressListComponentBuilder addresses(ArrayList<WS_Address> addresses) {
            this.addresses = Preconditions.checkNotNull(addresses);
            return this;
          }

          @Override
          public EditAddressListComponentBuilder id(long id) {
            this.id = Preconditions.checkNotNull(id);
            return this;
          }

          @Override
          public EditAddressListComponentBuilder editable(boolean editable) {
            // Boxed like id, so false is a valid, set value and this check cannot fail.
            this.editable = Preconditions.checkNotNull(editable);
            return this;
          }

          @Override
          public EditAddressListComponentBuilder listener(EditAddressListPresenter.Listener listener) {
            this.listener = Preconditions.checkNotNull(listener);
            return this;
          }
        }

        private final class FreeRideTariffsComponentImpl implements FreeRideTariffsBuilder.FreeRideTariffsComponent {
          private Provider<List<WS_ClientTariff>> tariffsProvider;

          private Provider<FreeRideTariffsPresenter.Listener> listenerProvider;

          private Provider<FreeRideTariffsPresenter> freeRideTariffsPresenterProvider;

          private void initialize(FreeRideTariffsBuilder.FreeRideTariffsModule module,
              List<WS_ClientTariff> tariffs, FreeRideTariffsPresenter.Listener listener) {
            // The same tariff list object the caller passed is handed to the presenter. An empty
            // list passes every check here.
            tariffsProvider = InstanceFactory.create(tariffs);
            Factory<FreeRideTariffsPresenter.Listener> listenerProviderInstance = InstanceFactory.create(listener);
            listenerProvider = listenerProviderInstance;
            // The presenter depends only on the values given to this builder, not on any app-wide
            // provider.
            freeRideTariffsPresenterProvider = DoubleCheck.provider(FreeRideTariffsPresenterFactory.create(module, tariffsProvider, listenerProviderInstance));
          }

          @Override
          public FreeRideTariffsPresenter presenter() {
            return freeRideTariffsPresenterProvider.get();
          }

          private FreeRideTariffsComponentImpl(FreeRideTariffsBuilder.FreeRideTariffsModule module,
              List<WS_ClientTariff> tariffs, FreeRideTariffsPresenter.Listener listener) {
            initialize(module, tariffs, listener);
          }
        }

        private final class FreeRideTariffsComponentBuilder implements FreeRideTariffsBuilder.FreeRideTariffsComponent.Builder {
          private List<WS_ClientTariff> tariffs;

          private FreeRideTariffsPresenter.Listener listener;

          @Override
          public FreeRideTariffsBuilder.FreeRideTariffsComponent build() {
            // Both tariffs and listener must be set, or build() throws IllegalStateException.
            Preconditions.checkBuilderRequirement(tariffs, List.class);
            Preconditions.checkBuilderRequirement(listener, FreeRideTariffsPresenter.Listener.class);
            return new FreeRideTariffsComponentImpl(new FreeRideTariffsBuilder.FreeRideTariffsModule(), tariffs, listener);
          }

          @Override
          public FreeRideTariffsComponentBuilder listener(FreeRideTariffsPresenter.Listener listener) {
            this.listener = Preconditions.checkNotNull(listener);
            return this;
          }

          @Override
          public FreeRideTariffsComponentBuilder tariffs(List<WS_ClientTariff> tariffs) {
            this.tariffs = Preconditions.checkNotNull(tariffs);
            return this;
          }
        }

        private final class FreeRideOptionsComponentImpl implements FreeRideOptionsBuilder.FreeRideOptionsComponent {
          private Provider<List<WS_ClientTariffOption>> optionsProvider;

          private Provider<FreeRideOptionsPresenter.Listener> listenerProvider;

          private Provider<FreeRideOptionsPresenter> freeRideOptionsPresenterProvider;

          /**
           * Parameter order here is listener, then options, the reverse of the tariffs component.
           * The constructor and build() pass them in this order, so keep all three in step when
           * changing one.
           */
          private void initialize(FreeRideOptionsBuilder.FreeRideOptionsModule module,
              FreeRideOptionsPresenter.Listener listener,
              List<WS_ClientTariffOption> options) {
            optionsProvider = InstanceFactory.create(options);
            Factory<FreeRideOptionsPresenter.Listener> listenerProviderInstance = InstanceFactory.create(listener);
            listenerProvider = listenerProviderInstance;
            // The factory itself takes options before listener, unlike this method's parameters.
            freeRideOptionsPresenterProvider = DoubleCheck.provider(FreeRideOptionsPresenterFactory.create(module, optionsProvider, listenerProviderInstance));
          }

          @Override
          public FreeRideOptionsPresenter presenter() {
            return freeRideOptionsPresenterProvider.get();
          }

          private FreeRideOptionsComponentImpl(FreeRideOptionsBuilder.FreeRideOptionsModule module,
              FreeRideOptionsPresenter.Listener listener,
              List<WS_ClientTariffOption> options) {
            initialize(module, listener, options);
          }
        }

        private final class FreeRideOptionsComponentBuilder implements FreeRideOptionsBuilder.FreeRideOptionsComponent.Builder {
          private FreeRideOptionsPresenter.Listener listener;

          private List<WS_ClientTariffOption> options;

          @Override
          public FreeRideOptionsBuilder.FreeRideOptionsComponent build() {
            // Both listener and options must be set, or build() throws IllegalStateException. An
            // empty options list is accepted.
            Preconditions.checkBuilderRequirement(listener, FreeRideOptionsPresenter.Listener.class);
            Preconditions.checkBuilderRequirement(options, List.class);
            return new FreeRideOptionsComponentImpl(new FreeRideOptionsBuilder.FreeRideOptionsModule(), listener, options);
          }

          @Override
          public FreeRideOptionsComponentBuilder listener(FreeRideOptionsPresenter.Listener listener) {
            this.listener = Preconditions.checkNotNull(listener);
            return this;
          }

          @Override
          public FreeRideOptionsComponentBuilder options(List<WS_ClientTariffOption> options) {
            this.options = Preconditions.checkNotNull(options);
            return this;
          }
        }
      }

      private final class FreeRideComponentBuilder implements FreeRideBuilder.FreeRideComponent.Builder {
        @Override
        public FreeRideBuilder.FreeRideComponent build() {
          // Each build() creates a new FreeRideComponentImpl with its own memoized presenter and
          // its own child builders.
          return new FreeRideComponentImpl(new FreeRideBuilder.FreeRideModule());
        }
      }
    }
  }
}
