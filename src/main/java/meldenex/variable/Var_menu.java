/*
 * Holds one menu item as strings, with isDataNew starting false.
 */
package meldenex.variable;

public class Var_menu {
    public static final String IDMENUTAMBAHEDIT="-9";

    public String nama_menu, deskripsi_menu, harga, kategori_menu, gambar, namagambar, id_destinasi,idmenu;

    public boolean isDataNew=false;

    /**
     * Joins five fields with '|', leaving out idmenu, gambar and id_destinasi.
     */
    public String printHTM(){
        return nama_menu+"|"+deskripsi_menu+"|"+harga+"|"+kategori_menu+"|"+namagambar;
    }
}
