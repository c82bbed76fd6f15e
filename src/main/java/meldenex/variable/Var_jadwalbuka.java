/*
 * Holds one schedule row as public string fields.
 */
package meldenex.variable;

public class Var_jadwalbuka {

    public String hari,jam_buka,jam_tutup,fullday,id_destinasi,idjadwal;

    /**
     * Joins four fields with '|'; a null field appears as the text null.
     */
    public String printHTM(){

        return hari+"|"+jam_buka+"|"+jam_tutup+"|"+fullday;

    }
}
