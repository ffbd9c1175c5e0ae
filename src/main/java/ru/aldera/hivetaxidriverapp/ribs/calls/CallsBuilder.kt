/*
 * Creates the calls sheet's router. The provider's component builder produces a CallsComponent,
 * which is wrapped in a CallsRouter, and the router is given to the interactor before onAttach
 * runs. CallsModule makes the interactor from the driver state and the HiveBus, so both must be
 * available wherever the module is used.
 */
package ru.aldera.hivetaxidriverapp.ribs.calls

import ru.aldera.hivetaxidriverapp.address.DriverState
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent

class CallsBuilder {
    fun build(builder: CallsComponentProvider): CallsRouter {
        return builder.callsBuilder()
            .build()
            .let {
                // The router is set on the interactor before onAttach, so the attach logic can
                // already use the router.
                CallsRouter(it).apply router@{
                    interactor.apply {
                        setRouter(this@router)
                        onAttach()
                    }
                }
            }
    }

    class CallsModule{
        fun createInteractor(
            driverData: DriverState,
            bus: HiveBus
        ): CallsInteractor {
            // Named arguments keep bus and driverData bound to the right parameters whatever order
            // the constructor declares them in.
            return CallsInteractor(
                bus =  bus,
                driverData = driverData
            )
        }
    }
    interface CallsComponentProvider {
        fun callsBuilder(): CallsComponent.Builder
    }
    interface CallsComponent: RibComponent<CallsInteractor> {

        interface Builder {
            fun build(): CallsComponent
        }
    }


}
