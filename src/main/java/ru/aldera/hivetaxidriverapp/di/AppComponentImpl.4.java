package ru.aldera.hivetaxidriverapp.di;

import android.content.Context;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import java.util.ArrayList;
import javax.inject.Provider;

import ru.aldera.hivetaxidriverapp.address.DriverState;
import ru.aldera.hivetaxidriverapp.address.PrefsStorage;
import ru.aldera.hivetaxidriverapp.core.SocketGateway;
import ru.aldera.hivetaxidriverapp.address.AppPreferences;
import ru.aldera.hivetaxidriverapp.data.network.ApiProvider;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsBuilder;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsModule_CallsPresenterFactory;
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsBuilder;
import ru.aldera.hivetaxidriverapp.ribs.driverplans.DriverPlansModule;
import ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListBuilder;
import ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListFactory_EditAddressPresenterFactory;
import ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListInteractor;
import ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapBuilder;
import ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapFactory_EditAddressPresenterFactory;
import ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapInteractor;
import ru.aldera.hivetaxidriverapp.ribs.main.MainBuilder;
import ru.aldera.hivetaxidriverapp.ribs.main.MainInteractor;
import ru.aldera.hivetaxidriverapp.ribs.orderdetails.OrderDetailsBuilder;
import ru.aldera.hivetaxidriverapp.ribs.orderdetails.OrderDetailsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.orderdetails.OrderDetailsModule_OrderDetailsPresenterFactory;
import ru.aldera.hivetaxidriverapp.ribs.taximeterhive.TaximeterHiveBuilder;
import ru.aldera.hivetaxidriverapp.ribs.taximeterhive.TaximeterHiveInteractorImpl;

/**
 * Root component: holds the app-wide providers that every nested component below reads directly.
 * Nested classes are inner, not static, so each one is tied to the instance that created it.
 */
@SuppressWarnings("ALL")
public final class AppComponentImpl implements AppComponent {
  private Provider<Context> contextProvider;

  private Provider<HiveBus> hiveBusProvider;

  private Provider<AppPreferences> providePreferenceStorageProvider;

  private Provider<ApiProvider> apiProvider;

  private Provider<SocketGateway> socketGatewayProvider;

  private Provider<PrefsStorage> prefsStorageProvider;

  private Provider<DriverState> driverStateProvider;

  private final Context context;

  private final class MainComponentBuilderImpl implements MainBuilder.MainComponent.MainComponentBuilder {
    @Override
    public MainBuilder.MainComponent build() {
      return new MainComponentImpl(new MainBuilder.MainInteractorFactory());
    }
  }

  /**
   * Each nested component class can only be created from an instance of its enclosing one. Its
   * interactors therefore draw on the same bus, preference and driver-state providers as the root.
   */
  private final class MainComponentImpl implements MainBuilder.MainComponent {
    private Provider<MainInteractor> mainPresenterProvider;

    private final class CarsComponentBuilderImpl implements CarsBuilder.CarsComponent.CarsComponentBuilder {
      @Override
      public CarsBuilder.CarsComponent build() {
        return new CarsComponentImpl(new CarsBuilder.CarsModule());
      }
    }

    private final class CallsComponentImpl implements CallsBuilder.CallsComponent {
      private Provider<CallsInteractor> callsPresenterProvider;

      private CallsComponentImpl(CallsBuilder.CallsModule callsModuleParam) {
        initialize(callsModuleParam);
      }

      @SuppressWarnings("unchecked")
      private void initialize(final CallsBuilder.CallsModule callsModuleParam) {
        // DoubleCheck caches the first interactor, so every getInteractor call on this component
        // returns the same instance. A new component built by the builder gets a new interactor.
        // The outer driver-state and bus providers are read once, when this component is built.
        this.callsPresenterProvider = DoubleCheck.provider(CallsModule_CallsPresenterFactory.create(callsModuleParam, driverStateProvider, hiveBusProvider));
      }

      @Override
      public CallsInteractor getInteractor() {
        return callsPresenterProvider.get();
      }
    }

    private final class CallsBuilderImpl implements CallsBuilder.CallsComponent.Builder {
      @Override
      public CallsBuilder.CallsComponent build() {
        // A fresh module per build, so no module state carries over between calls components.
        return new CallsComponentImpl(new CallsBuilder.CallsModule());
      }
    }

    private final class DriverPlansBuilder implements DriverPlansModule.DriverPlansComponent.Builder {
      @Override
      public DriverPlansModule.DriverPlansComponent build() {
        return new DriverPlansSubcomponent(new DriverPlansModule.DriverPlansInteractorFactory());
      }
    }

    private final class TaximeterHiveComponentImpl implements TaximeterHiveBuilder.TaximeterHiveComponent {
      private Provider<Long> readArrivalTimeSecondsProvider;

      private Provider<TaximeterHiveInteractorImpl> taximeterHivePresenterProvider;

      private final class TaximeterCallsComponentImpl implements CallsBuilder.CallsComponent {
        private Provider<CallsInteractor> callsPresenterProvider;

        private TaximeterCallsComponentImpl(CallsBuilder.CallsModule callsModuleParam) {
          initialize(callsModuleParam);
        }

        @SuppressWarnings("unchecked")
        private void initialize(final CallsBuilder.CallsModule callsModuleParam) {
          // Same wiring as the calls component under main, but the cache is per component. A calls
          // component built inside the taximeter scope never shares its interactor with one built
          // elsewhere.
          this.callsPresenterProvider = DoubleCheck.provider(CallsModule_CallsPresenterFactory.create(callsModuleParam, driverStateProvider, hiveBusProvider));
        }

        @Override
        public CallsInteractor getInteractor() {
          return callsPresenterProvider.get();
        }
      }

      private final class TaximeterCallsBuilderImpl implements CallsBuilder.CallsComponent.Builder {
        @Override
        public CallsBuilder.CallsComponent build() {
          // A fresh module per build, so no module state carries over between calls components.
          return new TaximeterCallsComponentImpl(new CallsBuilder.CallsModule());
        }
      }

      private final class EditAddressComponentImpl implements EditAddressListBuilder.EditAddressComponent {
        private Provider<Boolean> editableProvider;

        private Provider<Long> addressIdProvider;

        private Provider<ArrayList<WS_Address>> addressesProvider;

        private Provider<EditAddressListInteractor.EditAddressCallback> callbackProvider;

        private Provider<EditAddressListInteractor> editAddressPresenterProvider;

        private EditAddressComponentImpl(EditAddressListBuilder.InteractorFactory interactorFactoryParam,
            Boolean editableParam, Long addressIdParam, ArrayList<WS_Address> addressesParam,
            EditAddressListInteractor.EditAddressCallback callbackParam) {
          initialize(interactorFactoryParam, editableParam, addressIdParam, addressesParam, callbackParam);
        }

        @SuppressWarnings("unchecked")
        private void initialize(final EditAddressListBuilder.InteractorFactory interactorFactoryParam,
            final Boolean editableParam, final Long addressIdParam,
            final ArrayList<WS_Address> addressesParam,
            final EditAddressListInteractor.EditAddressCallback callbackParam) {
          // Each build value is wrapped as a constant provider, so the interactor sees exactly
          // what was passed to the builder. The address list is not copied here.
          this.editableProvider = InstanceFactory.create(editableParam);
          this.addressIdProvider = InstanceFactory.create(addressIdParam);
          this.addressesProvider = InstanceFactory.create(addressesParam);
          // The assignment stores the field and yields the same object, so the field and the
          // factory argument are one instance. The cast holds because InstanceFactory implements
          // Factory.
          Factory<EditAddressListInteractor.EditAddressCallback> callbackFactory =
              (Factory<EditAddressListInteractor.EditAddressCallback>) (this.callbackProvider = InstanceFactory.create(callbackParam));
          // Arguments are matched to the factory by position, and three of them share types with
          // neighbours. Swapping the two Long-typed or the two shared providers would still
          // compile but wire the wrong value into the interactor.
          this.editAddressPresenterProvider = DoubleCheck.provider(EditAddressListFactory_EditAddressPresenterFactory.create(interactorFactoryParam, editableProvider, addressIdProvider, addressesProvider, callbackFactory, providePreferenceStorageProvider, hiveBusProvider));
        }

        @Override
        public EditAddressMapBuilder.EditAddressMapComponent.Builder editAddressMapBuilder() {
          return new EditAddressMapBuilderImpl();
        }

        @Override
        public EditAddressListInteractor getInteractor() {
          return editAddressPresenterProvider.get();
        }

        /**
         * Reachable only through editAddressMapBuilder on an address-list component. It also pulls
         * in prefsStorage and the API provider, which the list screen does not use.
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
            // The order differs from the list factory: the bus comes before the preference storage
            // here. Keep each call matched to its own factory's parameter order.
            this.editAddressPresenterProvider = DoubleCheck.provider(EditAddressMapFactory_EditAddressPresenterFactory.create(editAddressMapInteractorFactoryParam, idMapProvider, addressesMapProvider, callbackMapFactory, hiveBusProvider, providePreferenceStorageProvider, prefsStorageProvider, apiProvider));
          }

          @Override
          public EditAddressMapInteractor getInteractor() {
            return editAddressPresenterProvider.get();
          }
        }

        /**
         * Setters only record values. Nothing is built until build is called, and each build call
         * creates a separate component with its own cached interactor.
         */
        private final class EditAddressMapBuilderImpl implements EditAddressMapBuilder.EditAddressMapComponent.Builder {
          private Long idMap;

          private ArrayList<WS_Address> addressesMap;

          private EditAddressMapInteractor.EditAddressMapCallback callbackMap;

          /**
           * The timestamp is stored as idMap and passed to the map interactor as its Long id
           * input.
           */
          @Override
          public EditAddressMapBuilder.EditAddressMapComponent.Builder setTimestamp(long timestamp) {
            timestamp(timestamp);
            return this;
          }

          @Override
          public EditAddressMapBuilder.EditAddressMapComponent.Builder setListener(
              EditAddressMapInteractor.EditAddressMapCallback listener) {
            listener(listener);
            return this;
          }

          @Override
          public EditAddressMapBuilder.EditAddressMapComponent build() {
            // Each unset value makes build throw IllegalStateException. There are no defaults, so
            // the timestamp, address list and listener must all be set first.
            Preconditions.checkBuilderRequirement(idMap, Long.class);
            Preconditions.checkBuilderRequirement(addressesMap, ArrayList.class);
            Preconditions.checkBuilderRequirement(callbackMap, EditAddressMapInteractor.EditAddressMapCallback.class);
            return new EditAddressMapComponentImpl(new EditAddressMapBuilder.EditAddressMapInteractorFactory(), idMap, addressesMap, callbackMap);
          }

          @Override
          public EditAddressMapBuilder.EditAddressMapComponent.Builder setAddressList(
              ArrayList<WS_Address> addressList) {
            addressList(addressList);
            return this;
          }

          public EditAddressMapBuilderImpl addressList(ArrayList<WS_Address> addressList) {
            this.addressesMap = Preconditions.checkNotNull(addressList);
            return this;
          }

          public EditAddressMapBuilderImpl timestamp(long timestamp) {
            // The long is boxed before the check, so this check cannot fail. A null idMap only
            // means no timestamp setter was called before build.
            this.idMap = Preconditions.checkNotNull(timestamp);
            return this;
          }

          public EditAddressMapBuilderImpl listener(EditAddressMapInteractor.EditAddressMapCallback listener) {
            this.callbackMap = Preconditions.checkNotNull(listener);
            return this;
          }
        }
      }

      /**
       * Reusable: the fields stay set after build, so calling build again gives a second component
       * with the same inputs but a distinct interactor.
       */
      private final class EditAddressListBuilderImpl implements EditAddressListBuilder.EditAddressComponent.EditAddressComponentBuilder {
        private Boolean editable;

        private Long addressId;

        private ArrayList<WS_Address> addresses;

        private EditAddressListInteractor.EditAddressCallback callback;

        @Override
        public EditAddressListBuilder.EditAddressComponent.EditAddressComponentBuilder setAddressId(
            long addressId) {
          addressId(addressId);
          return this;
        }

        @Override
        public EditAddressListBuilder.EditAddressComponent.EditAddressComponentBuilder setEditable(
            boolean editable) {
          editable(editable);
          return this;
        }

        @Override
        public EditAddressListBuilder.EditAddressComponent build() {
          // All four inputs are required: editable, address id, address list and callback. Missing
          // any one makes build throw rather than fall back to a default.
          Preconditions.checkBuilderRequirement(editable, Boolean.class);
          Preconditions.checkBuilderRequirement(addressId, Long.class);
          Preconditions.checkBuilderRequirement(addresses, ArrayList.class);
          Preconditions.checkBuilderRequirement(callback, EditAddressListInteractor.EditAddressCallback.class);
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

        public EditAddressListBuilderImpl addresses(ArrayList<WS_Address> addresses) {
          this.addresses = Preconditions.checkNotNull(addresses);
          return this;
        }

        public EditAddressListBuilderImpl addressId(long addressId) {
          // Boxing a primitive makes this check always pass. The null state of the field is what
          // tells build that the setter was skipped.
          this.addressId = Preconditions.checkNotNull(addressId);
          return this;
        }

        public EditAddressListBuilderImpl editable(boolean editable) {
          this.editable = Preconditions.checkNotNull(editable);
          return this;
        }

        public EditAddressListBuilderImpl callback(EditAddressListInteractor.EditAddressCallback callback) {
          this.callback = Preconditions.checkNotNull(callback);
          return this;
        }
      }

      private final class OrderDetailsComponentImpl implements OrderDetailsBuilder.OrderDetailsComponent {
        private Provider<Long> orderIdProvider;

        private Provider<OrderDetailsInteractor> orderDetailsPresenterProvider;

        private OrderDetailsComponentImpl(OrderDetailsBuilder.OrderDetailsModule orderDetailsModuleParam,
            Long orderIdParam) {
          initialize(orderDetailsModuleParam, orderIdParam);
        }

        @SuppressWarnings("unchecked")
        private void initialize(final OrderDetailsBuilder.OrderDetailsModule orderDetailsModuleParam,
            final Long orderIdParam) {
          // The order id provider is assigned inside the argument list. It must exist before the
          // presenter factory is created, because the factory receives it by reference.
          this.orderDetailsPresenterProvider = DoubleCheck.provider(OrderDetailsModule_OrderDetailsPresenterFactory.create(orderDetailsModuleParam, orderIdProvider = InstanceFactory.create(orderIdParam)));
        }

        @Override
        public OrderDetailsInteractor getInteractor() {
          return orderDetailsPresenterProvider.get();
        }
      }

      private final class OrderDetailsComponentBuilderImpl implements OrderDetailsBuilder.OrderDetailsComponent.Builder {
        private Long orderId;

        @Override
        public OrderDetailsBuilder.OrderDetailsComponent.Builder setOrderId(long orderId) {
          orderId(orderId);
          return this;
        }

        public OrderDetailsComponentBuilderImpl orderId(long orderId) {
          this.orderId = Preconditions.checkNotNull(orderId);
          return this;
        }

        @Override
        public OrderDetailsBuilder.OrderDetailsComponent build() {
          // The order id has no default. Calling build without setOrderId throws.
          Preconditions.checkBuilderRequirement(orderId, Long.class);
          // A fresh module per build, so no module state carries over between order-details
          // components.
          return new OrderDetailsComponentImpl(new OrderDetailsBuilder.OrderDetailsModule(), orderId);
        }
      }
    }
  }
}
