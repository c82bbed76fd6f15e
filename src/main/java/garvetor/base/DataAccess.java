/*
 * Reads and writes the app's local SQLite tables through the DatabaseHelper held in helper, with
 * one method per table action. Insert methods store rows handed in by the caller, and clear
 * methods empty a whole table so it can be reloaded. Update methods change upload and ad status
 * flags or the stored data version. Getters return single strings, string lists or Var_ models.
 * Most write methods and all list getters catch exceptions, print them and return normally, so a
 * failure shows up only as an unchanged table or an empty or partial list.
 */
package garvetor.base;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

import meldenex.variable.Var_calendar;
import meldenex.variable.Var_listupload;

public class DataAccess
{

	/**
	 * Used by every method; getWritableDatabase and getReadableDatabase return the helper's open
	 * connection instead of opening a new one per call.
	 */
	DatabaseHelper helper;

	/**
	 * An Activity is itself a Context, so this builds the same helper as the Context constructor;
	 * the helper opens the file, running onCreate or onUpgrade if needed, only when a method first
	 * asks it for the database.
	 */
	public DataAccess(Activity context) 
	{
		helper=new DatabaseHelper(context);

		
	}
	
	public DataAccess(Context context) 
	{
		helper=new DatabaseHelper(context);		
	}
	
	
	/**
	 * id_fasilitas is the integer primary key, so the caller's id is stored as the key; an id
	 * already present breaks that key, and SQLiteDatabase.insert then returns -1 instead of
	 * throwing, a result not passed back here, so reloading the same ids needs clearFacilities
	 * first.
	 */
	public void insertFacility (String id, String nama, String url){
		 ContentValues values = new ContentValues();
		   values.put("id_fasilitas" , id);
		   values.put("nama_fasilitas" , nama);
		   values.put("url_img", url);
		   helper.getWritableDatabase().insert("fasilitas", null, values);
	 }
	/**
	 * INSERT OR REPLACE keyed on the primary key id_kalendar means sending the same idKalendar
	 * twice leaves one row holding the later values instead of failing; any SQL error is printed
	 * and logged, and the call returns as if it had succeeded.
	 */
	public void insertCalendar (String idKalendar, String idIklan, String tanggalStart, String tanggalEnd,String jam, String namaEvent, String lokasiEvent, String urlPhoto, String kategori){
		
		  
		   try
		   {
			   			    		    
	           helper.getWritableDatabase().execSQL(" INSERT  OR REPLACE INTO calendar " +
	            		"(id_kalendar, id_iklan, tanggal_start, tanggal_end,  jam,  nama_event, lokasi_event, url_photo, kategori)" +
	            		"values  (?, ?, ?, ?, ?, ?, ?, ?, ?)",
	            		new Object[]{idKalendar, idIklan, tanggalStart, tanggalEnd, jam, namaEvent, lokasiEvent, urlPhoto, kategori});
		   }
		   catch(Exception e)
		   {
			   e.printStackTrace();
			   Log.i("asd","insert:"+e.getMessage()+String.valueOf(e.getCause()));
		   }		
		   
	 }
	/**
	 * id_upload is left out so SQLite generates it, and status_upload is set to "0" so the new row
	 * is among those getUploads(false) returns until updateUploadStatus changes it.
	 */
	public  void insertUpload (String imagePath, String title, String codeActivity,String destinasiId, String destinasiName){
		ContentValues values = new ContentValues();
		
		values.put("image_path", imagePath);
		values.put("title", title);
		values.put("id_destinasi", destinasiId);
		values.put("code_activity", codeActivity);
		values.put("nama_destinasi", destinasiName);
		values.put("status_upload", "0");

		helper.getWritableDatabase().insert("listupload", null, values);

	}
	/**
	 * As in insertFacility, the given id becomes the primary key, so a repeated id is rejected
	 * rather than overwriting; getHashtagId and getHashtagName read these pairs back.
	 */
	public void insertHashtag (String idHashtag, String nama){
		ContentValues values = new ContentValues();
		   values.put("id_hashtag" , idHashtag);
		   values.put("nama" , nama);
		   helper.getWritableDatabase().insert("hashtag", null, values);
	}
	
	public void insertCategory (String id, String nama, String urlImage){
		ContentValues values = new ContentValues();
		   values.put("id_kategori" , id);
		   values.put("nama_kategori" , nama);
		   values.put("url_image", urlImage);
		   helper.getWritableDatabase().insert("kategori", null, values);
	}
	
	/**
	 * No foreign key is declared, so idKategori is stored as given whether or not that category
	 * exists; getSubcategories later filters on it.
	 */
	public void insertSubcategory (String id, String idKategori, String nama){
		ContentValues values = new ContentValues();
		   values.put("id_subkategori" , id);
		   values.put("id_kategori" , idKategori);
		   values.put("nama_subkategori", nama);
		   helper.getWritableDatabase().insert("subkategori", null, values);
	}
	
	/**
	 * top_kategori has its own generated key id_top, so two calls with identical values store two
	 * rows and getTopCategories returns both.
	 */
	public void insertTopCategory(String idKategori, String idDestinasi, String namaDestinasi, String urlDestinasi, String event){
		ContentValues values = new ContentValues();
		   values.put("id_kategori" , idKategori);
		   values.put("id_destinasi" , idDestinasi);
		   values.put("nama_destinasi", namaDestinasi);
		   values.put("imgurl_destinasi", urlDestinasi);
		   values.put("event", event);
		   helper.getWritableDatabase().insert("top_kategori", null, values);
	}	
	
	public void insertDestinationAd(String urlDestinasi){
		ContentValues values = new ContentValues();
		   values.put("url_image", urlDestinasi);
		   helper.getWritableDatabase().insert("iklan_destinasi", null, values);
	}	
	
	/**
	 * status_read is not set, so the new row holds NULL there; since NULL = 0 is never true,
	 * getRandomUnreadAd skips the row until resetAdReadStatus sets it to 0.
	 */
	public void insertShownAd (String id, String urlPhoto){
		ContentValues values = new ContentValues();
		   values.put("id_iklan" , id);
		   values.put("url_photo" , urlPhoto);		   
		   helper.getWritableDatabase().insert("iklan_tayang", null, values);
	}
	
	public void resetAdReadStatus()
	{
		try
		 {			
	        // Sets status_read to 0 on every row, stored as '0' because of the column's text
	        // affinity, so all rows, including ones inserted with NULL, become candidates for
	        // getRandomUnreadAd again.
	        helper.getWritableDatabase().execSQL("UPDATE  iklan_tayang  SET  status_read = 0 ");		      
		 }
		 catch(Exception e)
		 {
			e.printStackTrace();
		 }		
	}
	
	
	
	public void updateUploadStatus(String id, String status){
		try
		 {			
	        // id is the generated id_upload as read back by getUploads; any status other than "0"
	        // drops the row from getUploads(false), whose filter keeps only status_upload = 0.
	        helper.getWritableDatabase().execSQL("UPDATE listupload SET status_upload=? WHERE id_upload = ?", new Object[]{status, id});		      
		 }
		 catch(Exception e)
		 {
			e.printStackTrace();
		 }	   
	}
	
	public void updateAdReadStatus(String id, String status)
	{
		 try
		 {			
	        // Matches on id_iklan, not on the generated id_iklan_tayang, so every row sharing that
	        // ad id gets the new status; passing "1", for example, hides them all from
	        // getRandomUnreadAd until the next resetAdReadStatus.
	        helper.getWritableDatabase().execSQL("UPDATE  iklan_tayang  SET  status_read = ?  where id_iklan = ?", new Object[]{status, id});		      
		 }
		 catch(Exception e)
		 {
			e.printStackTrace();
		 }
	}

	public void updateDataVersion(String version)
	{
		 try
		 {			
	        // Only the infodevice row with id_info 1, seeded by DatabaseHelper.onCreate, is
	        // updated; if that row is absent nothing changes and getDataVersion keeps returning
	        // "-1".
	        helper.getWritableDatabase().execSQL("UPDATE  infodevice  SET  dataversion =?  WHERE  id_info = '1' ", new Object[]{version});		      
		 }
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public void clearCalendar()
	{
		try
        {
            // This and the clear methods below each run an unconditional DELETE on one table,
            // leaving it empty; errors are printed and swallowed.
            helper.getWritableDatabase().execSQL("DELETE FROM calendar ");
            
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }
	}
	
	public void clearFacilities()
	{
		try
        {
            helper.getWritableDatabase().execSQL("DELETE FROM  fasilitas ");
            
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }
	}
	
	public void clearDestinationAds()
	{
		try
        {
            helper.getWritableDatabase().execSQL("DELETE FROM iklan_destinasi ");
            
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }
	}
	
	public void clearCategories()
	{
		try
        {
            helper.getWritableDatabase().execSQL("DELETE FROM  kategori ");
            
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }
	}
	
	public void clearSubcategories()
	{
		try
        {
            helper.getWritableDatabase().execSQL("DELETE FROM  subkategori ");
            
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }
	}
	
	public void clearTopCategories()
	{
		try
        {
            helper.getWritableDatabase().execSQL("DELETE FROM  top_kategori ");
            
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }
	}
	
	public void clearShownAds()
	{
		try
        {
            // With an AUTOINCREMENT key, deleting every row does not reset SQLite's sequence, so
            // ads inserted afterwards get id_iklan_tayang values above the old ones instead of
            // starting again at 1.
            helper.getWritableDatabase().execSQL("DELETE FROM iklan_tayang ");
            
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }
	}
	
	
//GETTER
	
	public String getDataVersion()
	{

			 // onCreate leaves dataversion at its default, so a fresh database returns "0", while
			 // "-1" means the id 1 row is missing; try-with-resources closes the cursor on both
			 // returns, and SQL errors here are not caught.
			 try (Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT dataversion" +
					 " FROM infodevice WHERE id_info = 1", null))
			 {
				 if (cursor != null && cursor.moveToFirst()) 
				 {
					 return cursor.getString(0);				
				 } 
				 else 
				 {				
					 return "-1";			 
				 }
			 }
	}
	
	public String getFacilityName(String idFacility)
	{

			 // String.valueOf turns a null id into the text "null", which matches no row, so null
			 // input also gives "-1"; the single-value getters that follow use the same
			 // lookup-or-"-1" pattern.
			 try (Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT nama_fasilitas" +
					 " FROM fasilitas WHERE id_fasilitas = ?", new String[]{String.valueOf(idFacility)}))
			 {
				 if (cursor != null && cursor.moveToFirst()) 
				 {
					 return cursor.getString(0);				
				 } 
				 else 
				 {				
					 return "-1";			 
				 }
			 }
	}

	public String getFacilityImage(String idFacility)
	{

		try (Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT url_img" +
				" FROM fasilitas WHERE id_fasilitas = ?", new String[]{String.valueOf(idFacility)}))
		{
			if (cursor != null && cursor.moveToFirst())
			{
				return cursor.getString(0);
			}
			else
			{
				return "-1";
			}
		}
	}

	public String getHashtagId(String nama)
	{

		// If several hashtags share a name, moveToFirst takes whichever row SQLite returns first,
		// since the query has no ORDER BY.
		try (Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT id_hashtag" +
				" FROM hashtag WHERE nama = ?", new String[]{String.valueOf(nama)}))
		{
			if (cursor != null && cursor.moveToFirst())
			{
				return cursor.getString(0);
			}
			else
			{
				return "-1";
			}
		}
	}

	public String getHashtagName(String id)
	{

		try (Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT nama" +
				" FROM hashtag WHERE id_hashtag = ?", new String[]{String.valueOf(id)}))
		{
			if (cursor != null && cursor.moveToFirst())
			{
				return cursor.getString(0);
			}
			else
			{
				return "-1";
			}
		}
	}
	
	public String getCategoryName(String idCategory)
	{

			 try (Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT nama_kategori" +
					 " FROM kategori WHERE id_kategori = ?", new String[]{String.valueOf(idCategory)}))
			 {
				 if (cursor != null && cursor.moveToFirst()) 
				 {
					 return cursor.getString(0);				
				 } 
				 else 
				 {				
					 return "-1";			 
				 }
			 }
	}	

	public String getCategoryImage(String idCategory)
	{

		try (Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT url_image" +
				" FROM kategori WHERE id_kategori = ?", new String[]{String.valueOf(idCategory)}))
		{
			if (cursor != null && cursor.moveToFirst())
			{
				return cursor.getString(0);
			}
			else
			{
				return "-1";
			}
		}
	}

	/**
	 * SELECT * relies on the iklan_tayang column order id_iklan_tayang, id_iklan, url_photo,
	 * status_read, which onCreate and onUpgrade both produce. The loop returns on its first pass,
	 * so the result is the first three columns of at most one row, whichever SQLite yields first;
	 * an empty table gives an empty list.
	 */
	public ArrayList<String> getFirstShownAd()
	{
		ArrayList<String> data = new ArrayList<String>();		
		try
		{
	    	SQLiteDatabase db = helper.getReadableDatabase();

			String query = "SELECT *  "
	    		+" FROM iklan_tayang";
	    	Cursor cursor = db.rawQuery(query, null);
	           cursor.moveToFirst();
		    while (!cursor.isAfterLast()) 
		    {               	
	        	data = new ArrayList<String>();        	
	        	
	        	data.add(cursor.getString(0)); //id_iklan_tayang   	
	        	data.add(cursor.getString(1)); //id_iklan
	        	data.add(cursor.getString(2)); //url photo
	        	// Closed here because the return that follows skips the close after the loop.
	        	cursor.close();
	        	return data;
			}		
		    cursor.close();
		 }
		 catch(Exception e)
		 {
		     e.printStackTrace();
		 }  
		return data;
	}

	public ArrayList<Var_listupload> getUploads(boolean all){
		ArrayList<Var_listupload> data = new ArrayList<Var_listupload>();
		try
		{
			SQLiteDatabase db = helper.getReadableDatabase();
			// status_upload has text affinity, so the literal 0 is compared as '0' and matches the
			// "0" written by insertUpload; all=true empties the condition and every upload is
			// returned.
			String condition = "WHERE status_upload = 0";

			if(all){  condition = ""; }

			String query = "SELECT * FROM listupload "+condition;
			Cursor cursor = db.rawQuery(query, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast())
			{
				Var_listupload model = new Var_listupload();

				// Indexes 0 to 6 follow the listupload column order, which is the same in onCreate
				// and in the version 13 upgrade step, so a schema change there means changing
				// these indexes.
				model.id_upload = cursor.getString(0);
				model.image_path = cursor.getString(1);
				model.id_destinasi = cursor.getString(2);
				model.nama_destinasi = cursor.getString(3);
				model.title = cursor.getString(4);
				model.code_activity = cursor.getString(5);
				model.status_upload = cursor.getString(6);


				data.add(model);
				cursor.moveToNext();
			}
			cursor.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return data;
	}

	public ArrayList<ArrayList<Object>> getFacilities()
	{
		ArrayList<ArrayList<Object>> data = new ArrayList<ArrayList<Object>>();		
		try
		{
	    	SQLiteDatabase db = helper.getReadableDatabase();

			// Columns are named because databases built through onUpgrade have url_img last while
			// onCreate puts it second; naming them gives rows of [id, name, url] on both.
			String query = "SELECT id_fasilitas, nama_fasilitas, url_img "
	    			+" FROM fasilitas ";
	    	Cursor cursor = db.rawQuery(query, null);
	           cursor.moveToFirst(); 
		    while (!cursor.isAfterLast()) 
		    {
	        	ArrayList<Object> row = new ArrayList<Object>();	    
	            
	        	row.add(cursor.getString(0)); // id_fasilitas
	        	row.add(cursor.getString(1)); //nama_fasilitas
	        	row.add(cursor.getString(2));//img url
	        	
	        	data.add(row);  
		        cursor.moveToNext();     
			}		
		    cursor.close();
		 }
		 catch(Exception e)
		 {
		     e.printStackTrace();
		 }		
		
		return data;		
	}	
	
	public ArrayList<ArrayList<Object>> getCategories()
	{
		ArrayList<ArrayList<Object>> data = new ArrayList<ArrayList<Object>>();		
		try
		{
	    	SQLiteDatabase db = helper.getReadableDatabase();

			// kategori received url_image by ALTER in onUpgrade, so its position differs from
			// onCreate's; named columns keep each row as [id, name, image url].
			String query = "SELECT id_kategori, nama_kategori, url_image "
	    			+" FROM kategori   ";	    
	    	Cursor cursor = db.rawQuery(query, null);
	           cursor.moveToFirst(); 
		    while (!cursor.isAfterLast()) 
		    {
	        	ArrayList<Object> row = new ArrayList<Object>();	    
	            
	        	row.add(cursor.getString(0)); // id_kategori
	        	row.add(cursor.getString(1)); //nama_kategori
	        	row.add(cursor.getString(2)); //image_url
	        	
	        	data.add(row);  
		        cursor.moveToNext();     
			}		
		    cursor.close();
		 }
		 catch(Exception e)
		 {
		     e.printStackTrace();
		 }		
		
		return data;		
	}	
	
	public ArrayList<ArrayList<String>> getDestinationAdImages()
	{
		ArrayList<ArrayList<String>> data = new ArrayList<ArrayList<String>>();		
		try
		{
	    	SQLiteDatabase db = helper.getReadableDatabase();

			String query = "SELECT url_image  "
	    			+" FROM iklan_destinasi ";
	    	Cursor cursor = db.rawQuery(query, null);
	           cursor.moveToFirst(); 
		    while (!cursor.isAfterLast()) 
		    {
	        	ArrayList<String> row = new ArrayList<String>();	    
	            
	        	row.add(cursor.getString(0)); // url_image	
	        	// Each row is a two-item list whose second slot always holds the empty string.
	        	row.add("");
	        	
	        	data.add(row);  
		        cursor.moveToNext();     
			}		
		    cursor.close();
		 }
		 catch(Exception e)
		 {
		     e.printStackTrace();
		 }		
		
		return data;		
	}	
	
	public ArrayList<ArrayList<Object>> getSubcategories(String idCategory)
	{
		ArrayList<ArrayList<Object>> data = new ArrayList<ArrayList<Object>>();		
		try
		{
	    	SQLiteDatabase db = helper.getReadableDatabase();

			String query = "SELECT *  "		
	    			+" FROM subkategori  " 
	    			+" WHERE id_kategori = ? ";    
	    	Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(idCategory)});
	           cursor.moveToFirst(); 
		    while (!cursor.isAfterLast()) 
		    {
	        	ArrayList<Object> row = new ArrayList<Object>();	    
	            
	        	// With SELECT *, index 0 is id_subkategori and index 2 is nama_subkategori; index
	        	// 1, id_kategori, is skipped because every row has the requested value, and a null
	        	// idCategory becomes "null" and yields an empty list.
	        	row.add(cursor.getString(0)); //id_subkategori       	
	        	row.add(cursor.getString(2)); //nama_subkategori	        	
	        	data.add(row);  
		        cursor.moveToNext();     
			}		
		    cursor.close();
		 }
		 catch(Exception e)
		 {
		     e.printStackTrace();
		 }		
		
		return data;		
	}	
	
	public ArrayList<ArrayList<String>> getTopCategories(String idCategory)
	{
		ArrayList<ArrayList<String>> data = new ArrayList<ArrayList<String>>();	
		try
		 {			
	    	SQLiteDatabase db = helper.getReadableDatabase();		    	
	    	// Rows of [id_destinasi, nama_destinasi, imgurl_destinasi, event] are read by name;
	    	// rows that existed when onUpgrade added event hold 0 there.
	    	String query = "SELECT id_destinasi, nama_destinasi, imgurl_destinasi, event " 
               	+" FROM top_kategori "
               	+" WHERE id_kategori = ?"; 
	    	Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(idCategory)});
	           cursor.moveToFirst(); 
		    while (!cursor.isAfterLast()) 
		    {
	        	ArrayList<String> row = new ArrayList<String>();     	
	        	row.add(cursor.getString(0)); //id destinasi        	
	        	row.add(cursor.getString(1)); //nama destinasi
	        	row.add(cursor.getString(2)); //imgurl destinasi
	        	row.add(cursor.getString(3)); //event
	        	  	
	        	data.add(row);  
		        cursor.moveToNext();        
		    }
		    cursor.close();
		 }
		 catch(Exception e)
		 {
		    e.printStackTrace();		
		 }		

		return data;
		
	}
		

	public ArrayList<String> getRandomUnreadAd()
	{
		ArrayList<String> data = new ArrayList<String>();		
		try
		{
	    	SQLiteDatabase db = helper.getReadableDatabase();
	    	// ORDER BY RANDOM() LIMIT 1 picks one row whose status_read compares equal to 0 as
	    	// '0', so rows still NULL never qualify; the result is [id_iklan_tayang, id_iklan,
	    	// url_photo], or an empty list when no unread row exists.
	    	String query = "SELECT *  "
	    			+" FROM iklan_tayang where status_read = 0 ORDER BY RANDOM() LIMIT 1"
	    			+"";	    
	    	Cursor cursor = db.rawQuery(query, null);
	           cursor.moveToFirst(); 
		    while (!cursor.isAfterLast()) 
		    {
	        	data = new ArrayList<String>();
	        	
	        	
	        	data.add(cursor.getString(0)); //id_iklan tayang	
	  		    data.add(cursor.getString(1)); //id_iklan
	 		    data.add(cursor.getString(2)); //url_photo	      		   
	 		    cursor.close();
	 		    return data;
			}		
		    cursor.close();
		 }
		 catch(Exception e)
		 {
		     e.printStackTrace();
		 }       	
		
		return data;
	}	
	
	public ArrayList<Var_calendar> getCalendarByStartDate(String datestring)
	{
		ArrayList<Var_calendar> data = new ArrayList<Var_calendar>();		
		try
		{
	    	SQLiteDatabase db = helper.getReadableDatabase();
	    	String query = "SELECT *  "
	    			+" FROM calendar  where    ? = DATE(tanggal_start)"
	    			+"";	    
	    	Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(datestring)});
	           cursor.moveToFirst(); 
		    while (!cursor.isAfterLast()) 
		    {
	        	Var_calendar var = new Var_calendar();
	        	
	        	// Indexes 0 to 8 follow the calendar column order from onCreate; the upgrade path
	        	// creates the first six and appends lokasi_event, url_photo and kategori in that
	        	// same order.
	        	var.id_kalendar = cursor.getString(0);  //id_kalendar	
	        	var.id_iklan = cursor.getString(1); //id_iklan
	        	var.tanggal_start = cursor.getString(2); //tanggal_start
	        	var.tanggal_end = cursor.getString(3); //tanggal_end
	        	var.jam = cursor.getString(4); //jam
	        	var.nama_event = cursor.getString(5); //nama_event
	        	var.lokasi_event = cursor.getString(6); //lokasi_event
	        	var.url_photo = cursor.getString(7);
	        	var.kategori = cursor.getString(8);

	        	data.add(var);		    				    		
	        	cursor.moveToNext();
			}		
		    cursor.close();
		 }
		 catch(Exception e)
		 {
		     e.printStackTrace();
		 } 		
		
		return data;
	}	
	
}
