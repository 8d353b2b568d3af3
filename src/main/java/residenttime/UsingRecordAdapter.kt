/*
 * Holds the in-use records as a plain list that the caller fills. refresh then redraws every row
 * through notifyDataSetChanged.
 */
package residenttime

import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.ViewUtils
import com.velmevia.mobile.network.impl.parkinglot.ParkingLotUsing

/**
 * Cars using the lot now (GET /parkinglot/using, ResidentRecordCallback): car number and time.
 */
class UsingRecordAdapter : RecyclerView.Adapter<UsingRecordAdapter.RecordViewHolder>() {
    val items = ArrayList<ParkingLotUsing>()

    fun refresh() {
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecordViewHolder =
        RecordViewHolder(TextView(parent.context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
            // Rows get 12 dp of top and bottom padding, converted to pixels, and no side padding.
            val padding = ViewUtils.dp(12f)
            setPadding(0, padding, 0, padding)
        })

    override fun onBindViewHolder(holder: RecordViewHolder, position: Int) {
        val record = items[position]
        // Two spaces separate the car number from the period, so a row reads like "AB1234  10:00 ~
        // 12:00".
        holder.textView.text = String.format("%s  %s ~ %s", record.carNum, record.startTime, record.endTime)
    }

    class RecordViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)
}
