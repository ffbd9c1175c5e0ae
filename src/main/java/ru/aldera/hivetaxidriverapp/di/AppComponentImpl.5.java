package ru.aldera.hivetaxidriverapp.di;

import android.content.Context;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import java.util.ArrayList;
import javax.inject.Provider;

import ru.aldera.hivetaxidriverapp.data.network.ApiProvider;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsBuilder;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsBuilder;
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsInteractorFactory;
import ru.aldera.hivetaxidriverapp.di.DefaultDialogBuilder;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogInteractor;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.e.DefaultDialogModel;
import ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListBuilder;
import ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListInteractor;
import ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapBuilder;
import ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapInteractor;
import ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.main.MainBuilder;
import ru.aldera.hivetaxidriverapp.ribs.main.MainInteractor;
import ru.aldera.hivetaxidriverapp.ribs.orderdetails.OrderDetailsBuilder;
import ru.aldera.hivetaxidriverapp.ribs.orderdetails.OrderDetailsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.orderdetails.OrderDetailsInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.taximeterhive.TaximeterHiveBuilder;
import ru.aldera.hivetaxidriverapp.ribs.taximeterhive.TaximeterHiveInteractor;
import ru.aldera.hivetaxidriverapp.ribs.taximetermenu.TaximeterMenuBuilder;
import ru.aldera.hivetaxidriverapp.ribs.taximetermenu.TaximeterMenuInteractor;
import ru.aldera.hivetaxidriverapp.ribs.taximetermenu.TaximeterMenuInteractorFactory;
import ru.aldera.hivetaxidriverapp.utils.CallState;
import ru.aldera.hivetaxidriverapp.utils.SecureStorage;
import ru.aldera.hivetaxidriverapp.utils.SignalsPlayer;
import ru.aldera.hivetaxidriverapp.utils.errors.FailureHandler;
import ru.aldera.hivetaxidriverapp.utils.subscribe.ParkSubscribeUtil;

/** Dagger component that wires the RIB builders to the application-wide providers. */
public final class AppComponentImpl implements AppComponent {
  private final Context context;

  private Provider<Context> contextProvider;

  private Provider<HiveBus> busProvider;

  private Provider<ParkSubscribeUtil> repositoryProvider;

  private Provider<ApiProvider> apiProvider;

  private Provider<SignalsPlayer> repositoryProvider2;

  private Provider<SecureStorage> orderRepository;

  private Provider<CallState> gatewayProvider;

  private Provider<FailureHandler> failureHandlerProvider;

  /**
   * Inner class, so every nested component reaches the application-wide providers through
   * AppComponentImpl.this and shares the same instances across all screens.
   */
  private final class MainComponentImpl implements MainBuilder.Component {
    private Provider<MainInteractor> mainPresenterProvider;

    private final class CarsComponentImpl implements CarsBuilder.Component {
      private Provider<CarsInteractor> carsPresenterProvider;

      /**
       * DoubleCheck makes interactor() build the CarsInteractor once per CarsComponentImpl and
       * return that same object afterwards. A new component from the builder gets its own
       * interactor.
       */
      private void initialize(final CarsBuilder.Module module) {
        this.carsPresenterProvider =
            DoubleCheck.provider(
                CarsInteractorFactory.create(
                    module, AppComponentImpl.this.gatewayProvider));
      }

      @Override
      public CarsInteractor interactor() {
        return carsPresenterProvider.get();
      }

      private CarsComponentImpl(
          CarsBuilder.Module carsModuleParam) {

        initialize(carsModuleParam);
      }
    }

    private final class CarsComponentBuilder implements CarsBuilder.Component.Builder {
      @Override
      public CarsBuilder.Component build() {
        // Every build() creates a fresh module and component, so two builds share only the
        // providers held by AppComponentImpl.
        return new CarsComponentImpl(new CarsBuilder.Module());
      }
    }

    private final class CallsComponentImpl implements CallsBuilder.Component {
      private Provider<CallsInteractor> callsProvider;

      /**
       * Arguments to the factory are positional: the module, then gatewayProvider, then
       * busProvider, matching the order of CallsInteractorFactory.create.
       */
      private void initialize(final CallsBuilder.Module module) {
        this.callsProvider =
            DoubleCheck.provider(
                CallsInteractorFactory.create(
                    module,
                    AppComponentImpl.this.gatewayProvider,
                    AppComponentImpl.this.busProvider));
      }

      @Override
      public CallsInteractor interactor() {
        return callsProvider.get();
      }

      private CallsComponentImpl(
          CallsBuilder.Module callsModuleParam) {

        initialize(callsModuleParam);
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

      private final class OrderDetailsComponentBuilder implements OrderDetailsBuilder.Component.Builder {
        private Long id;

        @Override
        public OrderDetailsBuilder.Component.Builder setAddressId(long idParam) {
          setId(idParam);
          return this;
        }

        public OrderDetailsComponentBuilder setId(long id) {
          this.id = Preconditions.checkNotNull(id);
          return this;
        }

        @Override
        public OrderDetailsBuilder.Component build() {
          Preconditions.checkBuilderRequirement(id, Long.class);
          return new OrderDetailsComponentImpl(new OrderDetailsBuilder.Module(), id);
        }
      }

      private final class TaximeterMenuComponentImpl implements TaximeterMenuBuilder.Component {
        private Provider<Long> idProvider;

        private Provider<TaximeterMenuInteractor> taximeterMenuInteractorProvider;

        /**
         * idProvider must be assigned before the factory call because the factory receives the
         * field's current value. Swapping the two statements would hand it null.
         */
        private void initialize(final TaximeterMenuBuilder.Module module, final Long id) {
          // The wrapped id is fixed for the life of this component, so every interactor built here
          // sees the same value.
          this.idProvider = InstanceFactory.create(id);
          this.taximeterMenuInteractorProvider =
              DoubleCheck.provider(
                  TaximeterMenuInteractorFactory.create(
                      module, idProvider));
        }

        /**
         * Each call returns a new builder, so values set on one builder never carry over to
         * another.
         */
        @Override
        public EditAddressListBuilder.Component.Builder editAddressListBuilder() {
          return new EditAddressListComponentBuilder();
        }

        @Override
        public TaximeterMenuInteractor interactor() {
          return taximeterMenuInteractorProvider.get();
        }

        @Override
        public DefaultDialogBuilder.Component.Builder defaultDialogBuilder() {
          return new DefaultDialogComponentBuilder();
        }

        @Override
        public OrderDetailsBuilder.Component.Builder orderDetailsBuilder() {
          return new OrderDetailsComponentBuilder();
        }

        private TaximeterMenuComponentImpl(
            TaximeterMenuBuilder.Module moduleParam, Long idParam) {

          initialize(moduleParam, idParam);
        }

        /**
         * Its idProvider field hides TaximeterMenuComponentImpl.idProvider inside this class and
         * the classes nested in it. An unqualified idProvider here always means this component's
         * own id.
         */
        private final class EditAddressListComponentImpl implements EditAddressListBuilder.Component {
          private Provider<Boolean> flagProvider;

          private Provider<Long> idProvider;

          private Provider<ArrayList<WS_Address>> addressesProvider;

          private Provider<EditAddressListInteractor.EditAddressCallback> listenerProvider;

          private Provider<EditAddressListInteractor> interactorProvider;

          /**
           * The four instance providers are assigned first because the interactor factory captures
           * them. The order of arguments must match EditAddressListInteractorFactory.create.
           */
          private void initialize(
              final EditAddressListBuilder.Module module,
              final Boolean flag,
              final Long id,
              final ArrayList<WS_Address> addresses,
              final EditAddressListInteractor.EditAddressCallback listener) {
            this.flagProvider = InstanceFactory.create(flag);
            this.idProvider = InstanceFactory.create(id);
            this.addressesProvider = InstanceFactory.create(addresses);
            this.listenerProvider = InstanceFactory.create(listener);
            // repositoryProvider comes before busProvider here, while the map factory below takes
            // busProvider first. Each call follows its own factory's parameter order.
            this.interactorProvider =
                DoubleCheck.provider(
                    EditAddressListInteractorFactory.create(
                        module,
                        flagProvider,
                        idProvider,
                        addressesProvider,
                        listenerProvider,
                        AppComponentImpl.this.repositoryProvider,
                        AppComponentImpl.this.busProvider));
          }

          @Override
          public EditAddressMapBuilder.Component.Builder editAddressMapBuilder() {
            return new EditAddressMapComponentBuilder();
          }

          @Override
          public EditAddressListInteractor interactor() {
            return interactorProvider.get();
          }

          private EditAddressListComponentImpl(
              EditAddressListBuilder.Module moduleParam,
              Boolean flagParam,
              Long idParam,
              ArrayList<WS_Address> addressesParam,
              EditAddressListInteractor.EditAddressCallback listenerParam) {

            initialize(moduleParam, flagParam, idParam, addressesParam, listenerParam);
          }

          /**
           * Its idProvider and addressesProvider fields hide the same-named fields of
           * EditAddressListComponentImpl and TaximeterMenuComponentImpl within this class.
           */
          private final class EditAddressMapComponentImpl implements EditAddressMapBuilder.Component {
            private Provider<Long> idProvider;

            private Provider<ArrayList<WS_Address>> addressesProvider;

            private Provider<EditAddressMapInteractor.EditAddressMapCallback> listenerProvider;

            private Provider<EditAddressMapInteractor> interactorProvider;

            /**
             * Instance providers are set before interactorProvider so the factory never receives
             * an unassigned field.
             */
            private void initialize(
                final EditAddressMapBuilder.Module module,
                final Long id,
                final ArrayList<WS_Address> addresses,
                final EditAddressMapInteractor.EditAddressMapCallback listener) {
              this.idProvider = InstanceFactory.create(id);
              this.addressesProvider = InstanceFactory.create(addresses);
              this.listenerProvider = InstanceFactory.create(listener);
              this.interactorProvider =
                  DoubleCheck.provider(
                      EditAddressMapInteractorFactory.create(
                          module,
                          idProvider,
                          addressesProvider,
                          listenerProvider,
                          AppComponentImpl.this.busProvider,
                          AppComponentImpl.this.repositoryProvider,
                          AppComponentImpl.this.orderRepository,
                          AppComponentImpl.this.apiProvider));
            }

            @Override
            public EditAddressMapInteractor interactor() {
              return interactorProvider.get();
            }

            private EditAddressMapComponentImpl(
                EditAddressMapBuilder.Module moduleParam,
                Long idParam,
                ArrayList<WS_Address> addressesParam,
                EditAddressMapInteractor.EditAddressMapCallback listenerParam) {

              initialize(moduleParam, idParam, addressesParam, listenerParam);
            }
          }

          private final class EditAddressMapComponentBuilder implements EditAddressMapBuilder.Component.Builder {
            private Long id;

            private ArrayList<WS_Address> addresses;

            private EditAddressMapInteractor.EditAddressMapCallback listener;

            @Override
            public EditAddressMapBuilder.Component.Builder setAddressId(long idParam) {
              setIdValue(idParam);
              return this;
            }

            @Override
            public EditAddressMapBuilder.Component.Builder setCallback(
                EditAddressMapInteractor.EditAddressMapCallback listenerParam) {
              setCallbackValue(listenerParam);
              return this;
            }

            /**
             * The checks run in order (id, then addresses, then listener), and the first value
             * never set throws IllegalStateException naming its type. For example, setAddressId(7)
             * plus setCallback(cb) without setAddresses fails at the ArrayList check.
             */
            @Override
            public EditAddressMapBuilder.Component build() {
              Preconditions.checkBuilderRequirement(id, Long.class);
              Preconditions.checkBuilderRequirement(addresses, ArrayList.class);
              Preconditions.checkBuilderRequirement(listener, EditAddressMapInteractor.EditAddressMapCallback.class);
              return new EditAddressMapComponentImpl(
                  new EditAddressMapBuilder.Module(), id, addresses, listener);
            }

            /**
             * The list is stored by reference with no copy in this builder, so later changes by
             * the caller are visible to the interactor built from it.
             */
            @Override
            public EditAddressMapBuilder.Component.Builder setAddresses(ArrayList addressesParam) {
              setAddressesValue(addressesParam);
              return this;
            }

            public EditAddressMapComponentBuilder setAddressesValue(
                ArrayList<WS_Address> addressesParam) {
              this.addresses = Preconditions.checkNotNull(addressesParam);
              return this;
            }

            /**
             * The long is boxed, so checkNotNull always passes and any value, including 0 or
             * negative ids, is accepted. What matters is that the field stays null until this
             * runs, which is how build() tells that the id was never set.
             */
            public EditAddressMapComponentBuilder setIdValue(long id) {
              this.id = Preconditions.checkNotNull(id);
              return this;
            }

            public EditAddressMapComponentBuilder setCallbackValue(
                EditAddressMapInteractor.EditAddressMapCallback listenerParam) {
              this.listener = Preconditions.checkNotNull(listenerParam);
              return this;
            }
          }
        }

        /**
         * Fields are not cleared by build(), so calling build() twice yields two components with
         * the same values but separate interactors.
         */
        private final class EditAddressListComponentBuilder implements EditAddressListBuilder.Component.Builder {
          private Boolean editable;

          private Long id;

          private ArrayList<WS_Address> addresses;

          private EditAddressListInteractor.EditAddressCallback listener;

          @Override
          public EditAddressListBuilder.Component.Builder setAddressId(long idParam) {
            setIdValue(idParam);
            return this;
          }

          @Override
          public EditAddressListBuilder.Component.Builder setEditable(boolean editableParam) {
            setEditableValue(editableParam);
            return this;
          }

          /**
           * editable is a Boolean so that false still counts as set. build() fails only if
           * setEditable was never called, and likewise for the other three values.
           */
          @Override
          public EditAddressListBuilder.Component build() {
            Preconditions.checkBuilderRequirement(editable, Boolean.class);
            Preconditions.checkBuilderRequirement(id, Long.class);
            Preconditions.checkBuilderRequirement(addresses, ArrayList.class);
            Preconditions.checkBuilderRequirement(listener, EditAddressListInteractor.EditAddressCallback.class);
            return new EditAddressListComponentImpl(
                new EditAddressListBuilder.Module(), editable, id, addresses, listener);
          }

          /**
           * Same as the map builder: the list is kept as given, not copied.
           */
          @Override
          public EditAddressListBuilder.Component.Builder setAddresses(ArrayList addressesParam) {
            setAddressesValue(addressesParam);
            return this;
          }

          @Override
          public EditAddressListBuilder.Component.Builder setCallback(
              EditAddressListInteractor.EditAddressCallback listenerParam) {
            setCallbackValue(listenerParam);
            return this;
          }

          public EditAddressListComponentBuilder setAddressesValue(
              ArrayList<WS_Address> addressesParam) {
            this.addresses = Preconditions.checkNotNull(addressesParam);
            return this;
          }

          public EditAddressListComponentBuilder setIdValue(long id) {
            this.id = Preconditions.checkNotNull(id);
            return this;
          }

          /**
           * The boxed boolean is never null, so this check cannot fail. It exists to move the
           * field off null.
           */
          public EditAddressListComponentBuilder setEditableValue(boolean editableParam) {
            this.editable = Preconditions.checkNotNull(editableParam);
            return this;
          }

          public EditAddressListComponentBuilder setCallbackValue(
              EditAddressListInteractor.EditAddressCallback listenerParam) {
            this.listener = Preconditions.checkNotNull(listenerParam);
            return this;
          }
        }

        /**
         * Holds one order id for its lifetime. interactor() returns the same
         * OrderDetailsInteractor on every call for this component.
         */
        private final class OrderDetailsComponentImpl implements OrderDetailsBuilder.Component {
          private Provider<Long> idProvider;

          private Provider<OrderDetailsInteractor> interactorProvider;

          /**
           * idProvider is set before the factory call for the same reason as in the other
           * components: the factory takes the field's value at this moment.
           */
          private void initialize(
              final OrderDetailsBuilder.Module module, final Long id) {
            this.idProvider = InstanceFactory.create(id);
            this.interactorProvider =
                DoubleCheck.provider(
                    OrderDetailsInteractorFactory.create(
                        module, idProvider));
          }

          @Override
          public OrderDetailsInteractor interactor() {
            return interactorProvider.get();
          }

          private OrderDetailsComponentImpl(
              OrderDetailsBuilder.Module moduleParam, Long idParam) {

            initialize(moduleParam, idParam);
          }
        }

        private final class OrderDetailsComponentBuilder implements OrderDetailsBuilder.Component.Builder {
          private Long id;

          @Override
          public OrderDetailsBuilder.Component.Builder setAddressId(long idParam) {
            setId(idParam);
            return this;
          }

          public OrderDetailsComponentBuilder setId(long id) {
            this.id = Preconditions.checkNotNull(id);
            return this;
          }

          /**
           * Rejects a builder whose setAddressId was never called. Any long, including 0, passes.
           */
          @Override
          public OrderDetailsBuilder.Component build() {
            Preconditions.checkBuilderRequirement(id, Long.class);
            return new OrderDetailsComponentImpl(new OrderDetailsBuilder.Module(), id);
          }
        }

        /**
         * One DefaultDialogInteractor per component, built lazily on the first interactor() call
         * and reused after that.
         */
        private final class DefaultDialogComponentImpl implements DefaultDialogBuilder.Component {
          private Provider<DefaultDialogModel> dialogDataProvider;

          private Provider<DefaultDialogInteractor> dialogProvider;

          /**
           * dialogDataProvider must exist before the factory call, and the model is fixed for this
           * component's life.
           */
          private void initialize(
              final DefaultDialogBuilder.Module module,
              final DefaultDialogModel dialogData) {
            this.dialogDataProvider = InstanceFactory.create(dialogData);
            this.dialogProvider =
                DoubleCheck.provider(
                    DefaultDialogInteractorFactory.create(
                        module,
                        dialogDataProvider));
          }

          @Override
          public DefaultDialogInteractor interactor() {
            return dialogProvider.get();
          }

          private DefaultDialogComponentImpl(
              DefaultDialogBuilder.Module moduleParam,
              DefaultDialogModel dialogDataParam) {

            initialize(moduleParam, dialogDataParam);
          }
        }

        private final class DefaultDialogComponentBuilder implements DefaultDialogBuilder.Component.Builder {
          private DefaultDialogModel dialogData;

          @Override
          public DefaultDialogBuilder.Component.Builder setModel(DefaultDialogModel dialogDataParam) {
            setDialogData(dialogDataParam);
            return this;
          }

          public DefaultDialogComponentBuilder setDialogData(
              DefaultDialogModel dialogDataParam) {
            // A null model throws here, at set time, rather than later in build().
            this.dialogData = Preconditions.checkNotNull(dialogDataParam);
            return this;
          }

          /**
           * Fails with IllegalStateException if setModel was never called.
           */
          @Override
          public DefaultDialogBuilder.Component build() {
            Preconditions.checkBuilderRequirement(dialogData, DefaultDialogModel.class);
            return new DefaultDialogComponentImpl(new DefaultDialogBuilder.Module(), dialogData);
          }
        }
      }

      /**
       * The id passed to setAddressId is stored as the menu component's id, which the menu
       * interactor receives through InstanceFactory.
       */
      private final class TaximeterMenuComponentBuilder implements TaximeterMenuBuilder.Component.Builder {
        private Long id;

        @Override
        public TaximeterMenuBuilder.Component.Builder setAddressId(long idParam) {
          setId(idParam);
          return this;
        }

        public TaximeterMenuComponentBuilder setId(long id) {
          this.id = Preconditions.checkNotNull(id);
          return this;
        }

        /**
         * A fresh module per build, so every menu component has its own id provider and its own
         * interactor.
         */
        @Override
        public TaximeterMenuBuilder.Component build() {
          Preconditions.checkBuilderRequirement(id, Long.class);
          return new TaximeterMenuComponentImpl(new TaximeterMenuBuilder.Module(), id);
        }
      }

      /**
       * Same wiring as the Calls component under MainComponentImpl: gatewayProvider then
       * busProvider, with one CallsInteractor per component instance.
       */
      private final class CallsComponentImpl implements CallsBuilder.Component {
        private Provider<CallsInteractor> callsProvider;

        private void initialize(final CallsBuilder.Module module) {
          this.callsProvider =
              DoubleCheck.provider(
                  CallsInteractorFactory.create(
                      module,
                      AppComponentImpl.this.gatewayProvider,
                      AppComponentImpl.this.busProvider));
        }

        @Override
        public CallsInteractor interactor() {
          return callsProvider.get();
        }

        private CallsComponentImpl(CallsBuilder.Module callsModuleParam) {

          initialize(callsModuleParam);
        }
      }

      private final class CallsComponentBuilder implements CallsBuilder.Component.Builder {
        @Override
        public CallsBuilder.Component build() {
          return new CallsComponentImpl(new CallsBuilder.Module());
        }
      }
    }
  }
}
