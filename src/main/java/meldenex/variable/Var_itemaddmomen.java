/*
 * Holds one item as untyped Object fields, with tipe_momen defaulting to CODE_NEWMOMEN.
 */
package meldenex.variable;

public class Var_itemaddmomen {

    public static final int CODE_NEWMOMEN=0, CODE_MOMEN=1;
    public Object deskripsi,gambar,id_deskripsi;
    public int tipe_momen=CODE_NEWMOMEN;
}
