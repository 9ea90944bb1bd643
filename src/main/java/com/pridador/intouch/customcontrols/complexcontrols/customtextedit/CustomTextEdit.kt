/*
 * A compound form field that inflates a title, an edit row and a button into this LinearLayout,
 * then applies styled XML attributes through setters that write straight into those child views.
 * Because every setter uses view, inflation must come before any attribute is applied. The button
 * click and the row's done callback both copy the edited text into value and pass it to
 * onButtonClick, but the done path only does so while the button is enabled. The row's validity
 * callback decides that enabled state.
 */
package com.pridador.intouch.customcontrols.complexcontrols.customtextedit

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.pridador.intouch.R
import com.pridador.intouch.customcontrols.basecontrols.customrowedit.CustomRowEdit

class CustomTextEdit @JvmOverloads constructor(context: Context, attrs: AttributeSet): LinearLayout(context, attrs) {
    var value: String = ""
        get() {
            // Reads the live text from the EditText inside the row rather than the backing field,
            // so it reflects typing that has not yet been assigned through the setter.
            val editView = view.findViewById<CustomRowEdit>(R.id.custom_edit_view)
            val value = editView.findViewById<EditText>(R.id.edit_value_editview)

            return value.text.toString()
        }

        set(value) {
            // textValue only tracks assignments made through this setter; set() and typing do not
            // update it.
            textValue = value
            view.findViewById<EditText>(R.id.edit_value_editview).setText(Editable.Factory.getInstance().newEditable(value))
            view.findViewById<CustomRowEdit>(R.id.custom_edit_view).value = value
            field = value
        }

    var textValue = ""

    var title: String = ""
        get() {
            return field
        }
        set(value) {
            view.findViewById<TextView>(R.id.edit_title_textview).text = value
            view.findViewById<CustomRowEdit>(R.id.custom_edit_view).title = value
            field = value
        }

    var buttonText: String = ""
        get() {
            return field
        }
        set(value) {
            view.findViewById<Button>(R.id.custom_edit_text_button).text = value
            field = value
        }

    var notSetValue: String = ""
        set(notSet) {
            field = notSet

            // A blank string is stored in the field but not passed on, so the row keeps whatever
            // not-set text it already has.
            if(notSet.isNotBlank()) {
                view.findViewById<CustomRowEdit>(R.id.custom_edit_view).notSetValue = notSet
            }
        }

    /**
     * Assigned in initializeViews; every setter reads it, so using any of them before init has
     * inflated the layout throws.
     */
    lateinit var view: View

    /**
     * This default only holds until init overwrites it with the styled value or TYPE_CLASS_TEXT.
     */
    var typeClass: Int = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
    set(value) {
        field = value
        view.findViewById<CustomRowEdit>(R.id.custom_edit_view).typeClass = value
    }

    init {
        initializeViews()

        val ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomTextEdit, 0, 0);

        try {
            title = ta.getString(R.styleable.CustomTextEdit_editTitle) ?: ""
            value = ta.getString(R.styleable.CustomTextEdit_editValue) ?: ""
            buttonText = ta.getString(R.styleable.CustomTextEdit_editButtonText) ?: ""
            notSetValue = ta.getString(R.styleable.CustomTextEdit_editNotSetValue) ?: ""
            typeClass = ta.getInt(R.styleable.CustomTextEdit_editTypeClass, InputType.TYPE_CLASS_TEXT)

        } finally {
            // Recycled in finally so the TypedArray is released even if a setter throws.
            ta.recycle();
        }
    }

    var onButtonClick: ((String) -> Unit)? = null

    fun requiresValidEmail() {
        // Writes -2 to the row directly, so this class's typeClass field keeps its previous value.
        view.findViewById<CustomRowEdit>(R.id.custom_edit_view).typeClass = -2
    }

    /**
     * Bypasses the title, buttonText and value setters, so those fields keep older values,
     * although the value getter still returns the new text. The row always receives "Not Set" as
     * its not-set text.
     */
    fun set(_buttonText: String, _value: String, _title: String, _typeClass: Int = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) {
        view.findViewById<TextView>(R.id.edit_title_textview).text = _title
        view.findViewById<EditText>(R.id.edit_value_editview).text = Editable.Factory.getInstance().newEditable(_value)
        view.findViewById<Button>(R.id.custom_edit_text_button).text = _buttonText
        view.findViewById<CustomRowEdit>(R.id.custom_edit_view).set("Not Set", _value, _title, _typeClass)
    }

    private fun initializeViews() {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        view = inflater.inflate(R.layout.custom_text_edit, this)

        // This callback only forwards while the button is enabled, and the validity callback below
        // controls that state.
        view.findViewById<CustomRowEdit>(R.id.custom_edit_view).onDoneClicked = {
            val button = view.findViewById<Button>(R.id.custom_edit_text_button)

            if(button.isEnabled)
            {
                val rowEdit = view.findViewById<CustomRowEdit>(R.id.custom_edit_view)
                val edit = rowEdit.findViewById<EditText>(R.id.edit_value_editview)

                // Assigning value rewrites the same text into the EditText and the row before the
                // listener receives it.
                value = edit.text.toString()
                onButtonClick?.invoke(value)
            }

            Unit
        }

        view.findViewById<Button>(R.id.custom_edit_text_button).setOnClickListener(){
            val rowEdit = view.findViewById<CustomRowEdit>(R.id.custom_edit_view)
            val edit = rowEdit.findViewById<EditText>(R.id.edit_value_editview)

            value = edit.text.toString()
            onButtonClick?.invoke(value)
        }

        view.findViewById<CustomRowEdit>(R.id.custom_edit_view).onValidStatusChange = {valid ->
            val button = view.findViewById<Button>(R.id.custom_edit_text_button)
            button.isEnabled = valid
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
    }
}
