package com.brideria.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

/**
 * Wraps one named preferences file. Every put commits synchronously on the calling thread.
 */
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
     * Same key string as KEY_GESTURE, so both names read and write one entry.
     */
    public static final String KEY_GESTURE_ALT = "gestrue";

	public PrefsHelper(Context paramContext, String paramString) 
	{
		this.preferences = paramContext.getSharedPreferences(paramString, Context.MODE_PRIVATE);
		this.context = paramContext;
	}

	public String getString(String paramString) 
	{
		// Returns null when the key is absent.
		return this.preferences.getString(paramString, null);
	}

	public String getString(String paramString1, String paramString2) 
	{
		return this.preferences.getString(paramString1, paramString2);
	}

	public int getInt(String paramString, int paramInt) 
	{
		return this.preferences.getInt(paramString, paramInt);
	}

	public void putInt(String paramString, int paramInt) 
	{
		SharedPreferences.Editor localEditor = this.preferences.edit();
		localEditor.putInt(paramString, paramInt);
		// commit returns whether the write succeeded, and that result is ignored here.
		localEditor.commit();
	}

	public boolean getBoolean(String paramString, boolean paramBoolean) 
	{
		return this.preferences.getBoolean(paramString, paramBoolean);
	}

	public void putBoolean(String paramString, boolean paramBoolean) 
	{
		SharedPreferences.Editor localEditor = this.preferences.edit();
		localEditor.putBoolean(paramString, paramBoolean);
		localEditor.commit();
	}

	public void putString(String paramString1, String paramString2) 
	{
		SharedPreferences.Editor localEditor = this.preferences.edit();
		localEditor.putString(paramString1, paramString2);
		localEditor.commit();
	}

	public void putObject(String paramString, Object paramObject) 
	{
		ByteArrayOutputStream localByteArrayOutputStream = null;
		ObjectOutputStream localObjectOutputStream = null;
		try 
		{
			localByteArrayOutputStream = new ByteArrayOutputStream();
			localObjectOutputStream = new ObjectOutputStream(localByteArrayOutputStream);
			// The object must be Serializable. Otherwise NotSerializableException, an IOException,
			// is caught and nothing is stored.
			localObjectOutputStream.writeObject(paramObject);
			byte[] arrayOfByte = localByteArrayOutputStream.toByteArray();
			// Base64.DEFAULT inserts line breaks, so a reader must decode it with
			// a compatible flag.
			String str = new String(Base64.encode(arrayOfByte, Base64.DEFAULT));
			SharedPreferences.Editor localEditor = this.preferences.edit();
			localEditor.putString(paramString, str);
			localEditor.commit();
		} 
		catch (IOException localIOException)
		{
			localIOException.printStackTrace();
		} finally 
		{
			try
			{
				if (localByteArrayOutputStream != null)
					localByteArrayOutputStream.close();
				if (localObjectOutputStream != null)
					localObjectOutputStream.close();
			} catch (IOException localIOException3) 
			{
				localIOException3.printStackTrace();
			}
		}
	}
}
