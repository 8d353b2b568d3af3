/*
 * Holds the Times rows that ResidentTimesPresenter clears and refills. After items changes,
 * refresh must be called, and it redraws every row.
 */
package residenttime

import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.ViewUtils
import com.velmevia.mobile.network.impl.v3.Times

/**
 * Today's shared times on the lot screen (CymeRioParkinglotManageActivity), one "start ~ end"
 * row each.
 */
class TimesAdapter : RecyclerView.Adapter<TimesAdapter.TimeViewHolder>() {
    val items = ArrayList<Times>()

    fun refresh() {
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimeViewHolder =
        TimeViewHolder(TextView(parent.context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
            // ViewUtils.dp turns 8 dp into pixels for the top and bottom padding, and rows get no
            // side padding.
            val padding = ViewUtils.dp(8f)
            setPadding(0, padding, 0, padding)
        })

    override fun onBindViewHolder(holder: TimeViewHolder, position: Int) {
        val times = items[position]
        // A row reads, for example, "09:00 ~ 18:00", with startTime and endTime formatted through
        // %s.
        holder.textView.text = String.format("%s ~ %s", times.startTime, times.endTime)
        // Times that are not shared right now are dimmed.
        holder.textView.alpha = if (times.status == Times.ACTIVE) 1f else 0.4f
    }

    class TimeViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)
}
