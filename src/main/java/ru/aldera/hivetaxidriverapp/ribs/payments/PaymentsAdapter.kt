/*
 * Supplies the payments list view with its rows. Each PaymentItem in the given list becomes one
 * inflated payments_row, whose label shows the item's name and whose icon shows its drawable
 * resource. The row count and the items come straight from the list, and the id of each row is its
 * position.
 */
package ru.aldera.hivetaxidriverapp.ribs.payments

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import ru.aldera.hivetaxidriverapp.R

class PaymentsAdapter(private val paymentsDataList: ArrayList<PaymentsView.PaymentItem>) : BaseAdapter() {
    override fun getCount(): Int {
        return paymentsDataList.size
    }

    override fun getItem(position: Int): Any {
        return paymentsDataList[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.payments_row, parent, false)
        val label = view.findViewById<TextView>(R.id.payments_name)
        label.text = paymentsDataList[position].namePayment

        val paymentsIcon = view.findViewById<ImageView>(R.id.payments_icon)
        paymentsIcon.setImageResource(paymentsDataList[position].iconRes)
        return view
    }
}
