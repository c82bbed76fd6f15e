/*
 * Pairs a date string with a hasEvent flag that defaults to false.
 */
package meldenex.variable;

public class calendar_table {

    public String tanggal;

    public boolean hasEvent;

}
