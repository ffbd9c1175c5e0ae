/*
 * Shows a map with a marker for each address being edited, and a search field whose results panel
 * is visible only while the field has focus. Typing sends a cleaned query to the view model, and
 * its addressListFlow refills the results adapter. A picked result or a value from
 * nearestAddressFlow is written into the field, and a full pick also moves the camera. Moving the
 * map pin while the field is unfocused reports the new centre to the view model.
 * onAttachedToWindow creates the adapter and the map, so the handlers that use them with !! or
 * lateinit depend on it having run first.
 */
package ru.aldera.hivetaxidriverapp.ribs.editaddressmap

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.OnClick
import com.google.android.gms.maps.model.LatLng
import ru.aldera.hivetaxidriverapp.R
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.ribs.map.models.MapMarker
import ru.aldera.hivetaxidriverapp.ribs.maps.view.CommonMapView
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar
import ru.aldera.hivetaxidriverapp.util.DeviceUtils

@SuppressLint("ViewConstructor")
class EditAddressMapView(viewModel: EditAddressMapInteractorInterface, parentViewGroup: ViewGroup) :
    BaseFrameLayout<EditAddressMapInteractorInterface>(
        viewModel,
    parentViewGroup.context
), AddressListGeocodingAdapter.AddressSelectionListener, CommonMapView.MapReadyCallback, CommonMapView.PinPositionCallback {

    private lateinit var mapView: CommonMapView
    private var addressAdapter: AddressListGeocodingAdapter? = null
    /**
     * True while afterTextChanged is handling a query, so that text changes made during that
     * handling start no second search.
     */
    private var ignoreTextChange: Boolean = false

    @BindView(R.id.cont_search)
    internal lateinit var contSearch: LinearLayout

    @BindView(R.id.toolbar_fragment_free_ride_map)
    internal lateinit var mToolbar: Toolbar

    @BindView(R.id.mea_search_address)
    internal lateinit var meaSearchAddress: EditText

    @BindView(R.id.mea_adress_list)
    internal lateinit var meaAddressList: RecyclerView

    override fun getLayoutId(): Int = R.layout.fragment_edit_address_map

    /**
     * A null list leaves the current results on screen.
     */
    private fun renderAddressList(addressList: List<WS_Address>?) {
        if (addressList == null) return

        addressAdapter!!.updateAddresses(addressList)
    }

    private fun renderAddress(address: WS_Address) {
        // The elvis operator only falls back on null, so an empty formatted string is kept and
        // shows the default label below.
        val addr = address.formatted
            ?: address.getStringAddressSearch()

        meaSearchAddress.setText(if ("" != addr) addr else resources.getString(R.string.WS_o_a_adress_point_default))
        meaSearchAddress.setSelection(meaSearchAddress.text.length)

        if ("" == addr)
            // The default label shown for an empty address is also written into the point's alias.
            address.point?.alias = resources.getString(R.string.WS_o_a_adress_point_default)
    }

    @OnClick(R.id.btn_search_clear)
    fun onClearSearch() {
        // Requesting focus opens the results panel through the focus listener, and the results
        // list is emptied.
        meaSearchAddress.text.clear()
        meaSearchAddress.requestFocus()
        addressAdapter!!.addresses.clear()
        addressAdapter!!.notifyDataSetChanged()
    }

    fun getContSearch(): LinearLayout {
        return contSearch
    }

    fun getToolbar(): Toolbar {
        return mToolbar
    }

    fun getMeaSearchAddress(): EditText {
        return meaSearchAddress
    }

    fun handleBack() {
        // While the results panel is visible, moving focus to the toolbar closes it through the
        // focus listener; otherwise the back press goes to the view model.
        if (contSearch!!.visibility == View.VISIBLE)
            mToolbar!!.requestFocus()
        else
            viewModel.onBackPressed()
    }

    override fun onAddressSelected(address: WS_Address) {
        // A result with no alias that is not a name only fills in the field. Because the field is
        // focused, this starts a new search with that text.
        if (address.getAlias() == null && !address.isName) {
            meaSearchAddress.setText(address.getStringAddressSearch())
            meaSearchAddress.setSelection(meaSearchAddress.text.length)
        } else {
            renderAddress(address)
            val pos = address.point.point.coordinates
            // Coordinates are stored longitude first, so [37.6, 55.7] becomes LatLng(55.7, 37.6).
            val target = LatLng(pos[1].toDouble(), pos[0].toDouble())

            mapView.moveCamera(target)
            // Dropping focus hides the keyboard and the results panel.
            meaSearchAddress.clearFocus()
        }
    }

    @OnClick(R.id.meca_address_added_btn)
    fun onAddAddressCompleted() {
        viewModel.confirmSelection()
    }

    private fun initMap(){
        val mapName = viewModel.getMapName()
        val builder = CommonMapView.Builder(mapName)

        // OSM and Yandex both take the view model's tile URL, and Yandex also turns on a custom
        // title. Any other map name keeps the builder's defaults.
        when(mapName){
            "OSM" -> builder.setOsmTileUrl(viewModel.getTilesUrl())
            "Yandex" -> {
                builder.setOsmTileUrl(viewModel.getTilesUrl())
                builder.setCustomTitle(true)
            }
        }

        builder.setGeoCodingEnabled(true)
        builder.setMapReadyCallback(this)
        builder.setPinPositionCallback(this)

        // This assignment is what onAddressSelected and onMapReady rely on; they would fail if
        // they ran before initMap.
        mapView = builder.build(context)

        findViewById<FrameLayout>(R.id.fmae_adress_cont_maps).addView(mapView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // The results panel stays hidden until the search field gains focus.
        contSearch.visibility = View.GONE
        mToolbar.setListener(object : Toolbar.ToolbarListener {
            override fun onBack() {
                handleBack()
            }
        })

        addressAdapter = AddressListGeocodingAdapter(this)
        meaAddressList.adapter = addressAdapter
        meaAddressList.layoutManager = LinearLayoutManager(context)

        meaSearchAddress.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                // Guards against re-entering while the query is being processed
                if (ignoreTextChange) return
                // Only changes made while the field is focused start a search. setText from
                // renderAddress on an unfocused field is therefore ignored.
                if (meaSearchAddress!!.hasFocus()) {
                    ignoreTextChange = true
                    // When the text is down to one character, the old results are cleared before
                    // the new query is sent.
                    if (s.length == 1) {
                        addressAdapter!!.addresses.clear()
                        addressAdapter!!.notifyDataSetChanged()
                    }
                    // "Main St, 5,A" becomes "Main St,5,A" and then "Main St 5 A", so every comma
                    // becomes a single space.
                    val query = s.toString().replace(", ", ",").replace(",", " ")

                    addressAdapter!!.setHighlightQuery(query)
                    viewModel.findAddress(query)
                    ignoreTextChange = false
                }
            }
        })

        // Focus alone controls the results panel and the keyboard; handleBack and
        // onAddressSelected close the panel by moving focus.
        meaSearchAddress.onFocusChangeListener = object : View.OnFocusChangeListener{
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (!hasFocus) {
                    DeviceUtils.hideKeyboard(meaSearchAddress)
                    contSearch.visibility = View.GONE
                    mToolbar.requestFocus()
                } else {
                    contSearch.visibility = View.VISIBLE
                    DeviceUtils.showKeyboard(meaSearchAddress)
                }
            }
        }

        initMap()

        observe(viewModel.addressListFlow) {
                list -> renderAddressList(list)
        }

        observe(viewModel.nearestAddressFlow) { address ->
            renderAddress(address)
        }
    }

    override fun onMapReady() {
        val markers = ArrayList<MapMarker>().also {
            // The name falls back to the default label when it is null or empty, and coordinates
            // are read longitude first.
            viewModel.editedAddresses.forEach { address ->
                val name = if (address.name != null && address.name.isNotEmpty()) address.name
                                    else resources.getString(R.string.WS_o_a_adress_point_default)
                val pos = address.point.point.coordinates
                val latLng = LatLng(pos[1].toDouble(), pos[0].toDouble())

                it.add(MapMarker(name, latLng))
            }
        }

        mapView.showMarkers(markers)
        // The camera is updated after the markers are set, so it can take them into account.
        mapView.updateCamera()

    }

    override fun onPinPositionChanged(position: LatLng) {
        // Pin moves are not reported while the field has focus, so no map-centre lookup runs while
        // the user is searching.
        if(meaSearchAddress.isFocused) return
        viewModel.onMapCentered(position)
    }
}
