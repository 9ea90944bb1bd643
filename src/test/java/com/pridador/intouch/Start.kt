package com.pridador.intouch

import android.support.v4.app.DialogFragment
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test

/** The README's start command: the app as it runs here, against the service stand-in's sample data. Prints the
 *  visible text of the first screen, the dialogs over it first. */
class Start : AppRunner() {
    @Test
    fun firstScreen() {
        start()
        waitFor("the first screen", 30) { shown(R.id.login_email_address) || shown(R.id.get_location_image_view) }
        // Dialogs draw in windows of their own, outside the activity's view tree, so their decor
        // views are gathered and printed ahead of the activity's.
        val windows = activity.supportFragmentManager.fragments.mapNotNull { (it as? DialogFragment)?.dialog?.window?.decorView }
        for (window in windows + activity.window.decorView) {
            println("---- window")
            printVisibleText(window)
        }
    }

    private fun printVisibleText(view: View) {
        if (!view.isShown) return
        // An empty field prints its hint instead, and text that is blank is skipped.
        if (view is TextView) (view.text.ifEmpty { view.hint } ?: "").let { if (it.isNotBlank()) println(it) }
        if (view is ViewGroup) for (i in 0 until view.childCount) printVisibleText(view.getChildAt(i))
    }
}
