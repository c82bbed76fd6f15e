/*
 * Shows a flat list of calendar rows whose idviewtype picks the layout: 0 and 3 are event rows, 1
 * a header and 2 a footer. Event rows show or hide the description, title, time, location, photo
 * and a category dot according to which fields are set. Type 0 rows also show the day of month and
 * weekday name from the blth date string. Tapping an event opens its advertisement detail through
 * the BaseHelper action handler. Because holders are reused, each bind sets visibility in both
 * directions.
 */
package meldenex.mbois_app_fragment_timeline.calendar;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import garvetor.base.BaseHelper;
import garvetor.base.Class_utils;
import garvetor.global.FontAwesome;
import garvetor.global.PicassoHelper;

import meldenex.mbois_app.R;
import meldenex.variable.Var_calendar;

public class Calendar_adapter_simple extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Var_calendar> items;
    private BaseHelper base;

    public Calendar_adapter_simple(BaseHelper base, ArrayList<Var_calendar> dataVarCalendars){
        this.items = dataVarCalendars;
        this.base = base;

        // Ids are positions, so inserting or removing a row changes the id of every row after it.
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
        // The view type comes straight from the data, so any value outside 0 to 3 makes
        // onCreateViewHolder return null.
        return items.get(position).idviewtype;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == 0 || viewType == 3)
        {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.content_calendar_event_simple, parent, false);

            return new MyViewHolder(itemView);
        }
        else if(viewType == 1)
        {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.content_calendar_event_header, parent, false);
            // Header and footer holders carry no views and are left untouched by onBindViewHolder.
            return new HolderHeaderFooter(itemView);
        }
        else if(viewType == 2)
        {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.content_calendar_event_footer, parent, false);
            return new HolderHeaderFooter(itemView);
        }

        return null;
    }

    public static class HolderHeaderFooter extends RecyclerView.ViewHolder
    {
        public HolderHeaderFooter(View itemView) {
            super(itemView);
        }
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        View eventContainer;
        TextView titleView;
        FontAwesome timeIcon;
        FontAwesome locationIcon;
        ImageView eventImage;
        TextView dateView;
        TextView dayNameView;
        ImageView dotView;
        TextView descriptionView;


        public MyViewHolder(View view) {
            super(view);

            eventContainer = view.findViewById(R.id.mainevent);
            titleView = view.findViewById(R.id.judul_event);
            timeIcon = view.findViewById(R.id.jam_event);
            locationIcon = view.findViewById(R.id.lokasi_event);
            eventImage = view.findViewById(R.id.event_img);
            dateView = view.findViewById(R.id.tanggal);
            dotView = view.findViewById(R.id.dot);
            dayNameView = view.findViewById(R.id.daysname);
            descriptionView = view.findViewById(R.id.linas);


        }

    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, final int position) {
        // Only event rows, types 0 and 3, are bound here.
        if (h instanceof MyViewHolder) {
            final Var_calendar dataVarCalendar = items.get(position);
            Log.i("tanggal",position+" : tanggal "+dataVarCalendar.blth);
            final MyViewHolder holder = (MyViewHolder) h;
            // Both null and empty hide the description, which is shown again for a reused row that
            // has one.
            if(dataVarCalendar.deskripsi != null && !dataVarCalendar.deskripsi.isEmpty()) {
                Log.i("asd", "set tanggal merah "+dataVarCalendar.deskripsi);
                holder.descriptionView.setText(dataVarCalendar.deskripsi);
                holder.descriptionView.setVisibility(View.VISIBLE);
            }
            else {
                holder.descriptionView.setVisibility(View.GONE);
            }

            if(dataVarCalendar.nama_event != null && !dataVarCalendar.nama_event.isEmpty()) {
                holder.titleView.setText(dataVarCalendar.nama_event);
                // The escaped characters are icon glyphs drawn by the FontAwesome text view,
                // separated from the value by tabs.
                holder.timeIcon.setText("\uf017\t"+dataVarCalendar.jam);
                holder.locationIcon.setText("\uf041\t\t" + dataVarCalendar.lokasi_event);

                // A missing photo hides the image; a photo shows it again on a reused row.
                if(dataVarCalendar.url_photo != null && !dataVarCalendar.url_photo.isEmpty()) {
                    holder.eventImage.setVisibility(View.VISIBLE);
                    PicassoHelper.downloadGridSmall(this.base.activity, dataVarCalendar.url_photo, holder.eventImage,true);
                }
                else
                    holder.eventImage.setVisibility(View.GONE);

                holder.eventContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        base.actionHandler.requestAdDetail(dataVarCalendar.id_iklan);
                    }
                });
                holder.eventContainer.setVisibility(View.VISIBLE);


                // kategori must be non-null here. EVENT_IKLAN gives the pink dot, EVENT_FESBUD the
                // brown one, and any other category green.
                if(dataVarCalendar.kategori.equals(Var_calendar.EVENT_IKLAN))
                    holder.dotView.setImageDrawable(this.base.activity.getResources().getDrawable(R.drawable.dot_pink));
                else if(dataVarCalendar.kategori.equals(Var_calendar.EVENT_FESBUD))
                    holder.dotView.setImageDrawable(this.base.activity.getResources().getDrawable(R.drawable.dot_brown));
                else
                    holder.dotView.setImageDrawable(this.base.activity.getResources().getDrawable(R.drawable.dot_green));
                holder.dotView.setVisibility(View.VISIBLE);

            }
            else
            {
                // A row without an event name keeps its space, since INVISIBLE leaves it in layout
                // where GONE would not. It also drops any click listener left from an earlier
                // binding, so a reused row cannot open another row's advertisement.
                holder.eventContainer.setVisibility(View.INVISIBLE);
                holder.dotView.setVisibility(View.INVISIBLE);
                holder.eventContainer.setOnClickListener(null);
            }
            if(dataVarCalendar.idviewtype == 0)
            {
                String blth = dataVarCalendar.blth;
                // The day is taken from index 8 to the end, so a ten-character "YYYY-MM-DD" value
                // gives "DD". A string shorter than eight characters throws.
                String day = blth.substring(8,blth.length());
                // The weekday name is computed by Class_utils from the full blth string.
                String dayName = Class_utils.getDayOfWeek(dataVarCalendar.blth);
                holder.dateView.setText(day);
                holder.dayNameView.setText(dayName);

                holder.dateView.setVisibility(View.VISIBLE);
                holder.dayNameView.setVisibility(View.VISIBLE);
            }
            else {
                // Type 3 rows use the event layout but keep the date and weekday hidden while
                // still taking their space.
                holder.dateView.setVisibility(View.INVISIBLE);
                holder.dayNameView.setVisibility(View.INVISIBLE);
            }

        }
    }
}
