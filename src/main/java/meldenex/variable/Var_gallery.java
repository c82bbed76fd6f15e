/*
 * Holds one gallery image record as strings, plus a FOTO_HEADER code.
 */
package meldenex.variable;

public class Var_gallery {

    public String id_gallery,image_url,status_header;
    public String account_name,profpict;
    public final static String FOTO_HEADER="1";
}
