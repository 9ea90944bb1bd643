/*
 * Declares a file-private key-name constant under JVM class name InTouchPreferencesKt.
 */
@file:JvmName("InTouchPreferencesKt")

package com.pridador.intouch.intouchpreferences

private const val LOCAL_ACTIVE_PEOPLE_ID_KEY = "ActivePeopleID"
