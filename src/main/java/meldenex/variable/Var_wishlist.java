/*
 * Holds one wishlist entry as public string fields, including jumlahuser as text.
 */
package meldenex.variable;

public class Var_wishlist {

    public String id_wishlist,id_destinasi,nama_destinasi,tanggal,image_maskot,jumlahuser;
}
