/*
 * Shows one of three order lists, chosen by orderListType: 1 scheduled, 2 queued and 3 active
 * orders, all read through orderRepository.lock. refreshList reads the chosen list, sorts type 1
 * by the stored AppPreferences.ordersSort mode, gives it to OrderListAdapter and then updates a
 * message view shown when the list is empty. It runs when the view is created, on every resume and
 * on three order bus events, and the fragment stays registered on the bus from onViewCreated until
 * onDestroyView.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderslist;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.ListFragment;

import com.squareup.otto.Subscribe;

import java.util.Collections;
import java.util.List;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.address.AppPreferences;
import ru.aldera.hivetaxidriverapp.address.DriverState;
import ru.aldera.hivetaxidriverapp.address.OrderState;
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSSetOrdersViewApply;
import ru.aldera.hivetaxidriverapp.domain.bus.BusDriverPlansGetActive;
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderRemoved;
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrdersListChanged;
import ru.aldera.hivetaxidriverapp.domain.bus.BusUpdateOrders;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.util.ColorUtils;
import ru.aldera.hivetaxidriverapp.ribs.main.MainActivity;

public final class OrderListFragment extends ListFragment {
    /**
     * All three dependencies come from App.instance when the fragment object is constructed, so
     * the application component must exist before any instance is created.
     */
    private final DriverState orderRepository = App.instance.getAppComponent().getDriverData();
    private final AppPreferences sortSettings = App.instance.getAppComponent().getPreferenceStore();
    private final HiveBus bus = App.instance.getAppComponent().getHiveBus();
    
    private OrderListAdapter adapter;

    private TextView emptyView;
    /**
     * Set in onCreate from the arguments; stays 0 when there are none.
     */
    private int orderListType;
    /**
     * Non-null only for type 1; refreshList checks it before touching the button.
     */
    private FrameLayout sortButtonContainer;
    private ImageView sortButtonIcon;

    public static OrderListFragment newInstance(int orderListType) {
        final OrderListFragment myFragment = new OrderListFragment();

        Bundle args = new Bundle();
        args.putInt("orderListType", orderListType);
        myFragment.setArguments(args);

        return myFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Removes the row dividers and the default press highlight.
        getListView().setDivider(null);
        getListView().setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    @Subscribe
    public void onBusDriverPlansGetActive(BusDriverPlansGetActive event) {
        updateEmptyView();
    }

    @Subscribe
    public void onBusOrderRemoved(BusOrderRemoved event) {
        refreshList();
    }

    @Subscribe
    public void onBusOrdersListChanged(BusOrdersListChanged event) {
        refreshList();
    }

    @Subscribe
    public void onBusUpdateOrders(BusUpdateOrders event) {
        refreshList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args == null) return;
        orderListType = args.getInt("orderListType");
    }

    @SuppressLint("ResourceType")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cast relies on the ListFragment default content being a FrameLayout, so the extra
        // views added below stack over the list.
        FrameLayout fm = (FrameLayout) super.onCreateView(inflater, container, savedInstanceState);

        if (fm == null) {
            return null;
        }

        fm.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.separator));

        emptyView = new TextView(requireContext());
        emptyView.setId(16711697);
        emptyView.setGravity(17);
        emptyView.setTextSize(1, 24f);
        emptyView.setTextColor(ColorUtils.getColorFromAttr(requireContext(), R.attr.color_text_primary));

        emptyView.setPadding(getResources().getDimensionPixelOffset(R.dimen._20sdp), 0, getResources().getDimensionPixelOffset(R.dimen._20sdp), getResources().getDimensionPixelOffset(R.dimen._75sdp));
        fm.addView(emptyView, new FrameLayout.LayoutParams(-1, -1));

        if (orderListType == 1) {
            sortButtonContainer = (FrameLayout) inflater.inflate(R.layout.b_order_list_sort_button, container, false);
            sortButtonIcon = sortButtonContainer.findViewById(R.id.sort_button);

            sortButtonIcon.setOnClickListener(v -> {
                // 1 - ordersSort flips 0 to 1 and 1 to 0; the static field is assigned inside the
                // argument, so the in-memory mode and the stored one change together.
                sortSettings.setOrdersSort(AppPreferences.ordersSort = 1 - AppPreferences.ordersSort);
    
                Toast.makeText(requireContext(), AppPreferences.ordersSort == 0 ? R.string.orders_list_sort_by_time : R.string.orders_list_sort_by_dist, Toast.LENGTH_LONG).show();

                updateSortIcon();
                
                // After the new mode is stored, a WSSetOrdersViewApply request is sent with
                // "driver.current"; the click itself does not call refreshList, so the rows
                // reorder on the next refresh.
                WSSetOrdersViewApply.request("driver.current");
            });

            updateSortIcon();
            fm.addView(sortButtonContainer);
        } else {
            sortButtonContainer = null;
        }
        return fm;
    }

    @Override
    public void onDestroyView() {
        // Pairs with register in onViewCreated, so the bus handlers, which use emptyView, run only
        // while a view exists.
        bus.unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        super.onListItemClick(listView, view, position, id);

        // The holder comes from the tag set in OrderListAdapter.getView; the id argument is no use
        // since the adapter reports 0 for every row.
        HolderOrderListView holder = (HolderOrderListView) view.getTag();

        MainActivity mainActivity = (MainActivity) getActivity();
        // getActivity is null once the fragment is detached, and then the click is ignored; the
        // cast assumes a MainActivity host.
        if (mainActivity != null)
            mainActivity.showOrder(holder.orderId);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateEmptyView();
        refreshList();
    }


    private void sortByDistance(List<OrderState> orders) {
        if (orders.size() < 2) return; //одну или ни одной заявку сортировать нет смысла

        // Resulting order for positive distances: unknown first, then ascending, with zero last.
        // Example: distances 5, null, 0, 2 sort to null, 2, 5, 0.
        Collections.sort(orders, (o1, o2) -> {
            if (o1.distanceKm == null) return o2.distanceKm == null ? 0 : -1; //если дистанция до заявки еще неизвестна, то выше в списке
            if (o2.distanceKm == null) return 1;

            // equals is needed because the distances are boxed, where == would compare references.
            if (o1.distanceKm.equals(o2.distanceKm)) return 0; //дистанции равны

            if (o1.distanceKm == 0 || (o2.distanceKm > 0 && o1.distanceKm > o2.distanceKm)) return 1; //если дистанция водителя до заявки равна нулю или дистанция здесь больше (значит там заказ ближе), то ставим здесь ниже

            return -1; // иначе вверх
        });
    }

    private void sortByTime(List<OrderState> orders) {
        // o2 is compared to o1, so the largest panicTime comes first; every scheduled order needs
        // a non-null panicTime or compareTo throws.
        Collections.sort(orders, (o1, o2) -> o2.panicTime.compareTo(o1.panicTime)); 
    }

    /**
     * Uses emptyView, so it may run only after onCreateView; onResume and the bus handlers,
     * registered in onViewCreated, keep to this.
     */
    private void updateEmptyView() {
        List<OrderState> ordersList;
        switch (orderListType) {
            // default falls into case 1, so any other type value checks the scheduled list here.
            default:
            case 1:
                ordersList = orderRepository.lock.getScheduled();
                break;
            case 2:
                ordersList = orderRepository.lock.getQueuedOrders();
                break;
            case 3:
                ordersList = orderRepository.lock.getActiveOrders();
                break;
        }

        if (ordersList.size() != 0) {
            emptyView.setVisibility(View.GONE);
            return;
        }

        String message;

        // Without activationInfo this one message replaces the per-type message on every list
        // type.
        if (orderRepository.activationInfo == null) {
            message = getString(R.string.f_o_l_epty_tarif_info);
        } else {
            switch (orderListType) {
                default:
                case 1:
                    message = getString(R.string.orders_list_no_orders);
                    break;
                case 2:
                    message = getString(R.string.orders_list_no_preorders);
                    break;
                case 3:
                    message = getString(R.string.orders_list_no_current_orders);
                    break;
            }
        }

        emptyView.setText(message);
        emptyView.setVisibility(View.VISIBLE);
    }

    private void refreshList() {
        // Created on the first refresh and reused afterwards, so setListAdapter runs once per
        // fragment instance.
        if (null == adapter) {
            adapter = new OrderListAdapter();
            setListAdapter(adapter);
        }

        List<OrderState> orders = null;

        switch (orderListType) {
            case 1:
                orders = orderRepository.lock.getScheduled();

                // Mode 1 selects distance, any other value time; Collections.sort reorders the
                // returned list in place before the adapter copies it.
                if (AppPreferences.ordersSort == 1) {
                    sortByDistance(orders);
                } else {
                    sortByTime(orders);
                }
                break;
            case 2:
                orders = orderRepository.lock.getQueuedOrders();
                break;
            case 3:
                orders = orderRepository.lock.getActiveOrders();
                break;
        }

        // A type outside 1 to 3 leaves orders null, so the adapter keeps whatever it showed
        // before.
        if (orders != null) {
            adapter.setItems(orders);
        }

        if (sortButtonContainer != null) {
            sortButtonContainer.setVisibility(orders == null ? View.GONE : View.VISIBLE); 
        }

        updateEmptyView();
    }

    private void updateSortIcon() {
        sortButtonIcon.setImageResource(AppPreferences.ordersSort == 0 ? R.drawable.sort_time_button : R.drawable.sort_distance_button);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list is filled before registering, so the first content does not wait for a bus
        // event.
        refreshList();
        bus.register(this);
    }
}
