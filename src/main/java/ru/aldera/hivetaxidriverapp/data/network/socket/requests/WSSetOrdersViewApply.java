/*
 * Tells the server which order view to show the driver with Order.view.apply, one call per view
 * type. request stores the type in a static field and only then builds the Request. The Request's
 * params read that field, not their own argument, to pick limit, radius, minimum cost and
 * ordering, so the assignment must come first. The reply gets only the base handling.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.address.AppPreferences;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.g.radius.RadarSettingsStore;

/**
 Вид заказов, который нужно показывать. Таких видов 3: текущие заказы, предварительные и назначенные
 */
public final class WSSetOrdersViewApply extends WSMessage {

	/**
	 * Only TYPE_CURRENT is public; the other two are package-visible and are used from this
	 * package, as in WSSessionAuth.initReset.
	 */
	public static final String TYPE_CURRENT = "driver.current"; // просмотр текущих ордеров
	static final String TYPE_PREORDERS = "driver.preorders"; // предварительные ордера
	static final String TYPE_ASSIGNED = "driver.assigned"; // назначенные ордера

	/**
	 Запросить вид заказов
	 @param typeOrder TYPE_CURRENT - для текущих ордеров, TYPE_PREORDERS - для предварительных, TYPE_ASSIGNED - для назначенных ордеров
	 */
	public static void request(String typeOrder) {
		WSSetOrdersViewApply.typeOrder = typeOrder;
		App.instance.getAppComponent().getApiProvider().getWebSocket().sendRequest(new Request(typeOrder));
	}

	/**
	 * Shared by all calls and overwritten on each one. It is read while the Request is built
	 * inside the same request call, so back-to-back calls such as the three in WSSessionAuth each
	 * see their own type.
	 */
	private static String typeOrder;

	@Override
	public void handle() {
		super.handle();
	}

	private static final class Request extends WSRequest {
		@Override
		public Class getHandlerClass() {
			return WSSetOrdersViewApply.class;
		}

		private Request(String type) {
			super("Order.view.apply");
			params = new ParamsOrdersViewApply(type);
		}

		private static final class ParamsOrdersViewApply extends Params {
			@SerializedName("name") final String name;
			@SerializedName("limit") final Integer limit;
			@SerializedName("filter") final Filter filter;

			private static final class Filter {
				@SerializedName("diff") final boolean diff;
				@SerializedName("radius") final Integer radius;
				@SerializedName("minOrderCost") final Integer minOrderCost;
				@SerializedName("ordering") final String ordering;
				private Filter(Integer radius, Integer minOrderCost, String ordering) {
					diff = true;
					this.radius = radius;
					this.minOrderCost = minOrderCost;
					this.ordering = ordering;
				}
			}

			private Integer getRadius() {
				RadarSettingsStore.RadarModelSettings settings = App.instance.getAppComponent().getDriverData().apiClient.getSettings();
				// Radius is sent only for the current view with auto-select on, as the range in
				// meters cast to int; in every other case it is null.
				return settings.autoSelect && typeOrder.equals(TYPE_CURRENT) ? (int) settings.getRangeMeters() : null;
			}

			private String getOrderingMode() {
				// For the current view, ordersSort 1 gives "distance" and any other value gives
				// "panic-rev". The other views get null.
				return (typeOrder.equals(TYPE_CURRENT))
						? AppPreferences.ordersSort == 1
						? "distance"
						: "panic-rev"
						: null;
			}

			private Integer getOrderViewLimit() {
				try {
					// Assigned orders get no limit (null), and current and preorder views are
					// capped at 30. If typeOrder is null, the exception is printed and null is
					// returned.
					return typeOrder.equals(TYPE_ASSIGNED)
							?  null
							: 30;
				} catch (NullPointerException npe) {
					npe.printStackTrace();
				}
				return null;
			}

			private Integer getMinOrderCost() {
				RadarSettingsStore.RadarModelSettings settings = App.instance.getAppComponent().getDriverData().apiClient.getSettings();
				// minOrderCost takes the value of settings.getMinOrderCost().
				return settings.autoSelect && typeOrder.equals(TYPE_CURRENT) ? settings.getMinOrderCost() : null;
			}

			private ParamsOrdersViewApply(String orderViewName) {
				this.name = orderViewName;
				// For TYPE_PREORDERS this yields limit 30 and a filter with diff true and radius,
				// minOrderCost and ordering all null. For TYPE_CURRENT with auto-select off and
				// ordersSort 1, it yields limit 30 and ordering "distance" with radius and
				// minOrderCost null.
				limit = getOrderViewLimit();
				filter = new Filter(getRadius(), getMinOrderCost(), getOrderingMode());
			}
		}
	}
}
