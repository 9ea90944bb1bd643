/*
 * Exposes loadMainActivity to Java; it starts MainActivity with NEW_TASK, and CLEAR_TOP closes
 * activities above any running instance.
 */
@file:JvmName("MainActivityKt")

package com.pridador.intouch.main

import android.content.Context
import android.content.Intent
import com.pridador.intouch.gsettings.GSettings

fun loadMainActivity(context: Context) {
    context.startActivity(Intent(GSettings.activity, MainActivity::class.java)
                         .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP))
}
