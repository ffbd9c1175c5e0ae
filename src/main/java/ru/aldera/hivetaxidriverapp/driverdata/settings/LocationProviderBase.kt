package ru.aldera.hivetaxidriverapp.driverdata.settings

abstract class LocationProviderBase
{
    protected val smallestDisplacement: Float = 0f // in m
    protected val interval: Long = 3000 // in ms
    // 3000 / 3 = 1000 ms, the fastest rate at which the fused provider may deliver fixes.
    protected val fastestInterval: Long = interval / 3 // in ms

    abstract fun start()
    abstract fun stop()
}
