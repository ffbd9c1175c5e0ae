package ru.aldera.hivetaxidriverapp.di;

import android.content.Context;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import java.math.BigDecimal;

import javax.inject.Provider;

import ru.aldera.hivetaxidriverapp.util.SoundPlayer;
import ru.aldera.hivetaxidriverapp.address.AppPreferences;
import ru.aldera.hivetaxidriverapp.address.DriverState;
import ru.aldera.hivetaxidriverapp.address.PrefsStorage;
import ru.aldera.hivetaxidriverapp.driverdata.settings.LocationMonitor;
import ru.aldera.hivetaxidriverapp.data.network.ApiProvider;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsBuilder;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsPresenterFactory;
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsBuilder;
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsFactory;
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.confirmbonuses.ConfirmBonusesBuilder;
import ru.aldera.hivetaxidriverapp.ribs.confirmbonuses.ConfirmBonusesFactory;
import ru.aldera.hivetaxidriverapp.ribs.confirmbonuses.ConfirmBonusesInteractor;
import ru.aldera.hivetaxidriverapp.ribs.main.MainBuilder;
import ru.aldera.hivetaxidriverapp.ribs.main.MainInteractor;
import ru.aldera.hivetaxidriverapp.ribs.news.NewsBuilder;
import ru.aldera.hivetaxidriverapp.ribs.ordereditcost.OrderEditCostBuilder;
import ru.aldera.hivetaxidriverapp.ribs.ordereditcost.OrderEditCostFactory;
import ru.aldera.hivetaxidriverapp.ribs.ordereditcost.OrderEditCostInteractor;
import ru.aldera.hivetaxidriverapp.ribs.orderfinish.OrderFinishBuilder;
import ru.aldera.hivetaxidriverapp.ribs.orderfinish.OrderFinishFactory;
import ru.aldera.hivetaxidriverapp.ribs.orderfinish.OrderFinishInteractor;
import ru.aldera.hivetaxidriverapp.di.OrderLateArrivalBuilder;
import ru.aldera.hivetaxidriverapp.ribs.taximeterhive.TaximeterHiveBuilder;
import ru.aldera.hivetaxidriverapp.ribs.taximeterhive.TaximeterHiveInteractorImpl;
import ru.aldera.hivetaxidriverapp.ribs.taximetermenu.TaximeterMenuBuilder;
import ru.aldera.hivetaxidriverapp.taximeter.tariff.CalcResult;

/**
 * Root component; each nested builder's build() returns a fresh subcomponent whose providers are
 * wired from this instance's fields.
 */
public final class AppComponentImpl implements AppComponent {
  private Provider<Context> contextProvider;

  private Provider<HiveBus> busProvider;

  private Provider<LocationMonitor> repositoryProvider;

  private Provider<ApiProvider> apiProvider;

  private Provider<PrefsStorage> repositoryProvider2;

  private Provider<AppPreferences> orderRepository;

  private Provider<DriverState> gatewayProvider;

  private Provider<SoundPlayer> dataProvider;

  private final Context context;

  /**
   * Owns the builders for the screens under the main screen; the nested builders read the root's
   * providers through AppComponentImpl.this.
   */
  private final class MainComponentImpl implements MainBuilder.MainComponent {
    private Provider<MainInteractor> mainPresenterProvider;

    private final class NewsComponentBuilder implements NewsBuilder.NewsComponent.Builder {
      @Override
      public NewsBuilder.NewsComponent build() {
        // Takes no inputs, so build() always succeeds and returns a new component each call.
        return new NewsComponentImpl(new NewsBuilder.NewsModule());
      }
    }

    private final class CarsComponentImpl implements CarsBuilder.CarsComponent {
      private Provider<CarsInteractor> carsPresenterProvider;

      @SuppressWarnings("unchecked")
      private void initialize(CarsBuilder.CarsModule carsModule) {
        // DoubleCheck caches the first result, so component() returns the same CarsInteractor for
        // the life of this component; a new component gives a new one.
        this.carsPresenterProvider =
            DoubleCheck.provider(CarsFactory.create(carsModule, AppComponentImpl.this.gatewayProvider));
      }

      @Override
      public CarsInteractor component() {
        return carsPresenterProvider.get();
      }

      private CarsComponentImpl(CarsBuilder.CarsModule carsModule) {
        initialize(carsModule);
      }
    }

    private final class CarsComponentBuilder implements CarsBuilder.CarsComponent.Builder {
      @Override
      public CarsBuilder.CarsComponent build() {
        // Nothing is required before build(); each call yields a separate component with its own
        // interactor.
        return new CarsComponentImpl(new CarsBuilder.CarsModule());
      }
    }

    private final class CallsComponentImpl implements CallsBuilder.CallsComponent {
      private Provider<CallsInteractor> callsProvider;

      @SuppressWarnings("unchecked")
      private void initialize(CallsBuilder.CallsModule callsModule) {
        // Cached like the cars interactor: one CallsInteractor per component instance.
        this.callsProvider =
            DoubleCheck.provider(CallsPresenterFactory.create(callsModule, AppComponentImpl.this.gatewayProvider, AppComponentImpl.this.busProvider));
      }

      @Override
      public CallsInteractor component() {
        return callsProvider.get();
      }

      private CallsComponentImpl(CallsBuilder.CallsModule callsModule) {
        initialize(callsModule);
      }
    }

    private final class CallsComponentBuilder implements CallsBuilder.CallsComponent.Builder {
      @Override
      public CallsBuilder.CallsComponent build() {
        return new CallsComponentImpl(new CallsBuilder.CallsModule());
      }
    }

    /**
     * Holds the builders for screens opened from the taximeter; every build() creates an
     * independent child with its own cached interactor.
     */
    private final class TaximeterHiveComponentImpl implements TaximeterHiveBuilder.TaximeterHiveComponent {
      private Provider<Long> orderIdProvider;

      private Provider<TaximeterHiveInteractorImpl> taximeterHiveProvider;

      private final class OrderLateArrivalComponentBuilder implements OrderLateArrivalBuilder.OrderLateArrivalComponent.Builder {
        /**
         * Boxed so that null marks "not set yet", which build() checks.
         */
        private Long arrivalTime;

        @Override
        public OrderLateArrivalBuilder.OrderLateArrivalComponent.Builder setAddressId(long arrivalTime) {
          // The value given to setAddressId is what the child component receives as arrivalTime.
          bindArrivalTime(arrivalTime);
          return this;
        }

        public OrderLateArrivalComponentBuilder bindArrivalTime(long arrivalTime) {
          // The long is boxed here and cannot be null; the real guard is the builder check in
          // build().
          this.arrivalTime = Preconditions.checkNotNull(arrivalTime);
          return this;
        }

        @Override
        public OrderLateArrivalBuilder.OrderLateArrivalComponent build() {
          // Throws IllegalStateException naming Long if setAddressId was never called.
          Preconditions.checkBuilderRequirement(arrivalTime, Long.class);
          return new OrderLateArrivalComponentImpl(new OrderLateArrivalBuilder.OrderLateArrivalModule(), arrivalTime);
        }
      }

      private final class TaximeterMenuComponentBuilder implements TaximeterMenuBuilder.TaximeterMenuComponent.Builder {
        private Long addressId;

        @Override
        public TaximeterMenuBuilder.TaximeterMenuComponent.Builder setAddressId(long addressId) {
          bindAddressId(addressId);
          return this;
        }

        public TaximeterMenuComponentBuilder bindAddressId(long addressId) {
          this.addressId = Preconditions.checkNotNull(addressId);
          return this;
        }

        @Override
        public TaximeterMenuBuilder.TaximeterMenuComponent build() {
          // Throws IllegalStateException if setAddressId was never called; a primitive 0 would
          // pass, only an absent value fails.
          Preconditions.checkBuilderRequirement(addressId, Long.class);
          return new TaximeterMenuComponentImpl(new TaximeterMenuBuilder.TaximeterMenuModule(), addressId);
        }
      }

      private final class OrderFinishComponentImpl implements OrderFinishBuilder.OrderFinishComponent {
        private Provider<Long> orderIdProvider;

        private Provider<CalcResult> rideProvider;

        private Provider<CalcResult> previousRideProvider;

        private Provider<OrderFinishInteractor> interactorProvider;

        @SuppressWarnings("unchecked")
        private void initialize(final OrderFinishBuilder.OrderFinishModule orderFinishModule, final Long orderId, final CalcResult ride, final CalcResult previousRide) {
          // InstanceFactory.create throws NullPointerException on null, so orderId and ride must
          // be non-null here.
          this.orderIdProvider = InstanceFactory.create(orderId);
          this.rideProvider = InstanceFactory.create(ride);
          // the previous ride is optional
          this.previousRideProvider = InstanceFactory.createNullable(previousRide);
          // The interactor is created once, on the first component() call, and reused after that.
          this.interactorProvider =
              DoubleCheck.provider(OrderFinishFactory.create(orderFinishModule, orderIdProvider, rideProvider, previousRideProvider, AppComponentImpl.this.gatewayProvider, AppComponentImpl.this.dataProvider, AppComponentImpl.this.busProvider));
        }

        /**
         * Each call returns a new builder, so separate cost-edit children do not share inputs.
         */
        @Override
        public OrderEditCostBuilder.OrderEditCostComponent.Builder orderEditCostBuilder() {
          return new OrderEditCostComponentBuilder();
        }

        @Override
        public ConfirmBonusesBuilder.ConfirmBonusesComponent.Builder confirmBonusesBuilder() {
          return new ConfirmBonusesComponentBuilder();
        }

        @Override
        public OrderFinishInteractor component() {
          return interactorProvider.get();
        }

        private OrderFinishComponentImpl(OrderFinishBuilder.OrderFinishModule orderFinishModule, Long orderId, CalcResult ride, CalcResult previousRide) {
          initialize(orderFinishModule, orderId, ride, previousRide);
        }

        private final class ConfirmBonusesComponentImpl implements ConfirmBonusesBuilder.ConfirmBonusesComponent {
          private Provider<BigDecimal> bonusCostProvider;

          private Provider<BigDecimal> cashCostProvider;

          private Provider<ConfirmBonusesInteractor> interactorProvider;

          @SuppressWarnings("unchecked")
          private void initialize(final ConfirmBonusesBuilder.ConfirmBonusesModule confirmBonusesModule, final BigDecimal bonusCost, final BigDecimal cashCost) {
            // both amounts may be absent
            this.bonusCostProvider = InstanceFactory.createNullable(bonusCost);
            this.cashCostProvider = InstanceFactory.createNullable(cashCost);
            // Memoized per component: later component() calls return the same
            // ConfirmBonusesInteractor even if the builder is reused.
            this.interactorProvider =
                DoubleCheck.provider(ConfirmBonusesFactory.create(confirmBonusesModule, bonusCostProvider, cashCostProvider));
          }

          @Override
          public ConfirmBonusesInteractor component() {
            return interactorProvider.get();
          }

          private ConfirmBonusesComponentImpl(ConfirmBonusesBuilder.ConfirmBonusesModule confirmBonusesModule, BigDecimal bonusCost, BigDecimal cashCost) {
            initialize(confirmBonusesModule, bonusCost, cashCost);
          }
        }

        /**
         * Unlike the other builders, build() checks nothing, so calling it without either setter
         * passes null for both amounts.
         */
        private final class ConfirmBonusesComponentBuilder implements ConfirmBonusesBuilder.ConfirmBonusesComponent.Builder {
          private BigDecimal bonusAmount;

          private BigDecimal totalAmount;

          @Override
          public ConfirmBonusesBuilder.ConfirmBonusesComponent.Builder setBonusCost(BigDecimal bonusCost) {
            // setBonusCost is stored as bonusAmount, which reaches the component as bonusCost.
            setBonusAmount(bonusCost);
            return this;
          }

          @Override
          public ConfirmBonusesBuilder.ConfirmBonusesComponent.Builder setCashCost(BigDecimal cashCost) {
            // setCashCost is stored as totalAmount, which reaches the component as cashCost.
            setTotalAmount(cashCost);
            return this;
          }

          @Override
          public ConfirmBonusesBuilder.ConfirmBonusesComponent build() {
            return new ConfirmBonusesComponentImpl(new ConfirmBonusesBuilder.ConfirmBonusesModule(), bonusAmount, totalAmount);
          }

          /**
           * Accepts null; the builder keeps the last value set.
           */
          public ConfirmBonusesComponentBuilder setBonusAmount(BigDecimal bonusAmount) {
            this.bonusAmount = bonusAmount;
            return this;
          }

          public ConfirmBonusesComponentBuilder setTotalAmount(BigDecimal totalAmount) {
            this.totalAmount = totalAmount;
            return this;
          }
        }

        private final class OrderEditCostComponentImpl implements OrderEditCostBuilder.OrderEditCostComponent {
          private Provider<String> currentCostProvider;

          private Provider<String> startCostProvider;

          private Provider<Boolean> editableProvider;

          private Provider<OrderEditCostInteractor.EditCostCallback> costTypeProvider;

          private Provider<OrderEditCostInteractor> interactorProvider;

          @SuppressWarnings("unchecked")
          private void initialize(final OrderEditCostBuilder.OrderEditCostModule orderEditCostModule, final String currentCost, final String startCost, final Boolean editable, final OrderEditCostInteractor.EditCostCallback costType) {
            // All four inputs go through InstanceFactory.create, which rejects null; build() has
            // already checked that each one was set.
            this.currentCostProvider = InstanceFactory.create(currentCost);
            this.startCostProvider = InstanceFactory.create(startCost);
            this.editableProvider = InstanceFactory.create(editable);
            this.costTypeProvider = InstanceFactory.create(costType);
            // Created lazily on the first component() call, then kept for this component.
            this.interactorProvider =
                DoubleCheck.provider(OrderEditCostFactory.create(orderEditCostModule, currentCostProvider, startCostProvider, editableProvider, costTypeProvider));
          }

          @Override
          public OrderEditCostInteractor component() {
            return interactorProvider.get();
          }

          private OrderEditCostComponentImpl(OrderEditCostBuilder.OrderEditCostModule orderEditCostModule, String currentCost, String startCost, Boolean editable, OrderEditCostInteractor.EditCostCallback costType) {
            initialize(orderEditCostModule, currentCost, startCost, editable, costType);
          }
        }

        /**
         * Four inputs are required: current cost, start cost, editable flag and the
         * EditCostCallback passed to setModel.
         */
        private final class OrderEditCostComponentBuilder implements OrderEditCostBuilder.OrderEditCostComponent.Builder {
          private String currentCost;

          private String startCost;

          /**
           * Boxed so that an unset flag (null) can be told apart from false.
           */
          private Boolean editable;

          private OrderEditCostInteractor.EditCostCallback costType;

          @Override
          public OrderEditCostBuilder.OrderEditCostComponent.Builder setModel(OrderEditCostInteractor.EditCostCallback costType) {
            storeCostType(costType);
            return this;
          }

          @Override
          public OrderEditCostBuilder.OrderEditCostComponent.Builder setEditable(boolean editable) {
            storeEditable(editable);
            return this;
          }

          @Override
          public OrderEditCostBuilder.OrderEditCostComponent build() {
            // Each check throws IllegalStateException naming the first missing type, in this
            // order: String (current), String (start), Boolean, EditCostCallback.
            Preconditions.checkBuilderRequirement(currentCost, String.class);
            Preconditions.checkBuilderRequirement(startCost, String.class);
            Preconditions.checkBuilderRequirement(editable, Boolean.class);
            Preconditions.checkBuilderRequirement(costType, OrderEditCostInteractor.EditCostCallback.class);
            return new OrderEditCostComponentImpl(new OrderEditCostBuilder.OrderEditCostModule(), currentCost, startCost, editable, costType);
          }

          @Override
          public OrderEditCostBuilder.OrderEditCostComponent.Builder setStartCost(String startCost) {
            storeStartCost(startCost);
            return this;
          }

          @Override
          public OrderEditCostBuilder.OrderEditCostComponent.Builder setCurrentCost(String currentCost) {
            storeCurrentCost(currentCost);
            return this;
          }

          public OrderEditCostComponentBuilder storeCostType(OrderEditCostInteractor.EditCostCallback costType) {
            // Fails immediately with NullPointerException on null, rather than waiting for
            // build().
            this.costType = Preconditions.checkNotNull(costType);
            return this;
          }

          public OrderEditCostComponentBuilder storeCurrentCost(String currentCost) {
            // Null is rejected on set, so a later build() failure means the setter was never
            // called, not that it got null.
            this.currentCost = Preconditions.checkNotNull(currentCost);
            return this;
          }

          public OrderEditCostComponentBuilder storeEditable(boolean editable) {
            // Boxing a primitive never gives null, so this check cannot fail.
            this.editable = Preconditions.checkNotNull(editable);
            return this;
          }

          public OrderEditCostComponentBuilder storeStartCost(String startCost) {
            this.startCost = Preconditions.checkNotNull(startCost);
            return this;
          }
        }
      }

      /**
       * Requires setAddressId and setRide before build(); setPreviousRide is optional and may be
       * left null.
       */
      private final class OrderFinishComponentBuilder implements OrderFinishBuilder.OrderFinishComponent.Builder {
        private Long addressId;

        private CalcResult ride;

        private CalcResult previousRide;

        @Override
        public OrderFinishBuilder.OrderFinishComponent.Builder setAddressId(long addressId) {
          bindAddressId(addressId);
          return this;
        }

        @Override
        public OrderFinishBuilder.OrderFinishComponent.Builder setPreviousRide(CalcResult previousRide) {
          storePreviousRide(previousRide);
          return this;
        }

        @Override
        public OrderFinishBuilder.OrderFinishComponent build() {
          // Throws IllegalStateException if setAddressId or setRide was skipped; the address id is
          // then handed on as the orderId.
          Preconditions.checkBuilderRequirement(addressId, Long.class);
          Preconditions.checkBuilderRequirement(ride, CalcResult.class);
          // previousRide is passed through unchecked and later wrapped with createNullable.
          return new OrderFinishComponentImpl(new OrderFinishBuilder.OrderFinishModule(), addressId, ride, previousRide);
        }

        @Override
        public OrderFinishBuilder.OrderFinishComponent.Builder setRide(CalcResult ride) {
          storeRide(ride);
          return this;
        }

        public OrderFinishComponentBuilder bindAddressId(long addressId) {
          this.addressId = Preconditions.checkNotNull(addressId);
          return this;
        }

        public OrderFinishComponentBuilder storeRide(CalcResult ride) {
          // A null ride is rejected here with NullPointerException.
          this.ride = Preconditions.checkNotNull(ride);
          return this;
        }

        public OrderFinishComponentBuilder storePreviousRide(CalcResult previousRide) {
          // No null check: a null previous ride is a valid value and also the default.
          this.previousRide = previousRide;
          return this;
        }
      }
    }
  }
}
