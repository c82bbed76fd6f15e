/*
 * Defines the app's SQLite schema for the file mlg.os and keeps it current. SQLiteOpenHelper calls
 * onCreate when the file does not exist and onUpgrade when the stored version is below
 * DATABASE_VERSION, before handing out a connection. onCreate builds all ten tables at their
 * latest layout and seeds the single infodevice row. onUpgrade replays each change from the stored
 * version onward. Column order differs between the two paths for fasilitas, kategori and
 * top_kategori, so their readers in DataAccess select columns by name.
 */
package garvetor.base;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "mlg.os";

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the stored version as oldVersion;
     * the switch has cases only up to 13, so moving to 15 needs a case 14 with the new change, and
     * onCreate needs the same change for fresh databases. A stored version above this one makes
     * the default onDowngrade throw.
     */
    private static final int DATABASE_VERSION = 14;
    public DatabaseHelper(Context context) {

        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override  

    public void onCreate(SQLiteDatabase db) {

        // id_info is autoincrement, yet DataAccess reads and updates only the row with id_info 1,
        // which the insert at the end of onCreate provides.
        db.execSQL("CREATE TABLE infodevice (id_info integer primary key autoincrement,  id_user VARCHAR, dataversion VARCHAR default 0);");

        db.execSQL( "CREATE TABLE kategori (id_kategori integer primary key autoincrement,  url_image VARCHAR, nama_kategori VARCHAR);" );
        db.execSQL( "CREATE TABLE subkategori (id_subkategori integer primary key autoincrement,  id_kategori VARCHAR, nama_subkategori VARCHAR);" );
        db.execSQL( "CREATE TABLE top_kategori (id_top integer primary key autoincrement,  id_kategori VARCHAR, id_destinasi VARCHAR, nama_destinasi VARCHAR, event VARCHAR, imgurl_destinasi VARCHAR);" );
        db.execSQL( "CREATE TABLE fasilitas (id_fasilitas integer primary key autoincrement,  url_img VARCHAR, nama_fasilitas VARCHAR);" ); 
        db.execSQL( "CREATE TABLE iklan_tayang (id_iklan_tayang integer primary key autoincrement,  id_iklan VARCHAR, url_photo VARCHAR, status_read VARCHAR);" );
        db.execSQL( "CREATE TABLE calendar (id_kalendar integer primary key autoincrement,  id_iklan integer, tanggal_start DATE, tanggal_end DATE, jam VARCHAR, nama_event VARCHAR, lokasi_event VARCHAR, url_photo VARCHAR, kategori VARCHAR);" );
        db.execSQL( "CREATE TABLE iklan_destinasi (id_iklan_destinasi integer primary key autoincrement,  url_image VARCHAR);" );
        db.execSQL( "CREATE TABLE hashtag (id_hashtag integer primary key autoincrement,  nama VARCHAR);" );
        db.execSQL( "CREATE TABLE listupload (id_upload integer primary key autoincrement,  image_path VARCHAR, id_destinasi VARCHAR, nama_destinasi VARCHAR, title VARCHAR, code_activity VARCHAR, status_upload VARCHAR DEFAULT 0);" );

        
        // Seeds that one row with id 1; dataversion takes its default 0, so getDataVersion returns
        // "0" until updateDataVersion runs.
        ContentValues values = new ContentValues();
 	   values.put("id_info" , "1");
 	   db.insert("infodevice", "id_info", values);
    }

    @Override

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // each step falls through to apply all later steps as well
        switch (oldVersion) {
            // With no break, oldVersion 9, for example, runs the steps under 9, 10, 11, 12 and 13
            // in order, ending with the same tables onCreate builds, some with columns in another
            // order.
            case 1:
            	
            	db.execSQL( "CREATE TABLE top_kategori (id_top integer primary key autoincrement,  id_kategori VARCHAR, id_destinasi VARCHAR, nama_destinasi VARCHAR, imgurl_destinasi VARCHAR);" );
            case 2:            
            	db.execSQL( "CREATE TABLE fasilitas (id_fasilitas integer primary key autoincrement,  nama_fasilitas VARCHAR);" );
            case 3: 
            	db.execSQL( "CREATE TABLE calendar (id_kalendar integer primary key autoincrement,  id_iklan integer, tanggal_start DATE, tanggal_end DATE, jam VARCHAR, nama_event VARCHAR);" );
            case 4: 
            	// ALTER TABLE throws when the column already exists, and the empty catch lets the
            	// later steps still run; DEFAULT 0 gives rows already in calendar a lokasi_event
            	// of 0 rather than NULL.
            	try 
                { 
                	db.execSQL("ALTER TABLE calendar ADD COLUMN lokasi_event VARCHAR DEFAULT 0"); 
                }
                catch(Exception e) 
                { 
                }         	
            	
            case 5: 
            	db.execSQL( "CREATE TABLE iklan_tayang (id_iklan_tayang integer primary key autoincrement,  id_iklan VARCHAR, url_photo VARCHAR, status_read VARCHAR);" );
            case 6:
            	// When oldVersion is 5 or lower, iklan_tayang was just created in case 5 with
            	// url_photo and status_read, so both ALTERs throw and are ignored.
            	try 
                { 
                	db.execSQL("ALTER TABLE iklan_tayang ADD COLUMN url_photo VARCHAR DEFAULT 0"); 
                }
                catch(Exception e) 
                { 
                }
            	try 
                { 
                db.execSQL("ALTER TABLE iklan_tayang ADD COLUMN status_read VARCHAR DEFAULT 0"); 
                }
                catch(Exception e) 
                { 
                }
            case 7: 
            	db.execSQL( "CREATE TABLE iklan_destinasi (id_iklan_destinasi integer primary key autoincrement,  url_image VARCHAR);" );
            case 8:
            	try 
                { 
                	// event lands after imgurl_destinasi here, whereas onCreate puts it before, so
                	// top_kategori is read by column name.
                	db.execSQL("ALTER TABLE top_kategori ADD COLUMN event VARCHAR DEFAULT 0"); 
                }
                catch(Exception e) 
                { 
                }
            case 9:
            	try 
                { 
                	// url_img is appended after nama_fasilitas, the reverse of onCreate's order;
                	// getFacilities names its columns, so it reads both layouts alike.
                	db.execSQL("ALTER TABLE fasilitas ADD COLUMN url_img VARCHAR"); 
                }
                catch(Exception e) 
                { 
                }
            case 10:
            	try 
                { 
                	db.execSQL("ALTER TABLE kategori ADD COLUMN url_image VARCHAR");    
                }
                catch(Exception e) 
                { 
                }    
            case 11: 
                try 
                { 
                	db.execSQL("ALTER TABLE calendar ADD COLUMN url_photo VARCHAR");    
                }
                catch(Exception e) 
                { 
                }  
            case 12:
                try 
                {
                	db.execSQL("ALTER TABLE calendar ADD COLUMN kategori VARCHAR");
                }
                catch(Exception e)
                {
                }
            case 13:
                // Both tables use the same definitions as onCreate, so getUploads' column indexes
                // hold on upgraded databases too.
                db.execSQL( "CREATE TABLE hashtag (id_hashtag integer primary key autoincrement,  nama VARCHAR);" );
                db.execSQL( "CREATE TABLE listupload (id_upload integer primary key autoincrement,  image_path VARCHAR, id_destinasi VARCHAR, nama_destinasi VARCHAR, title VARCHAR, code_activity VARCHAR, status_upload VARCHAR DEFAULT 0);" );
        }

    }

}
