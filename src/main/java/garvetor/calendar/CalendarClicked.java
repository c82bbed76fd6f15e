/*
 * Callback the calendar view fires on a day tap and on month paging.
 */
package garvetor.calendar;

public interface CalendarClicked
{

    public void OnClick(int day, int month, int year);

    public void OnChangeMonth(int month, int year);


}
