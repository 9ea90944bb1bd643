/*
 * Calls the gsettings validators and InTouchPreferences directly. The app is started before each
 * test so they run with the application already set up.
 */
package com.pridador.intouch

import com.pridador.intouch.gsettings.isValidEmail
import com.pridador.intouch.gsettings.isValidEmailNoEmpty
import com.pridador.intouch.gsettings.isValidPassword
import com.pridador.intouch.gsettings.isValidPhone
import com.pridador.intouch.intouchpreferences.InTouchPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class LoginRulesTest : AppRunner() {
    @Before
    fun startApp() {
        start()
    }

    @Test
    fun emailValidatorsDifferOnlyOnTheEmptyString() {
        assertTrue("owner@example.com".isValidEmailNoEmpty())
        assertFalse("owner@example".isValidEmailNoEmpty())
        assertFalse("".isValidEmailNoEmpty())
        // isValidEmail accepts the empty string, which isValidEmailNoEmpty refuses; text that is
        // not a full address fails both.
        assertTrue("".isValidEmail())
        assertFalse("owner.example.com".isValidEmail())
    }

    @Test
    fun phoneIsEmptyOrMoreThanNineDigits() {
        assertTrue("".isValidPhone())
        // Ten digits pass and nine fail, so ten is the shortest accepted length.
        assertTrue("5125550101".isValidPhone())
        assertFalse("512555010".isValidPhone())
        assertFalse("call me now".isValidPhone())
    }

    @Test
    fun passwordNeedsTwoCharacters() {
        assertTrue("ab".isValidPassword())
        assertFalse("a".isValidPassword())
    }

    @Test
    fun preferencesAreKeptPerActivePeopleIdUnlessGlobal() {
        val prefs = InTouchPreferences()
        prefs.prefs = RuntimeEnvironment.getApplication().getSharedPreferences("test", 0)
        // activePeopleIdKey becomes a prefix of the key, so BaseMapPref is stored as
        // 1001_BaseMapPref and is not seen under 2002_. Passing false skips the prefix, which is
        // why API is still read back after the switch.
        prefs.activePeopleIdKey = "1001_"
        prefs.putInt("BaseMapPref", 1)
        prefs.putString("API", "key", false)
        prefs.activePeopleIdKey = "2002_"
        assertEquals(0, prefs.getInt("BaseMapPref", 0))
        assertEquals("key", prefs.getString("API", "", false))
        prefs.activePeopleIdKey = "1001_"
        assertEquals(1, prefs.getInt("BaseMapPref", 0))
    }
}
