/*
 * A labelled edit row that inflates custom_row_edit into this LinearLayout and exposes its title,
 * value and hint as properties whose setters write into the inflated views. typeClass sets both
 * the validator and the input type of the EditText, and it also accepts two negative markers: -1
 * makes the field read-only and -2 makes it a required e-mail field. Validation results go to
 * onValidStatusChange, and the IME Done action goes to onDoneClicked. When the row comes from XML,
 * a click on the field requests focus and the keyboard.
 */
package com.pridador.intouch.customcontrols.basecontrols.customrowedit

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.pridador.intouch.R
import com.pridador.intouch.gsettings.hideSoftKeyboardOnFocusLostEnabled
import com.pridador.intouch.gsettings.isValidEmail
import com.pridador.intouch.gsettings.isValidEmailNoEmpty
import com.pridador.intouch.gsettings.isValidPhone
import com.pridador.intouch.gsettings.requestKeyboardFocus
import com.pridador.intouch.gsettings.validate

class CustomRowEdit : LinearLayout {

    lateinit var view : View

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // The view is inflated first because every property setter below reads the lateinit view.
        initializeViews(context)

        context.theme.obtainStyledAttributes(
                attrs, R.styleable.CustomRowEdit, 0, 0
        ).apply {
            try {
                title = getString(R.styleable.CustomRowEdit_title) ?: ""
                value = getString(R.styleable.CustomRowEdit_value) ?: ""
                // When the attribute is missing, the hint falls back to the custom_row_not_set
                // string resource.
                notSetValue = getString(R.styleable.CustomRowEdit_notSetValue) ?: resources.getString(R.string.custom_row_not_set)
            } finally {
                recycle()
            }
        }
    }

    /**
     * The default _typeClass is the e-mail text variation, so a call without a type installs the
     * e-mail validator.
     */
    fun set(_notSetValue: String, _value: String, _title: String, _typeClass: Int=InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) {
        view.findViewById<TextView>(R.id.edit_title_textview).text = (_title)
        value = _value
        view.findViewById<EditText>(R.id.edit_value_editview).hint = (_notSetValue)
        // typeClass is assigned after value, so the blank check for -2 in its setter sees the new
        // value.
        typeClass = _typeClass
    }

    /**
     * The typeClass setter passes whatever callback is held at that moment to validate, so assign
     * this before typeClass or set.
     */
    var onValidStatusChange: ((Boolean) -> Unit)? = null
    var onDoneClicked : (() -> Unit)? = null

    private fun initializeViews(context: Context) {
        val inflater: LayoutInflater = context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        view = inflater.inflate(R.layout.custom_row_edit, this)

        view.findViewById<EditText>(R.id.edit_value_editview).isFocusable = true
        view.findViewById<EditText>(R.id.edit_value_editview).isFocusableInTouchMode = true
        view.findViewById<EditText>(R.id.edit_value_editview).imeOptions = EditorInfo.IME_ACTION_DONE
        view.findViewById<EditText>(R.id.edit_value_editview).hideSoftKeyboardOnFocusLostEnabled(true)
        view.findViewById<EditText>(R.id.edit_value_editview).setOnEditorActionListener { _v, actionId, _event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Only the Done action triggers onDoneClicked; other editor actions are ignored
                // here.
                onDoneClicked?.let { it() }
            }
            false // pass on to other listeners.
        }
    }

    var title: String = ""
        set(value) { view.findViewById<TextView>(R.id.edit_title_textview).text = value; field = value}
    var value: String = ""
        set(value) { view.findViewById<EditText>(R.id.edit_value_editview).text = Editable.Factory.getInstance().newEditable(value); field = value}
    var notSetValue: String = ""
        set(value) { view.findViewById<EditText>(R.id.edit_value_editview).hint = value; field = value}
    // -1 marks a read-only field, -2 a required e-mail field; other values are input types
    var typeClass: Int = InputType.TYPE_CLASS_TEXT
        set(value) {
            // For -1 the field loses focusability, and the empty click listener replaces any
            // earlier one, such as the one from onFinishInflate, so clicks no longer bring up the
            // keyboard.
            if (value == -1) {
                view.findViewById<EditText>(R.id.edit_value_editview).isFocusable = false
                view.findViewById<EditText>(R.id.edit_value_editview).isFocusableInTouchMode = false
                view.findViewById<EditText>(R.id.edit_value_editview).setOnClickListener {  }
            }

            // The validator is chosen by exact value: the e-mail variation uses isValidEmail, -2
            // uses isValidEmailNoEmpty and TYPE_CLASS_PHONE uses isValidPhone. Every other value,
            // -1 included, falls to else.
            when (value) {
                InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS ->
                    view.findViewById<EditText>(R.id.edit_value_editview).validate({ it.isValidEmail() }, "Valid email address required", onValidStatusChange)
                -2 ->
                    view.findViewById<EditText>(R.id.edit_value_editview).validate({ it.isValidEmailNoEmpty() }, "Valid email address required", onValidStatusChange)
                InputType.TYPE_CLASS_PHONE ->
                    view.findViewById<EditText>(R.id.edit_value_editview).validate({ it.isValidPhone() }, "Valid sms number required", onValidStatusChange)
                else -> {
                    // This validator accepts anything and receives no callback, so the next line
                    // reports validity once by itself.
                    view.findViewById<EditText>(R.id.edit_value_editview).validate({ true }, "")
                    onValidStatusChange?.let { it(true) }
                }
            }

            // Negative markers are never written as input types. For example, the e-mail variation
            // 0x20 has no class bits under the 0x0f mask and becomes 0x21, while TYPE_CLASS_PHONE
            // (3) is kept as it is.
            if (value >= 0) {
                // a text variation alone (such as the e-mail default) gets the text class it belongs to
                view.findViewById<EditText>(R.id.edit_value_editview).inputType = if (value and InputType.TYPE_MASK_CLASS == 0) value or InputType.TYPE_CLASS_TEXT else value
            }
            else if (value == -2 && this.value.isBlank()) {
                // A required e-mail field with a blank value reports invalid right away.
                onValidStatusChange?.let { it(false) }
            }
            field = value
        }

    /**
     * This runs only when the row is inflated from XML, after the constructor, so its click
     * listener comes after the setup in initializeViews.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        // focus the field and show the keyboard when it is clicked
        view.findViewById<EditText>(R.id.edit_value_editview).setOnClickListener {
            view.findViewById<EditText>(R.id.edit_value_editview).requestFocus()
            // Focus is requested first, and then requestKeyboardFocus is called on the now-focused
            // field.
            view.findViewById<EditText>(R.id.edit_value_editview).requestKeyboardFocus()
        }
    }
}
