/*
 * Shows the addresses in a RecyclerView with drag reordering and forwards clicks to the view
 * model. On attach it sets up the toolbar, the adapter, the touch helper and a subscription to
 * addressesFlow, so each list the interactor sends is pushed into the adapter. Drags start only
 * from the adapter's onDragStart, and reordering swaps items directly inside the view model's
 * address list.
 */
package ru.aldera.hivetaxidriverapp.ribs.editaddresslist

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.OnClick
import java.util.Collections
import ru.aldera.hivetaxidriverapp.R
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar

@SuppressLint("ViewConstructor")
class EditAddressListView constructor(
        viewModel: EditAddressListPresenter,
        parentViewGroup: ViewGroup
) : BaseFrameLayout<EditAddressListPresenter>(viewModel, parentViewGroup.context), AddressListAdapter.AddressActions {

    @BindView(R.id.aa_list)
    lateinit var rvAddresses: RecyclerView;
    @BindView(R.id.fragment_add_edit_address_toolbar)
    lateinit var toolbar: Toolbar;

    /**
     * Both stay null until onAttachedToWindow, and the !! uses below rely on that having run.
     */
    private var adapter: AddressListAdapter? = null
    private var itemTouchHelper: ItemTouchHelper? = null

    override fun getLayoutId(): Int = R.layout.fragment_edit_adress_list

    private fun createItemTouchCallback(): ItemTouchHelper.Callback {
        return object : ItemTouchHelper.Callback() {

            override fun getMovementFlags(
                    recyclerView: RecyclerView,
                    viewHolder: RecyclerView.ViewHolder
            ): Int {
                // Allows vertical drag; swipe directions are declared, but isItemViewSwipeEnabled
                // turns swiping off.
                return makeMovementFlags(
                        ItemTouchHelper.UP or ItemTouchHelper.DOWN,
                        ItemTouchHelper.START or ItemTouchHelper.END
                )
            }

            override fun onMove(
                    recyclerView: RecyclerView,
                    viewHolder: RecyclerView.ViewHolder,
                    target: RecyclerView.ViewHolder
            ): Boolean {
                val from = viewHolder.adapterPosition
                val to = target.adapterPosition
                // A move onto position 0 is refused, which keeps the first address in place:
                // dragging row 2 to row 1 swaps them, while dragging row 1 to row 0 does nothing.
                if (to != 0 && to != viewModel.addresses.size) {
                    // Swaps inside the interactor's live list, since addresses returns the
                    // channel's current value, and no new value is sent.
                    Collections.swap(
                            viewModel.addresses, viewHolder.adapterPosition, target.adapterPosition
                    )
                    adapter!!.notifyItemMoved(from, to)
                }
                // Returns true even when the move is refused.
                return true
            }

            override fun isItemViewSwipeEnabled(): Boolean {
                return false
            }

            /**
             * Long press is off, so drags start only when the adapter calls onDragStart.
             */
            override fun isLongPressDragEnabled(): Boolean {
                return false
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
        }
    }

    @OnClick(R.id.fragment_add_edit_address_success_btn)
    fun onSuccessClick() {
        viewModel.onSaveClick()
    }

    override fun onAddClick() {
        viewModel.openAddressMap()
    }

    override fun onRemove(position: Int) {
        viewModel.removeAddress(position)
    }

    override fun onDragStart(holder: RecyclerView.ViewHolder?) {
        // holder must be non-null, and the touch helper must already exist from
        // onAttachedToWindow.
        itemTouchHelper!!.startDrag(holder!!)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        toolbar.setListener(
                object : Toolbar.ToolbarListener {
                    override fun onBack() {
                        viewModel.onBack()
                    }
                }
        )
        toolbar.setTitle(R.string.t_other_change_route)
        // A new adapter is built on each attach, with editing enabled or disabled by the view
        // model's flag.
        adapter = AddressListAdapter(this, viewModel.isEditable)
        rvAddresses.setLayoutManager(LinearLayoutManager(rvAddresses.context, RecyclerView.VERTICAL, false))
        rvAddresses.setAdapter(adapter)
        rvAddresses.setHasFixedSize(true)
        itemTouchHelper = ItemTouchHelper(createItemTouchCallback()).also {
            it.attachToRecyclerView(rvAddresses)
        }
        // Each list from the flow replaces the adapter's data, and because the channel is
        // conflated a new collector first receives the current list.
        observe(viewModel.addressesFlow) { addressesList -> adapter!!.setAddresses(addressesList) }
    }
}
