/*
 * Holds one list row as untyped Object fields, so readers must cast each value.
 */
package meldenex.variable;

public class Var_list_momen {

    public Object id_user, nama_user, foto_header, foto_user, judul_momen, waktu, like, komentar, nama_destinasi;
}
