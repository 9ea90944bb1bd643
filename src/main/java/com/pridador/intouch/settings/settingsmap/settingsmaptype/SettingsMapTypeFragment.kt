/*
 * Shows road and satellite as two check rows tied to the stored base map type. onCreateView
 * inflates the layout, lets updateFragment check the row for the saved value, and only then binds
 * handlers. A checked row clears the other, stores 0 or 1 in the shared local settings and reports
 * the derived map type to onSelect.
 */
package com.pridador.intouch.settings.settingsmap.settingsmaptype

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.pridador.intouch.R
import com.pridador.intouch.basefragment.BaseFragment
import com.pridador.intouch.customcontrols.basecontrols.customrowcheckitem.CustomRowCheckItem

class SettingsMapTypeFragment : BaseFragment() {
    /**
     * While null, a choice is still stored but nobody is told; it receives what
     * returnGoogleMapType(false) gives for the new setting.
     */
    var onSelect: ((Int) -> Unit)? = null

    init {
        // Set at construction so onCreateView can inflate it with a non-null assertion.
        this.layoutResourceId = R.layout.fragment_settings_map_type
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    fun bindListeners() {
        // Checking one map type unchecks the other one and stores the choice
        this.fragment_view!!.findViewById<CustomRowCheckItem>(R.id.settings_map_type_road).onChangeState = {
            if (it == true) {
                this.fragment_view!!.findViewById<CustomRowCheckItem>(R.id.settings_map_type_satellite).itemChecked = false
                // Road is stored as 0 and satellite as 1, the same values updateFragment reads.
                this.passTimeUser.localSettings.localMapTypeSettings.baseMapType = 0
                // Read after the write, so the callback gets the map type of the row just checked.
                this.onSelect?.invoke(this.passTimeUser.localSettings.localMapTypeSettings.returnGoogleMapType(false))
            }
        }

        this.fragment_view!!.findViewById<CustomRowCheckItem>(R.id.settings_map_type_satellite).onChangeState = {
            if (it == true) {
                this.fragment_view!!.findViewById<CustomRowCheckItem>(R.id.settings_map_type_road).itemChecked = false
                this.passTimeUser.localSettings.localMapTypeSettings.baseMapType = 1
                this.onSelect?.invoke(this.passTimeUser.localSettings.localMapTypeSettings.returnGoogleMapType(false))
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        this.fragment_view = inflater.inflate(this.layoutResourceId!!, container, false)
        // Runs before bindListeners, so checking the saved row here neither rewrites the setting
        // nor calls onSelect.
        this.updateFragment()
        this.bindListeners()
        return this.fragment_view
    }

    fun updateFragment() {
        // Only checks the matching row; any value other than 0 or 1 leaves both rows as the layout
        // defines them.
        when (this.passTimeUser.localSettings.localMapTypeSettings.baseMapType) {
            0 -> {
                this.fragment_view!!.findViewById<CustomRowCheckItem>(R.id.settings_map_type_road).itemChecked = true
            }

            1 -> {
                this.fragment_view!!.findViewById<CustomRowCheckItem>(R.id.settings_map_type_satellite).itemChecked = true
            }
        }
    }

    companion object {
        fun newInstance(): SettingsMapTypeFragment {
            val args = Bundle()
            val fragment = SettingsMapTypeFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
