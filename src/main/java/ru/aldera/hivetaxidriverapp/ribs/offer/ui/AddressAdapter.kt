/*
 * Shows an offer's route stops as RecyclerView rows, one row per Address2. setAddresses replaces
 * the whole backing list and redraws every row. The view holder then fills each inflated row,
 * hides the comment and option blocks whose data is null, and gives the last row a finish icon
 * instead of a point icon.
 */
package ru.aldera.hivetaxidriverapp.ribs.offer.ui

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.aldera.hivetaxidriverapp.R
import ru.aldera.hivetaxidriverapp.ribs.offer.model.Address2
import ru.aldera.hivetaxidriverapp.util.ColorUtils
import ru.aldera.hivetaxidriverapp.util.UiUtils

internal class AddressAdapter : RecyclerView.Adapter<AddressAdapter.AddressViewHolder>() {

    /**
     * The adapter's own copy of the stops, so later changes to the list passed to setAddresses do
     * not reach it.
     */
    private val addresses = ArrayList<Address2>()

    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        // Only the last position is flagged as the finish, so a single stop shows the finish icon.
        holder.bind(addresses[position], position == addresses.lastIndex)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_dialog_auto_offer_address, parent, false)
        return AddressViewHolder(view)
    }

    fun setAddresses(addresses: List<Address2>) {
        this.addresses.clear()
        this.addresses.addAll(addresses)
        // Full refresh, because old and new lists are not compared.
        this.notifyDataSetChanged()
    }

    override fun getItemCount(): Int = addresses.size

    class AddressViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(item: Address2, isFinish: Boolean) {
            UiUtils.applyTextScale(itemView.findViewById(R.id.tvDialogAutoOfferAddress),
                    itemView.findViewById(R.id.tvDialogAutoOfferAddressComment),
                    itemView.findViewById(R.id.tvDialogAutoOfferOrderComment))

            // A null address falls back to the default point label. The mapper yields null when
            // both address and text are blank.
            itemView.findViewById<TextView>(R.id.tvDialogAutoOfferAddress).text = item.address
                ?: itemView.context.getString(R.string.WS_o_a_adress_point_default)

            // Both visibility branches are set explicitly because a recycled row may still show
            // the previous item's comment.
            if (item.addressComment == null) {
                itemView.findViewById<LinearLayout>(R.id.llDialogAutoOfferAddressComment).visibility = View.GONE
            } else {
                itemView.findViewById<LinearLayout>(R.id.llDialogAutoOfferAddressComment).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tvDialogAutoOfferAddressComment).text = item.addressComment
            }

            if (item.orderComment == null) {
                itemView.findViewById<LinearLayout>(R.id.llDialogAutoOfferOrderComment).visibility = View.GONE
            } else {
                itemView.findViewById<LinearLayout>(R.id.llDialogAutoOfferOrderComment).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tvDialogAutoOfferOrderComment).text = item.orderComment
            }

            itemView.findViewById<ImageView>(R.id.ivDialogAutoOfferIcon).setImageResource(
                if (isFinish) R.drawable.ic_dialog_auto_offer_finish
                else R.drawable.ic_dialog_auto_offer_address_point)

            // Non-null options, even an empty list, show the options block. The list view is
            // cleared first so a reused row does not keep old option views.
            item.options?.let {
                itemView.findViewById<LinearLayout>(R.id.llDialogAutoOfferOrderOptions).visibility = View.VISIBLE
                itemView.findViewById<LinearLayout>(R.id.llDialogAutoOfferOrderOptionsList).removeAllViews()
                it.forEach { option ->
                    val optionView = createOptionView()
                    optionView.text = option
                    itemView.findViewById<LinearLayout>(R.id.llDialogAutoOfferOrderOptionsList).addView(optionView)
                }
            } ?: run {
                itemView.findViewById<LinearLayout>(R.id.llDialogAutoOfferOrderOptions).visibility = View.GONE
            }
        }

        /**
         * Builds one option label in code with the theme's option color, a 15sdp text size given
         * in pixels, and a 6sdp left margin.
         */
        private fun createOptionView(): TextView {
            val context = itemView.context
            return TextView(context).apply {
                setTextColor(ColorUtils.getColorFromAttr(context, R.attr.color_order_options))
                setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen._15sdp))
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    setMargins(context.resources.getDimensionPixelSize(R.dimen._6sdp), 0, 0, 0)
                }
            }
        }

    }

}
