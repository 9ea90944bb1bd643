package com.pridador.intouch.customcontrols.basecontrols.customnavbaricon

import android.content.Context
import android.content.res.ColorStateList
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.pridador.intouch.R
import com.pridador.intouch.customcontrols.basecontrols.customnotificationbubble.CustomNotificationBubble
import com.pridador.intouch.gsettings.GSettings

class CustomNavBarIcon : ConstraintLayout {
    lateinit var view: View

    /**Set to the resource id of the image for this icon*/
    var imageSource = R.color.colorAccent

    /**Sets the text displayed under the image for this icon*/
    var name = ""

    /**Track if this icon is currently selected/active*/
    var itemSelected = false

    /**Set to the resource id of the icons colored image. This is swapped out for the normal image when the icon is selected.*/
    var imageSourceInColor = 0

    /**Set to the unique color of this icon. This shows up on the icon when its selected.*/
    lateinit var uniqueColor: ColorStateList

    /**Stores the default color assigned in the initial xml layout for this icon. This shows up on the icon when its NOT selected*/
    lateinit var defaultTextColor: ColorStateList

    /**Shows a custom notification bubble above the icon with a specific number*/
    var notificationCount: Int = 0
        set(value) {
            // Runs before the backing field changes, so the bubble is updated for the new value.
            // The change is posted through GSettings.activity, which must already exist even while
            // the XML attributes are being applied.
            setNotifications(value)
            field = value
        }

    var isBusy = false
        set(value){
            //dim the icon when it is busy using it
            if (value)
            {
                // Posted to the UI thread so the flag can be set from any thread. If this is
                // already the UI thread, it runs at once.
                GSettings.activity.runOnUiThread(object: Runnable {
                    override fun run() {
                        view.findViewById<ImageView>(R.id.icon).setImageResource(imageSourceInColor)
                        view.findViewById<ImageView>(R.id.icon).setColorFilter(uniqueColor.defaultColor)
                        // Busy shows the colored, tinted image at 30% opacity, whether or not the
                        // icon is selected.
                        view.findViewById<ImageView>(R.id.icon).setAlpha(.3f)

                        view.findViewById<TextView>(R.id.icon_text_view).setTextColor(uniqueColor)
                        view.findViewById<TextView>(R.id.icon_text_view).setAlpha(.3f)
                    }
                })
            }
            else if (!value)
            {
                //clear the icon click flag
                GSettings.bottomNavigationFragment!!.inIconClick = false
                //undim icon
                GSettings.activity.runOnUiThread(object: Runnable {
                    override fun run() {
                        // Only the opacity is restored. The colored image and tint stay until
                        // selectItem is called again.
                        view.findViewById<ImageView>(R.id.icon).alpha = 1.0f
                        view.findViewById<TextView>(R.id.icon_text_view).alpha = 1.0f
                    }
                })
            }
            field = value
        }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // Must come before the attributes are read, because the notificationCount and isBusy
        // setters look up child views.
        initializeViews()
        val styledAttributes = context.theme.obtainStyledAttributes(attrs, R.styleable.CustomNavBarIcon, 0, 0)
        try{
            //configure the icon
            itemSelected = styledAttributes.getBoolean(R.styleable.CustomNavBarIcon_navSelected, false)

            //set the control
            imageSource = styledAttributes.getResourceId(R.styleable.CustomNavBarIcon_navIcon, R.drawable.broken_image)
            imageSourceInColor = styledAttributes.getResourceId(R.styleable.CustomNavBarIcon_navIconSelected, R.drawable.broken_image)
            // Unlike the images, the color has no fallback here. It is needed whenever the icon is
            // selected or busy.
            uniqueColor = styledAttributes.getColorStateList(R.styleable.CustomNavBarIcon_color)
            notificationCount = styledAttributes.getInt(R.styleable.CustomNavBarIcon_navNotifications, 0)
            name = styledAttributes.getString(R.styleable.CustomNavBarIcon_text) ?: ""

            // A false value still runs the setter's else branch, so
            // GSettings.bottomNavigationFragment must be non-null when this view is inflated.
            isBusy = styledAttributes.getBoolean(R.styleable.CustomNavBarIcon_navBusy, false)
        }
        finally {
            // Inside finally, so the attributes are recycled even if reading one throws.
            styledAttributes.recycle()
        }
    }

    fun initializeViews(){
        val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // With a root given, the layout is attached to this control and the root is returned.
        view = inflater.inflate(R.layout.icon_bottom_nav_bar, this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Captured before any selection coloring, so deselecting can restore the layout's original
        // color.
        defaultTextColor = view.findViewById<TextView>(R.id.icon_text_view).textColors
        view.findViewById<TextView>(R.id.icon_text_view).text = name
        view.findViewById<ImageView>(R.id.icon).setImageResource(imageSource)
    }

    /**Selects the current icon view and highlights it differently*/
    fun selectItem(itemIsSelected: Boolean){
        itemSelected = itemIsSelected
        if (itemSelected){
            view.findViewById<ImageView>(R.id.icon).setImageResource(imageSourceInColor)
            view.findViewById<TextView>(R.id.icon_text_view).setTextColor(uniqueColor)
            view.findViewById<ImageView>(R.id.icon).setColorFilter(uniqueColor.defaultColor)
        }
        else {
            view.findViewById<ImageView>(R.id.icon).setImageResource(imageSource)
            view.findViewById<TextView>(R.id.icon_text_view).setTextColor(defaultTextColor)
            // Tints the image with the label's default color so both match when not selected.
            view.findViewById<ImageView>(R.id.icon).setColorFilter(defaultTextColor.defaultColor)
        }
    }

    fun setNotifications(number: Int){
        GSettings.activity.runOnUiThread(object: Runnable {
            override fun run() {
                if (number > 0){
                    view.findViewById<CustomNotificationBubble>(R.id.icon_notification_bubble).visibility = View.VISIBLE
                    view.findViewById<CustomNotificationBubble>(R.id.icon_notification_bubble).setNotificationNumber(number)
                }
                else {
                    view.findViewById<CustomNotificationBubble>(R.id.icon_notification_bubble).visibility = View.GONE
                }
            }
        })
    }
}
