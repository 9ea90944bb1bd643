/*
 * Supplies imperial captions, valet radius thresholds, speed-alert texts and unit labels, all read
 * from string resources when the object is built, so GSettings.context must be ready before
 * construction. It also converts values for display, parses account-local timestamps and describes
 * how long ago a moment was. returnLocalString relies on returnLocalTime, which resolves the
 * account time zone once and caches it in accountTimeZone. Every member is open, so a subclass can
 * swap in other units or texts.
 */
package com.pridador.intouch.unitlocale

import com.pridador.intouch.R
import com.pridador.intouch.gsettings.GSettings
import com.pridador.intouch.gsettings.singularOrPlural
import com.pridador.intouch.unitlocale.timezones.TimeZones

import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import kotlin.math.floor

open class UnitLocale {
    val timeZones = TimeZones()
    var accountTimeZone: String = ""

    /**
     * The radius resources are parsed with toFloat during construction, so a non-numeric resource
     * string makes the constructor throw.
     */
    open val VALET_RADIUS_1 = GSettings.context.resources.getString(R.string.valet_imperial_small_boundary_value).toFloat()
    open val VALET_RADIUS_2 = GSettings.context.resources.getString(R.string.valet_imperial_medium_boundary_value).toFloat()
    open val VALET_RADIUS_3 = GSettings.context.resources.getString(R.string.valet_imperial_large_boundary_value).toFloat()

    open val VALET_RADIUS_1_CAPTION: String = GSettings.context.resources.getString(R.string.valet_imperial_small_boundary)
    open val VALET_RADIUS_2_CAPTION: String = GSettings.context.resources.getString(R.string.valet_imperial_medium_boundary)
    open val VALET_RADIUS_3_CAPTION: String = GSettings.context.resources.getString(R.string.valet_imperial_large_boundary)

    open val minSpeedAlert: String = GSettings.context.resources.getString(R.string.valet_imperial_min_speed_alert)
    open val maxSpeedAlert: String = GSettings.context.resources.getString(R.string.valet_imperial_max_speed_alert)

    open val speedUnits: String = GSettings.context.resources.getString(R.string.imperial_speed_units)
    open val distanceUnits: String = GSettings.context.resources.getString(R.string.imperial_distance_units)
    open val valetSpeedAlertNote: String = GSettings.context.resources.getString(R.string.imperial_valet_speed_alert_note)
    open val speedAlertNote: String = GSettings.context.resources.getString(R.string.imperial_speed_alert_note)

    /**
     * Base behaviour only truncates toward zero in both directions (45.9 becomes 45), so internal
     * and displayed values are identical here.
     */
    open fun returnInternalValue(unitValue: Float): Int {
        return unitValue.toInt()
    }

    open fun returnLocaleValue(unitValue: Float): Int {
        return unitValue.toInt()
    }

    /**
     * Goes through returnLocaleValue, so a subclass override of that method also changes this
     * text.
     */
    open fun returnLocaleValueWithUnits(unitValue: Float): String {
        return "${returnLocaleValue(unitValue)} $speedUnits"
    }

    open fun returnLocalTime(time: String): Date {
        // An empty string means not yet resolved. After the first call the zone stays cached for
        // this instance, so later changes to the user's zone are not picked up.
        if(accountTimeZone == ""){
            // If the lookup yields no long identifier, a fixed default zone is used.
            accountTimeZone = timeZones.get(GSettings.passTimeUser.TimeZone).longIdentifier ?: "America/Denver"
        }
        // Expects a month-first date with a 12-hour clock and an AM/PM marker. Parsing in the
        // account zone turns the wall-clock text into an absolute instant.
        val dtFormat = SimpleDateFormat("MM/dd/yyyy hh:mm aaa")
        dtFormat.timeZone = TimeZone.getTimeZone(accountTimeZone)

        // Unparseable input falls back to a fixed placeholder date, then to the current time
        var dtObj: Date = try {
            dtFormat.parse(time)
        }
        catch (e: Exception) {
            try {
                dtFormat.parse(time)
            }
            catch (e: Exception) {
                try {
                    dtFormat.parse("12/31/1990 12:00 AM")
                }
                catch (e: Exception) {
                    try {
                        dtFormat.parse("31/12/1990 12:00 AM")
                    }
                    catch (e: Exception) {
                        Date()
                    }
                }
            }
        }
        return dtObj
    }

    open fun returnLocalString(time: String): String {
        val date = returnLocalTime(time)
        // No zone is set on this formatter, so the instant is shown in the device's default zone
        // rather than the account zone.
        val dtFormat = SimpleDateFormat(GSettings.context.resources.getString(R.string.imperial_short_date))
        return dtFormat.format(date)
    }

    open fun returnDifferenceString(date: Date): String {
        var result = ""
        // Whole seconds elapsed. A future date makes every figure zero or negative, so it falls
        // through to the just-now text.
        val delta = floor((Date().time - date.time).toDouble() / 1000)
        val secondDifference = floor(delta % 60)
        // Minutes and hours are running totals, not remainders. For 90061 s this gives 1501
        // minutes and 25 hours, then 1 day after the division below.
        val minuteDifference = floor(delta / 60)
        val hourDifference = floor(minuteDifference / 60)

        val minuteDifferenceCalc = minuteDifference % 60
        val hourDifferenceCalc = hourDifference % 24
        val actualDateDifference = floor(hourDifference / 24)

        val secondsString = GSettings.context.resources.getString(R.string.imperial_second)
        val secondsPluralString = GSettings.context.resources.getString(R.string.imperial_seconds)
        val minuteString = GSettings.context.resources.getString(R.string.imperial_minute)
        val minutePluralString = GSettings.context.resources.getString(R.string.imperial_minutes)
        val hourString = GSettings.context.resources.getString(R.string.imperial_hour)
        val hourPluralString = GSettings.context.resources.getString(R.string.imperial_hours)
        val dayString = GSettings.context.resources.getString(R.string.imperial_day)
        val dayPluralString = GSettings.context.resources.getString(R.string.imperial_days)
        val justNowString = GSettings.context.resources.getString(R.string.imperial_just_now)

        // Only the largest nonzero unit is reported. For 90061 s the 1 leftover hour and 1 minute
        // are dropped and the result reads as 1 day; for 3700 s it reads as 1 hour.
        result =
                if(actualDateDifference > 0) {
                    "${singularOrPlural(actualDateDifference.toInt(), dayString, dayPluralString)} ago"
                }
                else if (hourDifferenceCalc > 0) {
                    "${singularOrPlural(hourDifferenceCalc.toInt(), hourString, hourPluralString)} ago"
                }
                else if (minuteDifferenceCalc > 0) {
                    "${singularOrPlural(minuteDifferenceCalc.toInt(), minuteString, minutePluralString)} ago"
                }
                else if (secondDifference > 0) {
                    "${singularOrPlural(secondDifference.toInt(), secondsString, secondsPluralString)} ago"
                }
                else {
                    justNowString
                }

        return result
    }
}
