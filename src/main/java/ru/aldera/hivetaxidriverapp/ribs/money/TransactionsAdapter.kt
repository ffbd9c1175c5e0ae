/*
 * Shows payment rows coloured by the sign of their amount, and each row expands on tap to show its
 * comment. Tapping a collapsed buy order whose comment is still empty calls the listener to fetch
 * details instead of expanding. Expansion state and the built route text are stored on the model
 * objects, so they survive rebinds and stay visible to whoever shares those objects.
 */
package ru.aldera.hivetaxidriverapp.ribs.money

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.aldera.hivetaxidriverapp.R
import ru.aldera.hivetaxidriverapp.ribs.money.filter.TransactionUiModel
import ru.aldera.hivetaxidriverapp.util.ColorUtils

class TransactionsAdapter :
    RecyclerView.Adapter<TransactionsAdapter.TransactionViewHolder>() {

    fun interface OnTransactionClickListener {
        fun onTransactionClick(id: Long)
    }

    inner class TransactionViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        private val amountView: TextView
        private val dateView: TextView
        private val commentView: TextView
        private val arrowView: ImageView

        private val successColor: Int
        private val errorColor: Int
        private val secondaryColor: Int

        /**
         * Theme colours are resolved once per holder rather than on every bind.
         */
        init {
            amountView = itemView.findViewById(R.id.tv_item_transaction_money)
            dateView = itemView.findViewById(R.id.tv_item_transaction_date)
            commentView = itemView.findViewById(R.id.tv_item_transaction_comment)
            arrowView = itemView.findViewById(R.id.iv_item_transaction_arrow)

            successColor = ColorUtils.getColorFromAttr(itemView.getContext(), R.attr.color_success)
            errorColor = ColorUtils.getColorFromAttr(itemView.getContext(), R.attr.color_error)
            secondaryColor = ColorUtils.getColorFromAttr(itemView.getContext(), R.attr.color_text_secondary)
        }

        fun bind(transaction: TransactionUiModel) {

            // The sign prefix set by the interactor picks the colour; for example, "0" gets the
            // secondary colour.
            val color: Int
            if (transaction.money.startsWith("+")) {
                color = successColor
            } else if (transaction.money.startsWith("-")) {
                color = errorColor
            } else {
                color = secondaryColor
            }
            amountView.setTextColor(color)
            amountView.setText(transaction.money)

            dateView.setText(transaction.date)

            // A row marked expanded while its comment is still empty, as after a details response,
            // gets an animated arrow; later binds find the comment filled and set the rotation
            // directly.
            if (transaction.expanded) {
                if (transaction.comment.isEmpty()) {
                    arrowView.animate().rotation(180f).setDuration(200).start()
                } else {
                    arrowView.setRotation(180f)
                }

                // Builds "from\n-\nto" once and stores it as the comment, so later binds and taps
                // reuse it and the listener is not called for this row again.
                if (transaction.comment.isEmpty() && transaction.addressFrom != null) {
                    val from: String = transaction.addressFrom!!
                    var to: String? = transaction.addressTo
                    if (to == null) {
                        to = itemView.getContext().getString(R.string.by_city)
                    }
                    val comment: String = java.lang.String.format(
                        "%s\n-\n%s",
                        from,
                        to
                    )
                    transaction.comment = comment
                }
                commentView.setText(transaction.comment)
                commentView.setVisibility(View.VISIBLE)
            } else {
                arrowView.setRotation(0f)
                commentView.setVisibility(View.GONE)
            }

            // The listener is replaced on every bind and captures this row's model.
            itemView.setOnClickListener {
                // Collapsing flips the flag on the model, and notifyItemChanged rebinds the row
                // from it.
                if (transaction.expanded) {
                    arrowView.animate().rotation(0f).setDuration(200).start()
                    commentView.setVisibility(View.GONE)
                    transaction.expanded = !transaction.expanded
                    notifyItemChanged(getAdapterPosition())
                } else {
                    // The row is not expanded here; it expands on a later bind, once its model has
                    // expanded set and its addresses filled. Without a listener, a buy order with
                    // no comment just expands empty.
                    if (transaction.isBuyOrder && transaction.comment.isEmpty()
                        && listener != null
                    ) {
                        listener!!.onTransactionClick(transaction.id)
                    } else {
                        commentView.setText(transaction.comment)
                        arrowView.animate().rotation(180f).setDuration(200).start()
                        commentView.setVisibility(View.VISIBLE)
                        transaction.expanded = !transaction.expanded
                        notifyItemChanged(getAdapterPosition())
                    }
                }
            }
        }
    }

    private val transactions: MutableList<TransactionUiModel> =
        ArrayList()

    private var listener: OnTransactionClickListener? = null

    override fun onBindViewHolder(holder: TransactionViewHolder, position: Int) {
        holder.bind(transactions.get(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransactionViewHolder {
        val inflater = LayoutInflater.from(parent.getContext())
        val itemView: View = inflater.inflate(R.layout.item_transaction, parent, false)
        return TransactionViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return transactions.size
    }

    fun setListener(listener: OnTransactionClickListener) {
        this.listener = listener
    }

    /**
     * Copies the items into the adapter's own list, but the models themselves are shared, so
     * expand edits made here are seen by the interactor; notifyDataSetChanged rebinds every row.
     */
    fun updateTransactions(payments: List<TransactionUiModel>) {
        transactions.clear()
        transactions.addAll(payments)
        notifyDataSetChanged()
    }
}
