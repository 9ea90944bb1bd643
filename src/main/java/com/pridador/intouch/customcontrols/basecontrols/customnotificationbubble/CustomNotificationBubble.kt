/*
 * Shows a count in a small bubble: the constructor inflates the bubble layout into this frame,
 * onFinishInflate finds its number view, and setNotificationNumber then writes the count or hides
 * the whole bubble.
 */
package com.pridador.intouch.customcontrols.basecontrols.customnotificationbubble

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.pridador.intouch.R

class CustomNotificationBubble : FrameLayout {
    lateinit var numberTextView: TextView

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initializeViews()
    }

    private fun initializeViews(){
        val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.icon_notification_bubble, this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // setNotificationNumber must not run before this assignment, or the lateinit field throws.
        numberTextView = findViewById(R.id.notification_number)
    }

    /**Updates the text shown in the notification bubble with the passed in number.*/
    fun setNotificationNumber(number: Int){
        // Zero or below hides the bubble but keeps the old text, and nothing here shows it again,
        // so callers set VISIBLE first.
        if (number > 0)
            numberTextView.text = number.toString()
        else
            visibility = View.GONE
    }
}
