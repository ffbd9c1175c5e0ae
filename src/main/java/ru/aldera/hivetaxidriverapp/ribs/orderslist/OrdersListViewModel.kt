package ru.aldera.hivetaxidriverapp.ribs.orderslist

import android.view.View
import androidx.lifecycle.ViewModel

class OrdersListViewModel : ViewModel() {

    private var mapVisibility = View.GONE
    private var pagerVisibility = View.VISIBLE

    fun getMapVisibility() = mapVisibility
    fun getPagerVisibility() = pagerVisibility

    fun setMapVisibility(mapVisibility: Int) {
        this.mapVisibility = mapVisibility
    }

    fun setPagerVisibility(pagerVisibility: Int) {
        this.pagerVisibility = pagerVisibility
    }

}
