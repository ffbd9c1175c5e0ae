/*
 * Wraps the Google Play fused location client behind LocationProviderBase. start requests
 * high-accuracy updates using the base class's interval, fastest interval and displacement, then
 * reports the last known location once through providerConnectedCallback. Each later update goes
 * to locationChangesCallback. stop unregisters the same callback object, so the client kept from
 * start must still be set.
 */
package ru.aldera.hivetaxidriverapp.driverdata.settings

import android.content.Context
import android.location.Location
import android.os.Looper

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices

class FusedLocationProvider(
    private val context: Context,
    private val providerConnectedCallback: (location: Location?) -> Unit,
    private val locationChangesCallback: (location: Location?) -> Unit
) : LocationProviderBase()
{
    /**
     * Set by start and cleared by stop; while it is null, stop does nothing.
     */
    private var client: FusedLocationProviderClient? = null

    // Обратный вызов при изменении местоположения
    private val locationCallback = object : LocationCallback()
    {
        override fun onLocationResult(locationResult: LocationResult?)
        {
            super.onLocationResult(locationResult)
            // The result's lastLocation is passed on as is, and the receiver also accepts null.
            locationChangesCallback(locationResult?.lastLocation)
        }
    }

    override fun start()
    {
        val client = LocationServices.getFusedLocationProviderClient(context)
        this.client = client

        val request = LocationRequest()
        request.interval = this.interval
        request.fastestInterval = this.fastestInterval
        request.smallestDisplacement = this.smallestDisplacement
        request.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        // Using the main Looper delivers locationCallback on the main thread, whatever thread
        // called start.
        client.requestLocationUpdates(request, locationCallback, Looper.getMainLooper())

        // getLastLocation can succeed with a null location, and that null is still passed to
        // providerConnectedCallback.
        client.lastLocation.addOnSuccessListener { location ->
            providerConnectedCallback(location)
        }
    }

    override fun stop()
    {
        client?.removeLocationUpdates(locationCallback)
        client = null
    }
}
