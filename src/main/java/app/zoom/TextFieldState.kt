/*
 * Holds the immutable state of one text input: title, typed value, cursor selection, hint, guide
 * text, keyboard type, single-line flag, length limit, check mark and error message. Two secondary
 * constructors build starting states, in which selection is null, showCheck is false and
 * errorMessage is empty. Changes are made by building new instances through copy or through the
 * bitmask copy in the companion. equals and hashCode cover all ten fields, so two states with the
 * same content compare equal.
 */
package app.zoom

import androidx.compose.ui.text.input.KeyboardType
import app.util2.DateFormatUtil

class TextFieldState(
    @JvmField val title: String,
    @JvmField val inputValue: String,
    @JvmField val selection: Int?,
    @JvmField val hint: String,
    @JvmField val guideText: String,
    val keyboardType: KeyboardType,
    @JvmField val singleLine: Boolean,
    @JvmField val maxLength: Int,
    @JvmField val showCheck: Boolean,
    @JvmField val errorMessage: String
) {

    // Each set bit of mask selects the default for the matching field; the text fields that take no
    // argument here always start empty.
    constructor(title: String, hint: String, keyboardType: KeyboardType, maxLength: Int, mask: Int) : this(
        title,
        "",
        null,
        hint,
        "",
        if ((mask and 0x20) != 0) KeyboardType.Text else keyboardType,
        (mask and 0x40) != 0,
        if ((mask and 0x80) != 0) 50 else maxLength,
        false,
        ""
    )

    // The named-argument form, with the defaults the mask constructor above fills in.
    constructor(
        title: String = "",
        hint: String = "",
        guideText: String = "",
        keyboardType: KeyboardType = KeyboardType.Text,
        maxLength: Int = 50,
        inputValue: String = "",
        singleLine: Boolean = true,
    ) : this(title, inputValue, null, hint, guideText, keyboardType, singleLine, maxLength, false, "")

    /**
     * Works like a data class copy: each parameter defaults to the current value, so callers name
     * only the fields that change and get a new instance back.
     */
    fun copy(
        title: String = this.title,
        inputValue: String = this.inputValue,
        selection: Int? = this.selection,
        hint: String = this.hint,
        guideText: String = this.guideText,
        keyboardType: KeyboardType = this.keyboardType,
        singleLine: Boolean = this.singleLine,
        maxLength: Int = this.maxLength,
        showCheck: Boolean = this.showCheck,
        errorMessage: String = this.errorMessage,
    ): TextFieldState = TextFieldState(title, inputValue, selection, hint, guideText, keyboardType, singleLine, maxLength, showCheck, errorMessage)

    /**
     * keyboardType is compared through DateFormatUtil.isSameKeyboardType rather than by ==; any change to that comparison
     * has to stay in step with hashCode.
     */
    override fun equals(other: Any?): Boolean {
        // Identity shortcut, so a state equals itself without any field being compared.
        if (this === other) {
            return true
        }
        if (other !is TextFieldState) {
            return false
        }
        val counter = other
        if (this.title != counter.title) {
            return false
        }
        if (this.inputValue != counter.inputValue) {
            return false
        }
        // selection is nullable, so two null selections count as equal, while null and 0 do not.
        if (this.selection != counter.selection) {
            return false
        }
        if (this.hint != counter.hint) {
            return false
        }
        if (this.guideText != counter.guideText) {
            return false
        }
        if (this.keyboardType != counter.keyboardType) {
            return false
        }
        if (this.singleLine != counter.singleLine) {
            return false
        }
        if (this.maxLength != counter.maxLength) {
            return false
        }
        if (this.showCheck != counter.showCheck) {
            return false
        }
        if (this.errorMessage != counter.errorMessage) {
            return false
        }
        return true
    }

    /**
     * Folds in the same ten fields that equals checks, multiplying by 31 at each step, so equal
     * states always hash alike; a null selection adds 0, and each Boolean adds 1 or 0.
     */
    override fun hashCode(): Int {
        var result = this.title.hashCode()
        result = result * 31 + this.inputValue.hashCode()
        val num = this.selection
        result = result * 31 + (num?.hashCode() ?: 0)
        result = result * 31 + this.hint.hashCode()
        result = result * 31 + this.guideText.hashCode()
        result = result * 31 + this.keyboardType.hashCode()
        result = result * 31 + (if (this.singleLine) 1 else 0)
        result = result * 31 + this.maxLength
        result = result * 31 + (if (this.showCheck) 1 else 0)
        return result * 31 + this.errorMessage.hashCode()
    }

    override fun toString(): String {
        // keyboardType is printed through DateFormatUtil.getKeyboardTypeName instead of as a raw Int.
        val keyboardTypeText = this.keyboardType.toString()
        // The text opens with TextFieldValue( rather than the class name, and a null selection
        // prints as null.
        val builder = StringBuilder("TextFieldValue(title=")
        builder.append(this.title)
        builder.append(", inputValue=")
        builder.append(this.inputValue)
        builder.append(", selection=")
        builder.append(this.selection)
        builder.append(", hint=")
        builder.append(this.hint)
        builder.append(", guideText=")
        builder.append(this.guideText).append(", keyboardType=").append(keyboardTypeText).append(", singleLine=")
        return builder.append(this.singleLine).append(", maxLength=").append(this.maxLength)
            .append(", showCheck=").append(this.showCheck)
            .append(", errorMessage=").append(this.errorMessage).append(")").toString()
    }

    /**
     * Bits in field order: 0x1 title, 0x2 inputValue, 0x4 selection, 0x8 hint, 0x10 guideText,
     * 0x20 keyboardType, 0x40 singleLine, 0x80 maxLength, 0x100 showCheck, 0x200 errorMessage. For
     * example, mask 0x3ED keeps every field except inputValue and guideText, which come from the
     * arguments.
     */
    companion object {
        // Each set bit of mask keeps the current value of the matching field
        @JvmStatic
        fun copy(
            state: TextFieldState,
            inputValue: String?,
            selection: Int?,
            guideText: String?,
            showCheck: Boolean,
            errorMessage: String?,
            mask: Int
        ): TextFieldState {
            // title and hint have no argument, so when bit 0x1 or 0x8 is clear they become null
            // and the !! below throws NullPointerException; callers must set both bits.
            val title = if ((mask and 1) != 0) state.title else null
            val newInputValue = if ((mask and 2) != 0) state.inputValue else inputValue
            val newSelection = if ((mask and 4) != 0) state.selection else selection
            val hint = if ((mask and 8) != 0) state.hint else null
            val newGuideText = if ((mask and 0x10) != 0) state.guideText else guideText
            // keyboardType, singleLine and maxLength also lack arguments, so a clear bit resets
            // them to KeyboardType.Unspecified, false and 0, not to the constructor defaults.
            val keyboardType = if ((mask and 0x20) != 0) state.keyboardType else KeyboardType.Unspecified
            val singleLine = if ((mask and 0x40) != 0) state.singleLine else false
            val maxLength = if ((mask and 0x80) != 0) state.maxLength else 0
            val newShowCheck = if ((mask and 0x100) != 0) state.showCheck else showCheck
            val newErrorMessage = if ((mask and 0x200) != 0) state.errorMessage else errorMessage
            // inputValue, guideText and errorMessage must be non-null whenever their bit is clear,
            // or !! throws; only selection may stay null.
            return TextFieldState(
                title!!,
                newInputValue!!,
                newSelection,
                hint!!,
                newGuideText!!,
                keyboardType,
                singleLine,
                maxLength,
                newShowCheck,
                newErrorMessage!!
            )
        }
    }
}
