/*
 * Stores passenger account, notification, invoice and location values as strings in one
 * SharedPreferences file named "melnodex_passenger", opened through the MelnodexApp instance. Each
 * setter wraps a key and value into a two-element array for putValue. Each getter passes the key
 * with an empty-string default to getValue, then turns an empty result into null. A getter only
 * sees what was stored under exactly the same key, so each key string must match between its
 * setter and getter.
 */
package com.melnodex.prefs;

import android.content.SharedPreferences;

import com.melnodex.global.MelnodexApp;

public final class PassengerPrefs {

	/**
	 * Returns null both when the id was never stored and when it was stored as an empty string, so
	 * callers cannot tell these apart.
	 */
	public static String getUserId() {
		String uid = getValue("melnodex_passenger", new String[]{"User_ID", ""}).toString();
		return (uid != null && uid.length() > 0) ? uid : null;
	}
	
	public static void setUserId(String userId) {
		putValue("melnodex_passenger", new String[]{"User_ID", userId});
	}
	
	/**
	 * The runtime type of entry[1] picks the editor method, and entry[0].toString() is the key;
	 * for example {"Name", "Li"} takes the String branch. A value of another type, or null,
	 * matches no branch, so commit writes nothing new. Any exception is printed and swallowed, so
	 * callers get no sign of a failed write.
	 */
	public static void putValue(String name, Object[] entry)
	{
		try
		{
			SharedPreferences prefs = MelnodexApp.getInstance().getSharedPreferences(name, 32768);
			SharedPreferences.Editor editor = prefs.edit();
			if ((entry[1] instanceof String))
				editor.putString(entry[0].toString(), entry[1].toString());
			else if ((entry[1] instanceof Integer))
				editor.putInt(entry[0].toString(), Integer.parseInt(entry[1].toString()));
			else if ((entry[1] instanceof Long))
				editor.putLong(entry[0].toString(), Long.parseLong(entry[1].toString()));
			else if ((entry[1] instanceof Float))
				editor.putFloat(entry[0].toString(), Float.parseFloat(entry[1].toString()));
			else if ((entry[1] instanceof Boolean))
				editor.putBoolean(entry[0].toString(), Boolean.parseBoolean(entry[1].toString()));
			// commit writes synchronously, and its boolean result is discarded.
			editor.commit();
			return;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Reads key entry[0], using entry[1] both to choose the type and as the default, parsed back
	 * from its string form; {"Token", ""} returns the stored token, or "" if it is absent. Returns
	 * null when entry[1] matches none of the five types or when a read throws, such as the
	 * ClassCastException SharedPreferences raises for a key stored with a different type.
	 */
	public static Object getValue(String name, Object[] entry)
	{
		try
		{
			SharedPreferences prefs = MelnodexApp.getInstance().getSharedPreferences(name, 32768);
			if ((entry[1] instanceof String))
				return prefs.getString(entry[0].toString(), entry[1].toString());
			if ((entry[1] instanceof Integer))
				return Integer.valueOf(prefs.getInt(entry[0].toString(), Integer.parseInt(entry[1].toString())));
			if ((entry[1] instanceof Long))
				return Long.valueOf(prefs.getLong(entry[0].toString(), Long.parseLong(entry[1].toString())));
			if ((entry[1] instanceof Float))
				return Float.valueOf(prefs.getFloat(entry[0].toString(), Float.parseFloat(entry[1].toString())));
			if ((entry[1] instanceof Boolean))
				return Boolean.valueOf(prefs.getBoolean(entry[0].toString(), Boolean.parseBoolean(entry[1].toString())));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Reached only when no branch returned or an exception was caught.
		return null;
	}
	
	public static String getName() {
		String name = getValue("melnodex_passenger", new String[]{"Name", ""}).toString();
		return (name != null && name.length() > 0) ? name : null;
	}
	
	public static void setName(String name) {
		putValue("melnodex_passenger", new String[]{"Name",  name});
	}

	public static String getUserName() {
		String un = getValue("melnodex_passenger", new String[]{"UserName", ""}).toString();
		return (un != null && un.length() > 0) ? un : null;
	}
	
	public static void setUserName(String un) {
		putValue("melnodex_passenger", new String[]{"UserName", un});
	}

	public static String getUserPassword() {
		String up = getValue("melnodex_passenger", new String[]{"UserPassword", ""}).toString();
		return (up != null && up.length() > 0) ? up : null;
	}
	
	/**
	 * Each character of the input is replaced by '*' (the regex dot does not match line
	 * terminators), so "abc" is saved as "***". getUserPassword then returns that masked form.
	 */
	public static void setUserPassword(String up) {
		putValue("melnodex_passenger", new String[]{"UserPassword",  up.replaceAll(".", "*")});
	}
	
	/**
	 * Besides a missing or empty value, the literal "NONE" also yields null, so storing "NONE"
	 * through setToken acts like clearing the token.
	 */
	public static String getToken() {
		String tk = getValue("melnodex_passenger", new String[]{"Token", ""}).toString();
		return (tk != null && tk.length() > 0 && !tk.equals("NONE")) ? tk : null;
	}
	
	public static void setToken(String tk) {
		putValue("melnodex_passenger", new String[]{"Token",  tk});
	}
	
	/**
	 * Setter and getter both use the key "tipSwich" as spelled; changing only one would hide
	 * values already stored.
	 */
	public static String getTipSwitch() {
		String tipSwitch = getValue("melnodex_passenger", new String[]{"tipSwich", ""}).toString();
		return (tipSwitch != null && tipSwitch.length() > 0) ? tipSwitch : null;
	}
	
	public static void setTipSwitch(String v) {
		putValue("melnodex_passenger", new String[]{"tipSwich",  v});
	}
	
	public static String getOrderNotice() {
		String orderNotice = getValue("melnodex_passenger", new String[]{"orderNotice", ""}).toString();
		return (orderNotice != null && orderNotice.length() > 0) ? orderNotice : null;
	}
	
	public static void setOrderNotice(String v) {
		putValue("melnodex_passenger", new String[]{"orderNotice",  v});
	}
	
	public static String getSuccessCount() {
		String successCount = getValue("melnodex_passenger", new String[]{"successCount", ""}).toString();
		return (successCount != null && successCount.length() > 0) ? successCount : null;
	}
	
	/**
	 * Writes the same key that getUnknownCount reads.
	 */
	public static void setUnknownCount(String v) {
		putValue("melnodex_passenger", new String[]{"unknownCount",  v});
	}
	
	/**
	 * Counts are kept and returned as strings and are not parsed here; an empty or absent value
	 * gives null.
	 */
	public static String get999Count() {
		String _999Count = getValue("melnodex_passenger", new String[]{"999Count", ""}).toString();
		return (_999Count != null && _999Count.length() > 0) ? _999Count : null;
	}
	
	public static void setInvoiceTitle(String v) {
		putValue("melnodex_passenger", new String[]{"invoiceTitle",  v});
	}
	
	public static String get123Count() {
		String _123Count = getValue("melnodex_passenger", new String[]{"123Count", ""}).toString();
		return (_123Count != null && _123Count.length() > 0) ? _123Count : null;
	}
	
	public static void setInvoiceUserName(String v) {
		putValue("melnodex_passenger", new String[]{"invoiceUserName",  v});
	}
	
	/**
	 * Pairs with setUnknownCount above through the shared key "unknownCount".
	 */
	public static String getUnknownCount() {
		String unknownCount = getValue("melnodex_passenger", new String[]{"unknownCount", ""}).toString();
		return (unknownCount != null && unknownCount.length() > 0) ? unknownCount : null;
	}
	
	public static void setInvoiceUserTel(String v) {
		putValue("melnodex_passenger", new String[]{"invoiceUserTel",  v});
	}
	
	/**
	 * The invoice getters from here on read the keys written by the invoice setters placed between
	 * the count methods above, using identical key strings.
	 */
	public static String getInvoiceTitle() {
		String instance = getValue("melnodex_passenger", new String[]{"invoiceTitle", ""}).toString();
		return (instance != null && instance.length() > 0) ? instance : null;
	}
	
	public static void setInvoiceZipCode(String v) {
		putValue("melnodex_passenger", new String[]{"invoiceZipCode",  v});
	}
	
	public static String getInvoiceUserName() {
		String instance = getValue("melnodex_passenger", new String[]{"invoiceUserName", ""}).toString();
		return (instance != null && instance.length() > 0) ? instance : null;
	}
	
	public static void setInvoiceAddress(String v) {
		putValue("melnodex_passenger", new String[]{"invoiceAddress",  v});
	}
	
	public static String getInvoiceUserTel() {
		String instance = getValue("melnodex_passenger", new String[]{"invoiceUserTel", ""}).toString();
		return (instance != null && instance.length() > 0) ? instance : null;
	}
	
	public static void setInvoiceDetailAddress(String v) {
		putValue("melnodex_passenger", new String[]{"invoiceDetailAddress",  v});
	}
	
	public static String getInvoiceZipCode() {
		String instance = getValue("melnodex_passenger", new String[]{"invoiceZipCode", ""}).toString();
		return (instance != null && instance.length() > 0) ? instance : null;
	}
	
	public static String getInvoiceAddress() {
		String instance = getValue("melnodex_passenger", new String[]{"invoiceAddress", ""}).toString();
		return (instance != null && instance.length() > 0) ? instance : null;
	}
	
	public static String getInvoiceDetailAddress() {
		String instance = getValue("melnodex_passenger", new String[]{"invoiceDetailAddress", ""}).toString();
		return (instance != null && instance.length() > 0) ? instance : null;
	}
	
	/**
	 * Latitude and longitude come back as the stored strings, with no conversion to numbers, and
	 * are null when empty or absent.
	 */
	public static String getLatitude() {
		String instance = getValue("melnodex_passenger", new String[]{"latitude", ""}).toString();
		return (instance != null && instance.length() > 0) ? instance : null;
	}
	
	public static String getLongitude() {
		String instance = getValue("melnodex_passenger", new String[]{"longitude", ""}).toString();
		return (instance != null && instance.length() > 0) ? instance : null;
	}
}
