/*
 * Shows an editable email address field for settings and passes its button presses on to whoever
 * holds this fragment. When the view is built, it fills the field with the locally stored settings
 * address, or with the account address if that one is blank. It then sends the field's button
 * callback on to onButtonClick, which the caller sets to receive the entered value.
 */
package com.pridador.intouch.settings.settingsemailfragment.settingsemaileditfragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pridador.intouch.R
import com.pridador.intouch.basefragment.BaseFragment
import com.pridador.intouch.customcontrols.basecontrols.customrowedit.CustomRowEdit
import com.pridador.intouch.customcontrols.complexcontrols.customtextedit.CustomTextEdit

class SettingsEmailEditFragment: BaseFragment()
{
    /**
     * Set by the caller; while it is null, button presses are ignored.
     */
    var onButtonClick: ((value: String) -> Unit)? = null

    init {
        layoutResourceId = R.layout.fragment_settings_email_edit
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
    }

    companion object {
        fun newInstance(): SettingsEmailEditFragment {
            val args = Bundle()
            val fragment = SettingsEmailEditFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        fragment_view = inflater.inflate(layoutResourceId!!, container, false)

        // isBlank also treats whitespace-only text such as "  " as missing, so that case falls
        // back to the account address.
        if(passTimeUser.localSettings.localEmailSettings.emailAddress.isBlank())
        {
            fragment_view!!.findViewById<CustomTextEdit>(R.id.settings_email_edit_customtextedit).value = passTimeUser.emailAddress
        }
        else
        {
            fragment_view!!.findViewById<CustomTextEdit>(R.id.settings_email_edit_customtextedit).value = passTimeUser.localSettings.localEmailSettings.emailAddress
        }

        fragment_view!!.findViewById<CustomTextEdit>(R.id.settings_email_edit_customtextedit).findViewById<CustomRowEdit>(R.id.custom_edit_view).typeClass = -2

        // The lambda reads onButtonClick at press time, so a handler assigned after the view is
        // built still receives the value.
        fragment_view!!.findViewById<CustomTextEdit>(R.id.settings_email_edit_customtextedit).onButtonClick = {
            onButtonClick?.invoke(it)
        }

        return fragment_view
    }
}
