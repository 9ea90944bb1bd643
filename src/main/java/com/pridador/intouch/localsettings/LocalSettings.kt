/*
 * Groups one instance each of vehicle, email, general and map-type settings, each created when
 * LocalSettings is constructed and replaceable afterwards because every property is a var.
 */
package com.pridador.intouch.localsettings

import com.pridador.intouch.localsettings.localemailsettings.LocalEmailSettings
import com.pridador.intouch.localsettings.localgeneralsettings.LocalGeneralSettings
import com.pridador.intouch.localsettings.localmaptypesettings.LocalMapTypeSettings
import com.pridador.intouch.localsettings.localvehiclesettings.LocalVehicleSettings

class LocalSettings {
    var localVehicleSettings = LocalVehicleSettings()
    var localEmailSettings = LocalEmailSettings()
    var localGeneralSettings = LocalGeneralSettings()
    var localMapTypeSettings = LocalMapTypeSettings()
}
