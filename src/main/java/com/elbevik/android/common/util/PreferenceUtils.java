/*
 * Stores and reads single values in the default SharedPreferences, picking the typed accessor from
 * the runtime class of the value passed in. The supported types are String, Integer, Boolean, Long
 * and Float. getPreference uses its argument both as the type selector and as the default.
 */
package com.elbevik.android.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * SharedPreferences Utilities
 */
public final class PreferenceUtils {

	/**
	 * Save preference
	 * 
	 * @param context
	 * @param key
	 * @param entity
	 * @return Has the preferences been successfully saved
	 */
	public static <T> boolean putPreference(Context context, String key,
			T entity) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = pref.edit();

		if (entity instanceof String) {
			
			// Each branch commits right away, and the method commits again at the end. Only that
			// final commit decides the returned value. For unsupported types nothing is written,
			// but that final commit still runs.
			editor.putString(key, (String) entity).commit();
		} else if (entity instanceof Integer) {
			
			editor.putInt(key, (Integer) entity).commit();
		} else if (entity instanceof Boolean) {
			
			editor.putBoolean(key, (Boolean) entity).commit();
		} else if (entity instanceof Long) {
			
			editor.putLong(key, (Long) entity).commit();
		} else if (entity instanceof Float) {
			
			editor.putFloat(key, (Float) entity).commit();
		}

		return editor.commit();
	}

	/**
	 * Get preference
	 * 
	 * @param context
	 * @param key
	 * @param entity
	 * @return The entity value from preferences
	 */
	@SuppressWarnings("unchecked")
	public static <T> T getPreference(Context context, String key, T entity) {
		// A null or unsupported entity fails every instanceof test and comes back unchanged.
		T res = entity;
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);

		if (entity instanceof String) {
			
			// If the stored value under key has a different type, SharedPreferences throws
			// ClassCastException.
			res = (T) pref.getString(key, (String) entity);
		} else if (entity instanceof Integer) {
			
			res = (T) Integer.valueOf(pref.getInt(key, (Integer) entity));
		} else if (entity instanceof Long) {
			
			res = (T) Long.valueOf(pref.getLong(key, (Long) entity));
		} else if (entity instanceof Float) {
			
			res = (T) Float.valueOf(pref.getFloat(key, (Float) entity));
		} else if (entity instanceof Boolean) {
			
			res = (T) Boolean.valueOf(pref.getBoolean(key, (Boolean) entity));
		}

		return res;
	}

}
