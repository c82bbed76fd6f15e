/*
 * Holds one new destination record as public string fields, each null until set, with both
 * loc_-prefixed location fields and separate desa, kecamatan, kota and provinsi fields.
 */
package meldenex.variable;

public class Var_destinasibaru {

    public String id_destinasibaru,nama_destinasi,id_subkategori,nama_sub,deskripsi,fasilitas,
            tanggal_insert,status_validasi,image_maskot,loc_desa,loc_keca,loc_kota,
            loc_provinsi,loc_kode_pos,loc_latitude,loc_longitude,loc_altitude,loc_address,
            loc_direction,kategori;
    public String desa,kecamatan,kota,provinsi,sos_phone,sos_fax,sos_wa,sos_bbm,sos_ig,
            sos_twitter,sos_email,sis_fb,cp_name,cp_email,cp_phone,website;
}
