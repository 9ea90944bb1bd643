/*
 * Keeps a fixed list of ten time zones and looks one up by its shortIdentifier. The list is filled
 * in init, and get relies on that order for both its tie-break and its fallback.
 */
package com.pridador.intouch.unitlocale.timezones

import com.pridador.intouch.unitlocale.timezone.TimeZone

class TimeZones {

    var list : MutableList<TimeZone> = mutableListOf()

    init {
        list.add(TimeZone("Hawaii", "HST","US/Hawaii", "1"))
        list.add(TimeZone("Alaska", "AST","America/Anchorage", "2"))
        list.add(TimeZone("Pacific Time (US & Canada)", "PST","America/Los_Angeles", "3"))
        list.add(TimeZone("Arizona","MST", "US/Arizona", "5"))
        list.add(TimeZone("Mountain Time (US & Canada)","MST", "America/Denver", "7"))
        list.add(TimeZone("Central Time (US & Canada)","CST", "America/Chicago", "9"))
        list.add(TimeZone("Eastern Time (US & Canada)","EST", "America/New_York", "13"))
        list.add(TimeZone("Atlantic Time (US & Canada)","ADT", "America/Anguilla", "15"))
        list.add(TimeZone("Newfoundland Standard Time","CNT", "Canada/Newfoundland", "19"))
        list.add(TimeZone("Universal Time Coordinated","UTC", "UTC", "21"))
    }

    /**
     * Scans the whole list and keeps matches in list order, so when two entries share a
     * shortIdentifier the earlier one wins; with no match it returns list[4], which throws if the
     * list has been cut below five entries.
     */
    fun get(shortIdentifier : String) : TimeZone {
        // Falls back to the fifth entry (Mountain Time) when nothing matches
        var result : TimeZone = list[4]
        var resultsArray : MutableList<TimeZone> = mutableListOf()

        for (timeZone in list) {
            if (timeZone.shortIdentifier == shortIdentifier) {
                resultsArray.add(timeZone)
            }
        }

        if (resultsArray.count() > 0) {
            result = resultsArray[0]
        }

        return result
    }
}
