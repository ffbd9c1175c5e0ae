package ru.aldera.hivetaxidriverapp.di;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import ru.aldera.hivetaxidriverapp.address.AppPreferences;
import ru.aldera.hivetaxidriverapp.address.DriverState;
import ru.aldera.hivetaxidriverapp.address.PrefsStorage;
import ru.aldera.hivetaxidriverapp.data.network.ApiProvider;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsPresenterFactory;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsRibBuilder.CallsComponent;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsRibBuilder.CallsModule;
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsPresenterFactory;
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsRibBuilder.CarsComponent;
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsRibBuilder.CarsModule;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogFactory;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogInteractor;
import ru.aldera.hivetaxidriverapp.di.DefaultDialogRibBuilder.DefaultDialogComponent;
import ru.aldera.hivetaxidriverapp.di.DefaultDialogRibBuilder.DefaultDialogModule;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.e.DefaultDialogModel;
import ru.aldera.hivetaxidriverapp.ribs.driverplans.DriverPlansRibBuilder.DriverPlansComponent;
import ru.aldera.hivetaxidriverapp.ribs.driverplans.DriverPlansRibBuilder.DriverPlansInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.main.MainInteractor;
import ru.aldera.hivetaxidriverapp.ribs.main.MainRibBuilder.MainComponent;
import ru.aldera.hivetaxidriverapp.ribs.main.MainRibBuilder.MainInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.orderlatearrival.OrderLateArrivalFactory;
import ru.aldera.hivetaxidriverapp.ribs.orderlatearrival.OrderLateArrivalInteractor;
import ru.aldera.hivetaxidriverapp.ribs.orderlatearrival.OrderLateArrivalRibBuilder.OrderLateArrivalComponent;
import ru.aldera.hivetaxidriverapp.ribs.orderlatearrival.OrderLateArrivalRibBuilder.OrderLateArrivalModule;
import ru.aldera.hivetaxidriverapp.ribs.orderslist.rib.OrdersInteractor;
import ru.aldera.hivetaxidriverapp.ribs.orderslist.rib.OrdersListRibBuilder.OrdersListComponent;
import ru.aldera.hivetaxidriverapp.ribs.orderslist.rib.OrdersListRibBuilder.OrdersListModule;
import ru.aldera.hivetaxidriverapp.ribs.orderslist.rib.OrdersListRibFactory;
import ru.aldera.hivetaxidriverapp.ribs.orderwork.OrderWorkInteractor;
import ru.aldera.hivetaxidriverapp.ribs.orderwork.OrderWorkRibBuilder.ComponentFactory;
import ru.aldera.hivetaxidriverapp.ribs.orderwork.OrderWorkRibBuilder.OrderWorkComponent;
import ru.aldera.hivetaxidriverapp.ribs.orderwork.OrderWorkRibFactory;
import ru.aldera.hivetaxidriverapp.ribs.radareditor.RadarEditorFactory;
import ru.aldera.hivetaxidriverapp.ribs.radareditor.RadarEditorInteractor;
import ru.aldera.hivetaxidriverapp.di.RadarEditorRibBuilder.RadarEditorComponent;
import ru.aldera.hivetaxidriverapp.di.RadarEditorRibBuilder.RadarEditorInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.radars.RadarsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.radars.RadarsPresenterFactory;
import ru.aldera.hivetaxidriverapp.di.RadarsRibBuilder.RadarsComponent;
import ru.aldera.hivetaxidriverapp.di.RadarsRibBuilder.RadarsInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.taximeter.TaximeterInteractor;
import ru.aldera.hivetaxidriverapp.di.TaximeterRibBuilder.TaximeterComponent;

/**
 * Root of the graph. Nested components read the provider fields below when they are built, not
 * when their builders are created. These fields must be assigned before any child component is
 * built, or a null is passed to that child's factory.
 */
public final class AppComponentImpl implements AppComponent {
	private final Context context;
	private Provider<Context> contextProvider;

	private Provider<PrefsStorage> repositoryProvider2;
	private Provider<DriverState> gatewayProvider;
	private Provider<HiveBus> busProvider;
	private Provider<ApiProvider> apiProvider;
	private Provider<AppPreferences> orderRepository;

	private final class MainBuilder implements MainComponent.MainComponentBuilder {

		@Override
		public MainComponent build() {
			// Every call builds a new MainComponentImpl with a fresh factory. Nothing memoized
			// inside it is shared between two builds.
			return new MainComponentImpl(new MainInteractorFactory());
		}
	}

	private final class MainComponentImpl implements MainComponent {
		private Provider<MainInteractor> mainPresenterProvider;

		private final class CarsComponentImpl implements CarsComponent {
			private Provider<CarsInteractor> carsPresenterProvider;

			private CarsComponentImpl(CarsModule module) {
				initialize(module);
			}

			private void initialize(final CarsModule module) {
				// DoubleCheck memoizes, so component() returns the same CarsInteractor for the
				// life of this component. Every new CarsComponentImpl makes its own.
				this.carsPresenterProvider = DoubleCheck.provider(CarsPresenterFactory.create(module, gatewayProvider));
			}

			@Override
			public CarsInteractor component() {
				return carsPresenterProvider.get();
			}
		}

		private final class CarsBuilder implements CarsComponent.Builder {

			@Override
			public CarsComponent build() {
				// A fresh module for each build, so each CarsComponent memoizes its own
				// interactor.
				return new CarsComponentImpl(new CarsModule());
			}
		}

		private final class CallsComponentImpl implements CallsComponent {
			private Provider<CallsInteractor> callsProvider;

			private CallsComponentImpl(CallsModule module) {
				initialize(module);
			}

			private void initialize(final CallsModule module) {
				// Memoized per component, as for cars. It is a separate CallsInteractor from the
				// one built under the taximeter component.
				this.callsProvider = DoubleCheck.provider(CallsPresenterFactory.create(module, gatewayProvider, busProvider));
			}

			@Override
			public CallsInteractor component() {
				return callsProvider.get();
			}
		}

		private final class CallsBuilder implements CallsComponent.Builder {

			@Override
			public CallsComponent build() {
				// Same as for cars: a new module and a new memoized CallsInteractor per build.
				return new CallsComponentImpl(new CallsModule());
			}
		}

		private final class DriverPlansBuilder implements DriverPlansComponent.Builder {

			@Override
			public DriverPlansComponent build() {
				return new DriverPlansSubcomponent(new DriverPlansInteractorFactory());
			}
		}

		private final class TaximeterComponentImpl implements TaximeterComponent {
			private Provider<Long> taximeterIdProvider;

			private Provider<TaximeterInteractor> taximeterProvider;

			private final class TaximeterCallsComponentImpl implements CallsComponent {
				private Provider<CallsInteractor> callsProvider;

				private TaximeterCallsComponentImpl(CallsModule module) {
					initialize(module);
				}

				private void initialize(final CallsModule module) {
					// This memoized CallsInteractor belongs to this instance only. It is never
					// shared with the one from CallsComponentImpl under the main component, even
					// though both use the same module type and providers.
					this.callsProvider = DoubleCheck.provider(CallsPresenterFactory.create(module, gatewayProvider, busProvider));
				}

				@Override
				public CallsInteractor component() {
					return callsProvider.get();
				}
			}

			private final class TaximeterCallsBuilder implements CallsComponent.Builder {

				@Override
				public CallsComponent build() {
					return new TaximeterCallsComponentImpl(new CallsModule());
				}
			}

			private final class OrderWorkComponentImpl implements OrderWorkComponent {
				private Provider<Long> orderIdProvider;

				private Provider<OrderWorkInteractor> interactorProvider;

				private OrderWorkComponentImpl(ComponentFactory module, Long orderId) { initialize(module, orderId); }

				private void initialize(final ComponentFactory module, final Long orderId) {
					// The order id is fixed for the life of this component. Working on another
					// order means building a new OrderWorkComponent. InstanceFactory rejects null,
					// and build() already refuses an unset id.
					this.orderIdProvider = InstanceFactory.create(orderId);
					// The gateway, repository, API and bus are reached through the outer fields at
					// this moment, so they must already be set.
					this.interactorProvider = DoubleCheck.provider(OrderWorkRibFactory.create(module, orderIdProvider,
							gatewayProvider, orderRepository, apiProvider, busProvider));
				}

				@Override
				public OrderWorkInteractor component() {
					return interactorProvider.get();
				}

				@Override
				public OrdersListComponent.OrdersListComponentBuilder orderslistBuilder() {
					return new OrdersListBuilder();
				}

				@Override
				public OrderLateArrivalComponent.ComponentBuilder lateArrivalBuilder() {
					return new OrderLateArrivalBuilder();
				}

				@Override
				public DefaultDialogComponent.ComponentBuilder dialogBuilder() {
					return new DefaultDialogBuilder();
				}

				private final class DefaultDialogComponentImpl implements DefaultDialogComponent {
					private Provider<DefaultDialogModel> modelProvider;
					private Provider<DefaultDialogInteractor> dialogProvider;

					private DefaultDialogComponentImpl(DefaultDialogModule module, DefaultDialogModel model) {
						initialize(module, model);
					}

					private void initialize(DefaultDialogModule module, DefaultDialogModel model) {
						this.modelProvider = InstanceFactory.create(model);
						this.dialogProvider = DoubleCheck.provider(DefaultDialogFactory.create(module, modelProvider));
					}

					@Override
					public DefaultDialogInteractor component() {
						return dialogProvider.get();
					}
				}

				private final class DefaultDialogBuilder implements DefaultDialogComponent.ComponentBuilder {
					private DefaultDialogModel model;

					@Override
					public DefaultDialogComponent.ComponentBuilder setModel(DefaultDialogModel model) {
						bindModel(model);
						return this;
					}

					public DefaultDialogBuilder bindModel(DefaultDialogModel model) {
						// A null model fails here with NullPointerException, at set time rather
						// than at build.
						Preconditions.checkNotNull(model);
						this.model = model;
						return this;
					}

					@Override
					public DefaultDialogComponent build() {
						// Throws IllegalStateException if setModel was never called on this
						// builder.
						Preconditions.checkBuilderRequirement(model, DefaultDialogModel.class);
						// Each build makes a fresh module and component. Two builds with the same
						// model yield two distinct interactors.
						return new OrderWorkComponentImpl.DefaultDialogComponentImpl(new DefaultDialogModule(), model);
					}
				}

				private final class OrderLateArrivalComponentImpl implements OrderLateArrivalComponent {
					private Provider<Long> addressIdProvider;
					private Provider<OrderLateArrivalInteractor> interactorProvider;

					private OrderLateArrivalComponentImpl(OrderLateArrivalModule module, Long addressId) {
						initialize(module, addressId);
					}

					private void initialize(OrderLateArrivalModule module, Long addressId) {
						this.addressIdProvider = InstanceFactory.create(addressId);
						// The late-arrival interactor sees only the address id and the bus, not
						// the order id of the enclosing component.
						this.interactorProvider = DoubleCheck.provider(OrderLateArrivalFactory.create(module, addressIdProvider, busProvider));
					}

					@Override
					public OrderLateArrivalInteractor component() {
						return interactorProvider.get();
					}
				}

				private final class OrderLateArrivalBuilder implements OrderLateArrivalComponent.ComponentBuilder {
					private Long addressId;

					@Override
					public OrderLateArrivalComponent.ComponentBuilder setAddressId(long addressId) {
						bindAddressId(addressId);
						return this;
					}

					public OrderLateArrivalBuilder bindAddressId(long addressId) {
						Preconditions.checkNotNull(addressId);
						this.addressId = (Long) addressId;
						return this;
					}

					@Override
					public OrderLateArrivalComponent build() {
						// addressId starts null, so calling build() without setAddressId fails
						// with IllegalStateException.
						Preconditions.checkBuilderRequirement(this.addressId, Long.class);
						return new OrderWorkComponentImpl.OrderLateArrivalComponentImpl(new OrderLateArrivalModule(), this.addressId);
					}
				}

				private final class OrdersListComponentImpl implements OrdersListComponent {
					private Provider<Integer> orderTypeProvider;
					private Provider<OrdersInteractor> ordersListProvider;

					private OrdersListComponentImpl(OrdersListModule module, Integer index) {
						initialize(module, index);
					}

					private void initialize(final OrdersListModule module, final Integer index) {
						// The list type index is bound as a constant for this component. The
						// factory receives it through a provider, not as a raw int.
						this.orderTypeProvider = InstanceFactory.create(index);
						this.ordersListProvider = DoubleCheck.provider(OrdersListRibFactory.create(module, orderTypeProvider));
					}

					@Override
					public RadarsComponent.RadarsComponentBuilder radarsBuilder() {
						return new RadarsBuilder();
					}

					@Override
					public OrdersInteractor component() {
						return ordersListProvider.get();
					}

					private final class RadarsComponentImpl implements RadarsComponent {
						private Provider<RadarsInteractor.RadarsCallback> listenerProvider;
						private Provider<RadarsInteractor> interactorProvider;

						private RadarsComponentImpl(RadarsInteractorFactory module, RadarsInteractor.RadarsCallback listener) {
							initialize(module, listener);
						}

						private void initialize(RadarsInteractorFactory module, RadarsInteractor.RadarsCallback listener) {
							// The callback is the route back to the caller. It is bound once, and
							// the memoized interactor is built with it on the first get().
							this.listenerProvider = InstanceFactory.create(listener);
							this.interactorProvider = DoubleCheck.provider(RadarsPresenterFactory.create(module,
									gatewayProvider, listenerProvider));
						}

						@Override
						public RadarEditorComponent.RadarEditorComponentBuilder radarEditorBuilder() {
							return new RadarEditorBuilder();
						}

						@Override
						public RadarsInteractor component() {
							return interactorProvider.get();
						}

						private final class RadarEditorComponentImpl implements RadarEditorComponent {
							private Provider<Integer> idProvider;
							private Provider<RadarEditorInteractor.RadarEditorCallback> parentProvider;
							private Provider<RadarEditorInteractor> radarEditorProvider;

							private RadarEditorComponentImpl(RadarEditorInteractorFactory module, Integer radarId, RadarEditorInteractor.RadarEditorCallback callback) {
								initialize(module, radarId, callback);
							}

							private void initialize(RadarEditorInteractorFactory module, Integer radarId, RadarEditorInteractor.RadarEditorCallback callback) {
								// Radar id and callback are fixed per editor component. Editing
								// another radar means building another component.
								this.idProvider = InstanceFactory.create(radarId);
								this.parentProvider = InstanceFactory.create(callback);
								this.radarEditorProvider = DoubleCheck.provider(RadarEditorFactory.create(module, idProvider, parentProvider));
							}

							@Override
							public RadarEditorInteractor component() {
								return radarEditorProvider.get();
							}
						}

						private final class RadarEditorBuilder implements RadarEditorComponent.RadarEditorComponentBuilder {
							private Integer radarId;
							private RadarEditorInteractor.RadarEditorCallback callback;

							@Override
							public RadarEditorComponent.RadarEditorComponentBuilder setModel(RadarEditorInteractor.RadarEditorCallback model) {
								bindModel(model);
								return this;
							}

							@Override
							public RadarEditorComponent.RadarEditorComponentBuilder setIndex(int index) {
								bindIndex(index);
								return this;
							}

							@Override
							public RadarEditorComponent build() {
								// The index is checked before the callback, so with neither set
								// the error names Integer.
								Preconditions.checkBuilderRequirement(radarId, Integer.class);
								Preconditions.checkBuilderRequirement(callback, RadarEditorInteractor.RadarEditorCallback.class);
								return new RadarEditorComponentImpl(new RadarEditorInteractorFactory(), radarId, callback);
							}

							/**
							 * bind* methods return the concrete builder type and set* methods the
							 * interface type. Both mutate the same builder, so a later call
							 * overwrites an earlier value.
							 */
							public RadarEditorBuilder bindModel(RadarEditorInteractor.RadarEditorCallback model) {
								Preconditions.checkNotNull(model);
								this.callback = (RadarEditorInteractor.RadarEditorCallback) model;
								return this;
							}

							public RadarEditorBuilder bindIndex(int index) {
								Preconditions.checkNotNull(index);
								radarId = (Integer) index;
								return this;
							}
						}
					}

					private final class RadarsBuilder implements RadarsComponent.RadarsComponentBuilder {
						private RadarsInteractor.RadarsCallback callback;

						@Override
						public RadarsComponent.RadarsComponentBuilder setModel(RadarsInteractor.RadarsCallback model) {
							bindModel(model);
							return this;
						}

						public RadarsBuilder bindModel(RadarsInteractor.RadarsCallback model) {
							// A null callback fails here with NullPointerException, before build
							// is reached.
							Preconditions.checkNotNull(model);
							this.callback = (RadarsInteractor.RadarsCallback) model;
							return this;
						}

						@Override
						public RadarsComponent build() {
							// A RadarsComponent cannot be built without a callback. There is no
							// default.
							Preconditions.checkBuilderRequirement(callback, RadarsInteractor.RadarsCallback.class);
							return new RadarsComponentImpl(new RadarsInteractorFactory(), callback);
						}
					}
				}

				private final class OrdersListBuilder implements OrdersListComponent.OrdersListComponentBuilder {
					private Integer index;

					@Override
					public OrdersListComponent.OrdersListComponentBuilder setIndex(int index) {
						bindIndex(index);
						return this;
					}

					public OrdersListBuilder bindIndex(int index) {
						Preconditions.checkNotNull(index);
						this.index = (Integer) index;
						return this;
					}

					@Override
					public OrdersListComponent build() {
						// Only an unset field fails here. Zero or a negative index counts as set
						// and is passed through unchanged.
						Preconditions.checkBuilderRequirement(index, Integer.class);
						return new OrdersListComponentImpl(new OrdersListModule(), index);
					}
				}
			}

			private final class OrderWorkBuilder implements OrderWorkComponent.Builder {
				private Long orderId;

				@Override
				public OrderWorkComponent.Builder setOrderId(long orderId) {
					bindOrderId(orderId);
					return this;
				}

				public OrderWorkBuilder bindOrderId(long orderId) {
					Preconditions.checkNotNull(orderId);
					this.orderId = (Long) orderId;
					return this;
				}

				@Override
				public OrderWorkComponent build() {
					// Zero or a negative order id counts as set. Only a builder whose setOrderId
					// was never called fails.
					Preconditions.checkBuilderRequirement(orderId, Long.class);
					return new OrderWorkComponentImpl(new ComponentFactory(), orderId);
				}
			}
		}
	}
}
