package ru.aldera.hivetaxidriverapp.di;

import android.content.Context;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import java.util.ArrayList;

import ru.aldera.hivetaxidriverapp.data.network.ApiProvider;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;

/**
 * Root component. The child components below are inner classes, so they read this object's
 * provider fields directly. Every child therefore resolves the bus, gateway, repository,
 * preference and api bindings through these same provider objects.
 */
public final class AppComponentImpl implements AppComponent {
  private final Context context;

  private javax.inject.Provider<Context> contextProvider;

  private javax.inject.Provider<HiveBus> busProvider;

  private javax.inject.Provider<ru.aldera.hivetaxidriverapp.driverdata.settings.LocationMonitor> repositoryProvider;

  private javax.inject.Provider<ApiProvider> apiProvider;

  private javax.inject.Provider<ru.aldera.hivetaxidriverapp.address.PrefsStorage> repositoryProvider2;

  private javax.inject.Provider<ru.aldera.hivetaxidriverapp.address.AppPreferences> orderRepository;

  private javax.inject.Provider<ru.aldera.hivetaxidriverapp.address.DriverState> gatewayProvider;

  private final class MainComponentBuilderImpl
      implements ru.aldera.hivetaxidriverapp.ribs.main.MainBuilder.MainComponent
          .MainComponentBuilder {
    @Override
    public ru.aldera.hivetaxidriverapp.ribs.main.MainBuilder.MainComponent build() {
      // Each build() returns a new MainComponentImpl with a new factory, so two builds share
      // nothing through this builder.
      return new MainComponentImpl(
          new ru.aldera.hivetaxidriverapp.ribs.main.MainBuilder.MainInteractorFactory());
    }
  }

  private final class MainComponentImpl
      implements ru.aldera.hivetaxidriverapp.ribs.main.MainBuilder.MainComponent {
    private javax.inject.Provider<ru.aldera.hivetaxidriverapp.ribs.main.MainInteractor>
        mainPresenterProvider;

    private final class CarsComponentBuilderImpl
        implements ru.aldera.hivetaxidriverapp.ribs.cars.CarsBuilder.CarsComponent
            .CarsComponentBuilder {
      @Override
      public ru.aldera.hivetaxidriverapp.ribs.cars.CarsBuilder.CarsComponent build() {
        return new CarsComponentImpl(
            new ru.aldera.hivetaxidriverapp.ribs.cars.CarsBuilder.CarsModule());
      }
    }

    /**
     * Calls child of the main component. Its wiring matches TaximeterCallsComponentImpl, but each
     * holds its own cached provider, so the two give distinct CallsInteractor instances.
     */
    private final class CallsComponentImpl
        implements ru.aldera.hivetaxidriverapp.ribs.calls.CallsBuilder.CallsComponent {
      private javax.inject.Provider<ru.aldera.hivetaxidriverapp.ribs.calls.CallsInteractor>
          callsProvider;

      @SuppressWarnings("unchecked")
      private void initialize(
          final ru.aldera.hivetaxidriverapp.ribs.calls.CallsBuilder.CallsModule
              callsModuleParam) {
        // gatewayProvider and busProvider are read from the root when this runs, so the root
        // fields must already be assigned before any child is built. DoubleCheck makes the
        // interactor get created on the first getInteractor() call, and the same instance is
        // returned for the life of this component.
        this.callsProvider =
            DoubleCheck.provider(
                ru.aldera.hivetaxidriverapp.ribs.calls.CallsPresenterFactory.create(
                    callsModuleParam, gatewayProvider, busProvider));
      }

      @Override
      public ru.aldera.hivetaxidriverapp.ribs.calls.CallsInteractor getInteractor() {
        // The first call creates the interactor; later calls return that same object.
        return callsProvider.get();
      }

      private CallsComponentImpl(
          ru.aldera.hivetaxidriverapp.ribs.calls.CallsBuilder.CallsModule
              callsModuleParam) {

        initialize(callsModuleParam);
      }
    }

    private final class CallsComponentBuilderImpl
        implements ru.aldera.hivetaxidriverapp.ribs.calls.CallsBuilder.CallsComponent
            .Builder {
      @Override
      public ru.aldera.hivetaxidriverapp.ribs.calls.CallsBuilder.CallsComponent build() {
        // A new CallsModule per build, so each built component has its own module and cached
        // interactor.
        return new CallsComponentImpl(
            new ru.aldera.hivetaxidriverapp.ribs.calls.CallsBuilder.CallsModule());
      }
    }

    private final class DriverPlansComponentBuilderImpl
        implements ru.aldera.hivetaxidriverapp.di.DriverPlansBuilder
            .DriverPlansComponent.Builder {
      @Override
      public ru.aldera.hivetaxidriverapp.di.DriverPlansBuilder
          .DriverPlansComponent build() {
        // Each build yields a separate DriverPlansSubcomponent with its own factory.
        return new DriverPlansSubcomponent(
            new ru.aldera.hivetaxidriverapp.di.DriverPlansBuilder
                .DriverPlansInteractorFactory());
      }
    }

    /**
     * Taximeter child of the main component. Its calls, order-work and validate-address children
     * are nested here, so they can only be built from a taximeter component.
     */
    private final class TaximeterComponentImpl
        implements ru.aldera.hivetaxidriverapp.ribs.taximeter.TaximeterBuilder
            .TaximeterComponent {
      private javax.inject.Provider<java.lang.Long> taximeterIdProvider;

      private javax.inject.Provider<ru.aldera.hivetaxidriverapp.ribs.taximeter.TaximeterInteractor>
          taximeterProvider;

      private final class TaximeterCallsComponentImpl
          implements ru.aldera.hivetaxidriverapp.ribs.calls.CallsBuilder.CallsComponent {
        private javax.inject.Provider<ru.aldera.hivetaxidriverapp.ribs.calls.CallsInteractor>
            callsProvider;

        @SuppressWarnings("unchecked")
        private void initialize(
            final ru.aldera.hivetaxidriverapp.ribs.calls.CallsBuilder.CallsModule
                callsModuleParam) {
          // Reads the root gatewayProvider and busProvider at construction, like
          // CallsComponentImpl, but keeps a separate cache.
          this.callsProvider =
              DoubleCheck.provider(
                  ru.aldera.hivetaxidriverapp.ribs.calls.CallsPresenterFactory.create(
                      callsModuleParam, gatewayProvider, busProvider));
        }

        @Override
        public ru.aldera.hivetaxidriverapp.ribs.calls.CallsInteractor getInteractor() {
          return callsProvider.get();
        }

        private TaximeterCallsComponentImpl(
            ru.aldera.hivetaxidriverapp.ribs.calls.CallsBuilder.CallsModule
                callsModuleParam) {

          initialize(callsModuleParam);
        }
      }

      private final class TaximeterCallsBuilder
          implements ru.aldera.hivetaxidriverapp.ribs.calls.CallsBuilder.CallsComponent
              .Builder {
        @Override
        public ru.aldera.hivetaxidriverapp.ribs.calls.CallsBuilder.CallsComponent build() {
          // A new module per build, so every build gives an independent calls interactor.
          return new TaximeterCallsComponentImpl(
              new ru.aldera.hivetaxidriverapp.ribs.calls.CallsBuilder.CallsModule());
        }
      }

      private final class OrderWorkComponentBuilderImpl
          implements ru.aldera.hivetaxidriverapp.ribs.orderwork.OrderWorkBuilder.Component
              .Builder {
        /**
         * Boxed, so null means "not set yet". build() relies on that.
         */
        private Long orderId;

        @Override
        public ru.aldera.hivetaxidriverapp.ribs.orderwork.OrderWorkBuilder.Component.Builder
            setAddressId(long addressId) {
          // The address id given here is what gets stored as the order id.
          orderId(addressId);
          return this;
        }

        public OrderWorkComponentBuilderImpl orderId(long orderId) {
          // The long is autoboxed before the check, so this check never fails. The only null case
          // is the setter never being called, which build() catches.
          this.orderId = Preconditions.checkNotNull(orderId);
          return this;
        }

        @Override
        public ru.aldera.hivetaxidriverapp.ribs.orderwork.OrderWorkBuilder.Component build() {
          // Throws IllegalStateException if neither setAddressId nor orderId was called. There is
          // no default id.
          Preconditions.checkBuilderRequirement(this.orderId, Long.class);
          return new OrderWorkComponent(
              new ru.aldera.hivetaxidriverapp.ribs.orderwork.OrderWorkBuilder
                  .ComponentFactory(),
              orderId);
        }
      }

      /**
       * Validate-address child. The edit-address-list builder is exposed only from here, so that
       * chain always starts from a validate-address component.
       */
      private final class ValidateAddressComponentImpl
          implements ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressBuilder
              .ValidateAddressComponent {
        private javax.inject.Provider<java.lang.Long> validateIdProvider;

        private javax.inject.Provider<java.lang.Boolean> validateBooleanProvider;

        private javax.inject.Provider<ru.aldera.hivetaxidriverapp.ribs.validateaddress
            .ValidateAddressInteractorImpl.OnAddressValidateSuccessListener> validateArgsProvider;

        private javax.inject.Provider<ru.aldera.hivetaxidriverapp.ribs.validateaddress
            .ValidateAddressInteractorImpl> validateAddressProvider;

        @SuppressWarnings("unchecked")
        private void initialize(
            final ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressBuilder
                .InteractorFactory interactorFactoryParam,
            final java.lang.Long validateIdParam,
            final java.lang.Boolean validateBooleanParam,
            final ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressInteractorImpl
                .OnAddressValidateSuccessListener onAddressValidateSuccessListenerParam) {
          // Builder values are bound as fixed instances. The builder's build() has already
          // rejected any that were unset.
          this.validateIdProvider = InstanceFactory.create(validateIdParam);
          this.validateBooleanProvider = InstanceFactory.create(validateBooleanParam);
          this.validateArgsProvider = InstanceFactory.create(onAddressValidateSuccessListenerParam);
          // InstanceFactory implements Factory, so the raw cast of the listener provider holds at
          // run time. The interactor is cached, so getInteractor() gives one instance per
          // component.
          this.validateAddressProvider =
              DoubleCheck.provider(
                  ru.aldera.hivetaxidriverapp.ribs.validateaddress
                      .ValidateAddressInteractorFactory.create(
                      interactorFactoryParam,
                      validateIdProvider,
                      validateBooleanProvider,
                      (Factory) validateArgsProvider,
                      busProvider));
        }

        @Override
        public ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListBuilder
            .EditAddressComponent.EditAddressComponentBuilder editAddressListBuilder() {
          // Each call returns a fresh builder, so every edit-address list built from here gets its
          // own component and interactor.
          return new EditAddressListComponentBuilderImpl();
        }

        @Override
        public ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressInteractorImpl
            getInteractor() {
          // Same instance on every call for this component.
          return validateAddressProvider.get();
        }

        private ValidateAddressComponentImpl(
            ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressBuilder
                .InteractorFactory interactorFactoryParam,
            java.lang.Long validateIdParam,
            java.lang.Boolean validateBooleanParam,
            ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressInteractorImpl
                .OnAddressValidateSuccessListener onAddressValidateSuccessListenerParam) {

          initialize(
              interactorFactoryParam,
              validateIdParam,
              validateBooleanParam,
              onAddressValidateSuccessListenerParam);
        }

        private final class EditAddressListComponentImpl
            implements ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListBuilder
                .EditAddressComponent {
          /**
           * Each of these holds exactly the value passed to the constructor; none can change
           * afterwards.
           */
          private javax.inject.Provider<java.lang.Boolean> editBooleanProvider;

          private javax.inject.Provider<java.lang.Long> editIdProvider;

          private javax.inject.Provider<ArrayList<WS_Address>> addressListProvider;

          private javax.inject.Provider<ru.aldera.hivetaxidriverapp.ribs.editaddresslist
              .EditAddressListInteractor.EditAddressCallback> editListArgsProvider;

          private javax.inject.Provider<ru.aldera.hivetaxidriverapp.ribs.editaddresslist
              .EditAddressListInteractor> editAddressListProvider;

          @SuppressWarnings("unchecked")
          private void initialize(
              final ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListBuilder
                  .InteractorFactory interactorFactoryParam,
              final java.lang.Boolean editBooleanParam,
              final java.lang.Long editIdParam,
              final ArrayList<WS_Address> addressListParam,
              final ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListInteractor
                  .EditAddressCallback editAddressCallbackParam) {
            // Parameter order here must match EditAddressListFactory.create: flag, id, list,
            // callback, then root providers.
            this.editBooleanProvider = InstanceFactory.create(editBooleanParam);
            this.editIdProvider = InstanceFactory.create(editIdParam);
            this.addressListProvider = InstanceFactory.create(addressListParam);
            this.editListArgsProvider = InstanceFactory.create(editAddressCallbackParam);
            // Besides the bus, this interactor also takes repositoryProvider from the root, so it
            // shares that binding with the edit-address-map interactor.
            this.editAddressListProvider =
                DoubleCheck.provider(
                    ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListFactory
                        .create(
                            interactorFactoryParam,
                            editBooleanProvider,
                            editIdProvider,
                            addressListProvider,
                            (Factory) editListArgsProvider,
                            repositoryProvider,
                            busProvider));
          }

          @Override
          public ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapBuilder
              .EditAddressMapComponent.Builder editAddressMapBuilder() {
            // A fresh builder per call; the map component below is nested so it can only be built
            // from an edit-address list.
            return new EditAddressMapComponentBuilderImpl();
          }

          @Override
          public ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListInteractor
              getInteractor() {
            // Cached, so repeated calls return the same interactor.
            return editAddressListProvider.get();
          }

          private EditAddressListComponentImpl(
              ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListBuilder
                  .InteractorFactory interactorFactoryParam,
              java.lang.Boolean editBooleanParam,
              java.lang.Long editIdParam,
              ArrayList<WS_Address> addressListParam,
              ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListInteractor
                  .EditAddressCallback editAddressCallbackParam) {

            initialize(
                interactorFactoryParam,
                editBooleanParam,
                editIdParam,
                addressListParam,
                editAddressCallbackParam);
          }

          private final class EditAddressMapComponentImpl
              implements ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapBuilder
                  .EditAddressMapComponent {
            private javax.inject.Provider<java.lang.Long> mapIdProvider;

            private javax.inject.Provider<ArrayList<WS_Address>> mapAddressListProvider;

            private javax.inject.Provider<ru.aldera.hivetaxidriverapp.ribs.editaddressmap
                .EditAddressMapInteractor.EditAddressMapCallback> mapArgsProvider;

            private javax.inject.Provider<ru.aldera.hivetaxidriverapp.ribs.editaddressmap
                .EditAddressMapInteractor> editAddressMapProvider;

            @SuppressWarnings("unchecked")
            private void initialize(
                final ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapBuilder
                    .EditAddressMapInteractorFactory editAddressMapInteractorFactoryParam,
                final java.lang.Long mapIdParam,
                final ArrayList<WS_Address> mapAddressListParam,
                final ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapInteractor
                    .EditAddressMapCallback editAddressMapCallbackParam) {
              // The list is bound as the object the builder received. The interactor sees the
              // caller's list itself, so later changes to that list are visible to it.
              this.mapIdProvider = InstanceFactory.create(mapIdParam);
              this.mapAddressListProvider = InstanceFactory.create(mapAddressListParam);
              this.mapArgsProvider = InstanceFactory.create(editAddressMapCallbackParam);
              // Takes four root providers (bus, repositoryProvider, orderRepository, apiProvider).
              // All four must be assigned on the root before this component is built, since they
              // are read here.
              this.editAddressMapProvider =
                  DoubleCheck.provider(
                      ru.aldera.hivetaxidriverapp.ribs.editaddressmap
                          .EditAddressMapFactory.create(
                          editAddressMapInteractorFactoryParam,
                          mapIdProvider,
                          mapAddressListProvider,
                          (Factory) mapArgsProvider,
                          busProvider,
                          repositoryProvider,
                          orderRepository,
                          apiProvider));
            }

            @Override
            public ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapInteractor
                getInteractor() {
              // One interactor per map component, created on the first call.
              return editAddressMapProvider.get();
            }

            private EditAddressMapComponentImpl(
                ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapBuilder
                    .EditAddressMapInteractorFactory editAddressMapInteractorFactoryParam,
                java.lang.Long mapIdParam,
                ArrayList<WS_Address> mapAddressListParam,
                ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapInteractor
                    .EditAddressMapCallback editAddressMapCallbackParam) {

              initialize(
                  editAddressMapInteractorFactoryParam,
                  mapIdParam,
                  mapAddressListParam,
                  editAddressMapCallbackParam);
            }
          }

          private final class EditAddressMapComponentBuilderImpl
              implements ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapBuilder
                  .EditAddressMapComponent.Builder {
            /**
             * All three fields start null and must be set before build().
             */
            private Long mapId;

            private ArrayList<WS_Address> mapAddressList;

            private ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapInteractor
                .EditAddressMapCallback mapArgs;

            @Override
            public ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapBuilder
                .EditAddressMapComponent.Builder setAddressId(long addressId) {
              // Stores the id through addressId(), which boxes it.
              addressId(addressId);
              return this;
            }

            @Override
            public ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapBuilder
                .EditAddressMapComponent.Builder setCallback(
                ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapInteractor
                    .EditAddressMapCallback callback) {
              callback(callback);
              return this;
            }

            @Override
            public ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapBuilder
                .EditAddressMapComponent build() {
              // Each check throws IllegalStateException naming the missing type. Id, address list
              // and callback are all required, with no defaults.
              Preconditions.checkBuilderRequirement(this.mapId, Long.class);
              Preconditions.checkBuilderRequirement(this.mapAddressList, ArrayList.class);
              Preconditions.checkBuilderRequirement(
                  this.mapArgs,
                  ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapInteractor
                      .EditAddressMapCallback.class);
              // A new EditAddressMapInteractorFactory per build, so built components do not share
              // a factory instance.
              return new EditAddressMapComponentImpl(
                  new ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapBuilder
                      .EditAddressMapInteractorFactory(),
                  mapId,
                  mapAddressList,
                  mapArgs);
            }

            /**
             * The parameter is a raw ArrayList, so element types are not checked here. A list
             * holding other types passes until its elements are read as WS_Address.
             */
            @Override
            public ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapBuilder
                .EditAddressMapComponent.Builder setAddresses(ArrayList addresses) {
              addresses(addresses);
              return this;
            }

            public EditAddressMapComponentBuilderImpl addresses(ArrayList<WS_Address> addresses) {
              // Rejects a null list with an exception at set time. An empty list is accepted.
              this.mapAddressList = Preconditions.checkNotNull(addresses);
              return this;
            }

            public EditAddressMapComponentBuilderImpl addressId(long addressId) {
              // Autoboxed long, so this check never fails.
              this.mapId = Preconditions.checkNotNull(addressId);
              return this;
            }

            public EditAddressMapComponentBuilderImpl callback(
                ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapInteractor
                    .EditAddressMapCallback callback) {
              // A null callback fails here rather than in build().
              this.mapArgs = Preconditions.checkNotNull(callback);
              return this;
            }
          }
        }

        /**
         * Builder for the edit-address list. It needs four values: the editable flag, the address
         * id, the address list and the callback.
         */
        private final class EditAddressListComponentBuilderImpl
            implements ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListBuilder
                .EditAddressComponent.EditAddressComponentBuilder {
          private Boolean editBoolean;

          private Long editId;

          private ArrayList<WS_Address> editAddressList;

          private ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListInteractor
              .EditAddressCallback editListArgs;

          @Override
          public ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListBuilder
              .EditAddressComponent.EditAddressComponentBuilder setAddressId(long addressId) {
            addressId(addressId);
            return this;
          }

          @Override
          public ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListBuilder
              .EditAddressComponent.EditAddressComponentBuilder setEditable(boolean editable) {
            editable(editable);
            return this;
          }

          @Override
          public ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListBuilder
              .EditAddressComponent build() {
            // Any unset value throws IllegalStateException. setEditable(false) counts as set,
            // since false is boxed to a non-null Boolean.
            Preconditions.checkBuilderRequirement(this.editBoolean, Boolean.class);
            Preconditions.checkBuilderRequirement(this.editId, Long.class);
            Preconditions.checkBuilderRequirement(this.editAddressList, ArrayList.class);
            Preconditions.checkBuilderRequirement(
                this.editListArgs,
                ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListInteractor
                    .EditAddressCallback.class);
            // Values are passed on exactly as the builder holds them. Calling build() again gives
            // a second component bound to the same list and callback.
            return new EditAddressListComponentImpl(
                new ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListBuilder
                    .InteractorFactory(),
                editBoolean,
                editId,
                editAddressList,
                editListArgs);
          }

          /**
           * Raw ArrayList, as in the map builder: element types are not checked here.
           */
          @Override
          public ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListBuilder
              .EditAddressComponent.EditAddressComponentBuilder setAddresses(ArrayList addresses) {
            addresses(addresses);
            return this;
          }

          @Override
          public ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListBuilder
              .EditAddressComponent.EditAddressComponentBuilder setCallback(
              ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListInteractor
                  .EditAddressCallback callback) {
            callback(callback);
            return this;
          }

          public EditAddressListComponentBuilderImpl addresses(ArrayList<WS_Address> addresses) {
            // A null list fails here. An empty list is accepted.
            this.editAddressList = Preconditions.checkNotNull(addresses);
            return this;
          }

          public EditAddressListComponentBuilderImpl addressId(long addressId) {
            this.editId = Preconditions.checkNotNull(addressId);
            return this;
          }

          public EditAddressListComponentBuilderImpl editable(boolean editable) {
            // The boolean is boxed, so this never fails. It only marks the flag as set.
            this.editBoolean = Preconditions.checkNotNull(editable);
            return this;
          }

          public EditAddressListComponentBuilderImpl callback(
              ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListInteractor
                  .EditAddressCallback callback) {
            // A null callback is rejected here.
            this.editListArgs = Preconditions.checkNotNull(callback);
            return this;
          }
        }
      }

      /**
       * Builder for the validate-address component. It needs the address id, the replace flag and
       * the listener.
       */
      private final class ValidateAddressComponentBuilderImpl
          implements ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressBuilder
              .ValidateAddressComponent.ComponentBuilder {
        private Long validateId;

        private Boolean validateBoolean;

        private ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressInteractorImpl
            .OnAddressValidateSuccessListener validateArgs;

        @Override
        public ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressBuilder
            .ValidateAddressComponent.ComponentBuilder setAddressId(long addressId) {
          addressId(addressId);
          return this;
        }

        @Override
        public ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressBuilder
            .ValidateAddressComponent.ComponentBuilder setReplace(boolean replace) {
          replace(replace);
          return this;
        }

        @Override
        public ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressBuilder
            .ValidateAddressComponent build() {
          // Throws IllegalStateException for any of the three left unset. setReplace(false) still
          // counts as set.
          Preconditions.checkBuilderRequirement(this.validateId, Long.class);
          Preconditions.checkBuilderRequirement(this.validateBoolean, Boolean.class);
          Preconditions.checkBuilderRequirement(
              this.validateArgs,
              ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressInteractorImpl
                  .OnAddressValidateSuccessListener.class);
          // A new InteractorFactory per build. Each built component caches its own interactor.
          return new ValidateAddressComponentImpl(
              new ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressBuilder
                  .InteractorFactory(),
              validateId,
              validateBoolean,
              validateArgs);
        }

        @Override
        public ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressBuilder
            .ValidateAddressComponent.ComponentBuilder setListener(
            ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressInteractorImpl
                .OnAddressValidateSuccessListener listener) {
          listener(listener);
          return this;
        }

        public ValidateAddressComponentBuilderImpl replace(boolean replace) {
          // Autoboxed, so this check never fails.
          this.validateBoolean = Preconditions.checkNotNull(replace);
          return this;
        }

        public ValidateAddressComponentBuilderImpl listener(
            ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressInteractorImpl
                .OnAddressValidateSuccessListener listener) {
          // A null listener fails here with an exception.
          this.validateArgs = Preconditions.checkNotNull(listener);
          return this;
        }

        public ValidateAddressComponentBuilderImpl addressId(long addressId) {
          // Autoboxed long, so this check never fails. build() catches the unset case.
          this.validateId = Preconditions.checkNotNull(addressId);
          return this;
        }
      }
    }
  }
}
