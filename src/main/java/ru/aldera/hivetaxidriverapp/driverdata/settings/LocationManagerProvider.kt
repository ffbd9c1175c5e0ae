/*
 * Feeds fixes from the platform LocationManager's GPS provider into the same two callbacks the
 * fused provider uses. start returns early unless both fine and coarse location permissions are
 * granted. Otherwise it registers locationListener and immediately reports the last known GPS fix
 * as the connected location. Status and enable or disable events are ignored. stop unregisters
 * that same listener.
 */
package ru.aldera.hivetaxidriverapp.driverdata.settings

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle

import androidx.core.content.ContextCompat

class LocationManagerProvider(
    private val context: Context,
    private val providerConnectedCallback: (location: Location?) -> Unit,
    private val locationChangesCallback: (location: Location?) -> Unit
) : LocationProviderBase()
{
    private val locationListener = object : LocationListener
    {
        override fun onLocationChanged(location: Location)
        {
            locationChangesCallback(location)
        }

        // The status, enabled and disabled events are all left empty, so only actual fixes reach
        // the callbacks.
        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?)
        {
        }

        override fun onProviderEnabled(provider: String)
        {
        }

        override fun onProviderDisabled(provider: String)
        {
        }
    }

    override fun start()
    {
        // If either permission is missing, start quietly does nothing and neither callback is ever
        // called.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
            || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            return
        }

        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Updates come at most every 3000 ms with a minimum distance of 0 m. This overload without
        // a Looper delivers updates on the calling thread's Looper, so start must run on a Looper
        // thread.
        locationManager.requestLocationUpdates(
            LocationManager.GPS_PROVIDER,
            interval,
            smallestDisplacement,
            locationListener
        )

        // This can be null if GPS has no cached fix, and it is reported synchronously right after
        // registering.
        val location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
        providerConnectedCallback(location)
    }

    override fun stop()
    {
        // The manager is looked up again because start keeps no reference to it.
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        locationManager.removeUpdates(locationListener)
    }
}
