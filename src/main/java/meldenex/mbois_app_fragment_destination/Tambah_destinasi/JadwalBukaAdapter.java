/*
 * Shows opening-hour schedules as numbered rows, each with its days, its hours and a delete icon.
 * Row taps and delete taps reach the hosting AddDestination as the row index: showJadwalDialog
 * edits that entry and removeJadwal removes it. The adapter only reads the shared list.
 */
package meldenex.mbois_app_fragment_destination.Tambah_destinasi;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import garvetor.base.BaseHelper;
import garvetor.base.Class_utils;

import meldenex.mbois_app.R;
import meldenex.variable.Var_jadwalbuka;

public class JadwalBukaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Var_jadwalbuka> items;

    private BaseHelper host;

    public JadwalBukaAdapter(BaseHelper host, ArrayList<Var_jadwalbuka> items) {
        this.items = items;
        this.host = host;
        // With stable ids on, each row's id is its index itself, since getItemId returns position.
        setHasStableIds(true);
    }

    public Var_jadwalbuka getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ScheduleViewHolder h  = (ScheduleViewHolder) holder;
        // Numbers start at 1, so the row at position 0 shows "1".
        h.numberText.setText(""+ (position + 1));
        // Days are stored separated by '|', for example "1|2|3", and become "1,2,3" before
        // Class_utils.formatDayRanges formats them.
        h.dayText.setText(Class_utils.formatDayRanges(items.get(position).hari.replaceAll("\\|",",")));
        // A fullday value of "1" shows "24 Jam". Any other value shows the opening and closing
        // times joined by a dash, such as "08:00 - 17:00".
        String hours = (items.get(position).fullday.equals("1") ? "24 Jam" : items.get(position).jam_buka + " - " +items.get(position).jam_tutup);
        h.hoursText.setText(hours);

        // Both listeners use the index captured at this bind, so they point at the matching item
        // only while the rows reflect the list as last bound. They do nothing when the host
        // activity is not AddDestination.
        h.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (host.activity instanceof AddDestination) {
                    ((AddDestination) host.activity).removeJadwal(position);
                }
            }
        });
        h.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (host.activity instanceof AddDestination) {
                    ((AddDestination) host.activity).showJadwalDialog(position);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // There is a single view type, so every row uses adapter_jadwalbuka_item2.
        View v = inflater.inflate(R.layout.adapter_jadwalbuka_item2, parent, false);
        return new ScheduleViewHolder(v);
    }

    public static class ScheduleViewHolder extends RecyclerView.ViewHolder {

        public TextView numberText, dayText,hoursText;
        public ImageView deleteButton;
        public LinearLayout rowLayout;

        public ScheduleViewHolder(View v) {
            super(v);

            numberText = v.findViewById(R.id.nomor);
            dayText = v.findViewById(R.id.hari);
            hoursText = v.findViewById(R.id.jam);
            deleteButton = v.findViewById(R.id.btnhapus);
            rowLayout = v.findViewById(R.id.layout);
        }
    }
}
