/*
 * Shows one map type as an image with a caption, and swaps both the image and the caption color
 * between a highlighted look and a plain look. The constructor inflates the child layout first and
 * reads the XML attributes only after that. This order matters because setting highlighted
 * repaints at once, and updateItem does nothing until initialized is true. The caption is read
 * along with the other attributes but is written to its text view only in onFinishInflate. ROAD
 * and SATELLITE are the codes that inTouchMapType holds and that MapTypeFragment compares against.
 */
package com.pridador.intouch.maptype

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.pridador.intouch.R
import kotlin.reflect.KMutableProperty0

/**
 * Selectable map type item showing an image and a caption
 */
class CustomMapTypeItem : LinearLayout {
    var initialized = false
    lateinit var view: View
    var caption: String? = null

    /**
     * Only refreshes the item's look; the stored value is left unchanged
     */
    var highlighted: Boolean = false
        set(state: Boolean) {
            updateItem(state)
        }

    var inTouchMapType: Int = 0
        set(inTouchMapType) {
            field = inTouchMapType
            invalidate()
        }

    constructor(context: Context,
                attrs: AttributeSet) : super(context, attrs) {
        initializeViews()
        setupAttributes(attrs)
    }

    /**
     * Toggles a boolean property
     */
    fun KMutableProperty0<Boolean>.flip() = set(!get())

    /**
     * Define custom item attributes
     */
    private fun setupAttributes(attrs: AttributeSet) {

        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.CustomMapTypeItem, 0, 0)

        // Read before highlighted, because the repaint set off by the next assignment picks its
        // image from inTouchMapType.
        inTouchMapType = typedArray.getInt(R.styleable.CustomMapTypeItem_inTouchMapType, 0)

        highlighted = typedArray.getBoolean(R.styleable.CustomMapTypeItem_highlighted, false)

        /**
         * Set custom attributes
         */
        caption = typedArray.getString(R.styleable.CustomMapTypeItem_caption)

        typedArray.recycle()
    }

    fun initializeViews() {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflating with this as the root attaches the layout to the item, so the later
        // findViewById calls search this item's own children.
        view = inflater.inflate(R.layout.custom_maptype_item, this)

        initialized = true
    }

    /**
     * With highlighted true and SATELLITE, the image becomes map_type_satellite and the caption
     * turns tomato; with false, the image becomes map_type_no_satellite and the caption turns
     * gray187.
     */
    fun updateItem(highlighted: Boolean) {
        if (initialized) {
            if (highlighted) {
                view.findViewById<ImageView>(R.id.map_type_imageview).setImageResource(getMapImage(true, inTouchMapType))
                view.findViewById<TextView>(R.id.caption_text_view).setTextColor(ContextCompat.getColor(context, R.color.tomato))
            } else {
                view.findViewById<ImageView>(R.id.map_type_imageview).setImageResource(getMapImage(false, inTouchMapType))
                view.findViewById<TextView>(R.id.caption_text_view).setTextColor(ContextCompat.getColor(context, R.color.gray187))
            }
        }

    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Runs after the constructor, so caption already holds the XML value, which may be null.
        val captionTextView = view.findViewById<TextView>(R.id.caption_text_view)
        captionTextView.text = caption


    }

    /**
     * Any mapType other than ROAD or SATELLITE falls through both when blocks and returns 0.
     */
    fun getMapImage(highlight: Boolean, mapType: Int) : Int {
        var image = 0
        if (highlight) {
            when (mapType) {
                SATELLITE -> image = R.drawable.map_type_satellite
                ROAD -> image = R.drawable.map_type_road
            }
        } else {
            when (mapType) {
                SATELLITE -> image = R.drawable.map_type_no_satellite
                ROAD -> image = R.drawable.map_type_no_road
            }
        }
        return image
    }


    companion object {
        const val ROAD = 0
        const val SATELLITE = 1
    }

}
