/*
 * Entry activity that publishes itself, its fragment manager and default preferences through
 * GSettings for other code to use. It then shows or removes the EULA dialog and creates the user
 * on a background coroutine. It also hides or shows the bottom bar as the keyboard opens or
 * closes. Back presses are turned into a tap on the first bottom icon.
 */
package com.pridador.intouch.main

import android.os.Bundle
import android.preference.PreferenceManager
import android.support.v7.app.AppCompatActivity
import com.pridador.intouch.R
import com.pridador.intouch.euladialogfragment.EulaDialogFragment
import com.pridador.intouch.gsettings.GSettings
import com.pridador.intouch.gsettings.getDimensions
import com.pridador.intouch.gsettings.removeFragment
import com.pridador.intouch.passtimeuser.PassTimeUser
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener

class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = this
        setContentView(R.layout.activity_main)
        // These globals are assigned before getDimensions and the user coroutine, which read
        // GSettings.
        GSettings.activity = activity
        GSettings.context = activity
        GSettings.supportFragmentManager = supportFragmentManager
        GSettings.prefs.prefs = PreferenceManager.getDefaultSharedPreferences(activity)

        getDimensions() //initialize some variables based on the current screen

        //show the aggrement dialog
        val eulaDialogFragment = EulaDialogFragment()
        // The dialog is shown under the tag "eula" only if it has not been shown yet; otherwise it
        // is removed from the fragment manager.
        if (!eulaDialogFragment.hasBeenShown) eulaDialogFragment.show(supportFragmentManager, "eula")
        else if (eulaDialogFragment.hasBeenShown) GSettings.supportFragmentManager.removeFragment(eulaDialogFragment)

        //create the user
        GlobalScope.launch {
            // GlobalScope.launch runs on a background dispatcher, so onCreate returns before this
            // user exists or its login check has run.
            GSettings.passTimeUser = PassTimeUser(GSettings.context)
            GSettings.passTimeUser.checkLoggedIn()
        }


        KeyboardVisibilityEvent.setEventListener(activity, object: KeyboardVisibilityEventListener {
            override fun onVisibilityChanged(isOpen: Boolean) {
                // The callback hops to the UI thread before touching views; the safe call skips it
                // while no bottom navigation fragment is set.
                if (isOpen) runOnUiThread { GSettings.bottomNavigationFragment?.hideBar() }
                else if (!isOpen) runOnUiThread { GSettings.bottomNavigationFragment?.showBar() }
            }
        })
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onBackPressed() {
        // super is never called, so Back never finishes the activity; it does nothing unless a map
        // fragment is set.
        if (GSettings.mapFragment != null) {
            val bottomNavigationFragment = GSettings.bottomNavigationFragment!!
            // !! throws if the map fragment is set but the bottom navigation fragment is not.
            bottomNavigationFragment.allIcons[0].callOnClick()
        }
    }
}
