/*
 * Lays out calendar cells, each position mapping to a HashMap of values. Key 0 holds the day
 * number, keys 1 and 2 are not read here, and keys from 3 upward hold Var_calendar events. A cell
 * map of exactly three entries is drawn greyed with no events. A larger one gets one inflated row
 * per event, and tapping that row opens the advertisement detail through the BaseHelper action
 * handler.
 */
package meldenex.mbois_app_fragment_timeline.calendar;

import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

import garvetor.base.BaseHelper;
import garvetor.global.PicassoHelper;

import meldenex.mbois_app.R;
import meldenex.variable.Var_calendar;

public class Calendar_adapter extends RecyclerView.Adapter<Calendar_adapter.MyViewHolder> {

    /**
     * Keyed by adapter position, so every key from 0 to size minus 1 must be present.
     */
    private HashMap<Integer, HashMap<Integer, Object>> items;
    private BaseHelper base;

    public Calendar_adapter(BaseHelper base, HashMap<Integer, HashMap<Integer, Object>> items){
        this.items = items;
        this.base = base;

        // Ids equal positions, and each position is also its own view type, so a holder is only
        // ever rebound to the same position. That is what lets onBindViewHolder add event rows
        // only while the container is empty.
        setHasStableIds(true);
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
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int i) {
        HashMap<Integer, Object> mTheItems = items.get(i);
        // The day value is stored as an Object and parsed from its text, so an Integer 7 or a
        // String "7" both show "7".
        int tanggal = Integer.parseInt(mTheItems.get(0).toString());

        holder.tanggal.setText(""+tanggal);

        // Exactly three entries means the cell has no event keys.
        if(mTheItems.size() == 3) {
            holder.tanggal.setTextColor(Color.parseColor("#aaaaaa"));
            holder.dayNameView.setTextColor(Color.parseColor("#aaaaaa"));
        }else{
            final int len = mTheItems.size();
            Log.i("asd",holder.eventsContainer.getChildCount()+"::"+i+":len:"+len);
            // Without this check, rebinding the same holder would append duplicate event rows each
            // time.
            if(holder.eventsContainer.getChildCount() == 0){
                for(int j=3;j<len;j++){
                    final Var_calendar data = (Var_calendar)mTheItems.get(j);


                    // Inflated with no parent, so the row gets the container's default layout
                    // params when addView attaches it.
                    View child = LayoutInflater.from(base.activity).inflate(R.layout.content_calendar_event, null,false);
                    final ConstraintLayout mainevent = child.findViewById(R.id.mainevent);
                    final ImageView img_event = child.findViewById(R.id.imageevent);
                    TextView judul = child.findViewById(R.id.judul_event);
                    TextView jam = child.findViewById(R.id.jam_event);

                    // An empty url hides the image, and url_photo must not be null here.
                    if(data.url_photo.isEmpty()){

                        img_event.setVisibility(View.GONE);
                    }else{

                        PicassoHelper.downloadGridSmall(base.activity,data.url_photo,img_event);
                    }

                    judul.setText(data.nama_event);
                    jam.setText(data.jam);



                    mainevent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            base.actionHandler.requestAdDetail(data.id_iklan);
                        }
                    });
                    holder.eventsContainer.addView(child);
                }
            }
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.content_calendar, parent, false);

        return new MyViewHolder(itemView);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tanggal;
        TextView dayNameView;
        LinearLayout eventsContainer;
        View separatorView;


        public MyViewHolder(View view) {
            super(view);

            tanggal = view.findViewById(R.id.tanggal);
            dayNameView = view.findViewById(R.id.tanggal_day);
            eventsContainer = view.findViewById(R.id.dataevents);
            separatorView = view.findViewById(R.id.separator);


        }

    }
}
