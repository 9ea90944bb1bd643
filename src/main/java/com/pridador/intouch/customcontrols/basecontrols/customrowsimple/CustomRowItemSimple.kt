/*
 * Builds a settings-style row by inflating its layout into itself, then reading XML attributes and
 * pushing each one into the inflated children through property setters. Each setter looks up its
 * child view by id and applies the value before storing it. Setters therefore work only after
 * initializeViews has assigned view, which is why init calls it before reading attributes. Taps on
 * the container frame are forwarded to the optional onClick callback.
 */
package com.pridador.intouch.customcontrols.basecontrols.customrowsimple

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.pridador.intouch.R

class CustomRowItemSimple(context: Context, attrs: AttributeSet): ConstraintLayout(context, attrs) {
    /**
     * Assigned in initializeViews; any property setter that runs before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var view: View
    var onClick: (() -> Unit)? = null
    var showDividerLine = true
    set(value) {
        if (value) view.findViewById<View>(R.id.custom_row_item_simple_divider).visibility = View.VISIBLE
        else if (!value) view.findViewById<View>(R.id.custom_row_item_simple_divider).visibility = View.GONE
        field = value
    }
    var title: String = ""
    set(value) {
        view.findViewById<TextView>(R.id.title_text_view).text = value
        field = value
    }
    var textColor = Color.BLACK
        set(value) {
            view.findViewById<TextView>(R.id.title_text_view).setTextColor(value)
            field = value
        }
    /**
     * -1 means no style resource; the setter stores it but applies nothing.
     */
    var textStyle = -1
        set(value) {
            if (value != -1) {
                // The single-argument setTextAppearance exists only from API 23, so older devices
                // use the overload that takes a Context.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    view.findViewById<TextView>(R.id.title_text_view).setTextAppearance(context, value)
                }
                else {
                    view.findViewById<TextView>(R.id.title_text_view).setTextAppearance(value)
                }
            }
            field = value
        }
    var showIcon = false
        set(value) {
            if (value) view.findViewById<ImageView>(R.id.custom_row_item_simple_icon).setImageResource(R.drawable.settings_alert_icon)
            else if (!value) view.findViewById<ImageView>(R.id.custom_row_item_simple_icon).setImageResource(0)
            field = value
        }
    // 0 = left, 1 = right, 2 = center
    var textGravity = 0
        set(value) {
            // Values outside 0..2 match no branch, so gravity stays as it was while the field
            // still stores the value.
            when(value) {
                0 -> view.findViewById<TextView>(R.id.title_text_view).gravity = Gravity.LEFT
                1 -> view.findViewById<TextView>(R.id.title_text_view).gravity = Gravity.RIGHT
                2 -> view.findViewById<TextView>(R.id.title_text_view).gravity = Gravity.CENTER
            }
            field = value
        }
    var hideArrow = false
    set(value) {
        // INVISIBLE keeps the arrow's space in layout, so hiding it does not shift the other
        // children.
        if (value) view.findViewById<ImageView>(R.id.disclosure_view).visibility = View.INVISIBLE
        else if (!value) view.findViewById<ImageView>(R.id.disclosure_view).visibility = View.VISIBLE
        field = value
    }

    init {
        initializeViews()
        // Zero default style attribute and resource mean only the XML attributes and theme supply
        // values.
        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.CustomRowItemSimple,
            0,
            0)

        try {
            // getString yields null when the attribute is absent, which becomes an empty title.
            title = typedArray.getString(R.styleable.CustomRowItemSimple_simpleTitle) ?: ""
            hideArrow = typedArray.getBoolean(R.styleable.CustomRowItemSimple_simpleHideArrow, false)
            textGravity = typedArray.getInt(R.styleable.CustomRowItemSimple_simpleTextGravity, 0)
            textColor = typedArray.getColor(R.styleable.CustomRowItemSimple_simpleTextColor, Color.BLACK)
            showIcon = typedArray.getBoolean(R.styleable.CustomRowItemSimple_simpleShowIcon, false)
            // An unset style gives -1, so no text appearance is applied.
            textStyle = typedArray.getResourceId(R.styleable.CustomRowItemSimple_simpleTextStyle, -1)
            showDividerLine = typedArray.getBoolean(R.styleable.CustomRowItemSimple_simpleShowDivider, true)
        } finally {
            // Recycling in finally returns the TypedArray even if a setter throws.
            typedArray.recycle()
        }
    }

    private fun initializeViews() {
        val inflator = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // With this as root, inflate attaches the layout's children to this control and returns
        // the root, so lookups on view search this control's subtree.
        view = inflator.inflate(R.layout.custom_row_item_simple, this)
        view.findViewById<FrameLayout>(R.id.custom_row_item_simple_container).setOnClickListener {
            // With no callback set, the tap is ignored.
            onClick?.invoke()
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
    }
}
