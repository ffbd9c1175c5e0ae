/*
 * Shows the driver's balance and a paged transaction list with three filters, rendering state from
 * MoneyPresenter and forwarding clicks back to it. On attach it wires the toolbar, subscribes to
 * presenter streams, and sets up the recycler with a divider, layout manager and scroll listener.
 * Choosing a filter recolors the filter row locally and then tells the presenter. Scrolling near
 * the end asks the presenter for the next page, guarded by a loadingMore flag that clears when a
 * new transaction list arrives. Tapping a transaction requests payment details by id.
 */
package ru.aldera.hivetaxidriverapp.ribs.money

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.OnClick
import com.google.android.material.snackbar.Snackbar
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.NumberFormat
import java.util.Locale
import ru.aldera.hivetaxidriverapp.R
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.ribs.money.filter.TransactionFilter
import ru.aldera.hivetaxidriverapp.ribs.money.filter.TransactionUiModel
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar
import ru.aldera.hivetaxidriverapp.util.ColorUtils

@SuppressLint("ViewConstructor")
class MoneyView(
    viewModel: MoneyPresenter,
    parentViewGroup: ViewGroup,
) : BaseFrameLayout<MoneyPresenter>(viewModel, parentViewGroup.context) {

    /**
     * Bound from fragment_money and null until bound; most are later dereferenced with !!, so a
     * missing id throws on first use.
     */
    @BindView(R.id.iv_fragment_money_add_balance)
    @JvmField
    var ivAddBalance: ImageView? = null

    @BindView(R.id.v_fragment_money_add_balance)
    @JvmField
    var vAddBalance: View? = null

    @BindView(R.id.tv_fragment_money_balance)
    @JvmField
    var driverBalanceTextView: TextView? = null

    @BindView(R.id.rv_fragment_money_list_transactions)
    @JvmField
    var transactionRecycler: RecyclerView? = null

    @BindView(R.id.toolbar_fragment_money)
    @JvmField
    var toolbar: Toolbar? = null

    @BindView(R.id.iv_fragment_money_filter_all)
    @JvmField
    var filterAllImageView: ImageView? = null

    @BindView(R.id.tv_fragment_money_filter_all)
    @JvmField
    var filterAllTextView: TextView? = null

    @BindView(R.id.iv_fragment_money_filter_replenishments)
    @JvmField
    var filterReplenishmentsImageView: ImageView? = null

    @BindView(R.id.tv_fragment_money_filter_replenishments)
    @JvmField
    var filterReplenishmentsTextView: TextView? = null

    @BindView(R.id.iv_fragment_money_filter_withdrawal)
    @JvmField
    var filterWithdrawalImageView: ImageView? = null

    @BindView(R.id.tv_fragment_money_filter_withdrawal)
    @JvmField
    var filterWithdrawalTextView: TextView? = null

    /**
     * Recreated on each attach; the scroll listener reads it with !!, which holds because the
     * listener is only registered after this is set.
     */
    private var layoutManager: LinearLayoutManager? = null
    /**
     * The adapter and scroll listener are single instances kept across attaches, so attaching
     * again reuses them.
     */
    private val adapter = TransactionsAdapter()
    /**
     * Remembers the divider added on the last attach so the next attach can remove it first.
     */
    private var itemDecoration: DividerItemDecoration? = null
    private val scrollListener = TransactionScrollListener()

    override fun getLayoutId(): Int = R.layout.fragment_money

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        val toolbar = this.toolbar!!
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        toolbar.setListener(object : Toolbar.ToolbarListener {
            override fun onBack() {
                viewModel.onCloseClicked()
            }
        })

        // Each observer ignores null, so only non-null emissions reach the UI.
        observe(viewModel.hasPaymentCredentialsState) { it?.let { setAddBalanceVisible(it) } }
        observe(viewModel.balance) { it?.let { showBalance(it) } }
        observe(viewModel.transactionsFlow) { it?.let { setTransactions(it) } }
        observe(viewModel.selectedPositionState) { it?.let { refreshItem(it) } }
        // Any non-null order details value shows a generic load-error snackbar with recolored
        // text; the value itself is not read here.
        observe(viewModel.orderDetailsState) {
            it?.let {
                Snackbar.make(this, R.string.load_data_error, Snackbar.LENGTH_LONG).run {
                    val tv = view.findViewById<TextView>(R.id.snackbar_text)
                    tv.setTextColor(ContextCompat.getColor(this@MoneyView.context, R.color.color_text_primary_dark_theme))
                    show()
                }
            }
        }

        // Tapping a row passes its Long id to openTransaction, which asks the presenter for
        // payment details.
        adapter.setListener(TransactionsAdapter.OnTransactionClickListener { openTransaction(it) })

        // Removing the previous divider first keeps repeated attaches from stacking extra
        // separators.
        itemDecoration?.let { transactionRecycler!!.removeItemDecoration(it) }
        val itemDecor = DividerItemDecoration(transactionRecycler!!.context, LinearLayoutManager.VERTICAL)
        itemDecor.setDrawable(ColorDrawable(ColorUtils.getColorFromAttr(context, R.attr.color_separator)))
        transactionRecycler!!.addItemDecoration(itemDecor)
        itemDecoration = itemDecor
        transactionRecycler!!.adapter = adapter

        layoutManager = LinearLayoutManager(context)
        transactionRecycler!!.layoutManager = layoutManager
        // Remove-then-add keeps exactly one registration of the shared listener, so one scroll
        // cannot call loadTransactionsReport twice.
        transactionRecycler!!.removeOnScrollListener(scrollListener)
        transactionRecycler!!.addOnScrollListener(scrollListener)

        // The filter row is reset to ALL on every attach; setFilterType is not called here, so the
        // presenter's filter is left as it was.
        updateFilterColors(TransactionFilter.ALL)
    }

    @OnClick(R.id.v_fragment_money_add_balance, R.id.iv_fragment_money_add_balance)
    fun onAddBalanceClicked() {
        viewModel.openPaymentsScreen()
    }

    @OnClick(R.id.fm_fragment_money_transfer)
    fun onTransferBalanceClicked() {
        viewModel.openTransferScreen()
    }

    @OnClick(R.id.tv_fragment_money_filter_all)
    fun onFilterAllClicked() = onFilterClicked(TransactionFilter.ALL)

    @OnClick(R.id.tv_fragment_money_filter_replenishments)
    fun onFilterReplenishmentsClicked() = onFilterClicked(TransactionFilter.REPLENISHMENTS)

    @OnClick(R.id.tv_fragment_money_filter_withdrawal)
    fun onFilterWithdrawalClicked() = onFilterClicked(TransactionFilter.WITHDRAWALS)

    private fun onFilterClicked(filter: TransactionFilter) {
        // Colors change before the presenter is told, so the row reflects the choice at once.
        updateFilterColors(filter)
        viewModel.setFilterType(filter)
    }

    private fun openTransaction(id: Long) {
        viewModel.requestPaymentDetails(id)
    }

    private fun setAddBalanceVisible(visible: Boolean) {
        // Icon and touch area are shown or removed together, since both are bound to open
        // payments.
        ivAddBalance!!.visibility = if (visible) View.VISIBLE else View.GONE
        vAddBalance!!.visibility = if (visible) View.VISIBLE else View.GONE
    }

    @SuppressLint("SetTextI18n")
    private fun showBalance(balance: BigDecimal) {
        // Zero and positive balances use the success color; only values below zero switch to the
        // error color.
        var color = ColorUtils.getColorFromAttr(context, R.attr.color_success)
        val errorColor = ColorUtils.getColorFromAttr(context, R.attr.color_error)
        if (balance < BigDecimal.valueOf(0)) color = errorColor
        driverBalanceTextView!!.setTextColor(color)

        val decimalFormat = NumberFormat.getInstance(Locale.getDefault())
        // Rounds to two places HALF_UP before formatting, e.g. 1234.567 becomes 1234.57. The
        // default-locale NumberFormat then groups digits, giving 1,234.57 in US English. The
        // listed trailing-zero suffixes are stripped before the ruble sign is appended.
        val scaledBalance = balance.setScale(2, RoundingMode.HALF_UP)
        val formatted = decimalFormat.format(scaledBalance)
                .removeSuffix(",00")
                .removeSuffix(".00")
                .removeSuffix(".0")
                .removeSuffix(".") + " ₽"

        driverBalanceTextView!!.text = formatted
    }

    private fun setTransactions(transactions: List<TransactionUiModel>) {
        // A new list ends the pending page load, letting the scroll listener request another.
        loadingMore = false
        adapter.updateTransactions(transactions)
    }

    private fun refreshItem(itemPosition: Int) {
        // Rebinds only the row at the position the presenter emitted.
        adapter.notifyItemChanged(itemPosition)
    }

    /**
     * True while a page request is outstanding; set by the scroll listener and cleared only by
     * setTransactions.
     */
    private var loadingMore = false

    private fun updateFilterColors(filter: TransactionFilter) {
        val normalColor = ColorUtils.getColorFromAttr(context, R.attr.color_text_primary)
        val disabledColor = ColorUtils.getColorFromAttr(context, R.attr.color_text_disabled)

        val isAll = filter == TransactionFilter.ALL
        val isReplenishments = filter == TransactionFilter.REPLENISHMENTS
        val isWithdrawal = filter == TransactionFilter.WITHDRAWALS

        // Only the selected filter gets the normal tint and a visible label; the other two are
        // tinted disabled and their labels hidden.
        val allColor = ColorStateList.valueOf(if (isAll) normalColor else disabledColor)
        val replenishmentsColor = ColorStateList.valueOf(if (isReplenishments) normalColor else disabledColor)
        val withdrawalColor = ColorStateList.valueOf(if (isWithdrawal) normalColor else disabledColor)

        ImageViewCompat.setImageTintList(filterAllImageView!!, allColor)
        ImageViewCompat.setImageTintList(filterReplenishmentsImageView!!, replenishmentsColor)
        ImageViewCompat.setImageTintList(filterWithdrawalImageView!!, withdrawalColor)

        // Labels use safe calls, so a missing text view is skipped, unlike the icons above, which
        // throw.
        filterAllTextView?.visibility = if (isAll) View.VISIBLE else View.GONE
        filterReplenishmentsTextView?.visibility = if (isReplenishments) View.VISIBLE else View.GONE
        filterWithdrawalTextView?.visibility = if (isWithdrawal) View.VISIBLE else View.GONE
    }

    private inner class TransactionScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            // itemCount is the total number of adapter items, not only those on screen; an empty
            // list never triggers a load.
            val visibleItemCount = layoutManager!!.itemCount
            if (visibleItemCount == 0) return

            // With 20 items, a downward scroll loads only when position 18 is exactly the last
            // visible one; a scroll that lands straight on 19 makes no request.
            val lastVisibleItem = layoutManager!!.findLastVisibleItemPosition()
            // load next page when scrolling down and the second-to-last item is the last visible one
            if (dy > 0 && visibleItemCount - 2 == lastVisibleItem && !loadingMore) {
                // The flag is set before calling the presenter, so later scroll events cannot
                // request again until the next list arrives.
                loadingMore = true
                viewModel.loadTransactionsReport()
            }
        }
    }
}
