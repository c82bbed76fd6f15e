/*
 * Holds one destination's details as public string fields with no initial values, so each stays
 * null until assigned. Location, social-contact and contact-person data sit side by side in one
 * flat record.
 */
package meldenex.variable;

public class Var_destinasi {
    public String id_destinasi, nama_destinasi, id_kategori, kategori, id_subkategori, nama_sub,
            special_content, fasilitas, tanggal_insert, status_validasi, hashtagid, image_maskot,
            loc_desa, loc_kecamatan, loc_kota, loc_provinsi, loc_kode_pos, loc_latitude, loc_longitude,
            loc_altitude, loc_address, loc_direction, sos_phone, sos_fax, sos_wa, sos_bbm, sos_ig, sos_twitter,
            sos_email, sis_fb, cp_name, cp_email, cp_phone, website, desa, kecamatan, kota, provinsi;


}
