/*
 * Holds one calendar event with a message, a date and an id; the two-argument constructor leaves
 * id at zero, the int default.
 */
package garvetor.calendar;

import java.util.Date;

public class EventObjects {

    private String message;
    private Date date;
    private int id;

    public EventObjects(int id,  String msg, Date date)
    {
        this.date = date;
        this.message = msg;
        this.id = id;
    }

    public EventObjects( String msg, Date date)
    {
        this.message = msg;
        this.date = date;
    }

    public Date getDate()
    {
        return date;
    }
    public int getId()
    {
        return id;
    }
    public String getMessage()
    {
        return message;
    }
}
