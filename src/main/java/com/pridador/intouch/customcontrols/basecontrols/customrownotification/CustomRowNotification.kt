/*
 * A row showing a title and a notification count bubble, inflated into itself. The title and
 * notificationValue properties only store values. The views change only when set() runs, and
 * onFinishInflate calls it with the stored values once XML inflation ends. A count of zero hides
 * the bubble, and any other count shows it with that number. Taps on the container go to onClick.
 */
package com.pridador.intouch.customcontrols.basecontrols.customrownotification

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.pridador.intouch.R
import com.pridador.intouch.customcontrols.basecontrols.customnotificationbubble.CustomNotificationBubble

class CustomRowNotification(context: Context, attributeSet: AttributeSet) : ConstraintLayout(context, attributeSet)
{
    lateinit var view : View
    /**
     * A plain field. Changing it alone leaves the displayed text as it is until set() is called.
     */
    var title: String = ""

    var notificationValue: Int = 0

    var onClick: (() -> Unit)? = null

    init
    {
        this.initializeViews(context)

        val typedArray = context.theme.obtainStyledAttributes(attributeSet, R.styleable.CustomRowNotification,0, 0)
        try
        {
            this.title = typedArray.getString(R.styleable.CustomRowNotification_notification_title) ?: ""
            this.notificationValue = typedArray.getInt(R.styleable.CustomRowNotification_notification_value, 0)
        }
        finally
        {
            typedArray.recycle()
        }
    }

    private fun initializeViews(context: Context){
        val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        view = inflater.inflate(R.layout.custom_row_with_notification, this)
        view.findViewById<ConstraintLayout>(R.id.custom_row_notification_container).setOnClickListener{
            onClick?.invoke()
        }
    }

    /**
     * The defaults are the current properties, so set() with no arguments redraws the stored
     * state. Passed arguments update the views but are not written back to title or
     * notificationValue.
     */
    fun set(titleString : String = this.title, num: Int = this.notificationValue)
    {
        // For example, 0 makes the bubble INVISIBLE but keeps its space, while 3 makes it visible
        // showing 3. Negative counts are shown as well.
        if(num == 0)
            view.findViewById<CustomNotificationBubble>(R.id.custom_notification_bubble).visibility = View.INVISIBLE
        else {
            view.findViewById<CustomNotificationBubble>(R.id.custom_notification_bubble).visibility =
                View.VISIBLE
            view.findViewById<CustomNotificationBubble>(R.id.custom_notification_bubble)
                .setNotificationNumber(num)
        }

        view.findViewById<TextView>(R.id.title_text_view).text = titleString
        view.invalidate()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        set()
    }
}
