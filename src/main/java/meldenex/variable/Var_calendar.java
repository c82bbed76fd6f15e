/*
 * Holds one calendar event record as string fields that start empty rather than null, plus three
 * string event-category codes.
 */
package meldenex.variable;

public class Var_calendar {

        public static String EVENT_IKLAN="1", EVENT_KULINER="2", EVENT_FESBUD="3";

        public String id_kalendar="" ,tanggal_input="" ,kategori_iklan="" ,
        kategori="" ,id_iklan="" ,tanggal_start="" ,tanggal_end="" ,jam="" ,nama_event="" ,
        lokasi_event="" ,deskripsi="" ,url_photo="" ;

        public int idviewtype=0;
        public String blth="";
}
