package resident

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.velmevia.mobile.parkinglot.manage.ResidentEditActivity

/**
 * Keeps the edit screen's value of one field (price, number of places or comment) in step with
 * what is typed; the two number fields keep their digits only.
 */
class EditFieldWatcher(private val activity: ResidentEditActivity, private val field: EditText) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val text = s?.toString() ?: ""
        when (field) {
            activity.priceField -> activity.price = text.replace(Regex("[^0-9]"), "")
            activity.countField -> activity.placeCount = text.replace(Regex("[^0-9]"), "")
            activity.descriptionField -> activity.comment = text
        }
    }
}
