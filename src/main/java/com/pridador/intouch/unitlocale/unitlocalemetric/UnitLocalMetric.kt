/*
 * Supplies metric values for UnitLocale. Labels, captions and valet radii are read from string
 * resources when an instance is built, and distances are converted with a factor of 1.6. Dates are
 * turned into text by formatting the result of the inherited returnLocalTime with a pattern taken
 * from resources.
 */
package com.pridador.intouch.unitlocale.unitlocalemetric

import com.pridador.intouch.R
import com.pridador.intouch.gsettings.GSettings
import com.pridador.intouch.unitlocale.UnitLocale
import java.text.SimpleDateFormat
import java.util.Date

class UnitLocalMetric : UnitLocale() {

    /**
     * Property initialisers run at construction, so GSettings.context must already be set; a
     * boundary value that is not numeric makes toFloat throw NumberFormatException.
     */
    override final val VALET_RADIUS_1 : Float = GSettings.context.resources.getString(R.string.valet_metric_small_boundary_value).toFloat()
    override final val VALET_RADIUS_2 : Float = GSettings.context.resources.getString(R.string.valet_metric_medium_boundary_value).toFloat()
    override final val VALET_RADIUS_3 : Float = GSettings.context.resources.getString(R.string.valet_metric_large_boundary_value).toFloat()
    override final val VALET_RADIUS_1_CAPTION : String = GSettings.context.resources.getString(R.string.valet_metric_small_boundary)
    override final val VALET_RADIUS_2_CAPTION : String = GSettings.context.resources.getString(R.string.valet_metric_medium_boundary)
    override final val VALET_RADIUS_3_CAPTION : String = GSettings.context.resources.getString(R.string.valet_metric_large_boundary)
    override final val speedUnits : String = GSettings.context.resources.getString(R.string.metric_speed_units)
    override final val distanceUnits : String = GSettings.context.resources.getString(R.string.metric_distance_units)
    override final val minSpeedAlert : String = GSettings.context.resources.getString(R.string.valet_metric_min_speed_alert)
    override final val maxSpeedAlert : String = GSettings.context.resources.getString(R.string.valet_metric_max_speed_alert)
    override final val valetSpeedAlertNote : String = GSettings.context.resources.getString(R.string.metric_valet_speed_alert_note)
    override final val speedAlertNote : String = GSettings.context.resources.getString(R.string.metric_speed_alert_note)


    // Converts an internal (mile-based) value to kilometres
    override fun returnLocaleValue(unitValue : Float): Int {
        // Rounds down, e.g. 10 gives 16, and 3 gives 4 because 4.8 is floored.
        return Math.floor(unitValue * 1.6).toInt()
    }

    // Converts a kilometre value back to the internal (mile-based) value
    override fun returnInternalValue(unitValue : Float): Int {
        // Rounds up, e.g. 16 gives 10, and 5 gives 4 because 3.125 is raised.
        return Math.ceil(unitValue / 1.6).toInt()
    }

    override fun returnLocalString(time: String): String {
        var result = ""

        val date : Date = returnLocalTime(time)

        // A new formatter is built on each call and uses the default locale and time zone.
        val localDateTimeFormatter = SimpleDateFormat(GSettings.context.resources.getString(R.string.metric_short_date))

        result = localDateTimeFormatter.format(date)

        return result
    }

}
