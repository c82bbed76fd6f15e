/*
 * Holds one user entry with a destination name, as public string fields.
 */
package meldenex.variable;

public class Var_wisheduser {

    public String id_user, nama, nama_destinasi, img_profile;

}
