/*
 * A checkable row that inflates custom_row_checkitem into this LinearLayout and keeps its text and
 * checked state in two properties. The setters of those properties push each value into the
 * inflated views. A click on the row flips itemChecked, whose setter shows or hides the check
 * image, switches the text between bold and normal, and then calls onChangeState.
 */
package com.pridador.intouch.customcontrols.basecontrols.customrowcheckitem

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.pridador.intouch.R

class CustomRowCheckItem : LinearLayout {

    lateinit var view: View

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // The view must be inflated before the attributes are read, because the itemText and
        // itemChecked setters reach into the lateinit view.
        initializeViews(context)

        context.theme.obtainStyledAttributes(
            attrs, R.styleable.CustomRowCheckItem, 0, 0
        ).apply {
            try {
                itemText = getString(R.styleable.CustomRowCheckItem_itemText) ?: ""
                // onChangeState is still null at this point, so the state taken from XML is never
                // reported to a listener.
                itemChecked = getBoolean(R.styleable.CustomRowCheckItem_itemChecked, false)
            } finally {
                // recycle in finally hands the TypedArray back even if a read throws.
                recycle()
            }
        }
    }

    private fun initializeViews(context: Context) {
        val inflater: LayoutInflater = context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        view = inflater.inflate(R.layout.custom_row_checkitem, this)

        bindListeners()
    }

    fun bindListeners() {
        // inflate with a root returns that root, so this listener covers the whole row.
        view.setOnClickListener {
            itemChecked = !itemChecked
        }
    }

    var onChangeState: ((Boolean) -> Unit)? = null

    /**
     * itemChecked is always assigned, so onChangeState fires once with _checked even when the
     * state does not change.
     */
    fun set(_itemText: String, _checked: Boolean = false) {
        itemText = _itemText
        itemChecked = _checked
    }

    var itemText: String = ""
        set(value) { view.findViewById<TextView>(R.id.custom_row_checkitem_text_textview).text = value; field = value }

    var itemChecked: Boolean = false
       set(value) {
           if (value == true) {
               view.findViewById<ImageView>(R.id.custom_row_checkitem_checked_imageview).visibility = View.VISIBLE
               view.findViewById<TextView>(R.id.custom_row_checkitem_text_textview).setTypeface(null, Typeface.BOLD)
           }
           else
           if (value == false) {
               view.findViewById<ImageView>(R.id.custom_row_checkitem_checked_imageview).visibility = View.INVISIBLE
               view.findViewById<TextView>(R.id.custom_row_checkitem_text_textview).setTypeface(null, Typeface.NORMAL)
           }
           // The callback runs before field is stored, so reading itemChecked inside it still
           // gives the previous state.
           onChangeState?.let { it(value) }
           field = value
       }

    override fun onFinishInflate() {
        super.onFinishInflate()
    }
}
