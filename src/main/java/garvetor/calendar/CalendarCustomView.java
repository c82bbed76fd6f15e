/*
 * Builds a month calendar widget: it inflates a layout with previous and next month labels, a
 * title and a grid, fills the grid with 42 dates starting on the Sunday on or before the first of
 * the shown month, and hands them to GridAdapter. The calendar field holds the shown month. The
 * paging taps move it and only report the new month to the CalendarClicked listener; the grid is
 * rebuilt only by setMonth or setUpCalendarAdapter. The selected day, month and year are static
 * fields shared with GridAdapter, which reads them to draw the selection mark. Only the
 * two-argument constructor finds and wires the views.
 */
package garvetor.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import garvetor.base.Class_utils;
import garvetor.base.DataAccess;

import meldenex.mbois_app.R;

public  class  CalendarCustomView extends LinearLayout
{

    private static final String TAG = CalendarCustomView.class.getSimpleName();
    public static int clickCount = 0;
    /**
     * Shared with GridAdapter: its constructor resets these to today, and getView compares each
     * cell against them to draw the selection background.
     */
    public static int selectedDate = 0;
    public static int selectedMonth = 0;
    public static int selectedYear = 0;
    public static Date homedate;
    public static Date arrivaldate;
    DataAccess store;
    private TextView previousMonthView, nextMonthView;
    private GridView calendarGrid;
    private Context context;
    private TextView currentDateView;
    private Calendar calendar;
    private SimpleDateFormat formatter = new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH);
    private GridAdapter adapter;

    public CalendarCustomView(Context context)
    {

        super(context);
        calendar = Calendar.getInstance(Locale.ENGLISH);
    }

    public CalendarCustomView(Context context, AttributeSet attrs)
    {

        // Order matters: the listeners and setUpCalendarAdapter use the views and the store that
        // initViews sets up, so initViews must run first.
        super(context, attrs);
        calendar = Calendar.getInstance(Locale.ENGLISH);

        this.context = context;
        initViews();
        setUpCalendarAdapter();
        setPreviousMonthListener();
        setNextMonthListener();
        setGridClickListener();


        Log.d(TAG, "I need to call this method");
    }

    public CalendarCustomView(Context context, AttributeSet attrs, int defStyle)
    {

        super(context, attrs, defStyle);
        calendar = Calendar.getInstance(Locale.ENGLISH);
    }

    private void initViews()
    {
        // Inflating with this as the root attaches the template to the widget and returns this, so
        // the child views are looked up inside it.
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.activity_calendar_month_view_template, this);
        store = new DataAccess(context);
        previousMonthView = view.findViewById(R.id.previous_month);
        nextMonthView = view.findViewById(R.id.next_month);
        currentDateView = view.findViewById(R.id.display_current_date);
        calendarGrid = view.findViewById(R.id.calendar_grid);
    }

    /**
     * Parses day-month-year text such as "8-05-2017"; on a ParseException the stack trace is
     * printed and null is returned.
     */
    public static Date convertStringToDate(String sDate)
    {
        SimpleDateFormat formatter = new SimpleDateFormat("d-MM-yyyy", Locale.ENGLISH);
        Date date = null;
        try
        {
            date = formatter.parse(sDate);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        return date;
    }

    private void setGridClickListener()
    {
        calendarGrid.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                // Each part of the tapped cell's date is formatted and parsed back to an int; a
                // cell for 3 March 2024 gives 3, 3 and 2024, stored in the shared statics before
                // the listener hears of them.
                selectedDate = Integer.parseInt(new SimpleDateFormat("dd").format(adapter.getDate(i)));
                selectedMonth = Integer.parseInt(new SimpleDateFormat("MM").format(adapter.getDate(i)));
                selectedYear = Integer.parseInt(new SimpleDateFormat("yyyy").format(adapter.getDate(i)));

                clickedListener.OnClick(selectedDate,selectedMonth,selectedYear);
                // Redraws the cells so the selection background moves to the tapped date.
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void setNextMonthListener()
    {
        nextMonthView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Adding a month rolls the year; from December 2023 it gives MONTH 0 and YEAR
                // 2024, reported as 1 and 2024 because Calendar months are zero-based. The grid is
                // not rebuilt here.
                calendar.add(Calendar.MONTH, 1);
                int newMonth = calendar.get(Calendar.MONTH)+1;
                int newYear = calendar.get(Calendar.YEAR);
                // clickedListener must be set by setClickedListener before a tap, or this throws a
                // NullPointerException.
                clickedListener.OnChangeMonth(newMonth,newYear);
            }
        });
    }

    private void setPreviousMonthListener()
    {
        previousMonthView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // From January 2024 this gives December 2023, reported as 12 and 2023; the same
                // null listener rule applies as for the next button.
                calendar.add(Calendar.MONTH, -1);
                int newMonth = calendar.get(Calendar.MONTH)+1;
                int newYear = calendar.get(Calendar.YEAR);
                clickedListener.OnChangeMonth(newMonth,newYear);
            }
        });
    }
    public CalendarClicked clickedListener;
    public void setClickedListener(CalendarClicked clickedListener)
    {
        this.clickedListener = clickedListener;
    }

    /**
     * Takes a zero-based month, as Calendar.MONTH does, while the listener receives one-based
     * months; setMonth(0, 2024) shows January 2024.
     */
    public void setMonth(int month,int year)
    {
        // From the first day, so a day such as the 31st does not roll into the following month.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.YEAR, year);
        setUpCalendarAdapter();
    }
    /**
     * Changes only the selected day; the selected month and year keep their values.
     */
    public void setSelectedDate(int date)
    {
        selectedDate = date;
        adapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the 42 dates, the title and the neighbouring month labels from the calendar field,
     * then replaces the adapter, whose constructor resets the shared selection to today.
     */
    public void setUpCalendarAdapter()
    {
        List<Date> dayValueInCells = new ArrayList<Date>();
        List<EventObjects> mEvents = new ArrayList<EventObjects>();

        mEvents.add(new EventObjects("makan", convertStringToDate("8-05-2017")));
        mEvents.add(new EventObjects("makan", convertStringToDate("8-05-2017")));
        mEvents.add(new EventObjects("makan", convertStringToDate("8-05-2017")));
        mEvents.add(new EventObjects("makan", convertStringToDate("8-05-2017")));


        // Start the grid on the Sunday on or before the first of the month
        Calendar mCal = (Calendar) calendar.clone();
        mCal.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK is 1 for Sunday, so this is the number of days back to Sunday; if the first
        // falls on a Wednesday (4), the grid begins three days earlier.
        int firstDayOfTheMonth = mCal.get(Calendar.DAY_OF_WEEK) - 1;
        mCal.add(Calendar.DAY_OF_MONTH, -firstDayOfTheMonth);

        int tempMonth = (calendar.get(Calendar.MONTH)+1);
        int tempYear = calendar.get(Calendar.YEAR);
        // 42 cells are six weeks, enough for any month; a 31-day month that starts on a Saturday
        // spans six rows.
        for (int i = 0; i < 42; i++)
        {
            Log.d("crmth&y",""+tempMonth+tempYear);
            Calendar newCal = Calendar.getInstance();
            newCal.setTime(mCal.getTime());
            int mday = newCal.get(Calendar.DAY_OF_MONTH);
            int mmonth = newCal.get(Calendar.MONTH)+1;
            int myear = newCal.get(Calendar.YEAR);
                if(mmonth == tempMonth && myear == tempYear)
                {
                    dayValueInCells.add(mCal.getTime());
                }
                else
                {
                    dayValueInCells.add(mCal.getTime());
                }
            mCal.add(Calendar.DAY_OF_MONTH, 1);
        }
        for(int x = 0; x< 42-dayValueInCells.size(); x++)
        {
            dayValueInCells.add(mCal.getTime());
        }
        // tempMonth is one-based, so the title passes tempMonth - 1 to getMonthName and the labels
        // pass tempMonth and tempMonth - 2, one index after and one before it.
        String sDate = Class_utils.getMonthName(tempMonth-1).toUpperCase() + " " + tempYear;

        nextMonthView.setText(Class_utils.getMonthName(tempMonth).toUpperCase());
        previousMonthView.setText(Class_utils.getMonthName(tempMonth-2).toUpperCase());

        currentDateView.setText(sDate);
        // The adapter keeps this same Calendar object, so a paging tap that moves it also changes
        // which month getView treats as shown on the next redraw.
        adapter = new GridAdapter(context, store, dayValueInCells, calendar, mEvents);
        calendarGrid.setAdapter(adapter);
    }
}
