/*
 * Holds one feedback entry's text fields, plus an int ISADMIN code.
 */
package meldenex.variable;

public class Var_kritiksaran {

    public static int ISADMIN=1;
    public String tanggal,kritiksaran;
    public String status_isadmin;
}
