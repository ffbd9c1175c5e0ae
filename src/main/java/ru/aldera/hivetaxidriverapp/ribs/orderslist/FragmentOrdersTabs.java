/*
 * Runs the driver's orders screen, which has a pager of order lists, a map tab, a radar header and
 * a stand-queue toolbar. Tabs 1 to 3 show ViewPager pages, and tab 4 hides the pager and shows a
 * map child fragment tagged "Map", which is created on first use. After every switch, updateHeader
 * recolors the tab icons and indicators and shows the radar header only on page 0. Shared state
 * comes mainly from driverState in the app component, and the Otto @Subscribe handlers read it to
 * refresh counters, stand info, map markers and GPS status. Pager and map visibility go into the
 * view model in onStop and come back in onViewCreated, and map handlers do nothing until onReady
 * has set mapFragment.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderslist;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.google.android.gms.maps.model.LatLng;
import com.kyleduo.switchbutton.SwitchButton;
import com.squareup.otto.Subscribe;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.address.AppPreferences;
import ru.aldera.hivetaxidriverapp.address.DriverState;
import ru.aldera.hivetaxidriverapp.address.OrderState;
import ru.aldera.hivetaxidriverapp.address.PrefsStorage;
import ru.aldera.hivetaxidriverapp.data.network.ApiProvider;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_StandsPosition;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_TaxiStand;
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSAutoOfferSetMaxRadius;
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSSetOrdersViewApply;
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSStandsGet;
import ru.aldera.hivetaxidriverapp.domain.bus.BusDriverPlansGetActive;
import ru.aldera.hivetaxidriverapp.domain.bus.BusGotStandsList;
import ru.aldera.hivetaxidriverapp.domain.bus.BusLocationNewBad;
import ru.aldera.hivetaxidriverapp.domain.bus.BusLocationNewGood;
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderAdded;
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderRemoved;
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrdersDischargingChanged;
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrdersListChanged;
import ru.aldera.hivetaxidriverapp.domain.bus.BusShiftEnded;
import ru.aldera.hivetaxidriverapp.domain.bus.BusShiftStarted;
import ru.aldera.hivetaxidriverapp.domain.bus.BusStandsPositionChanged;
import ru.aldera.hivetaxidriverapp.driverdata.settings.LocationMonitor;
import ru.aldera.hivetaxidriverapp.tracking.TrackRecorder;
import ru.aldera.hivetaxidriverapp.g.radius.RadarSettingsStore;
import ru.aldera.hivetaxidriverapp.g.radius.RadarTemplate;
import ru.aldera.hivetaxidriverapp.taximeter.tariff.AppInitializer;
import ru.aldera.hivetaxidriverapp.ribs.RibManager;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsBuilder;
import ru.aldera.hivetaxidriverapp.ribs.common.BaseFragment;
import ru.aldera.hivetaxidriverapp.ribs.map.BaseMapFragment;
import ru.aldera.hivetaxidriverapp.ribs.main.MainActivity;
import ru.aldera.hivetaxidriverapp.ribs.main.MainRouter;
import ru.aldera.hivetaxidriverapp.ribs.orderinfosheet.OrderInfoSheetBuilder;
import ru.aldera.hivetaxidriverapp.ribs.orderslist.rib.OrdersInteractor;
import ru.aldera.hivetaxidriverapp.ribs.orderslist.rib.OrdersRouter;
import ru.aldera.hivetaxidriverapp.ribs.radars.RadarsBuilder;
import ru.aldera.hivetaxidriverapp.ribs.stands.StandsBuilder;
import ru.aldera.hivetaxidriverapp.ribs.views.AnimatedGpsImage;
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar;
import ru.aldera.hivetaxidriverapp.util.ColorUtils;
import ru.aldera.hivetaxidriverapp.util.Converters;
import ru.aldera.hivetaxidriverapp.util.UiUtils;

public final class FragmentOrdersTabs extends BaseFragment implements BaseMapFragment.ReadyListener, BaseMapFragment.OrderClickListener
{
    /**
     * Each collaborator is taken from App.instance's component when the fragment object is
     * constructed, so that component must exist before newInstance is called.
     */
    private final ApiProvider apiProvider = App.instance.getAppComponent().getApiProvider();
    private final TrackRecorder trackRecorder = App.instance.getAppComponent().getTripRepository();
    private final LocationMonitor locationRepository = App.instance.getAppComponent().getLocationMonitor();
    private final DriverState driverState = App.instance.getAppComponent().getDriverData();
    private final PrefsStorage sessionStore = App.instance.getAppComponent().getSessionStore();
    private final AppPreferences appSettings = App.instance.getAppComponent().getPreferenceStore();

    /**
     * Tab views are indexed 0 to 3, where 0 to 2 are the pager pages and 3 is the map tab;
     * tabNames holds only three views, so only indices 0 to 2 may be used there.
     */
    @BindViews({R.id.order_tabs_1, R.id.order_tabs_2, R.id.order_tabs_3, R.id.order_tabs_4})
    View[]              tabCont;
    @BindViews({R.id.order_tabs_icon_name1, R.id.order_tabs_icon_name2, R.id.order_tabs_icon_name3, R.id.order_tabs_icon_name4})
    ImageView[]         tabIcons;
    @BindViews({R.id.order_tabs_indicator1, R.id.order_tabs_indicator2, R.id.order_tabs_indicator3, R.id.order_tabs_indicator4})
    View[]              tabIndicators;
    @BindViews({R.id.order_tabs_name1, R.id.order_tabs_name2, R.id.order_tabs_name3})
    TextView[]          tabNames;
    @BindView(R.id.toolbar_stand_baloon)
    View                mStandBaloon;
    @BindView(R.id.toolbar_stand_name)
    TextView            mStandName;
    @BindView(R.id.toolbar_stand_queue)
    TextView            mStandQueue;
    @BindView(R.id.toolbar_stand_total)
    TextView            mStandTotal;
    @BindView(R.id.toolbar_stand_placement)
    public View         mStandPlacement;
    @BindView(R.id.orders_tabs_viewpager)
    ViewPager           mViewPager;
    @BindView(R.id.map_container)
    FrameLayout         mapContainer;
    @BindView(R.id.order_tabs_toolbar)
    Toolbar             mToolbar;
    @BindView(R.id.iv_fragment_order_tabs_gps)
    AnimatedGpsImage    ivLostGps;
    @BindView(R.id.radar_header)
    LinearLayout                radarHeader;
    @BindView(R.id.radar_text_statys_info)
    TextView                    radarTextStatusInfo;
    @BindView(R.id.radar_switcher)
    SwitchButton                switcher;
    @BindView(R.id.radar_cost_statys_info)
    TextView                    radarCostStatusInfo;
    @BindView(R.id.radar_currency_string)
    TextView                    radarCurrencyString;
    @BindView(R.id.radar_km_info)
    TextView                    radarKmInfo;
    @BindView(R.id.radar_prefix_info)
    View                        radarPrefixInfo;
    @BindView(R.id.radar_km)
    TextView                    radarKm;

    /**
     * Scoped to this fragment by ViewModelProvider, so it outlives view recreation and carries
     * pager and map visibility from onStop to the next onViewCreated.
     */
    private OrdersListViewModel viewModel;
    /**
     * Null until onReady finds the child map fragment; every handler that draws on the map checks
     * it for null first.
     */
    private BaseMapFragment     mapFragment;
    /**
     * Reassigned from driverState.apiClient on each updateRadar call; the switch listener saves
     * settings through it.
     */
    private RadarSettingsStore  radarState;

    /**
     * Rebuilds the radar header from the stored radar settings. Every optional row is hidden
     * first; the minimum cost and range rows are then shown only if the selected template has
     * them, and the switch is reset to settings.autoSelect. Calling this again replaces the switch
     * listener rather than adding a second one.
     */
    private void updateRadar() {

        radarHeader.setVisibility(View.VISIBLE);

        radarState = driverState.apiClient;
        final RadarSettingsStore.RadarModelSettings settings = radarState.getSettings();
        radarCurrencyString.setVisibility(View.GONE);
        radarCostStatusInfo.setVisibility(View.GONE);
        radarKmInfo.setVisibility(View.GONE);
        radarKm.setVisibility(View.GONE);
        radarPrefixInfo.setVisibility(View.GONE);
        // Resolved before anything is shown, so a template list with no selected entry gets its
        // first entry marked selected as a side effect of drawing the header.
        final RadarTemplate selectedZone = findSelectedZone(settings);
        // Captured by the switch listener below, so the theme is read once per updateRadar call
        // rather than on each toggle.
        final int disabledColor = ContextCompat.getColor(requireContext(), UiUtils.isLightTheme(requireContext()) ?
                        R.color.bg_disabled_day : R.color.bg_disabled_night);

        if (selectedZone.hasMinOrderCost) {
            radarCostStatusInfo.setVisibility(View.VISIBLE);
            radarPrefixInfo.setVisibility(View.VISIBLE);
            String sc = "" + Converters.formatPrice(selectedZone.minOrderCost);
            radarCurrencyString.setVisibility(View.VISIBLE);
            radarCostStatusInfo.setText(sc);
        }
        if (selectedZone.hasRange) {
            // Formats one decimal place and forces a dot separator: a range of 2.5 km becomes
            // "2,5" under a comma-decimal locale and is then shown as "2.5", while 3 km becomes
            // "3.0".
            radarKmInfo.setText(new DecimalFormat("0.0").format(selectedZone.rangeKm).replace(",","."));
            radarKm.setVisibility(View.VISIBLE);
            radarKmInfo.setVisibility(View.VISIBLE);
        }
        switcher.setEnabled(true);
        // The no-event setter restores the stored state without going through the toggle handler,
        // so redrawing the header does not send the socket requests below.
        switcher.setCheckedImmediatelyNoEvent(settings.autoSelect);
        // Either direction stores autoSelect through radarState, mirrors it into
        // driverState.online and recolors the header; both socket requests are sent after every
        // toggle, on or off.
        switcher.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                settings.autoSelect = true;
                switcher.setEnabled(true);
                radarHeader.setBackgroundColor(ContextCompat.getColor(requireContext(), UiUtils.isLightTheme(requireContext()) ? R.color.bg_blue : R.color.bg_radar_night));
                radarTextStatusInfo.setText(R.string.radar_on);
                radarState.save(settings);
                driverState.online = true;
            } else {
                settings.autoSelect = false;
                radarHeader.setBackgroundColor(disabledColor);
                radarTextStatusInfo.setText(R.string.radar_of);
                radarState.save(settings);
                driverState.online = false;
            }
            WSSetOrdersViewApply.request("driver.current");
            WSAutoOfferSetMaxRadius.request();
        });

        // The initial text and color follow the switch state just restored, matching what the
        // listener paints for the same state.
        if (!switcher.isChecked()) {
            radarTextStatusInfo.setText(R.string.radar_of);
            radarHeader.setBackgroundColor(disabledColor);
        } else {
            radarTextStatusInfo.setText(R.string.radar_on);
            radarHeader.setBackgroundColor(ContextCompat.getColor(requireContext(), UiUtils.isLightTheme(requireContext()) ? R.color.bg_blue : R.color.bg_radar_night));
        }
    }

    /**
     * orderType is stored as a 1-based page number; onViewCreated subtracts one, so orderType 1
     * opens page 0.
     */
    public static BaseFragment newInstance(final int orderType)
    {
        final BaseFragment fragment = new FragmentOrdersTabs();
        fragment.withViewId(R.layout.fragment_order_tabs);
        fragment.withIntArgument("orderType", orderType);

        return fragment;
    }

    /**
     * Returns the last template flagged selected; if none is flagged, it marks the first one
     * selected and returns it. At least one template is expected, since get(0) on an empty list
     * throws.
     */
    private RadarTemplate findSelectedZone(RadarSettingsStore.RadarModelSettings settings) {
        final ArrayList<RadarTemplate> zones = settings.templates;
        RadarTemplate selectedZone = null;
        for (RadarTemplate z: zones)
            if (z.selected)
                selectedZone = z;
        if (selectedZone == null )
        {
            selectedZone = zones.get(0);
            selectedZone.selected = true;
        }
        return selectedZone;
    }

    /**
     * Switches the toolbar between the orders title and the stand panel, filling the panel from
     * driverState.standsPosition.
     */
    @SuppressLint("DefaultLocale")
    private void updateStandInfo()
    {
        // Stand info is shown only when stands are enabled (hasStand) and the driver is
        // either not busy or has the manual flag set. Otherwise the toolbar shows the orders title.
        final boolean needStandInfo = (driverState.hasStand() && (!driverState.lock.hasLiveOrders() || appSettings.getManualFlag()));

        if (!needStandInfo) {
            mStandPlacement.setVisibility(View.GONE);
            mToolbar.setTitle(getString(R.string.menu_orders));
        } else {
            mToolbar.setTitle("");
            mStandPlacement.setVisibility(View.VISIBLE);

            final WS_StandsPosition ws_standsPosition = driverState.standsPosition;
            final String standName = ws_standsPosition.getName() != null ? ws_standsPosition.getName() : getString(R.string.not_parking_lot);
            mStandName.setText(standName);
            // With position 3 in a queue of 7, the panel reads "3" followed by " | 7"; a null
            // stand name falls back to the not-parking-lot string.
            mStandQueue.setText(String.format("%d", ws_standsPosition.getPosition()));
            mStandTotal.setText(String.format(" | %d", ws_standsPosition.getQueueSize()));

            // An id of -1 hides only the balloon; the name and numbers stay visible.
            final boolean isOffQueue = ws_standsPosition.getId() == -1;
            mStandBaloon.setVisibility(isOffQueue ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Tab i shows driverState.lock.countOrders(i) for i from 0 to 2; the map tab has no counter.
     */
    @SuppressLint("DefaultLocale")
    private void updateTabCounters()
    {
        tabNames[0].setText(String.format("%d", driverState.lock.countOrders(0)));
        tabNames[1].setText(String.format("%d", driverState.lock.countOrders(1)));
        tabNames[2].setText(String.format("%d", driverState.lock.countOrders(2)));
    }

    /**
     * When the pager is hidden, the map tab (index 3) counts as active, whatever page the pager
     * last held, and only page 0 gets the radar header.
     */
    private void updateHeader()
    {
        int active = mViewPager.getVisibility() == View.VISIBLE ? mViewPager.getCurrentItem() : 3;

        if ( active == 0 ) {
            updateRadar();
        } else {
            radarHeader.setVisibility(View.GONE);
        }

        for (int i = 0; i < 4; i++) {
            // The extra active != 3 check means the map tab never shows an indicator; only pager
            // tabs do.
            tabIndicators[i].setVisibility(active == i && active != 3 ? View.VISIBLE : View.INVISIBLE);
        }

        final int grayColor = ColorUtils.getColorFromAttr(requireContext(), R.attr.color_text_disabled);
        // The active tab's icon is tinted with the primary button color and the other three with
        // the disabled text color.
        for (int i = 0; i < 4; i++) {
            final int color = active == i ? ContextCompat.getColor(requireContext(), R.color.button_primary) : grayColor;
            tabIcons[i].setColorFilter(color);
        }
    }

    // RIB

    public boolean onBackPressed() {

        // Detaches the orders router, looked up by its simple class name, and always reports the
        // back press as handled.
        RibManager.detachRouter(OrdersRouter.class.getSimpleName());
        return true;
    }

    // MAP

    @Override
    public void onReady()
    {
        // Looked up by the same "Map" tag that onTab4Clicked uses when adding the fragment.
        final Fragment fragment = getChildFragmentManager().findFragmentByTag("Map");
        if (fragment instanceof BaseMapFragment)
        {
            mapFragment = (BaseMapFragment) fragment;

            // Stands are requested only when standId is not -1; the reply comes back as
            // BusGotStandsList, whose handler needs mapFragment, which is assigned just above.
            if (driverState.standId != -1)
                WSStandsGet.request();
            for (OrderState order: driverState.lock.getAllOrders())
            {
                // Each marker uses the order's first address; orders with no coordinates there are
                // skipped, and an empty address text falls back to the default point label.
                LatLng latLng = order.getAddressList().get(0).getLatLng();
                if (latLng == null) continue;
                String title = order.getAddressList().get(0).getAddress().length() != 0
                        ? order.getAddressList().get(0).getAddress() : getString(R.string.WS_o_a_adress_point_default);
                mapFragment.addOrderMarker(latLng, title, order.orderId);
            }
            if (locationRepository.getRecentLatLng() != null)
                mapFragment.updateMyLocation(locationRepository.getRecentLatLng());
            mapFragment.updateCamera();
        }
    }

    @Override
    public void onOrderClick(long orderId)
    {
        final OrderInfoSheetBuilder ribBuilder = new OrderInfoSheetBuilder();
        // This assumes the main router is attached. If find returns null, the call throws.
        final MainRouter mainRouter = (MainRouter) RibManager.findRouter(MainRouter.class.getSimpleName());

        // Opens the order sheet for the clicked order id, built from the main router's component.
        RibManager.attachRouter(ribBuilder.buildRouter(mainRouter.getComponent(), orderId));
    }

    // EVENTS

    @Subscribe
    public void onBusDriverPlanGetActive(BusDriverPlansGetActive event) {
        // Refreshes the stand panel only when the event carries activation info.
        if (event.ws_activationInfo != null) {
            updateStandInfo();
        }
    }

    @Subscribe
    public void onBusShiftStarted(BusShiftStarted event) {
        updateStandInfo();
    }

    @Subscribe
    public void onBusGotStandsList(BusGotStandsList event)
    {
        if (mapFragment == null) return;

        final List<WS_TaxiStand> standList = event.list;
        final WS_StandsPosition ws_standsPosition = driverState.standsPosition;

        // Each stand polygon gets a queue label: the driver's own stand shows position and size,
        // such as "2 | 5", while other stands show only their queue size, such as "5".
        for (WS_TaxiStand taxiStand : standList) {
            final List<List<List<Double>>> points = taxiStand.polygon.coordinates;
            final boolean isMyCurrentStand = ws_standsPosition.getId() == taxiStand.id;
            final String queueSize = isMyCurrentStand ? String.valueOf(ws_standsPosition.getPosition()) + " | " + String.valueOf(ws_standsPosition.getQueueSize()) : String.valueOf(taxiStand.queueSize) ;

            mapFragment.addStandArea(points, taxiStand.name, queueSize, isMyCurrentStand);
        }
    }

    @Subscribe
    public void onBusLocationNewBad(final BusLocationNewBad event) {
        // A bad fix shows the lost-GPS indicator; a good fix hides it and also moves the
        // own-location marker when the map exists.
        ivLostGps.show2();
    }

    @Subscribe
    public void onBusLocationNewGood(final BusLocationNewGood event)
    {
        ivLostGps.hide();

        if (mapFragment != null)
            mapFragment.updateMyLocation(new LatLng(event.location.getLatitude(), event.location.getLongitude()));
    }

    @Subscribe
    public void onBusOrderAdded(final BusOrderAdded event)
    {
        // A marker needs both a created map and a known location, but the tab counters refresh in
        // every case.
        if (mapFragment != null && event.getOrderLocation() != null)
        {
            final String title = event.getStartAddressName().length() != 0 ? event.getStartAddressName() : getString(R.string.WS_o_a_adress_point_default);
            mapFragment.addOrderMarker(event.getOrderLocation(), title, event.getOrderId());
        }

        updateTabCounters();
    }

    @Subscribe
    public void onBusOrderRemoved(final BusOrderRemoved event)
    {
        // Only markers for orderType 0 are removed from the map; counters refresh for any type.
        if (mapFragment != null && event.orderType == 0)
            mapFragment.removeOrderMarker(event.orderId);
        updateTabCounters();
    }

    /**
     * Discharging, shift-end and stand-position events all just rerun updateStandInfo, which reads
     * the latest driverState.
     */
    @Subscribe
    public void onBusOrdersDischargingChanged(final BusOrdersDischargingChanged event) {
        updateStandInfo();
    }

    @Subscribe
    public void onBusOrdersListChanged(final BusOrdersListChanged event) {
        updateTabCounters();
    }

    @Subscribe
    public void onBusShiftEnded(final BusShiftEnded event) {
        updateStandInfo();
    }

    @Subscribe
    public void onBusStandsPositionChanged(final BusStandsPositionChanged event) {
        updateStandInfo();
    }

    // VIEWS

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Obtained here, before onViewCreated reads the saved visibilities from it.
        viewModel = new ViewModelProvider(this).get(OrdersListViewModel.class);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Counters are recomputed from driverState on every resume, independent of the bus events.
        updateTabCounters();
    }

    @OnClick(R.id.ibRadarSettings)
    void onShowSettingsRadar() {
        // Both the router and the interactor come from the orders router registered under its
        // simple class name. The radars RIB is built from that router's radars component with the
        // interactor passed in, so the orders router must be attached when this runs.
        final RadarsBuilder radarsBuilder = new RadarsBuilder();
        final OrdersRouter ordersRouter = (OrdersRouter) RibManager.findRouter(OrdersRouter.class.getSimpleName()).getInteractor().getRouter();
        final OrdersInteractor ordersInteractor = (OrdersInteractor) RibManager.findRouter(OrdersRouter.class.getSimpleName()).getInteractor();
        RibManager.attachRouter(radarsBuilder.buildRouter(ordersRouter.getRadarsComponent(), ordersInteractor));
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Visibility is saved only when both views exist; onViewCreated restores it from the view
        // model.
        if (mViewPager != null && mapContainer != null) {
            viewModel.setPagerVisibility(mViewPager.getVisibility());
            viewModel.setMapVisibility(mapContainer.getVisibility());
        }
    }

    @OnClick(R.id.order_tabs_tab1)
    void onTab1Clicked()
    {
        // Each list tab shows the pager, hides the map, scrolls with animation to its page and
        // then redraws the header.
        mViewPager .setVisibility(View.VISIBLE);
        mapContainer.setVisibility(View.GONE);

        mViewPager.setCurrentItem(0, true);
        updateHeader();
    }

    @OnClick(R.id.order_tabs_tab2)
    void onTab2Clicked()
    {
        mViewPager .setVisibility(View.VISIBLE);
        mapContainer.setVisibility(View.GONE);

        mViewPager.setCurrentItem(1, true);
        updateHeader();
    }

    @OnClick(R.id.order_tabs_tab3)
    void onTab3Clicked()
    {
        mViewPager .setVisibility(View.VISIBLE);
        mapContainer.setVisibility(View.GONE);

        mViewPager.setCurrentItem(2, true);
        updateHeader();
    }

    @OnClick(R.id.order_tabs_tab4)
    void onTab4Clicked()
    {
        // The map fragment is created only once, and later clicks just swap visibility. A "Yandex"
        // or "OSM" setting builds it with builder argument 1 plus a tile URL from the central
        // login helper; any other value uses argument 0 and no URL.
        if (getChildFragmentManager().findFragmentByTag("Map") == null)
        {
            BaseMapFragment fragment;
            String selectedMap = appSettings.getSelectedMap();
            switch (selectedMap) {
                case "Yandex":
                    final BaseMapFragment.FragmentBuilder fragmentBuilderYandex = new BaseMapFragment.FragmentBuilder((byte) 1);
                    String getYandexUrl  = apiProvider.getCentralLoginHelper().get2GisTilesUrl();
                    fragmentBuilderYandex.withTileUrl(getYandexUrl);
                    fragment = fragmentBuilderYandex.create();
                    break;
                case "OSM":
                    final BaseMapFragment.FragmentBuilder fragmentBuilder = new BaseMapFragment.FragmentBuilder((byte) 1);
                    String osmTilesUrl  = apiProvider.getCentralLoginHelper().getOsmTilesUrl();
                    fragmentBuilder.withTileUrl(osmTilesUrl);
                    fragment = fragmentBuilder.create();
                    break;
                default:
                    final BaseMapFragment.FragmentBuilder fragmentBuilderDefault = new BaseMapFragment.FragmentBuilder((byte) 0);
                    fragment = fragmentBuilderDefault.create();
                    break;
            }
            // commitAllowingStateLoss lets the transaction go through even after the fragment's
            // state was saved, instead of throwing.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.map_container, fragment, "Map")
                    .commitAllowingStateLoss();
        }

        mViewPager .setVisibility(View.GONE);
        mapContainer.setVisibility(View.VISIBLE);

        updateHeader();
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Back and call actions are wired before the arguments check, so the toolbar works even
        // when the fragment has no arguments.
        mToolbar.attachTo(this);
        mToolbar.setListener(this::onBackPressed);
        mToolbar.setActionIcon(R.drawable.ic_phone);
        mToolbar.setActionListener(() -> {
                    RibManager.attachRouter(new CallsBuilder().build(((MainActivity) requireActivity()).getRibBuilder()));
                });

        if (getArguments() == null) return;

        // GPS
        if (locationRepository.getRecentLocation() != null)
            ivLostGps.hide();
        else
            ivLostGps.show2();

        // завершаем треки по сохранённым заказам
        if (!driverState.lock.hasLiveOrders() && driverState.activationInfo != null) {
            // Runs only when no order is live and activation info exists; finishTrack is called
            // for every stored sent order id.
            AppInitializer.getInstance().reset();
            for (Long orderId: sessionStore.getSentOrderIds())
                trackRecorder.finishTrack(orderId);
        }

        // выбор вкладки ордеров
        mViewPager.setAdapter(new OrdersPagerAdapter(getChildFragmentManager()));
        // Keeps pages within four positions of the current one attached, so switching tabs does
        // not rebuild the lists.
        mViewPager.setOffscreenPageLimit(4);
        // Converts the 1-based argument to a page index: orderType 2 opens page 1, and a missing
        // argument defaults to 1, which is page 0.
        mViewPager.setCurrentItem(getArguments().getInt("orderType", 1) - 1, false);
        // Makes the pager wrap around. A drag at the first or last page that leaves it there with
        // no offset sets edgeReached, and when scrolling settles the pager jumps to the other end;
        // with three pages, over-dragging page 0 lands on page 2 and over-dragging page 2 lands on
        // page 0.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            private boolean edgeReached = false;
            private int scrollState;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
                if (position == 0 && positionOffsetPixels == 0 && !edgeReached && scrollState == ViewPager.SCROLL_STATE_DRAGGING)
                    edgeReached = true;
                if (position == mViewPager.getAdapter().getCount() - 1 && positionOffsetPixels == 0 && !edgeReached && scrollState == ViewPager.SCROLL_STATE_DRAGGING)
                    edgeReached = true;
            }

            @Override
            public void onPageSelected(int position) {
                // Every page change redraws the header, so the radar header appears and disappears
                // with page 0.
                updateHeader();
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
                // Stored first because onPageScrolled counts an edge drag only while this state is
                // dragging.
                scrollState = state;

                if (state == ViewPager.SCROLL_STATE_IDLE && edgeReached)
                {
                    // Cleared before jumping, so each edge drag causes at most one wrap.
                    edgeReached = false;
                    int count = mViewPager.getAdapter().getCount() - 1;
                    if (mViewPager.getCurrentItem() == 0)
                        mViewPager.setCurrentItem(count, true);
                    else if (mViewPager.getCurrentItem() == count)
                        mViewPager.setCurrentItem(0, true);
                }
            }
        });

        // Restores what onStop saved; on first creation these are whatever the view model holds by
        // default.
        mViewPager .setVisibility(viewModel.getPagerVisibility());
        mapContainer.setVisibility(viewModel.getMapVisibility());

        // Drawn after visibility is restored, because updateHeader picks the active tab from the
        // pager's visibility.
        updateHeader();
        updateStandInfo();

        mStandPlacement.setOnClickListener(v -> {
            RibManager.attachRouter(new StandsBuilder().createRouter(((MainActivity) requireActivity()).getRibBuilder()));
        });
    }

    /**
     * Public entry that redraws the radar header directly; unlike updateHeader, it makes the
     * header visible whichever tab is active.
     */
    public void refreshRadar() {
        updateRadar();
    }

    /**
     * Delegates to the host's selectCar; the host activity must be a MainActivity, or the cast
     * throws.
     */
    @OnClick(R.id.order_tabs_top_off_line_img)
    void setDriverOffline() {
        ((MainActivity) requireActivity()).selectCar();
    }
}
