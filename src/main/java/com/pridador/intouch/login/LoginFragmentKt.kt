/*
 * Gives Java callers a LoginFragmentKt class whose loadLoginFragment puts a new LoginFragment into
 * the main login container and returns it cast to LoginFragment.
 */
@file:JvmName("LoginFragmentKt")

package com.pridador.intouch.login

import android.content.Context
import com.pridador.intouch.R
import com.pridador.intouch.basefragment.loadFragment
import com.pridador.intouch.gsettings.GSettings

fun loadLoginFragment(context: Context): LoginFragment {
    return loadFragment(
            GSettings.activity.findViewById(R.id.main_login_fragment_container),
            GSettings.supportFragmentManager, LoginFragment.newInstance(), false, "", true) as LoginFragment
}
