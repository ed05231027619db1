/*
 * Wraps Android Log behind the static debug switch: every method writes only when debug is true,
 * so logging is off by default. Forms without a tag use "paykee". The instance methods and log
 * simply forward to logDebug.
 */
package com.brideria.utils;

import android.util.Log;

public class PaykeeLogger {
	
	public static boolean debug = false;
	
	public final static String DEFAULT_TAG = "paykee";
	
	private static final PaykeeLogger instance = new PaykeeLogger();
	
	public static PaykeeLogger getInstance(){
		return instance;
	}
	
	public static void log(String msg){
		logDebug(msg);
	}
	
	public void printDebug(String msg){
		logDebug(msg);
	}
	
	public void write(String msg){
		logDebug(msg);
	}
	
	public static void logException(Throwable th){
		logError(th);
	}
	
	public static void logDebug(String msg){
		logDebug(DEFAULT_TAG, msg);
	}
	
	public static void logDebug(String tag, String msg){
		if(debug) Log.d(tag, msg);
	}
	
	public static void logWarn(String msg){
		if(debug) Log.w(DEFAULT_TAG, msg);
	}
	
	public static void logWarn(String tag, String msg){
		if(debug) Log.w(tag, msg);
	}
	
	public static void logWarn(Throwable th){
		logWarn(DEFAULT_TAG, th);
	}
	
	public static void logWarn(String tag, Throwable th){
		if(debug) Log.w(tag, th);
	}
	
	public static void logWarn(String tag, String msg, Throwable th){
		if(debug) Log.w(tag, msg, th);
	}
	
	public static void logError(String msg){
		if(debug) Log.e(DEFAULT_TAG, msg);
	}
	
	public static void logError(Throwable th){
		logError(DEFAULT_TAG, th);
	}
	
	public static void logError(String tag, Throwable th){
		// When only a throwable is given, the default tag text is passed as the message.
		if(debug) Log.e(tag, DEFAULT_TAG, th);
	}
	
	public static void logError(String tag, String msg, Throwable th){
		if(debug) Log.e(tag, msg, th);
	}

}
