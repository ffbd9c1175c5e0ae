/*
 * Routes for the address-list screen. It creates the view over the interactor-backed view model
 * and turns the back button into the interactor's cancel callback. It attaches the map RIB through
 * RibManager when an address is to be added, and shows a toast when an empty list is saved.
 */
package ru.aldera.hivetaxidriverapp.ribs.editaddresslist

import android.view.ViewGroup
import android.widget.Toast
import ru.aldera.hivetaxidriverapp.R
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address
import ru.aldera.hivetaxidriverapp.ribs.RibManager
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.ViewRouter
import ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapBuilder
import ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapInteractor

class EditAddressListRouter constructor(
        component: EditAddressListBuilder.EditAddressComponent
) : ViewRouter<EditAddressListView, EditAddressListPresenter, EditAddressListInteractor, EditAddressListBuilder.EditAddressComponent>(component) {

    /**
     * Returns true so back is consumed here, and closing the screen is left to the callback's
     * onCancel.
     */
    override fun onBackPressed(): Boolean {
        interactor.onBack()
        return true
    }

    override fun createView(parentViewGroup: ViewGroup): EditAddressListView {
        return EditAddressListView(viewModel, parentViewGroup)
    }

    fun openEditAddressMap(
            clientId: Long, editedAddressesList: ArrayList<WS_Address>,
            onEditAddressMapCallback: EditAddressMapInteractor.EditAddressMapCallback
    ) {
        // EditAddressComponent extends EditAddressMapBuilder.ParentComponent, so it builds the map RIB. The
        // list passed is the interactor's live list, not a copy.
        RibManager.attachRouter(
                EditAddressMapBuilder().build(
                        component,
                        clientId,
                        editedAddressesList,
                        onEditAddressMapCallback
                )
        )
    }

    /**
     * Uses RibManager's activity as the toast context.
     */
    fun showGeocodeError() {
        Toast.makeText(RibManager.getActivity(), R.string.error_gecode_adress, Toast.LENGTH_SHORT).show()
    }
}
