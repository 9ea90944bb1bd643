/*
 * Keeps app-wide references in the GSettings object and builds top-level helpers that reach them
 * through member imports. The top-level vals appLocale, timeDisplayName and versionInfo are
 * computed when any top-level member here is first used, and they read context and activity, so
 * both lateinit fields must be assigned before then or that first use throws. Showing the location
 * or splash overlay stops the map fragment's update timer, and hiding it starts the timer again.
 * The suspend show and hide resume their callers only after the slide animation ends.
 */
package com.pridador.intouch.gsettings

import android.app.Activity
import android.content.Context
import android.support.v4.app.FragmentManager
import com.google.android.gms.maps.GoogleMap
import com.pridador.intouch.bottomnavigation.BottomNavigationFragment
import com.pridador.intouch.intouchpreferences.InTouchPreferences
import com.pridador.intouch.locationhistory.LocationHistoryFragment
import com.pridador.intouch.map.MapFragment
import com.pridador.intouch.passtimeuser.PassTimeUser
import com.pridador.intouch.settings.SettingsFragment
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.support.v4.app.Fragment
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import com.airbnb.lottie.LottieDrawable
import com.pridador.intouch.R
import com.pridador.intouch.directions.Directions
import com.pridador.intouch.gsettings.GSettings.activity
import com.pridador.intouch.gsettings.GSettings.context
import com.pridador.intouch.gsettings.GSettings.infoWindowWidth
import com.pridador.intouch.gsettings.GSettings.mapFragment
import com.pridador.intouch.gsettings.GSettings.passTimeUser
import com.pridador.intouch.mapmarker.MapMarker
import com.pridador.intouch.unitlocale.UnitLocale
import com.pridador.intouch.unitlocale.unitlocaleimperial.UnitLocaleImperial
import com.pridador.intouch.unitlocale.unitlocalemetric.UnitLocalMetric
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

/**
 * Reading a lateinit field before it is assigned throws; the nullable fragment references stay
 * null until assigned.
 */
object GSettings {
    lateinit var context: Context
    lateinit var activity: Activity
    lateinit var supportFragmentManager: FragmentManager
    lateinit var googleMap: GoogleMap
    lateinit var passTimeUser: PassTimeUser
    var prefs = InTouchPreferences()
    /**
     * Info-window width in pixels; updateInfoWindowClick adds half of it to the overlay's left
     * margin, and it stays 0 until assigned.
     */
    var infoWindowWidth = 0
    var infoWindowHeight = 0
    var mapFragment: MapFragment? = null
    var settingsFragment: SettingsFragment? = null
    var bottomNavigationFragment: BottomNavigationFragment? = null
    var historyFragment: LocationHistoryFragment? = null
}

    /**
     * Tag that loadHistoryFragment hands to loadFragment; whatever value it holds at that call is
     * used.
     */
    @SuppressLint("SdCardPath")
    var LASTTAG = "root_fragment"

    val VALET_BOUNDARY_ID = 7
    /**
     * Derived as 7 minus 1, giving 6, so changing VALET_BOUNDARY_ID moves the index with it.
     */
    val VALET_BOUNDARY_INDEX = VALET_BOUNDARY_ID.minus(1)
    val ZOOM_LEVEL = 18F


    var displayHeight: Int = 0
    var displayWidth: Int = 0

    /**
     * Chosen once from the device locale when this file's top-level code loads; later locale
     * changes are not seen.
     */
    val appLocale: UnitLocale = getLocale()

    val timeZone: TimeZone = TimeZone.getDefault()
    val timeDisplayName: String = apiTimeZone(timeZone.displayName)

    val versionInfo: PackageInfo? = getPackageInfo()


    /**
     * Looks up this app's own package; a NameNotFoundException is printed and becomes a null
     * result.
     */
    fun getPackageInfo(): PackageInfo? {
        var pInfo: PackageInfo? = null
        try {
            pInfo = activity.packageManager.getPackageInfo(activity.packageName, PackageManager.GET_ACTIVITIES)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return pInfo
    }

    fun getDimensions() {
        val metrics = DisplayMetrics()
        activity!!.windowManager.defaultDisplay.getMetrics(metrics)
        displayHeight = metrics.heightPixels
        displayWidth = metrics.widthPixels
    }

    /**
     * Divides by the system density and truncates, e.g. 100 px at density 2.75 gives 36.36, so 36.
     */
    fun pxToDp(px:Int):Int {
        return (px / Resources.getSystem().displayMetrics.density).toInt()
    }

    /**
     * Multiplies and truncates, e.g. 50 dp at density 2.75 gives 137.5, so 137 px; a round trip
     * through pxToDp can lose a pixel.
     */
    fun dpToPx(dp:Int):Int {
        return (dp * Resources.getSystem().displayMetrics.density).toInt()
    }

    fun openWebPage(urls: String) {
        val webpage: Uri = Uri.parse(urls)
        val intent = Intent(Intent.ACTION_VIEW, webpage)
            context.startActivity(intent)
    }

    /**
     * Only the central-zone display name maps to its API string; any other name yields an empty
     * string.
     */
    fun apiTimeZone(timeZoneString:String):String {
        return if (timeZoneString == context.getString(R.string.central_time_zone_os))
            context.getString(R.string.central_time_zone_api)
        else
            ""
    }

    /**
     * Assigned as a side effect of getLocale; reading it before getLocale has run throws.
     */
    @SuppressLint("ObsoleteSdkInt")
    @Suppress("DEPRECATION")
    lateinit var locale: Locale

    fun getLocale(): UnitLocale {
        // API 24 and up take the first entry of the locale list; older versions use the deprecated
        // single locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = context.resources.configuration.locales.get(0)
        }else{
            locale = context.resources.configuration.locale
        }

        // Only US, MM and LR select imperial units, so en_US gives imperial while en_GB or a
        // locale with no country gives metric.
        return when(locale.country.toUpperCase()){
            "US","MM","LR" -> UnitLocaleImperial()
            else -> UnitLocalMetric()
        }
    }

// ---------------------------------------------------------------------------------------------- //
// -------------------------- Location Animation Functions -------------------------------------- //
// ---------------------------------------------------------------------------------------------- //

    fun getRandomString(length: Int): String {
        // Random decimal digits, e.g. length 4 may give 0391; a length of 0 or less gives an empty
        // string because the range is empty.
        val allowedChars = "0123456789"
        return (1..length)
            .map { allowedChars.random() }
            .joinToString("")
    }

    /**
     * The lookup runs on the caller's thread; if the Lottie view is absent nothing happens and the
     * timer is not restarted.
     */
    fun hideLocationAnimator() {
        val lottieView = activity.findViewById<com.airbnb.lottie.LottieAnimationView>(R.id.map_fragment_requestlocation_imageview)
        lottieView?.let {
            activity.runOnUiThread {
                lottieView.cancelAnimation()
                lottieView.visibility = View.INVISIBLE
                activity.findViewById<View>(R.id.map_fragment_requestlocation_container).visibility = View.INVISIBLE
                mapFragment?.startUpdateTimer()
            }
        }
    }

    fun showLocationAnimator() {
        val lottieView = activity.findViewById<com.airbnb.lottie.LottieAnimationView>(R.id.map_fragment_requestlocation_imageview)
        lottieView?.let {
            // The timer is stopped at once on the calling thread, before the posted block starts
            // the endless animation.
            mapFragment?.stopUpdateTimer()
            activity.runOnUiThread {
                lottieView.repeatCount = LottieDrawable.INFINITE
                lottieView.setImageAssetsFolder("/images")
                lottieView.setAnimation("request_location_animation.json")
                lottieView.scale = 2F
                lottieView.playAnimation()
                activity.findViewById<View>(R.id.map_fragment_requestlocation_container).visibility = View.VISIBLE
                lottieView.visibility = View.VISIBLE
            }
        }
    }

    fun showSplashAnimator() {
        activity.runOnUiThread(GSettingsShowSplashAnimatorClosure)
    }

    fun hideSplashAnimator() {
        activity.runOnUiThread(GSettingsHideSplashAnimatorClosure)
    }

    fun hideKeyboard(view: View) {
        val inputMethodManager = view.context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * After changing the info window, updateInfoWindowClick runs with its defaults so the
     * directions overlay follows the new state.
     */
    fun showInfoWindow() {
        passTimeUser.currentVehicle.marker.customMarker.showInfoWindow()
        updateInfoWindowClick()
    }

    fun hideInfoWindow() {
        passTimeUser.currentVehicle.marker.customMarker.hideInfoWindow()
        updateInfoWindowClick()
    }

    /**
     * Any count other than 1, including 0, takes the plural suffix, appended with no separator: 3
     * and " days" give "3 days".
     */
    fun singularOrPlural(items:Int, singularString: String, pluralString: String):String {
        return when{
            items != 1 -> items.toString() + pluralString
            else -> items.toString() + singularString
        }


    }


    /**
     * Defaults are evaluated per call, so the default layout needs mapFragment and its
     * fragment_view to be non-null. Visibility is read from the current vehicle's marker, but
     * position comes from the marker argument. A shown window gets the directions listener; a
     * hidden window or inWindow false gets a no-op listener and GONE.
     */
    fun updateInfoWindowClick(marker: MapMarker = passTimeUser.currentVehicle.marker,
                              inWindow: Boolean = true, layout: View = mapFragment!!.fragment_view!!.findViewById(R.id.map_info_window_directions)) {
        if(inWindow) {
            val infoWindowShown = passTimeUser.currentVehicle.marker.customMarker.isInfoWindowShown
            if(infoWindowShown) {
                // Left is x plus half of infoWindowWidth minus 50 dp, and top is y minus 117 dp: x
                // 300, width 400 and density 2 give 400, and y 800 gives 566. The cast needs a
                // FrameLayout parent.
                val p = mapFragment!!.map.projection.toScreenLocation(marker.locationMarker)
                val params = layout.layoutParams as FrameLayout.LayoutParams
                params.setMargins(p.x + infoWindowWidth / 2 - dpToPx(50), p.y - dpToPx(117), 0, 0)
                layout.setLayoutParams(params)
                layout.requestLayout()
                layout.visibility = View.VISIBLE
                layout.setOnClickListener(GSettingsUpdateInfoWindowClickClosure)
            } else {
                if(!infoWindowShown) {
                    layout.setOnClickListener(GSettingsUpdateInfoWindowHiddenClickClosure)
                    layout.visibility = View.GONE
                }
            }
        } else {
            if(!inWindow) {
                layout.setOnClickListener(GSettingsUpdateInfoWindowOffScreenClickClosure)
                layout.visibility = View.GONE
            }
        }

    }

    /**
     * Runs in GlobalScope on a background dispatcher; the caller does not wait for the directions
     * to open.
     */
    fun showGoogleDirections() {
        GlobalScope.async {
            Directions.showExternalDirections(activity,
                    passTimeUser.currentVehicle.marker.location.latitude.toString(),
                    passTimeUser.currentVehicle.marker.location.longitude.toString())
        }
     }

    /**
     * commit schedules the removal rather than running it at once, and it throws if state was
     * already saved.
     */
    fun FragmentManager.removeFragment(fragment: Fragment) {
        beginTransaction()
        .remove(fragment)
        .commit()
    }

    fun FrameLayout.setHeight(value:Int) {
        val params = this.layoutParams
        params.height = dpToPx(value)
    }

    /**
     * Changes the receiver itself and returns it, so chained calls accumulate on one Date; the
     * Calendar uses the default time zone.
     */
    fun Date.add(field: Int, amount: Int): Date {
        val calendar = Calendar.getInstance()
        calendar.time = this
        calendar.add(field, amount)
        val date = calendar.time
        this.time = date.time
        calendar.clear()
        return this
    }

    fun Date.addYears(years: Int) = add(Calendar.YEAR, years)
    /**
     * The day is clamped, so January 31 plus one month lands on the last day of February.
     */
    fun Date.addMonths(months: Int) = add(Calendar.MONTH, months)
    fun Date.addDays(days: Int) = add(Calendar.DATE, days)
    fun Date.addHours(hours: Int) = add(Calendar.HOUR_OF_DAY, hours)
    fun Date.addMinutes(minutes: Int) = add(Calendar.MINUTE, minutes)
    fun Date.addSeconds(seconds: Int) = add(Calendar.SECOND, seconds)

    /**
     * Extension function to simplify setting an afterTextChanged action to EditText components.
     */
    fun EditText.afterTextChanged(afterTextChanged: (String) -> Unit) {
        this.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                afterTextChanged.invoke(editable.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    /**
     * Sets the error from the current text at once, then re-checks after every edit and reports
     * the result to unit; each call adds another watcher, so repeated calls stack.
     */
    fun EditText.validate(validator: (String) -> Boolean, message: String, unit: ((Boolean) -> Unit)? = null) {
        this.afterTextChanged {
            if(validator(it)) {
                this.error = null
                unit?.invoke(true)
            } else {
                this.error = message
                unit?.invoke(false)
            }
        }
        this.error = if(validator(this.text.toString())) null else message
    }

    fun String.isValidEmailNoEmpty(): Boolean {
        return this.isNotEmpty() && Patterns.EMAIL_ADDRESS.matcher(this).matches()
    }

    fun String.isValidEmail(): Boolean {
        return this.isEmpty() || Patterns.EMAIL_ADDRESS.matcher(this).matches()
    }

    /**
     * Empty text passes; otherwise at least 10 characters and a PHONE match are needed, so
     * 555-1234 fails on length.
     */
    fun String.isValidPhone(): Boolean {
        return this.isEmpty() || (this.length > 9 && Patterns.PHONE.matcher(this).matches())
    }

    /**
     * Two or more characters pass, e.g. "a" fails and "ab" passes.
     */
    fun String.isValidPassword(): Boolean {
        return this.isNotEmpty() && this.length > 1
    }


    fun EditText.requestKeyboardFocus() {
        val inputMethodManager: InputMethodManager = context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Replaces any existing focus listener; false sets it to null, which removes other listeners
     * too.
     */
    fun EditText.hideSoftKeyboardOnFocusLostEnabled(enabled: Boolean) {
        onFocusChangeListener = if(enabled) OnFocusLostListener() else null
    }

    // ---------------------------------------------------------------------------------------------- //
    // ------------------------------- View extension functions ------------------------------------- //
    // ---------------------------------------------------------------------------------------------- //

    fun ViewGroup.inflate(layoutRes: Int, attachToRoot: Boolean = false): View {
        return LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)
    }

    fun View.animateLayout(animationId: Int, animatorListener: Animation.AnimationListener) {
        activity.runOnUiThread {
            AnimationUtils.loadAnimation(GSettings.context, animationId).also { animation ->
                animation.setAnimationListener(animatorListener)
                this.startAnimation(animation)
            }
        }
    }

    /**
     * Suspends until the slide-in ends, then sets VISIBLE and resumes with true; only
     * onAnimationEnd resumes the coroutine.
     */
    suspend fun View.show(): Boolean = suspendCoroutine { cont ->
        val showAnimationResource = R.anim.slide_in_bottom
        activity.runOnUiThread {
            val animatorListener = object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    this@show.visibility = View.VISIBLE
                    cont.resume(true)
                }

                override fun onAnimationStart(animation: Animation?) {
                }
            }
            animateLayout(showAnimationResource , animatorListener)
        }
    }

    /**
     * Suspends until the slide-out ends; visibleGone picks GONE, which frees the layout space,
     * over INVISIBLE, which keeps it.
     */
    suspend fun View.hide(removeFragment: Boolean = false, visibleGone: Boolean = false): Boolean = suspendCoroutine { cont ->
            val hideAnimationResource = R.anim.slide_out_bottom
            activity.runOnUiThread {
                val animatorListener = object : Animation.AnimationListener {
                    override fun onAnimationEnd(animation: Animation?) {
                        if(visibleGone) this@hide.visibility = View.GONE
                        else this@hide.visibility = View.INVISIBLE
                        cont.resume(true)
                    }

                    override fun onAnimationRepeat(animation: Animation?) {
                    }

                    override fun onAnimationStart(animation: Animation?) {
                    }
                }
                animateLayout(hideAnimationResource, animatorListener)
        }
    }

    fun doLog(tag: String, message: String) {
    }
