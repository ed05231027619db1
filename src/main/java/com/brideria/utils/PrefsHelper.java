/*
 * Reads and writes typed values in a named, app-private shared preferences file chosen at
 * construction. Each put opens an editor and commits synchronously, so the value is written to
 * disk when the call returns. putObject stores any object as Java serialization encoded into
 * Base64 text under a string key.
 */
package com.brideria.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

public class PrefsHelper 
{
	private SharedPreferences preferences;
	private Context context;

	public static final String KEY_LOGIN_USER_ID = "login_user_id";
	public static final String KEY_ADV_DATA = "adv_data";
	public static final String KEY_ADV_DATA_TWO = "adv_data_two";
	public static final String KEY_GESTURE = "gestrue";
	public static final String KEY_HAVE_GESTURE = "have_gestrue";
	public static final String KEY_USER_INFO = "user_info";
	public static final String KEY_PUBLIC_PARAMS = "PUBLIC_PARAMS";

	public static final String KEY_ON_BACKGROUND = "onbackground";
    /**
     * Same key string as KEY_GESTURE, so both constants read and write one entry.
     */
    public static final String KEY_GESTURE_ALT = "gestrue";

	public PrefsHelper(Context context, String name) 
	{
		this.preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		this.context = context;
	}

	public String getString(String key) 
	{
		// Returns null when the key is absent.
		return this.preferences.getString(key, null);
	}

	public String getString(String key, String defValue) 
	{
		return this.preferences.getString(key, defValue);
	}

	public int getInt(String key, int defValue) 
	{
		return this.preferences.getInt(key, defValue);
	}

	public void putInt(String key, int value) 
	{
		SharedPreferences.Editor editor = this.preferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public boolean getBoolean(String key, boolean defValue) 
	{
		return this.preferences.getBoolean(key, defValue);
	}

	public void putBoolean(String key, boolean value) 
	{
		SharedPreferences.Editor editor = this.preferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public void putString(String key, String value) 
	{
		SharedPreferences.Editor editor = this.preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * The value must be serializable. Otherwise writeObject throws an IOException subclass, the
	 * stack trace is printed and nothing is stored.
	 */
	public void putObject(String key, Object value) 
	{
		ByteArrayOutputStream bytes = null;
		ObjectOutputStream out = null;
		try 
		{
			bytes = new ByteArrayOutputStream();
			out = new ObjectOutputStream(bytes);
			out.writeObject(value);
			byte[] data = bytes.toByteArray();
			// Base64.DEFAULT inserts line breaks, so a reader must decode it with
			// a compatible flag.
			String str = new String(Base64.encode(data, Base64.DEFAULT));
			SharedPreferences.Editor editor = this.preferences.edit();
			editor.putString(key, str);
			editor.commit();
		} 
		catch (IOException e)
		{
			e.printStackTrace();
		} finally 
		{
			// Closing is done in finally so both streams are released even when serialization
			// fails.
			try
			{
				if (bytes != null)
					bytes.close();
				if (out != null)
					out.close();
			} catch (IOException e) 
			{
				e.printStackTrace();
			}
		}
	}
}
