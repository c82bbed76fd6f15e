/*
 * Holds one calendar row; type defaults to TYPE_DAY, one of four codes from 0 to 3.
 */
package meldenex.variable;

public class event_calendar {

    public static final int TYPE_NEWMONTH=0, TYPE_DAYFIRST=1, TYPE_DAY=2, TYPE_DAYEND=3;

    public String tanggal, judul_acara, desc_acara, jam;
    public int type=TYPE_DAY;

}
