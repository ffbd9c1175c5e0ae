package ru.aldera.hivetaxidriverapp.ribs.gpsdrawer

import ru.aldera.hivetaxidriverapp.di.AppComponent
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent

class GpsDrawerBuilder {

    /**
     * The drawer lives beside the screens of the main container (the option drawer of
     * MainActivity), so it is built from the app component, as the main RIB is. The interactor
     * gets its router before onAttach.
     */
    fun build(appComponent: AppComponent): GpsDrawerRouter {
        val interactor = GpsDrawerInteractorImpl(appComponent.locationMonitor, appComponent.hiveBus)
        val router = GpsDrawerRouter(object : RibComponent<Interactor> {
            override fun getInteractor(): Interactor = interactor
        })
        interactor.setRouter(router)
        interactor.onAttach()
        return router
    }
}
