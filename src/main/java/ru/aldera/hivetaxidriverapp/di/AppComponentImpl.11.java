package ru.aldera.hivetaxidriverapp.di;

import android.content.Context;

import java.math.BigDecimal;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import ru.aldera.hivetaxidriverapp.data.network.ApiProvider;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.address.AppPreferences;
import ru.aldera.hivetaxidriverapp.address.DriverState;
import ru.aldera.hivetaxidriverapp.address.PrefsStorage;
import ru.aldera.hivetaxidriverapp.driverdata.settings.LocationMonitor;
import ru.aldera.hivetaxidriverapp.taximeter.tariff.CalcResult;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsBuilder;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsPresenterFactory;
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsBuilder;
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsPresenterFactory;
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
import ru.aldera.hivetaxidriverapp.ribs.taximeter.TaximeterBuilder;
import ru.aldera.hivetaxidriverapp.ribs.taximeter.TaximeterInteractor;
import ru.aldera.hivetaxidriverapp.ribs.taximetermenu.TaximeterMenuBuilder;
import ru.aldera.hivetaxidriverapp.util.SoundPlayer;

/**
 * Nested components read the outer provider fields when their initialize runs, so those fields
 * must be assigned before any nested builder calls build.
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
   * Each build() call on a nested builder creates a fresh component and a fresh interactor;
   * nothing is shared between two builds.
   */
  private final class MainComponentImpl implements MainBuilder.MainComponent {
    private Provider<MainInteractor> mainPresenterProvider;

    private final class NewsComponentBuilder implements NewsBuilder.NewsComponent.Builder {
      @Override
      public NewsBuilder.NewsComponent build() {
        return new NewsComponentImpl(new NewsBuilder.NewsModule());
      }
    }

    private final class CarsComponentImpl implements CarsBuilder.CarsComponent {
      private Provider<CarsInteractor> carsPresenterProvider;

      private void initialize(CarsBuilder.CarsModule module) {
        // DoubleCheck caches the first instance, so repeated component() calls on this component
        // return the same interactor.
        this.carsPresenterProvider =
            DoubleCheck.provider(CarsPresenterFactory.create(module, gatewayProvider));
      }

      @Override
      public CarsInteractor component() {
        return carsPresenterProvider.get();
      }

      private CarsComponentImpl(CarsBuilder.CarsModule module) {
        initialize(module);
      }
    }

    private final class CarsComponentBuilder implements CarsBuilder.CarsComponent.CarsComponentBuilder {
      @Override
      public CarsBuilder.CarsComponent build() {
        return new CarsComponentImpl(new CarsBuilder.CarsModule());
      }
    }

    private final class CallsComponentImpl implements CallsBuilder.CallsComponent {
      private Provider<CallsInteractor> callsProvider;

      private void initialize(CallsBuilder.CallsModule module) {
        // The calls interactor gets the same gateway and bus providers as the other components, so
        // they all read the outer component's instances.
        this.callsProvider =
            DoubleCheck.provider(CallsPresenterFactory.create(module, gatewayProvider, busProvider));
      }

      @Override
      public CallsInteractor getInteractor() {
        return callsProvider.get();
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

    private final class TaximeterComponentImpl implements TaximeterBuilder.TaximeterComponent {
      private Provider<Long> taximeterIdProvider;

      private Provider<TaximeterInteractor> taximeterProvider;

      private final class TaximeterMenuComponentBuilder
          implements TaximeterMenuBuilder.TaximeterMenuComponent.ComponentBuilder {
        private Long addressId;

        @Override
        public TaximeterMenuBuilder.TaximeterMenuComponent.ComponentBuilder setAddressId(long id) {
          setId(id);
          return this;
        }

        public TaximeterMenuComponentBuilder setId(long id) {
          // Autoboxing a primitive never gives null, so only a missing setAddressId call can make
          // build fail.
          Long boxedId = id;
          Preconditions.checkNotNull(boxedId);
          this.addressId = boxedId;
          return this;
        }

        @Override
        public TaximeterMenuBuilder.TaximeterMenuComponent build() {
          // Throws IllegalStateException when setAddressId was never called.
          Preconditions.checkBuilderRequirement(addressId, Long.class);
          return new TaximeterMenuComponentImpl(new TaximeterMenuBuilder.TaximeterMenuModule(), addressId);
        }
      }

      /**
       * This is a separate component from the main CallsComponentImpl, so the calls interactor
       * used under the taximeter is a different instance from the one built under main.
       */
      private final class TaximeterCallsComponentImpl implements CallsBuilder.CallsComponent {
        private Provider<CallsInteractor> callsProvider;

        private void initialize(CallsBuilder.CallsModule module) {
          this.callsProvider =
              DoubleCheck.provider(CallsPresenterFactory.create(module, gatewayProvider, busProvider));
        }

        @Override
        public CallsInteractor getInteractor() {
          return callsProvider.get();
        }

        private TaximeterCallsComponentImpl(CallsBuilder.CallsModule module) {
          initialize(module);
        }
      }

      private final class OrderFinishComponentImpl implements OrderFinishBuilder.OrderFinishComponent {
        private Provider<Long> orderIdProvider;

        private Provider<CalcResult> previousRideProvider;

        private Provider<CalcResult> rideProvider;

        private Provider<OrderFinishInteractor> orderFinishProvider;

        private void initialize(
            OrderFinishBuilder.OrderFinishModule module,
            Long orderId,
            CalcResult previousRide,
            CalcResult ride) {
          // create rejects null, so the order id and previous ride must be non-null by this point;
          // the builder's checks make sure of that.
          this.orderIdProvider = InstanceFactory.create(orderId);
          this.previousRideProvider = InstanceFactory.create(previousRide);
          // Unlike the two arguments above, a null ride is accepted here, so the interactor can be
          // built before a current ride result exists.
          this.rideProvider = InstanceFactory.createNullable(ride);
          // The three instance providers must be assigned before this call, because the factory
          // receives the provider fields themselves, not their values.
          this.orderFinishProvider =
              DoubleCheck.provider(
                  OrderFinishFactory.provideOrderFinish(
                      module,
                      orderIdProvider,
                      previousRideProvider,
                      rideProvider,
                      gatewayProvider,
                      dataProvider,
                      busProvider));
        }

        @Override
        public OrderEditCostBuilder.OrderEditCostComponent.ComponentBuilder orderEditCostBuilder() {
          return new OrderEditCostComponentBuilder();
        }

        @Override
        public ConfirmBonusesBuilder.ConfirmBonusesComponent.ComponentBuilder confirmBonusesBuilder() {
          return new ConfirmBonusesComponentBuilder();
        }

        @Override
        public OrderFinishInteractor component() {
          return orderFinishProvider.get();
        }

        private OrderFinishComponentImpl(
            OrderFinishBuilder.OrderFinishModule module,
            Long orderId,
            CalcResult previousRide,
            CalcResult ride) {
          initialize(module, orderId, previousRide, ride);
        }

        /**
         * Inner to OrderFinishComponentImpl, so a confirm-bonuses component can only come from an
         * order-finish component.
         */
        private final class ConfirmBonusesComponentImpl
            implements ConfirmBonusesBuilder.ConfirmBonusesComponent {
          private Provider<BigDecimal> bonusAmountProvider;

          private Provider<BigDecimal> totalAmountProvider;

          private Provider<ConfirmBonusesInteractor> confirmBonusesProvider;

          private void initialize(
              ConfirmBonusesBuilder.ConfirmBonusesModule module,
              BigDecimal bonusAmount,
              BigDecimal totalAmount) {
            // Both amounts may be null: the builder never requires them, and an unset setter
            // leaves its value null.
            this.bonusAmountProvider = InstanceFactory.createNullable(bonusAmount);
            this.totalAmountProvider = InstanceFactory.createNullable(totalAmount);
            this.confirmBonusesProvider =
                DoubleCheck.provider(
                    ConfirmBonusesFactory.provideConfirmBonuses(
                        module, bonusAmountProvider, totalAmountProvider));
          }

          @Override
          public ConfirmBonusesInteractor component() {
            return confirmBonusesProvider.get();
          }

          private ConfirmBonusesComponentImpl(
              ConfirmBonusesBuilder.ConfirmBonusesModule module,
              BigDecimal bonusAmount,
              BigDecimal totalAmount) {
            initialize(module, bonusAmount, totalAmount);
          }
        }

        /**
         * setBonusCost stores into bonusAmount and setCashCost into totalAmount; the interactor
         * receives them in that order.
         */
        private final class ConfirmBonusesComponentBuilder
            implements ConfirmBonusesBuilder.ConfirmBonusesComponent.ComponentBuilder {
          private BigDecimal bonusAmount;

          private BigDecimal totalAmount;

          @Override
          public ConfirmBonusesBuilder.ConfirmBonusesComponent.ComponentBuilder setBonusCost(BigDecimal bonusCost) {
            setBonusAmount(bonusCost);
            return this;
          }

          @Override
          public ConfirmBonusesBuilder.ConfirmBonusesComponent.ComponentBuilder setCashCost(BigDecimal cashCost) {
            setTotalAmount(cashCost);
            return this;
          }

          /**
           * Neither amount is checked, so building with no setters called still succeeds and the
           * interactor receives null amounts.
           */
          @Override
          public ConfirmBonusesBuilder.ConfirmBonusesComponent build() {
            return new ConfirmBonusesComponentImpl(
                new ConfirmBonusesBuilder.ConfirmBonusesModule(), bonusAmount, totalAmount);
          }

          public ConfirmBonusesComponentBuilder setBonusAmount(BigDecimal bonusAmount) {
            this.bonusAmount = bonusAmount;
            return this;
          }

          public ConfirmBonusesComponentBuilder setTotalAmount(BigDecimal totalAmount) {
            this.totalAmount = totalAmount;
            return this;
          }
        }

        /**
         * The four values are fixed when the component is built; changing the builder afterwards
         * does not affect an existing component.
         */
        private final class OrderEditCostComponentImpl
            implements OrderEditCostBuilder.OrderEditCostComponent {
          private Provider<String> startCostProvider;

          private Provider<String> currentCostProvider;

          private Provider<Boolean> editableProvider;

          private Provider<OrderEditCostInteractor.EditCostCallback> editCostCallbackProvider;

          private Provider<OrderEditCostInteractor> orderEditCostProvider;

          private void initialize(
              OrderEditCostBuilder.OrderEditCostModule module,
              String startCost,
              String currentCost,
              Boolean editable,
              OrderEditCostInteractor.EditCostCallback costType) {
            // Each create rejects null; build has already required all four values, and the store
            // methods reject null strings and callbacks.
            this.startCostProvider = InstanceFactory.create(startCost);
            this.currentCostProvider = InstanceFactory.create(currentCost);
            this.editableProvider = InstanceFactory.create(editable);
            this.editCostCallbackProvider = InstanceFactory.create(costType);
            this.orderEditCostProvider =
                DoubleCheck.provider(
                    OrderEditCostFactory.provideEditCost(
                        module,
                        startCostProvider,
                        currentCostProvider,
                        editableProvider,
                        editCostCallbackProvider));
          }

          @Override
          public OrderEditCostInteractor component() {
            return orderEditCostProvider.get();
          }

          private OrderEditCostComponentImpl(
              OrderEditCostBuilder.OrderEditCostModule module,
              String startCost,
              String currentCost,
              Boolean editable,
              OrderEditCostInteractor.EditCostCallback costType) {
            initialize(module, startCost, currentCost, editable, costType);
          }
        }

        private final class OrderEditCostComponentBuilder
            implements OrderEditCostBuilder.OrderEditCostComponent.ComponentBuilder {
          private String title;

          private String subtitle;

          private Boolean enabled;

          private OrderEditCostInteractor.EditCostCallback costType;

          @Override
          public OrderEditCostBuilder.OrderEditCostComponent.ComponentBuilder setModel(
              OrderEditCostInteractor.EditCostCallback callback) {
            storeCostType(callback);
            return this;
          }

          @Override
          public OrderEditCostBuilder.OrderEditCostComponent.ComponentBuilder setEditable(boolean require) {
            storeEnabled(require);
            return this;
          }

          @Override
          public OrderEditCostBuilder.OrderEditCostComponent build() {
            // These checks throw IllegalStateException naming the missing type when a setter was
            // never called, so a missing setter fails here rather than inside the interactor.
            Preconditions.checkBuilderRequirement(title, String.class);
            Preconditions.checkBuilderRequirement(subtitle, String.class);
            Preconditions.checkBuilderRequirement(enabled, Boolean.class);
            Preconditions.checkBuilderRequirement(costType, OrderEditCostInteractor.EditCostCallback.class);
            return new OrderEditCostComponentImpl(
                new OrderEditCostBuilder.OrderEditCostModule(), title, subtitle, enabled, costType);
          }

          @Override
          public OrderEditCostBuilder.OrderEditCostComponent.ComponentBuilder setCurrentCost(String s) {
            storeSubtitle(s);
            return this;
          }

          /**
           * The start cost is kept in title and the current cost in subtitle; build passes title
           * as startCost and subtitle as currentCost, so keep that order.
           */
          @Override
          public OrderEditCostBuilder.OrderEditCostComponent.ComponentBuilder setStartCost(String s) {
            storeTitle(s);
            return this;
          }

          public OrderEditCostComponentBuilder storeCostType(OrderEditCostInteractor.EditCostCallback costType) {
            Preconditions.checkNotNull(costType);
            this.costType = costType;
            return this;
          }

          public OrderEditCostComponentBuilder storeTitle(String title) {
            Preconditions.checkNotNull(title);
            this.title = title;
            return this;
          }

          /**
           * The check cannot fail for a boxed primitive; it only marks the value as set so build's
           * requirement passes.
           */
          public OrderEditCostComponentBuilder storeEnabled(boolean enabled) {
            Boolean boxedEnabled = enabled;
            Preconditions.checkNotNull(boxedEnabled);
            this.enabled = boxedEnabled;
            return this;
          }

          public OrderEditCostComponentBuilder storeSubtitle(String subtitle) {
            Preconditions.checkNotNull(subtitle);
            this.subtitle = subtitle;
            return this;
          }
        }
      }

      /**
       * Fields start null and build reads them as they are at call time, so setters called after
       * build do not reach the built component.
       */
      private final class OrderFinishComponentBuilder
          implements OrderFinishBuilder.OrderFinishComponent.ComponentBuilder {
        private Long orderId;

        private CalcResult previousRide;

        private CalcResult ride;

        /**
         * The id passed here becomes the order id handed to the finish interactor.
         */
        @Override
        public OrderFinishBuilder.OrderFinishComponent.ComponentBuilder setAddressId(long id) {
          setOrderId(id);
          return this;
        }

        @Override
        public OrderFinishBuilder.OrderFinishComponent.ComponentBuilder setRide(CalcResult result) {
          storeVehicle(result);
          return this;
        }

        /**
         * A second build on the same builder gives a separate component with its own interactor,
         * built from the same values.
         */
        @Override
        public OrderFinishBuilder.OrderFinishComponent build() {
          Preconditions.checkBuilderRequirement(orderId, Long.class);
          // Only the order id and previous ride are required; ride may stay unset and reaches the
          // factory as null.
          Preconditions.checkBuilderRequirement(previousRide, CalcResult.class);
          return new OrderFinishComponentImpl(
              new OrderFinishBuilder.OrderFinishModule(), orderId, previousRide, ride);
        }

        /**
         * Despite its name, storeDriver holds the previous ride, and storeVehicle holds the
         * current ride.
         */
        @Override
        public OrderFinishBuilder.OrderFinishComponent.ComponentBuilder setPreviousRide(CalcResult previousRide) {
          storeDriver(previousRide);
          return this;
        }

        public OrderFinishComponentBuilder setOrderId(long id) {
          // The long is autoboxed, so this check always passes; a value is only missing if this
          // setter is never called.
          Long boxedId = id;
          Preconditions.checkNotNull(boxedId);
          this.orderId = boxedId;
          return this;
        }

        public OrderFinishComponentBuilder storeDriver(CalcResult previousRide) {
          Preconditions.checkNotNull(previousRide);
          this.previousRide = previousRide;
          return this;
        }

        /**
         * No null check: a null ride is allowed and simply leaves the optional value empty.
         */
        public OrderFinishComponentBuilder storeVehicle(CalcResult ride) {
          this.ride = ride;
          return this;
        }
      }
    }
  }
}
