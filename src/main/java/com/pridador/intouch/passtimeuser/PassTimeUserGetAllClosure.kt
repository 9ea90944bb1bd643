package com.pridador.intouch.passtimeuser

import com.pridador.intouch.gsettings.GSettings
import com.pridador.intouch.gsettings.showSplashAnimator
import com.pridador.intouch.login.loadLoginFragment
import com.pridador.intouch.map.loadMapFragment
import com.pridador.intouch.vehicles.Vehicles
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

/**
 * Gets all vehicles for the user and sets CurrentVehicle to the proper vehicle
 */
internal class PassTimeUserGetAllClosure(private val user: PassTimeUser) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        with(user) {
            // The await ensures Vehicles.list is filled before its size is checked.
            GlobalScope.async { Vehicles.get(PeopleID) }.await()
            if (Vehicles.list.size == 0)
                // With no vehicles the user goes back to the login screen and nothing else is
                // loaded.
                loadLoginFragment(GSettings.context)
            else {
                GSettings.activity.runOnUiThread { showSplashAnimator() }
                vehicles.list = Vehicles.list
                // let returns Unit, never null, so run executes only when no vehicle matches the
                // saved serial. The last vehicle is then used and its serial saved. The list is
                // non-empty here, so last() cannot throw.
                vehicles.locateVehicleBySerial(localSettings.localVehicleSettings.serialNumber)
                    ?.let { currentVehicle = it } ?: run {
                    currentVehicle = vehicles.list.last()
                    localSettings.localVehicleSettings.serialNumber = currentVehicle.serialnumber
                }
                // The time zone is the current vehicle's, so it is loaded once that vehicle is chosen
                GlobalScope.async { getTimeZone() }.await()

                // Current values, used as fallbacks if none are loaded below
                val defaultEmailAddress = localSettings.localEmailSettings.emailAddress
                val defaultPhoneNumber = localSettings.localGeneralSettings.defaultTextNumber

                // Load the email and general settings
                GlobalScope.async {
                    localSettings.localEmailSettings.getEmail()
                    localSettings.localGeneralSettings.getGeneralSettings()
                }.await() // the fallbacks below read what it loads

                // Load all of the current vehicle settings
                GlobalScope.async { currentVehicle.getAll() }.await()

                // In case none are set
                if (localSettings.localEmailSettings.emailAddress.isBlank()) {
                    localSettings.localEmailSettings.emailAddress = defaultEmailAddress
                    localSettings.localEmailSettings.setEmail()
                }
                if (localSettings.localGeneralSettings.defaultTextNumber.isBlank()) {
                    localSettings.localGeneralSettings.defaultTextNumber = defaultPhoneNumber
                    localSettings.localGeneralSettings.setGeneralSettings()
                }
                GSettings.activity.runOnUiThread {
                    // With a bottom bar present, tapping its first icon opens that tab; otherwise
                    // the map fragment is loaded directly.
                    if (GSettings.bottomNavigationFragment != null)
                        GSettings.bottomNavigationFragment!!.allIcons[0].callOnClick()
                    else
                        loadMapFragment()
                }
            }
        }
    }
}
