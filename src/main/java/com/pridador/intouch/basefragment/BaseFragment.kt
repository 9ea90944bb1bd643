package com.pridador.intouch.basefragment

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.support.v4.app.Fragment
import com.pridador.intouch.R
import com.pridador.intouch.gsettings.GSettings
import com.pridador.intouch.gsettings.removeFragment
import com.pridador.intouch.passtimeuser.PassTimeUser
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import android.support.v4.app.FragmentManager

/**
 * Convinent abstract class that shows and hides its container,
 * optionally animated using Animation.setAnimationListener.
 */
abstract class BaseFragment() : Fragment() {

    /** ID of layout file such as R.layout.menu_greeting. */
    var layoutResourceId: Int? = null
    /** Optional callback function that is invoked after the layout has been inflated. */
    var onAfterViewsInflated: ((view: View) -> Unit)? = null
    /** When set to true animations are used on show() and hide(). */
    var useAnimations = false
    /** Pass time user for convinence based on GSettings passTimeUser. */
    var passTimeUser: PassTimeUser = GSettings.passTimeUser
    /** Container usually the layout from the calling XML. Used to animate and hide/show. */
    var _container: ViewGroup? = null
    /** Reference to this fragment. */
    val thisFragment: BaseFragment = this
    /** String tag for the fragment. */
    var myTag = ""
    /** Views inflated from the layout. */
    var fragment_view: View? = null
    /** Animation resource to show the layout. */
    var showAnimationResource = R.anim.slide_in_bottom
    /** Animation resource to hide the layout. */
    var hideAnimationResource = R.anim.slide_out_bottom

    /** Show the fragment. */
    suspend fun show() = suspendCoroutine<Boolean> { continuation ->
        GSettings.activity.runOnUiThread {
            // Wait for animations.
            if (_container != null) {
                // With animations the caller resumes only when onAnimationEnd fires.
                if (useAnimations) {
                    val listener = object : Animation.AnimationListener {
                        override fun onAnimationEnd(p0: Animation?) {
                            _container!!.visibility = View.VISIBLE
                            continuation.resume(true)
                        }

                        override fun onAnimationRepeat(p0: Animation?) {

                        }

                        override fun onAnimationStart(p0: Animation?) {

                        }
                    }
                    animateLayout(showAnimationResource, animatorListener = listener)
                } else {
                    _container!!.visibility = View.VISIBLE

                    continuation.resume(true)
                }
            }
        }
    }

    /** Hide the fragment. */
    suspend fun hide(removeFragment: Boolean = false) = suspendCoroutine<Boolean> { continuation ->
        GSettings.activity.runOnUiThread {
            // Wait for animations.
            if (_container != null) {
                if (useAnimations) {
                    val listener = object : Animation.AnimationListener {
                        override fun onAnimationEnd(p0: Animation?) {
                            //Set layout to INVISIBLE, since the animation is over, we no longer need the layout visible but we want to preserve its space
                            _container!!.visibility = View.INVISIBLE

                            // Removal waits until the hide animation ends, so the fragment leaves
                            // only after it has slid out.
                            if (removeFragment) {
                                GSettings.supportFragmentManager.removeFragment(thisFragment)
                            }
                            continuation.resume(true)
                        }

                        override fun onAnimationRepeat(p0: Animation?) {

                        }

                        override fun onAnimationStart(p0: Animation?) {

                        }
                    }
                    animateLayout(hideAnimationResource, animatorListener = listener)
                } else {
                    //Set layout to INVISIBLE, we no longer need the layout visible but we want to preserve its space
                    _container!!.visibility = View.INVISIBLE

                    if (removeFragment) {
                        GSettings.supportFragmentManager.removeFragment(thisFragment)
                    }
                    continuation.resume(true)
                }
            } else {
                // With no container there is nothing to hide, but removal and the resume still
                // happen.
                if (removeFragment) {
                    GSettings.supportFragmentManager.removeFragment(thisFragment)
                }
                continuation.resume(true)
            }
        }
    }

    open suspend fun remove() {
        // Awaiting makes remove() return only after hide(true) has finished.
        GlobalScope.async {
            hide(true)
        }.await()
    }

    /** Helper method to animate the layout.
     * @param animationId The animation resource id.
     * @param view The view to animate, usally set to _container, but can be a child view.
     * @param animatorListener Object to facilitate the animation.
     * */
    fun animateLayout(animationId: Int,
                      view: View = _container!!,
                      animatorListener: Animation.AnimationListener) {
        // The default view is read from _container at call time, so calling without a view needs
        // _container set.
        GSettings.activity.runOnUiThread {
            if (_container != null) {
                val a = AnimationUtils.loadAnimation(GSettings.context, animationId)
                a.setAnimationListener(animatorListener)

                view.startAnimation(a)
            }
        }
    }
}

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
        // In reverse mode the four animation arguments are ignored in favour of fixed resources.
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

    // The container is looked up in the activity by id, so show() and hide() act on that holder
    // view rather than on the fragment's own layout.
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
        // Each of the five digits is drawn from 0 to 9, so the id lies in 0..99999 and leading
        // zeros are lost, e.g. "00421" becomes 421.
        return (1..length)
            .map { "0123456789".random() }
            .joinToString("")
            .toInt()
    }

    if (createNewId) {
        id = generateId(5)
        view.id = id

    }

    // The tag names both the fragment and its back stack entry; commitAllowingStateLoss lets this
    // run after state is saved, at the cost that the change can be lost on restore.
    supportFragmentManager.beginTransaction().add(id, _fragment,tag)
        .addToBackStack(tag)
        .commitAllowingStateLoss()
    // The view must be a ViewGroup or this cast throws, and it becomes the container that show()
    // and hide() toggle.
    _fragment._container = view as ViewGroup

    if(showFragment)
    {
        // The show is launched without waiting, so this function returns before the fragment
        // becomes visible.
        GlobalScope.async {
            _fragment.show()
        }
    }
    return _fragment
}
