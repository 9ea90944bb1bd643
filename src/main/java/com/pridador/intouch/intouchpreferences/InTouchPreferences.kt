/*
 * Wraps a SharedPreferences store with typed get and put pairs for Long, Float, String, Int and
 * Boolean values. Each call picks its stored key by usePeopleIdKey: by default the key is prefixed
 * with activePeopleIdKey, otherwise it is used as given. A value can only be read back with the
 * same flag and prefix it was written with, so changing activePeopleIdKey changes which stored
 * entries every call reaches.
 */
package com.pridador.intouch.intouchpreferences

import android.content.SharedPreferences

class InTouchPreferences {
    /**
     * Must be assigned before any get or put, or accessing it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var prefs: SharedPreferences

    /**
     * Joined straight onto keys with no separator, so prefix "7" with key "1Rate" and prefix "71"
     * with key "Rate" both reach "71Rate".
     */
    var activePeopleIdKey : String = ""

    /**
     * Returns defValue when the resolved key is absent; in the false branch "$key" is just key,
     * unchanged.
     */
    fun getLong(key: String, defValue : Long, usePeopleIdKey : Boolean = true) : Long {
        return when (usePeopleIdKey) {
            true -> prefs.getLong(activePeopleIdKey+key, defValue)
            false -> prefs.getLong("$key", defValue)
        }
    }

    fun putLong(key: String, value: Long, usePeopleIdKey : Boolean = true) {
        when (usePeopleIdKey) {
            // Each write opens its own editor and calls apply, which updates memory at once and
            // persists in the background without reporting failure.
            true -> prefs.edit().putLong(activePeopleIdKey+key, value).apply()
            false -> prefs.edit().putLong("$key", value).apply()
        }
    }

    fun getFloat(key: String, defValue : Float, usePeopleIdKey : Boolean = true) : Float {
        return when (usePeopleIdKey) {
            true -> prefs.getFloat(activePeopleIdKey+key, defValue)
            false -> prefs.getFloat("$key", defValue)
        }
    }

    fun putFloat(key: String, value: Float, usePeopleIdKey : Boolean = true) {
        when (usePeopleIdKey) {
            true -> prefs.edit().putFloat(activePeopleIdKey+key, value).apply()
            false -> prefs.edit().putFloat("$key", value).apply()
        }
    }

    fun getString(key: String, defValue : String, usePeopleIdKey : Boolean = true) : String {
        return when (usePeopleIdKey) {
            true -> prefs.getString(activePeopleIdKey+key, defValue)
            false -> prefs.getString("$key", defValue)
        }
    }

    fun putString(key: String, value: String, usePeopleIdKey : Boolean = true) {
        when (usePeopleIdKey) {
            true -> prefs.edit().putString(activePeopleIdKey+key, value).apply()
            false -> prefs.edit().putString("$key", value).apply()
        }
    }

    fun getInt(key: String, defValue : Int, usePeopleIdKey : Boolean = true) : Int {
        return when (usePeopleIdKey) {
            true -> prefs.getInt(activePeopleIdKey+key, defValue)
            false -> prefs.getInt("$key", defValue)
        }
    }

    fun putInt(key: String, value: Int, usePeopleIdKey : Boolean = true) {
        when (usePeopleIdKey) {
            true -> prefs.edit().putInt(activePeopleIdKey+key, value).apply()
            false -> prefs.edit().putInt("$key", value).apply()
        }
    }

    fun getBoolean(key: String, defValue : Boolean, usePeopleIdKey : Boolean = true) : Boolean {
        return when (usePeopleIdKey) {
            true -> prefs.getBoolean(activePeopleIdKey+key, defValue)
            false -> prefs.getBoolean("$key", defValue)
        }
    }

    fun putBoolean(key: String, value: Boolean, usePeopleIdKey : Boolean = true) {
        when (usePeopleIdKey) {
            true -> prefs.edit().putBoolean(activePeopleIdKey+key, value).apply()
            false -> prefs.edit().putBoolean("$key", value).apply()
        }
    }
}
