/*
 * Reads and writes the local profile and appointment tables through DatabaseManager and
 * SQLiteHelper. Each method builds the manager from the static context, opens the database, and
 * runs one query or one transaction. It then closes the database in a finally block, so every open
 * is matched by a close even when the work fails. The context is static and set by the constructor
 * or getInstance, so one of them must run before the static getUserId. Profile inserts store the
 * password only as a salted PBKDF2 hash.
 */
package com.eltedex.manali.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.Log;

import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class SQLQueries {
	private static SQLQueries queryInstance = null;
	/**
	 * Shared by all instances and by the static getUserId; every getInstance call overwrites it.
	 */
	private static Context query_context;
	
	public SQLQueries(Context context) {
		super();
		query_context = context;
		
	}
    
	/**
	 * Returns the user_id of the last row read from profile_table, or 0 when the table is empty or
	 * the cursor is null.
	 */
	public static int getUserId()
	{
		int value=0;
		DatabaseManager.initializeInstance(SQLiteHelper.getInstance(query_context));
		SQLiteDatabase sql_db = DatabaseManager.getInstance().openDatabase();
		String sql = "select "+"user_id"+" from "+"profile_table";
	    Cursor cursor;

		try
		{
			cursor = sql_db.rawQuery(sql, null);
		}
		catch(Exception e)
		{
			// Retries the query once, reopening the database first if it was found closed; a
			// second failure propagates to the caller.
			if(!sql_db.isOpen())
			{
				sql_db = DatabaseManager.getInstance().openDatabase();
				
			}
			cursor = sql_db.rawQuery(sql, null);
			
		}
	    
	    try
	    {
	    		    	
		    	if (cursor != null) 
		    	{ 				    		
		    		cursor.moveToFirst();
			    		if (cursor.moveToFirst())
			    		{
			    			do 
				    		{				    							    				
			    				value = cursor.getInt(cursor.getColumnIndex("user_id"));
				    		}while (cursor.moveToNext());
			    		}	   		
			    }
		    	
		    } 
		    catch(Exception e)
		    {
		    	if(!cursor.isClosed())
		    		cursor.close();
		    }
		    finally 
		    {
			    try 
			    {
			    
			    if(!cursor.isClosed())
			    	cursor.close();
				DatabaseManager.getInstance().closeDatabase();
				
			    }
			    catch(Exception ex)
			    {
				    DatabaseManager.getInstance().closeDatabase();
			    }	
		    }
		    return value;    	
	}
	/**
	 * Inserts or replaces the profile row keyed by user_id; failures are logged, not thrown.
	 */
	public void insertUser(int ID, String name, String email, String mobile, String password, String gender, String pincode, String city, String dob, String image )
	{
		DatabaseManager.initializeInstance(SQLiteHelper.getInstance(query_context));
		SQLiteDatabase sql_db = DatabaseManager.getInstance().openDatabase();
		sql_db.beginTransaction();
	    try 
	    {
	      ContentValues cvLeads = new ContentValues();
	      cvLeads.put("user_id", ID);
	      cvLeads.put("user_name", name);
	      cvLeads.put("user_email", email);
	      cvLeads.put("user_number", mobile);
	      // A null password leaves the column out. Because REPLACE rewrites the whole row, any
	      // hash stored earlier for this user_id becomes NULL.
	      if(password!=null) {
	      	// Kept as a salted PBKDF2 hash, "salt:hash" in Base64, never as the password itself.
	      	byte[] salt = new byte[16];
	      	new SecureRandom().nextBytes(salt);
	      	// 16 salt bytes and a 256-bit key encode to 24 + 1 + 44 = 69 Base64 characters, which
	      	// fits the varchar(256) column.
	      	byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
	      	cvLeads.put("user_password", Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP));
		  }

		  cvLeads.put("user_gender", gender);
		  cvLeads.put("user_pincode", pincode);
		  cvLeads.put("user_city", city);
		  cvLeads.put("user_dob", dob);
		  cvLeads.put("user_image", image);

	       sql_db.insertWithOnConflict("profile_table", null, cvLeads, SQLiteDatabase.CONFLICT_REPLACE);
	      // Without this mark, endTransaction rolls back, so an exception before this point leaves
	      // the table unchanged.
	      sql_db.setTransactionSuccessful();
	    }
	    catch(Exception e)
	    {
	    	Log.e("Insert Leads exception", "Leads Exception =  "+e.toString());
	    }
	    finally 
	    {
		    try 
		    {
				sql_db.endTransaction();
				DatabaseManager.getInstance().closeDatabase();				    
		    }
		    catch(Exception ex)
		    {
		    	DatabaseManager.getInstance().closeDatabase();
		    }	
	    }
	}

	public void insertAppointment(int businessId, int userId, int storeId, String isBooked, String date, String time, String services)
	{
		DatabaseManager.initializeInstance(SQLiteHelper.getInstance(query_context));
		SQLiteDatabase sql_db = DatabaseManager.getInstance().openDatabase();
		sql_db.beginTransaction();
		try
		{
			ContentValues cvLeads = new ContentValues();
			cvLeads.put("user_id", userId);
			cvLeads.put("businessId", businessId);
			cvLeads.put("storeId", storeId);
			cvLeads.put("isBooked", isBooked);
			cvLeads.put("date", date);
			cvLeads.put("time", time);
			cvLeads.put("services", services);
			// appointment_table has no primary key or unique column, so REPLACE never finds a
			// conflict and each call adds a new row.
			sql_db.insertWithOnConflict("appointment_table", null, cvLeads, SQLiteDatabase.CONFLICT_REPLACE);
			sql_db.setTransactionSuccessful();
		}
		catch(Exception e)
		{
			Log.e("Insert appointment exception", "Leads Exception =  "+e.toString());
		}
		finally
		{
			try
			{
				sql_db.endTransaction();
				DatabaseManager.getInstance().closeDatabase();
			}
			catch(Exception ex)
			{
				DatabaseManager.getInstance().closeDatabase();
			}
		}
	}
	/**
	 * Creates the instance only once; later calls return it but still replace the shared context.
	 */
	public static SQLQueries getInstance(Context context)
	{
		query_context = context;
	      if (queryInstance == null)
	      {
	    	  queryInstance = new SQLQueries(query_context);
	      }    
	      return queryInstance;
	}    
}
