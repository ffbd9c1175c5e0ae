package ru.aldera.hivetaxidriverapp.ribs.orderslist

import androidx.lifecycle.ViewModel

class OrdersListViewModel : ViewModel() {

    private var pageSize = 8
    private var currentPage = 0

    fun getPageSize() = pageSize
    fun getCurrentPage() = currentPage

    fun setPageSize(pageSize: Int) {
        this.pageSize = pageSize
    }

    fun setCurrentPage(currentPage: Int) {
        this.currentPage = currentPage
    }

}
