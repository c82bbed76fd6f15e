/*
 * Holds one upload entry as strings, with three string status codes: "0", "-1" and "1".
 */
package meldenex.variable;

public class Var_listupload {

    public static final String UPLOADLIST="0",UPLOADGAGAL="-1",UPLOADSUKSES="1";
    public String code_activity,title,image_path,status_upload,id_destinasi,nama_destinasi,id_upload;

}
