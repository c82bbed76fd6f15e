/*
 * Holds one date entry as two untyped Object fields, so readers must cast.
 */
package meldenex.variable;

public class Var_liburnasional {

    public Object tanggal_libur, keterangan;
}
