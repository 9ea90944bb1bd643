/*
 * Drives the agreement dialog from a fresh start. Accept stays disabled until the scroll view
 * reaches its end, and accepting removes the eula fragment. A second start in the same test shows
 * no agreement, so the acceptance outlives the activity.
 */
package com.pridador.intouch

import android.widget.Button
import android.widget.ScrollView
import com.pridador.intouch.euladialogfragment.EulaDialogFragment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class EulaTest : AppRunner() {
    @Test
    fun firstStartShowsTheAgreementOverLoginUntilScrolledAndAccepted() {
        start()
        waitFor("the login screen") { shown(R.id.login_email_address) }
        val eula = activity.supportFragmentManager.findFragmentByTag("eula") as EulaDialogFragment
        val accept = eula.dialog.findViewById<Button>(R.id.eula_button)
        assertTrue(eula.dialog.isShowing)
        assertFalse(accept.isEnabled)

        val scroll = eula.dialog.findViewById<ScrollView>(R.id.eula_scroll)
        // Scrolling by the child's full height puts the view at its end, and idle runs the
        // main-looper work this triggers before the button is checked.
        scroll.scrollTo(0, scroll.getChildAt(0).height)
        idle()
        assertTrue(accept.isEnabled)
        accept.performClick()
        idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag("eula"))

        start()
        waitFor("the login screen again") { shown(R.id.login_email_address) }
        assertNull(activity.supportFragmentManager.findFragmentByTag("eula"))
    }
}
