/*
 * Holds one nearby destination summary, with distance kept as text rather than a number.
 */
package meldenex.variable;

public class Var_nearbydestination {

    public String id_destinasi,nama_destinasi,id_kategori,image_maskot;
    public String distance;
}
