/*
 * A list row that inflates its own layout and copies its title, value, placeholder, arrow and
 * divider properties straight onto child views through property setters. The init block inflates
 * first, then reads the XML attributes and assigns each property, so every setter runs once and
 * pushes its value to the views. A blank value shows placeholder text in a muted color. Taps on
 * the container go to the onClick lambda.
 */
package com.pridador.intouch.customcontrols.basecontrols.customrowitem

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.pridador.intouch.R

class CustomRowItem(context: Context, attributeSet: AttributeSet) : LinearLayout(context, attributeSet)
{
    /**
     * Assigned in initializeViews. Every setter dereferences it, so setting a property before
     * inflation throws UninitializedPropertyAccessException.
     */
    lateinit var view : View
    var title: String = ""
        set(value) {
            view.findViewById<TextView>(R.id.row_title_textview).text = value
            field = value
        }
    var value: String = ""
        set(value){
            // Blank covers empty and whitespace-only text. For example, "  " shows notSetValue in
            // notsetcolor while the field still stores "  ".
            if(value.isBlank())
            {
                view.findViewById<TextView>(R.id.row_value_textview).text = notSetValue
                view.findViewById<TextView>(R.id.row_value_textview).setTextColor(ContextCompat.getColor(context, R.color.notsetcolor))
            }
            else
            {
                view.findViewById<TextView>(R.id.row_value_textview).text = value
                view.findViewById<TextView>(R.id.row_value_textview).setTextColor(ContextCompat.getColor(context, R.color.black))
            }
            field = value
        }
    var notSetValue : String = ""
        set(value) {
            // The placeholder is also kept as the hint of the value TextView, so it shows whenever
            // that view's text is empty.
            view.findViewById<TextView>(R.id.row_value_textview).hint = value
            field = value
        }

    var hideArrow : Boolean = false
        set(value)
        {
            if(value)
                // INVISIBLE keeps the arrow's space in the layout, so the row's text does not
                // shift when the arrow is hidden.
                view.findViewById<ImageView>(R.id.disclosure_view).visibility = View.INVISIBLE
            else
                view.findViewById<ImageView>(R.id.disclosure_view).visibility = View.VISIBLE

            field = value
        }

    var showDivider : Boolean = true
        set(value) {
            if(value)
                view.findViewById<View>(R.id.custom_row_item_divider).visibility = View.VISIBLE
            else
                view.findViewById<View>(R.id.custom_row_item_divider).visibility = View.INVISIBLE
            field = value
        }

    /**
     * Called from the container's click listener. When it is null, taps do nothing.
     */
    var onClick: (() -> Unit)? = null

    init
    {
        this.initializeViews(context)

        // Both style defaults are 0, so only the XML attributes and the theme supply values.
        val typedArray = context.theme.obtainStyledAttributes(attributeSet, R.styleable.CustomRowItem,0, 0)
        try
        {
            this.title = typedArray.getString(R.styleable.CustomRowItem_text_title) ?: ""
            this.value = typedArray.getString(R.styleable.CustomRowItem_text_value) ?: ""
            // When the attribute is absent, it falls back to the custom_row_not_set string
            // resource.
            this.notSetValue = typedArray.getString(R.styleable.CustomRowItem_not_set_value) ?: typedArray.resources.getString(R.string.custom_row_not_set)
            this.hideArrow = typedArray.getBoolean(R.styleable.CustomRowItem_hide_arrow, false)
            this.showDivider = typedArray.getBoolean(R.styleable.CustomRowItem_show_divider, true)
        }
        finally
        {
            // Recycling in finally returns the TypedArray even if a setter throws.
            typedArray.recycle()
        }
    }

    private fun initializeViews(context: Context)
    {
        val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflating with this as the root attaches the layout's children to the row and returns
        // the row itself. Later findViewById calls therefore search this row.
        view = inflater.inflate(R.layout.custom_row_item, this)
        view.findViewById<ConstraintLayout>(R.id.custom_row_item_container).setOnClickListener{
            onClick?.invoke()
        }
    }



    override fun onFinishInflate() {
        super.onFinishInflate()
    }
}
