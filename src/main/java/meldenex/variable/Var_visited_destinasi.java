/*
 * Holds one visited destination record as public string fields, null until set.
 */
package meldenex.variable;

public class Var_visited_destinasi {

    public String id_destinasi,nama_destinasi,image_maskot,tanggal,id_visited;


}
