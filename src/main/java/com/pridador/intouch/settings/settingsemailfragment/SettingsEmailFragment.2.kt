package com.pridador.intouch.settings.settingsemailfragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pridador.intouch.R
import com.pridador.intouch.basefragment.BaseFragment
import com.pridador.intouch.customcontrols.basecontrols.customheader.CustomHeader
import com.pridador.intouch.gsettings.GSettings
import com.pridador.intouch.settings.SettingsFragment
import com.pridador.intouch.settings.settingsemailfragment.settingsemaileditfragment.SettingsEmailEditFragment
import com.pridador.intouch.settings.settingsemailfragment.settingsemaileditfragment.replaceSettingsEmailEditFragment
import kotlinx.android.synthetic.main.fragment_settings_email.view.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking

class SettingsEmailFragment : BaseFragment() {

    init {
        layoutResourceId = R.layout.fragment_settings_email
    }

    private lateinit var linearLayoutManager: LinearLayoutManager
    lateinit var emailAdapter: SettingsAdditionalEmailAddressRecyclerAdapter
    lateinit var settingsFragment: SettingsFragment
    lateinit var settingsEmailEditFragment: SettingsEmailEditFragment


    override fun onCreateView(inflater : LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        fragment_view = inflater.inflate(layoutResourceId!!, container, false)
        linearLayoutManager = LinearLayoutManager(GSettings.context)

        val recycler = fragment_view!!.settings_additional_emails_recyclerview
        recycler.layoutManager = linearLayoutManager

        settingsFragment = GSettings.settingsFragment!!

        setupEmailRecycler()
        bindListeners()

        settingsFragment.setBackToMain()

        updateFragment()

        onAfterViewsInflated?.invoke(fragment_view!!)

        return fragment_view

    }

    fun bindListeners() {

        fragment_view!!.settings_email_custom_edit_view.setOnClick {

            settingsEmailEditFragment = replaceSettingsEmailEditFragment(R.id.settings_main_container)
            settingsFragment.setBackToMain(false)


            settingsFragment.fragment_view!!.findViewById<CustomHeader>(R.id.settings_customheader).
                setOnBackButtonPressed {

                    hideEdit()

            }

            val container = fragment_view!!.settings_email_edit_container
            container.visibility = View.VISIBLE

            settingsEmailEditFragment.setOnButtonClick { it ->

                passTimeUser.localSettings.localEmailSettings.setEmailAddress(it)
                runBlocking {

                    passTimeUser.localSettings.localEmailSettings.addAddress(it)
                    val setEmailTask = GlobalScope.async{

                        passTimeUser.localSettings.localEmailSettings.setEmail()

                    }
                    setEmailTask.await()

                    hideEdit()

                }

            }

        }

    }

    fun hideEdit() {

        reloadSettingsEmailFragment(R.id.settings_main_container)

    }

    fun updateFragment() {

        runBlocking {
            fragment_view!!.settings_email_custom_edit_view.setValue(passTimeUser.localSettings.localEmailSettings.getEmailAddress())
            emailAdapter.refreshDataset(passTimeUser.localSettings.localEmailSettings.getEmailAddresses())
        }

    }

    fun setupEmailRecycler() {

        emailAdapter = SettingsAdditionalEmailAddressRecyclerAdapter(passTimeUser.localSettings
            .localEmailSettings.getEmailAddresses())

        emailAdapter.setOnItemClick(SettingsEmailFragmentSetupEmailRecyclerClosure(this))
        emailAdapter.setOnItemRemove(SettingsEmailFragmentSetupEmailRecyclerClosure2(this))

        val recycler = fragment_view!!.settings_additional_emails_recyclerview
        recycler.adapter = emailAdapter

    }

    companion object {
        fun newInstance(): SettingsEmailFragment {
            val args = Bundle()
            val fragment = SettingsEmailFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
