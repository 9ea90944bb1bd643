package com.pridador.intouch.basefragment

import android.support.v4.app.FragmentManager
import android.view.View
import android.view.ViewGroup
import com.pridador.intouch.R
import com.pridador.intouch.gsettings.GSettings
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

fun replaceFragmentWithAnimation(
    container: Int,
    newFragment: BaseFragment,
    reverse:Boolean=false,
    currentFragEnterAnimation:Int= R.anim.enter_from_right,
    currentFragExitAnimation:Int= R.anim.exit_to_left,
    newFragEnterAnimation:Int=R.anim.enter_from_left,
    newFragExitAnimation:Int=R.anim.exit_to_right
): BaseFragment {

    val transaction = GSettings.supportFragmentManager.beginTransaction()

    if (reverse) {
        transaction.setCustomAnimations(
            R.anim.enter_from_left,
            R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left
        )
    } else {
        transaction.setCustomAnimations(
            currentFragEnterAnimation,
            currentFragExitAnimation, newFragEnterAnimation, newFragExitAnimation
        )
    }

    transaction.replace(container, newFragment)
    transaction.commit()

    newFragment._container = GSettings.activity.findViewById<ViewGroup>(container)

    return newFragment
}



fun loadFragment(
    view: View, supportFragmentManager: FragmentManager, _fragment: BaseFragment,
    createNewId: Boolean = true,tag:String="",showFragment:Boolean=false): BaseFragment {
    var id = view.id
    // Builds a random numeric view id from the given number of digits
    fun generateId(length: Int): Int
    {
        return (1..length)
            .map { "0123456789".random() }
            .joinToString("")
            .toInt()
    }

    if (createNewId) {
        id = generateId(5)
        view.id = id

    }

    supportFragmentManager.beginTransaction().add(id, _fragment,tag)
        .addToBackStack(tag)
        .commitAllowingStateLoss()
    _fragment._container = view as ViewGroup

    if(showFragment)
    {
        GlobalScope.async {
            _fragment.show()
        }
    }
    return _fragment
}
