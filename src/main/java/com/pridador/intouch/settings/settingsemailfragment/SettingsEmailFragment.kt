/*
 * Shows the email settings screen: a row with the current email address and a recycler list of
 * further addresses, both filled from passTimeUser's local email settings. The top-level helpers
 * build a fresh instance through newInstance and place it with replaceFragmentWithAnimation or
 * loadFragment. onCreateView inflates the layout, sets up the list and listeners, then fills them.
 * Tapping the row opens an edit fragment; its button stores and adds the address, runs setEmail
 * off the UI thread, and then rebuilds this screen.
 */
package com.pridador.intouch.settings.settingsemailfragment

import android.view.View
import com.pridador.intouch.basefragment.loadFragment
import com.pridador.intouch.basefragment.replaceFragmentWithAnimation
import com.pridador.intouch.gsettings.GSettings
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.ViewGroup
import com.pridador.intouch.R
import com.pridador.intouch.basefragment.BaseFragment
import com.pridador.intouch.customcontrols.basecontrols.customheader.CustomHeader
import com.pridador.intouch.customcontrols.basecontrols.customrowitem.CustomRowItem
import android.support.v7.widget.RecyclerView
import com.pridador.intouch.settings.SettingsFragment
import com.pridador.intouch.settings.settingsemailfragment.settingsemaileditfragment.SettingsEmailEditFragment
import com.pridador.intouch.settings.settingsemailfragment.settingsemaileditfragment.replaceSettingsEmailEditFragment
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Differs from replaceSettingsEmailFragment only in passing true as the third argument; hideEdit
 * uses it to rebuild the screen.
 */
fun reloadSettingsEmailFragment(container: Int): SettingsEmailFragment {
	val newSettingsEmailFragment = SettingsEmailFragment.newInstance() // Create new Settings Email Fragment add to view.
	return replaceFragmentWithAnimation(container, newSettingsEmailFragment, true) as SettingsEmailFragment
}


/**
 * Put a new settings email fragment into the given container.
 * @return Settings email fragment object.
 */
@Suppress("unused")
fun replaceSettingsEmailFragment(container: Int): SettingsEmailFragment {
	val newSettingsEmailFragment = SettingsEmailFragment.newInstance() // Create new Settings Email Fragment add to view.
	return replaceFragmentWithAnimation(container, newSettingsEmailFragment) as SettingsEmailFragment
}


/**
 * Load a new settings email fragment.
 * @param rootView The view to load the fragment into.
 * @return Settings email fragment object.
 */

fun loadSettingsEmailFragment(rootView: View): SettingsEmailFragment =
	loadFragment(rootView, GSettings.supportFragmentManager, SettingsEmailFragment.newInstance(), false) as SettingsEmailFragment

class SettingsEmailFragment : BaseFragment() {

    /**
     * Set at construction because onCreateView reads layoutResourceId with !! before anything
     * else.
     */
    init {
        layoutResourceId = R.layout.fragment_settings_email
    }

    private lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * Assigned in setupEmailRecycler; the remove handler and updateFragment read it, so using it
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var emailAdapter: SettingsAdditionalEmailAddressRecyclerAdapter
    lateinit var settingsFragment: SettingsFragment
    /**
     * Assigned only when the edit row is tapped.
     */
    lateinit var settingsEmailEditFragment: SettingsEmailEditFragment


    override fun onCreateView(inflater : LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        fragment_view = inflater.inflate(layoutResourceId!!, container, false)
        linearLayoutManager = LinearLayoutManager(GSettings.context)

        val recycler = fragment_view!!.findViewById<RecyclerView>(R.id.settings_additional_emails_recyclerview)
        recycler.layoutManager = linearLayoutManager

        // Throws if GSettings.settingsFragment is null; it is kept here for the header and
        // back-button calls in bindListeners.
        settingsFragment = GSettings.settingsFragment!!

        // Must run before updateFragment, which calls emailAdapter.refreshDataset.
        setupEmailRecycler()
        bindListeners()

        settingsFragment.setBackToMain()

        updateFragment()

        // Optional hook, called only when set, once the views hold their data.
        onAfterViewsInflated?.invoke(fragment_view!!)

        return fragment_view

    }

    fun bindListeners() {

        // The tap puts the edit fragment into the main container. It then turns off the default
        // back behaviour and sends the header back button to hideEdit. Finally it shows the edit
        // container and sets what the edit button does.
        fragment_view!!.findViewById<CustomRowItem>(R.id.settings_email_custom_edit_view).onClick = {

            settingsEmailEditFragment = replaceSettingsEmailEditFragment(R.id.settings_main_container)
            settingsFragment.setBackToMain(false)


            settingsFragment.fragment_view!!.findViewById<CustomHeader>(R.id.settings_customheader).
                onBackButtonPressed = {

                    hideEdit()

            }

            val container = fragment_view!!.findViewById<View>(R.id.settings_email_edit_container)
            container.visibility = View.VISIBLE

            settingsEmailEditFragment.onButtonClick = { it ->

                passTimeUser.localSettings.localEmailSettings.emailAddress = it
                GlobalScope.launch {

                    // emailAddress was already set on the calling thread. Here addAddress and then
                    // setEmail run on a background coroutine, and await makes the UI step wait
                    // until setEmail is done.
                    passTimeUser.localSettings.localEmailSettings.addAddress(it)
                    GlobalScope.async{

                        passTimeUser.localSettings.localEmailSettings.setEmail()

                    }.await()

                    // The coroutine runs off the main thread, so the fragment change is posted to
                    // the UI thread.
                    GSettings.activity.runOnUiThread { hideEdit() }

                }

            }

        }

    }

    /**
     * Rather than removing the edit fragment, this replaces the main container with a fresh
     * SettingsEmailFragment. Its onCreateView rebinds the listeners and calls setBackToMain again.
     */
    fun hideEdit() {

        reloadSettingsEmailFragment(R.id.settings_main_container)

    }

    fun updateFragment() {

        // The block holds no suspending calls, so both updates run at once on the current thread.
        runBlocking {
            fragment_view!!.findViewById<CustomRowItem>(R.id.settings_email_custom_edit_view).value = passTimeUser.localSettings.localEmailSettings.emailAddress
            emailAdapter.refreshDataset(passTimeUser.localSettings.localEmailSettings.emailAddresses)
        }

    }

    fun setupEmailRecycler() {

        // The adapter starts with the current emailAddresses list. Later changes reach it only
        // through refreshDataset.
        emailAdapter = SettingsAdditionalEmailAddressRecyclerAdapter(passTimeUser.localSettings
            .localEmailSettings.emailAddresses)

        emailAdapter.onItemClick = SettingsEmailFragmentSetupEmailRecyclerClosure(this)
        emailAdapter.onItemRemove = SettingsEmailFragmentSetupEmailRecyclerRemoveClosure(this)

        val recycler = fragment_view!!.findViewById<RecyclerView>(R.id.settings_additional_emails_recyclerview)
        recycler.adapter = emailAdapter

    }

    companion object {
        /**
         * Arguments are set to an empty Bundle.
         */
        fun newInstance(): SettingsEmailFragment {
            val args = Bundle()
            val fragment = SettingsEmailFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
