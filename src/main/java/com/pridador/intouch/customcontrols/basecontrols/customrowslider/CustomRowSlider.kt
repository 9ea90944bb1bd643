/*
 * Provides a slider row whose seek bar spans appLocale's minimum and maximum speed-alert strings
 * parsed as Ints. The bar's progress holds the value minus that minimum. initializeViews sets the
 * labels, the bar's max and a listener, then init loads sliderValue from XML. User drags turn
 * progress back into value by adding minValue, and assigning value moves the bar.
 */
package com.pridador.intouch.customcontrols.basecontrols.customrowslider

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import com.pridador.intouch.R
import com.pridador.intouch.gsettings.appLocale

class CustomRowSlider(context: Context, attrs: AttributeSet): LinearLayout(context, attrs) {
    lateinit var view: View
    /**
     * toInt throws NumberFormatException if the locale string is not an integer; it is read once
     * per instance.
     */
    var minValue = appLocale.minSpeedAlert.toInt()
    // The seek bar's progress is the value offset by minValue
    var value: Int = minValue
    set(_value) {
        // With minValue 20 and value 35, progress becomes 15.
        view.findViewById<SeekBar>(R.id.custom_slider_seekbar).progress = _value - minValue
        field = _value
    }
    fun set(_value: Int) {
        // The argument is used as the raw progress position with no minValue offset, and this
        // programmatic change fails the fromUser check, so the value field keeps its old content.
        view.findViewById<SeekBar>(R.id.custom_slider_seekbar).progress = _value
    }

    init {
        initializeViews()
        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.CustomRowSlider,
            0,
            0)

        try {
            // Without the attribute, value equals minValue and progress is 0.
            value = typedArray.getInt(R.styleable.CustomRowSlider_sliderValue, minValue)
        } finally {
            typedArray.recycle()
        }
    }

    private fun initializeViews() {
        val inflator = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        view = inflator.inflate(R.layout.custom_row_slider, this)
        view.findViewById<TextView>(R.id.custom_row_slide_min).text = appLocale.minSpeedAlert
        view.findViewById<TextView>(R.id.custom_row_slide_max).text = appLocale.maxSpeedAlert
        // With bounds 20 and 120, max is 100, so progress 0..100 maps to values 20..120.
        view.findViewById<SeekBar>(R.id.custom_slider_seekbar).max = appLocale.maxSpeedAlert.toInt() - appLocale.minSpeedAlert.toInt()
        view.findViewById<SeekBar>(R.id.custom_slider_seekbar).setOnSeekBarChangeListener(object: SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // The fromUser guard keeps progress changes made by the value setter from writing
                // back into value.
                if (fromUser) value = progress + minValue
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
    }
}
