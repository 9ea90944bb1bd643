/*
 * Caps how many addresses addAddress keeps, and a change applies from the next addition.
 */
@file:JvmName("LocalEmailSettingsKt")

package com.pridador.intouch.localsettings.localemailsettings

public var MAXIMUM_STORED_EMAILS = 5;
