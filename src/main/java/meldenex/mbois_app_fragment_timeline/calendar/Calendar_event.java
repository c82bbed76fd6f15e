/*
 * Shows a month as a calendar widget above a scrolling day-by-day list, and builds per-day event
 * maps for the calendar. populateDays walks each day of a month and adds rows to the list: a
 * national-holiday row, the day's events from dataHelper.dataManager (each event name only once
 * per month), or an empty date row. It also records in dayPositions where each day's rows end, so
 * OnClick can scroll the list to a tapped day. OnChangeMonth and the filter dialog store the
 * month, year and filter and ask dataHelper.actionHandler to load events, and setCalendar rebuilds
 * the list from the first day of the stored month. setDataMonth and getEvents turn
 * LocalConf.calendarList into one map per day, keyed by day, month, year and matching events.
 */
package meldenex.mbois_app_fragment_timeline.calendar;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.FilterDialog;

import java.util.ArrayList;
import java.util.HashMap;

import garvetor.base.BaseHelper;
import garvetor.base.Class_utils;
import garvetor.base.LocalConf;
import garvetor.calendar.CalendarClicked;
import garvetor.calendar.CalendarCustomView;

import meldenex.mbois_app.R;
import meldenex.variable.Var_calendar;
import meldenex.variable.Var_liburnasional;

public class Calendar_event extends AppCompatActivity implements CalendarClicked, View.OnClickListener {
    BaseHelper dataHelper;
    /**
     * Store filled by setDataMonth: the outer key keeps counting across calls, and each value is
     * one day's map (0 day, 1 month, 2 year, 3 and up events).
     */
    HashMap<Integer, HashMap<Integer,Object>> monthEvents = new HashMap<>();
    /**
     * Event names already placed by populateDays; it is reset on each run, so a name met again
     * later in the month gets no second row.
     */
    ArrayList<String> eventNames;
    boolean flagUnused = false;
    String selectedMonth = "";
    String selectedYear = "";
    boolean flagUnusedTwo = false;
    String textUnused = "";
    /**
     * Filter sent with every loadMonthEvents call; it is replaced from shared preferences when the
     * filter dialog closes with status "-1".
     */
    String filterValue = "0";
    RecyclerView detailList;
    CalendarCustomView calendarView;
    /**
     * One entry per day of the shown month, at index day minus 1, holding the list index of that
     * day's last row.
     */
    ArrayList<Integer> dayPositions;

    /**
     * Rebuilds the adapter for the month of blth, which must be in yyyy-MM-dd form; its day part
     * does not limit the list, since days 1 to the month's maximum are always listed.
     */
    private void populateDays(String blth){
        if (detailList != null) {
            detailList.removeAllViews();
        }
        String blth_ = blth.substring(0,7);
        Log.i("tanggalsimple",blth+"::blth:"+blth_);
        int max = Class_utils.getMaxDayInMonthWithFormat(blth,"yyyy-MM-dd");
        ArrayList<Var_calendar> calendarArrayList = new ArrayList<>();
        eventNames = new ArrayList<>();
        dayPositions = new ArrayList<>();
        for (int i = 0; i < max;) {
            i++;
            String tanggal;
            // Days 1 to 9 get a leading zero so the string matches the yyyy-MM-dd form used by
            // getCalendarByStartDate and the holiday list.
            if (String.valueOf(i).length()==1){
                tanggal = blth_+"-0"+i;
            }else{
                tanggal = blth_+"-"+i+"";
            }
            ArrayList<Var_calendar> tanggal_at = dataHelper.dataManager.getCalendarByStartDate(tanggal);
            //check hari libur nasional
            int countHari = 0;
            boolean headerLN = false;
            // A holiday row counts as the day's first row, so every event after it is added as an
            // extra row of type 3.
            int holidayIndex = findHolidayIndex(tanggal);
            if (holidayIndex!=-1){
                headerLN = true;
                countHari +=1;
                Log.i("TANGGAL",tanggal+"::TANGGALS FIRST LINAS");
                Var_calendar dataLN = new Var_calendar();
                dataLN.idviewtype = 0;
                dataLN.tanggal_start = LocalConf.liburnasionalList.get(holidayIndex).tanggal_libur.toString();
                dataLN.blth = tanggal;
                dataLN.deskripsi = LocalConf.liburnasionalList.get(holidayIndex).keterangan.toString();
                calendarArrayList.add(dataLN);
            }
            // Starts one past the previous day's last row, or at 0 on day 1, and each extra row
            // raises it, so it ends as this day's last row. Example: day 1 empty (row 0), day 2
            // with two new events takes rows 1 and 2 and stores 2, and day 3 starts at 3.
            int numPosToDate = dayPositions.size()==0?0:dayPositions.get(dayPositions.size()-1)+1;
            for (Var_calendar var_Calendar:tanggal_at){
                boolean belum = !eventNames.contains(var_Calendar.nama_event);
                if (belum){
                    eventNames.add(var_Calendar.nama_event);
                    if (countHari==0){
                        Log.i("TANGGAL",tanggal+"::TANGGALS FIRST");
                        var_Calendar.idviewtype = 0;
                        var_Calendar.blth = tanggal;
                    }else{
                        var_Calendar.idviewtype = 3;
                        var_Calendar.blth = tanggal;
                        numPosToDate++;
                    }
                    Log.i("TANGGAL","::::::addevent"+tanggal+"::"+var_Calendar.nama_event+"::"+var_Calendar.tanggal_start);
                    calendarArrayList.add(var_Calendar);
                    countHari++;
                    headerLN=true;
                }
            }
            // A day with no holiday and no new event still gets one type 0 row holding only its
            // date, so dayPositions stays in step with the rows.
            if (!headerLN){
                Var_calendar dataLN = new Var_calendar();
                dataLN.idviewtype = 0;
                dataLN.tanggal_start = tanggal;
                dataLN.blth = tanggal;
                calendarArrayList.add(dataLN);
                Log.i("TANGGAL",tanggal+"::TANGGALS KOSONG");
            }
            dayPositions.add(numPosToDate);
        }
        Log.i("TANGGAL",calendarArrayList.size()+":: JUM TANGGALS");
        Calendar_adapter_simple adapter = new Calendar_adapter_simple(dataHelper,calendarArrayList);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        detailList.setLayoutManager(layoutManager);
        detailList.setAdapter(adapter);
    }

    /**
     * Compares each non-null tanggal_libur, as text, with the date; the last match wins, and -1
     * means none matched.
     */
    private int findHolidayIndex(String tanggal){
        int holidayIndex = -1;
        int i=0;
        for (Var_liburnasional dataLN:LocalConf.liburnasionalList) {
            if (dataLN.tanggal_libur!=null)
            if (dataLN.tanggal_libur.toString().equals(tanggal)) {
                holidayIndex = i;
            }
            i++;
        }
        return holidayIndex;
    }

    @Override
    public void OnChangeMonth(int month,int year) {
        // The padded month feeds the date string setCalendar builds, while loadMonthEvents gets
        // the unpadded number.
        String month_ = String.valueOf(month).length() == 1 ?"0"+month:""+month;
        selectedMonth = ""+month_;
        selectedYear = ""+year;
        dataHelper.actionHandler.loadMonthEvents(month+"",year+"",filterValue);
    }

    @Override
    public void OnClick(int dayOfMonth, int month, int year) {
        // dayOfMonth is 1-based, so day 1 reads index 0; dayPositions must come from populateDays
        // for the same month.
        detailList.scrollToPosition(dayPositions.get(dayOfMonth-1));
    }

    /**
     * Returns the events from LocalConf.calendarList that touch the given day, with both dates
     * split on "-" into year, month and day. Each matching check below adds the event under the
     * next key, so one event can appear under more than one key.
     */
    public HashMap<Integer,Object> getEvents(int dayOfMonth,int month,int year,int maxDate){
        HashMap<Integer,Object> map = new HashMap<>();
        // Keys start at 3 so they never clash with the day, month and year keys that setDataMonth
        // puts at 0 to 2.
        int i = 3;
        for (Var_calendar event : LocalConf.calendarList) {
            String[] tanggal_start = event.tanggal_start.split("\\-");
            String[] tanggal_end = event.tanggal_end.split("\\-");
            // The year range is checked here; the tests below also compare the years where an event
            // runs into another year.
            if (year<=Integer.parseInt(tanggal_end[0]) && year>=Integer.parseInt(tanggal_start[0])) {
                // end event bulan ini
                if (year == Integer.parseInt(tanggal_end[0]) && month == Integer.parseInt(tanggal_end[1]) && dayOfMonth==Integer.parseInt(tanggal_end[2])){
                    map.put(i, event);
                    i++;
                }
                //start event bulan ini
                if (year == Integer.parseInt(tanggal_start[0]) && month == Integer.parseInt(tanggal_start[1]) && dayOfMonth==Integer.parseInt(tanggal_start[2])){
                    map.put(i, event);
                    i++;
                }
                // start event sebelumnya
                if (Integer.parseInt(tanggal_start[1]) == month && Integer.parseInt(tanggal_start[2]) < dayOfMonth) {
                    // Example: an event from day 3 to day 6 of this month, asked for day 4, passes
                    // here because 3 < 4 and 6 > 4. The next check then fails because its start
                    // month is not earlier, so the event is added once.
                    if ((Integer.parseInt(tanggal_end[1]) == month && Integer.parseInt(tanggal_end[2]) > dayOfMonth)||
                            ((Integer.parseInt(tanggal_end[1]) > month || year < Integer.parseInt(tanggal_end[0])) && dayOfMonth <= maxDate)) {
                        map.put(i, event);
                        i++;
                    }
                }
                // event from an earlier month that ends later this month or after it
                if ((Integer.parseInt(tanggal_end[1]) == month && Integer.parseInt(tanggal_end[2]) > dayOfMonth) ||
                        Integer.parseInt(tanggal_end[1]) > month || year < Integer.parseInt(tanggal_end[0])) {
                    if (Integer.parseInt(tanggal_start[1]) < month || year > Integer.parseInt(tanggal_start[0])){
                        map.put(i, event);
                        i++;
                    }
                }
            }
        }
        return map;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_event);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark2));
        }

        dataHelper = new BaseHelper(this);

        detailList = findViewById(R.id.detail);
        calendarView = findViewById(R.id.custom_calendar);
        calendarView.setClickedListener(this);

        String date = String.valueOf(Class_utils.getCurrentDayOfMonth()).length() == 1?"0"+ Class_utils.getCurrentDayOfMonth():Class_utils.getCurrentDayOfMonth()+"";
        // The day and month are padded to two digits (the month being getCurrentMonth plus 1), so
        // populateDays gets today's date as yyyy-MM-dd.
        String month = String.valueOf(Class_utils.getCurrentMonth()+1).length() == 1?"0"+ (Class_utils.getCurrentMonth()+1):""+(Class_utils.getCurrentMonth()+1);
        selectedMonth = month;
        selectedYear = Class_utils.getCurrentYear()+"";
        populateDays(selectedYear+"-"+month+"-"+date);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.button_tanggal).setOnClickListener(this);
        findViewById(R.id.filter_btn).setOnClickListener(this);
    }

    public void setCalendar(){
        populateDays(selectedYear+"-"+selectedMonth+"-"+"01");
        calendarView.setUpCalendarAdapter();
    }

    /**
     * Appends one map per day to monthEvents, numbering on from its current size. Example: an
     * empty store and a 30-day month give keys 0 to 29 for days 1 to 30, and a following 31-day
     * month gives keys 30 to 60.
     */
    public void setDataMonth(int month,int year){
        Log.i("asd",""+month);
        int i = monthEvents.size();
        int maxDate = Class_utils.getMaxDayInMonth(month+"/"+year);
        maxDate = i+maxDate;
        // keys: 0 = day, 1 = month, 2 = year, 3+ = events
        for (int j = i;j<maxDate;){
            j++;
            HashMap<Integer,Object> map = new HashMap<>();
            map.put(0, j-i);
            map.put(1, month);
            map.put(2, year);
            map.putAll(getEvents(j-i,month,year,maxDate));
            monthEvents.put(j-1,map);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.filter_btn:
                Dialog dialog = new FilterDialog(this,filterValue);
                dialog.show();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Only a stored status of "-1" makes the new filter value be read and the
                        // month reloaded; any other dismissal leaves filterValue unchanged.
                        if (Class_utils.getSharedString(Calendar_event.this, FilterDialog.KEY_FILTER_STATUS).equals("-1")){
                            filterValue = Class_utils.getSharedString(Calendar_event.this, FilterDialog.KEY_FILTER_VALUE);
                            dataHelper.actionHandler.loadMonthEvents(selectedMonth, selectedYear, filterValue);
                        }
                    }
                });
                break;
            case R.id.button_tanggal:
                calendarView.setVisibility(calendarView.getVisibility() == View.VISIBLE?View.GONE:View.VISIBLE);
                break;
            case R.id.back:
                onBackPressed();
                break;
        }
    }
}
