package com.pridador.intouch.customcontrols.basecontrols.customheader

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.pridador.intouch.R

/**
 * Custom view widget that houses all headers in application. Handles the text view and back button press.
 */

class CustomHeader : LinearLayout {
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // Must run before the attribute reads below, because the text and backArrowVisible setters
        // look up children through the lateinit view.
        initializeViews()
        val typedArray: TypedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.CustomHeader,
            0, 0
        )

        try {
            background = typedArray.getDrawable(R.styleable.CustomHeader_css_color)
            // getString returns null when the attribute is absent, so the !! makes the text
            // attribute required; without it this throws NullPointerException.
            text = typedArray.getString(R.styleable.CustomHeader_text)!!
            backArrowVisible = typedArray.getBoolean(R.styleable.CustomHeader_css_image_visibility, false)

        } finally {
            // In finally so the TypedArray is recycled even when the line above throws.
            typedArray.recycle()
        }
    }

    private var backArrowVisibleState: Boolean = false

    /**
     * Sets wether the back arrow is visible. If set to true, the back arrow will
     * appear and will respond to onBackButtonPressed. If set to false, it will disappear
     * and will not respond to onBackButtonPressed.
     * @param isVisible a bool that sets wether the button exists or not
     */
    fun setBackArrow(isVisible: Boolean) {
        val imageView = view.findViewById<ImageView>(R.id.back_arrow)
        imageView.visibility = if (isVisible) {View.VISIBLE} else {View.GONE}
    }

    /**
     * Gets wether the back arrow is visible or not. If true, it is visible. If false, it is not visible
     * @return a bool which indicates wether the back arrow is visible
     */
    var backArrowVisible: Boolean
        get() = backArrowVisibleState
        set(isVisible) {
            backArrowVisibleState = isVisible
            setBackArrow(isVisible)
        }

    fun initializeViews() {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Passing this as root attaches the layout to the header and returns the root, so view is
        // this header itself.
        view = inflater.inflate(R.layout.fragment_header, this@CustomHeader)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        val textView = view.findViewById<TextView>(R.id.header_text_view)
        textView.text = this.text
        if (backArrowVisibleState) setBackArrow(backArrowVisibleState)

        val backArrow: ImageView = view.findViewById<ImageView>(R.id.back_arrow)
        backArrow.setOnClickListener {
            // Read at click time, so a lambda assigned after inflation still applies; when null,
            // clicks do nothing.
            onBackButtonPressed?.invoke()
        }
    }

    /**
     * Sets the value of the TextView and sets variable
     * @param value a string that holds a new value for text view
     */
    var text: String = ""
        set(value) {
            val textView = view.findViewById<TextView>(R.id.header_text_view)
            textView.text = value
            field = value
        }

    lateinit var view: View

    /**
     * Sets the value of the TextView
     * @param text the new string for the text view
     */
    fun setTextView(text: String) {
        // Unlike the text property, this leaves the stored text value unchanged.
        val textView = view.findViewById<TextView>(R.id.header_text_view)
        textView.text = text
    }

    /**
     * @param onBackButtonPressed a lambda of what is to be done when the image back button is pressed
     */
    var onBackButtonPressed: (() -> Unit)? = null

}
