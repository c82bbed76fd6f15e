/*
 * Holds one user entry as three untyped Object fields, so readers must cast.
 */
package meldenex.variable;

public class Var_topsobat {

    public Object id_user,nama_user,gambar_profil;
}
