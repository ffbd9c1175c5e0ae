package ru.aldera.hivetaxidriverapp.ribs.sound

import android.view.ViewGroup
import ru.aldera.hivetaxidriverapp.ribs.RibManager
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.ViewRouter
import ru.aldera.hivetaxidriverapp.ribs.sound.SoundModule.SoundComponent

class SoundRouter(component: SoundComponent) :
    ViewRouter<SoundView, SoundPresenter, SoundInteractor, SoundComponent>(
        component
    ) {
    fun detachSelf() {
        RibManager.detachRouter(this)
    }

    override fun onBackPressed(): Boolean {
        // When view is null, the router detaches at once; otherwise the sheet is hidden. Back is
        // always consumed.
        view?.hideSheet() ?: detachSelf()
        return true
    }

    public override fun createView(parentViewGroup: ViewGroup): SoundView =
        SoundView(
            viewModel,
            parentViewGroup
        ).also { view = it }
}
