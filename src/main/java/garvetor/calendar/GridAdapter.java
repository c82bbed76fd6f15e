/*
 * Draws each date cell of the calendar grid. getView compares the cell's date with the Calendar
 * shared by CalendarCustomView; days outside that month keep their cell but show no number. For
 * days of the shown month it asks DataAccess for events starting that day and shows one dot per
 * category found. It then colours the number for today, the Sunday column or a holiday, and puts a
 * background on the cell that matches CalendarCustomView's static selection. Building an adapter
 * resets that selection to today.
 */
package garvetor.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import garvetor.base.Class_utils;
import garvetor.base.LocalConf;
import garvetor.base.DataAccess;

import meldenex.mbois_app.R;
import meldenex.variable.Var_calendar;
import meldenex.variable.Var_liburnasional;

public class GridAdapter extends ArrayAdapter
{

    Context context;
    private List<Date> dates;
    private Calendar calendar;
    private LayoutInflater inflater;
    DataAccess store;
    /**
     * Today's date, taken once when the adapter is built; the month is compared in getView against
     * the cell's one-based month.
     */
    int todayMonth = 0;
    int todayYear = 0;
    int todayDay = 0;

    public GridAdapter(Context context,DataAccess store, List<Date> dates, Calendar calender, List<EventObjects> events)
    {
        // The base ArrayAdapter gets no items; getCount, getItem and getPosition are overridden to
        // read dates instead.
        super(context, R.layout.calendar_single_cell_layout);
        this.context = context;
        this.store = store;
        this.dates = dates;
        this.calendar = calender;
        // Chained assignment: the shared selection and today's fields both get today's values, so
        // each rebuild of the grid drops any earlier selection.
        CalendarCustomView.selectedDate = todayDay = Class_utils.getCurrentDayOfMonth();
        CalendarCustomView.selectedMonth = todayMonth = Class_utils.getCurrentMonth()+1;
        CalendarCustomView.selectedYear = todayYear = Class_utils.getCurrentYear();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup)
    {
        Date date = dates.get(position);
        Calendar dateCal = Calendar.getInstance();
        dateCal.setTime(date);
        int dayValue = dateCal.get(Calendar.DAY_OF_MONTH);
        int displayMonth = dateCal.get(Calendar.MONTH) + 1;
        int displayYear = dateCal.get(Calendar.YEAR);
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        // The shown month comes from the shared calendar, not from the cell's own date.
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        int currentYear = calendar.get(Calendar.YEAR);
        // Reuses the recycled cell when the grid offers one; inflating with attachToRoot false
        // lets the GridView add the view itself.
        if (view == null)
        {
            view = inflater.inflate(R.layout.calendar_single_cell_layout, viewGroup, false);
        }

        TextView dateView = view.findViewById(R.id.calendar_date_id);
        TextView eventNumber = view.findViewById(R.id.event_id);
        ImageView imgIklan = view.findViewById(R.id.dot_iklan);
        ImageView imgKuliner = view.findViewById(R.id.dot_kuliner);
        ImageView imgFesbud = view.findViewById(R.id.dot_fesbud);
        // A reused view starts without the dots of its previous date.
        imgIklan.setVisibility(View.GONE);
        imgKuliner.setVisibility(View.GONE);
        imgFesbud.setVisibility(View.GONE);
        String day="";
        // Day and month are zero-padded to two digits to build the year-month-day key used for the
        // event query and isHoliday; 5 May 2024 gives "2024-05-05".
        if(String.valueOf(dayValue).length() == 1)
        {
            day= "0" + dayValue ;
        }
        else
        {
            day=dayValue + "" ;
        }
        String month="";
        if(String.valueOf(displayMonth).length() == 1)
        {
            month= "0" + displayMonth ;
        }
        else
        {
            month= displayMonth + "" ;
        }

        if (displayMonth == currentMonth && displayYear == currentYear)
        {
            dateView.setTextColor(Color.parseColor("#4b4b4b"));
            dateView.setText(String.valueOf(dayValue));

            // Dot visibility is only set when the day has events; they start hidden above.
            ArrayList<Var_calendar> list_event_today = store.getCalendarByStartDate(displayYear + "-" + (month) + "-" + (day));
            // A day can have several events; each category seen turns its dot on, so two IKLAN
            // events and one KULINER event show two dots.
            if(list_event_today.size()>0)
            {
                boolean isIKLAN = false;
                boolean isFESBUD = false;
                boolean isKULINER = false;
                for(int i=0 ; i<list_event_today.size(); i++)
                {
                    if(list_event_today.get(i).kategori.equals(Var_calendar.EVENT_IKLAN))
                        isIKLAN=true;
                    if(list_event_today.get(i).kategori.equals(Var_calendar.EVENT_KULINER))
                        isKULINER=true;
                    if(list_event_today.get(i).kategori.equals(Var_calendar.EVENT_FESBUD))
                        isFESBUD=true;
                }

                if(isIKLAN)
                    imgIklan.setVisibility(View.VISIBLE);
                else
                    imgIklan.setVisibility(View.GONE);

                if(isFESBUD)
                    imgFesbud.setVisibility(View.VISIBLE);
                else
                    imgFesbud.setVisibility(View.GONE);

                if(isKULINER)
                    imgKuliner.setVisibility(View.VISIBLE);
                else
                    imgKuliner.setVisibility(View.GONE);
            }

        }
        else
        {
            // Cells of the neighbouring months keep their place in the grid but show no number.
            dateView.setTextColor(Color.parseColor("#FFA3A3A3"));
            dateView.setText("");
        }

        // Today is green; the first (Sunday) column and holidays are red; other days of the shown
        // month are dark and those of the months around it stay gray
        if (dayValue == todayDay && displayMonth == todayMonth && displayYear == todayYear)
        {
            dateView.setTextColor(Color.parseColor("#4db682"));
        }
        else if(position%7 == 0 || isHoliday(displayYear + "-" + (month) + "-" +(day))){
            dateView.setTextColor(context.getResources().getColor(R.color.colorPrimaryRed));
        }
        else if (displayMonth == currentMonth && displayYear == currentYear)
        {
            dateView.setTextColor(Color.parseColor("#4b4b4b"));

        }
        // drawable stays null for unselected cells, so setBackground(null) clears a background a
        // recycled view may still carry.
        Drawable drawable = null;
        // Day, month and year must all match, so the same day number in a neighbouring month is
        // not marked.
        if (CalendarCustomView.selectedDate == dayValue && CalendarCustomView.selectedMonth == displayMonth && CalendarCustomView.selectedYear == displayYear) {
        drawable = getContext().getResources().getDrawable(R.drawable.date_now);
                }
        eventNumber.setBackground(drawable);
        return view;
    }







    /**
     * Scans LocalConf.liburnasionalList and matches only when a tanggal_libur's toString equals
     * the zero-padded key built in getView; it keeps scanning after a match and returns false for
     * an empty list.
     */
    private boolean isHoliday(String date){
        boolean isHoliday = false;
        for(Var_liburnasional v : LocalConf.liburnasionalList){
            if(v.tanggal_libur!=null && v.tanggal_libur.toString().equals(date))
                isHoliday=true;
        }
        return isHoliday;
    }

    @Override
    public int getCount()
    {
        return dates.size();
    }

    /**
     * Used by CalendarCustomView's click listener to turn a tapped position into its date.
     */
    public Date getDate(int position)
    {
        return dates.get(position);
    }

    @Override
    public Object getItem(int position)
    {
        return dates.get(position);
    }

    @Override
    public int getPosition(Object item)
    {
        // indexOf relies on Date.equals, which compares millisecond times, and returns -1 when the
        // date is absent.
        return dates.indexOf(item);
    }
}
