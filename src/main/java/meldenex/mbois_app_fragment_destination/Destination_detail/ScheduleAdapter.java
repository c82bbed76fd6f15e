/*
 * Binds opening-schedule entries to numbered recycler rows. Each row shows its 1-based position,
 * the days (pipe-separated, rewritten as commas and passed to a range formatter), and either "24
 * Jam" for full-day entries or the opening and closing times joined by " - ".
 */
package meldenex.mbois_app_fragment_destination.Destination_detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import garvetor.base.BaseHelper;
import garvetor.base.Class_utils;

import meldenex.mbois_app.R;
import meldenex.variable.Var_jadwalbuka;

public class ScheduleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<Var_jadwalbuka> schedules;

    @Override
    public int getItemCount() {
        return schedules.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position even though stable ids are switched on in the constructor.
        return position;
    }

    public static class ScheduleViewHolder extends RecyclerView.ViewHolder {
        public TextView number, day, hours;
        public ScheduleViewHolder(View itemView) {
            super(itemView);
            number  = itemView.findViewById(R.id.nomor);
            day     = itemView.findViewById(R.id.hari);
            hours   = itemView.findViewById(R.id.jam);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // This cast holds because onCreateViewHolder always returns a ScheduleViewHolder.
        ScheduleViewHolder holder = (ScheduleViewHolder) viewHolder;

        // Numbering starts at 1; position 0 shows "1".
        holder.number.setText("" + (position + 1));

        // replaceAll takes a regular expression, so the pipe must be escaped. For example, "1|2|3"
        // becomes "1,2,3" before formatting.
        holder.day.setText(Class_utils.formatDayRanges(schedules.get(position).hari.replaceAll("\\|", ",")));

        String openTime = "";

        // Only the exact string "1" counts as full day. Any other value shows the two times, for
        // example 08:00 - 17:00.
        if (schedules.get(position).fullday.equals("1")) {
            openTime = "24 Jam";
        } else {
            openTime = schedules.get(position).jam_buka + " - " +
                    schedules.get(position).jam_tutup;
        }

        holder.hours.setText(openTime);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_jadwalbuka_item, parent, false);
        return new ScheduleViewHolder(v);
    }

    public ScheduleAdapter(BaseHelper appBase, ArrayList<Var_jadwalbuka> myDataset) {
        setHasStableIds(true);
        schedules = myDataset;
    }
}
