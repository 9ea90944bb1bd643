/*
 * Shows one phone-style text edit for the default text number kept in the local general settings.
 * onCreateView inflates the layout, sets the input class, attaches the listener, fills in the
 * stored value and then calls onAfterViewsInflated with the finished view. When the edit's button
 * fires, the new value is stored in memory and saved on a background coroutine. After the save,
 * the main settings fragment is reloaded on the UI thread.
 */
package com.pridador.intouch.settings.settingtextfragment

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pridador.intouch.R
import com.pridador.intouch.basefragment.BaseFragment
import com.pridador.intouch.gsettings.GSettings
import com.pridador.intouch.customcontrols.complexcontrols.customtextedit.CustomTextEdit
import com.pridador.intouch.settings.settingsmainfragment.reloadSettingsMainFragment
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class SettingsTextFragment : BaseFragment() {
    init {
        layoutResourceId = R.layout.fragment_settings_text
    }
    var onButtonClick : ((String) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        fragment_view = inflater.inflate(layoutResourceId!!, container, false)
        // TYPE_CLASS_PHONE makes the edit ask for phone-number input.
        fragment_view!!.findViewById<CustomTextEdit>(R.id.settings_text_edit_customtextedit).typeClass = InputType.TYPE_CLASS_PHONE
        // Both calls read fragment_view with !!, so they must run after the inflation above or
        // they throw.
        bindListeners()
        updateFragment()
        onAfterViewsInflated?.invoke(fragment_view!!)
        return fragment_view
    }

    companion object {
        fun newInstance() =
            SettingsTextFragment().apply {
                arguments = Bundle().apply {
                }
            }
    }

    /**
     * Copies the stored defaultTextNumber into the edit, so the field always starts from the saved
     * setting.
     */
    fun updateFragment() = runBlocking {
        fragment_view!!
            .findViewById<CustomTextEdit>(R.id.settings_text_edit_customtextedit)
            .value = (
                passTimeUser.localSettings.localGeneralSettings.defaultTextNumber
            )
    }

    /**
     * Only the edit's button commits a value. Plain typing changes nothing in the settings.
     */
    fun bindListeners() {
        fragment_view!!
            .findViewById<CustomTextEdit>(R.id.settings_text_edit_customtextedit)
            .onButtonClick = {
                passTimeUser.localSettings.localGeneralSettings.defaultTextNumber = it
                GlobalScope.launch {
                    // The save is awaited, so the reload below starts only after
                    // setGeneralSettings has returned.
                    GlobalScope.async {
                        passTimeUser.localSettings.localGeneralSettings.setGeneralSettings()
                    }.await()
                    // The coroutine runs off the main thread, and fragment changes must be made on
                    // the UI thread.
                    GSettings.activity.runOnUiThread { reloadSettingsMainFragment(R.id.settings_main_container) }
                }
            }
    }
}
