/*
 * Stores and reads values in one private SharedPreferences file, either as single typed entries or
 * as fixed groups of keys for login details and one saved cookie. The group loaders copy stored
 * values into static fields of Xidstory_main. The cookie loaders build HttpClient cookies and
 * place them in new PersistentCookieStore instances held there. Every method opens the file
 * through the static mContext, so the context given to the most recent constructor is the one all
 * instances use.
 */
package com.dalderio.dalderio_abookn;

import android.content.Context;
import android.content.SharedPreferences;

import com.loopj.android.http.PersistentCookieStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import cz.msebera.android.httpclient.impl.cookie.BasicClientCookie;

public class XidPreference {
	/**
	 * Static, so constructing any instance replaces the context for every existing instance; if no
	 * instance has been built yet, getSharedPreferences is called on null and throws.
	 */
	static Context mContext;
	
	private final String PREF_NAME = "com.dalderio.dalderio_abookn";
	
	public XidPreference(Context c) {
		mContext = c;
	}
	
	public void put(String key, String data) {
		SharedPreferences pref = 
			mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.putString(key, data);
		// commit writes synchronously on the calling thread, so the value is stored by the time
		// put returns; the other writers here commit the same way.
		edit.commit();
	}
	
	public void put(String key, boolean data) {
		SharedPreferences pref = 
			mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.putBoolean(key, data);
		edit.commit();
	}
	
	public void put(String key, int data) {
		SharedPreferences pref = 
			mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.putInt(key, data);
		edit.commit();
	}
	
	public String getValue(String key, String dftValue) {
		SharedPreferences pref = 
			mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		// getString throws ClassCastException when the key holds another type, such as an int
		// written by put(String, int); the catch turns that into the default.
		try {
			return pref.getString(key, dftValue);
		} catch(Exception e) {
			return dftValue;
		}
	}
	
	public int getValue(String key, int dftValue) {
		SharedPreferences pref = 
			mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		try {
			return pref.getInt(key, dftValue);
		} catch(Exception e) {
			return dftValue;
		}
	}

	public boolean getValue(String key, boolean dftValue) {
		SharedPreferences pref = 
			mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		try {
			return pref.getBoolean(key, dftValue);
		} catch(Exception e) {
			return dftValue;
		}
	}
	
	public static final String PREF_MAIN_VALUE_ID = "PREF_MAIN_VALUE_ID";
	public static final String PREF_MAIN_VALUE_PASS = "PREF_MAIN_VALUE_PASS";
	public static final String PREF_MAIN_VALUE_NAME = "PREF_MAIN_VALUE_NAME";
	public static final String PREF_MAIN_VALUE_REID = "PREF_MAIN_VALUE_REID";
	public static final String PREF_MAIN_VALUE_SGUBUN = "PREF_MAIN_VALUE_SGUBUN";
	public static final String PREF_MAIN_VALUE_DEPTNAME = "PREF_MAIN_VALUE_DEPTNAME";
	public static final String PREF_MAIN_VALUE_MACID = "PREF_MAIN_VALUE_MACID";
	public static final String PREF_MAIN_VALUE_MACNAME ="PREF_MAIN_VALUE_MACNAME";
	public static final String PREF_MAIN_VALUE_HSEMESTER ="PREF_MAIN_VALUE_HSEMESTER";
	public static final String PREF_MAIN_VALUE_HYEAR ="PREF_MAIN_VALUE_HYEAR";
	
		
	/**
	 * Writes all eight login fields through one editor and one commit, so they are stored
	 * together; sgubun is kept as text and parsed back to an int only when loaded.
	 */
	public void put_main_value(String id, String pass, String name, String reid, String sgubun , String deptname, String macid, String macname)
	{
		SharedPreferences pref = 
				mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = pref.edit();
			edit.putString(PREF_MAIN_VALUE_ID, id);
			edit.putString(PREF_MAIN_VALUE_PASS, pass);
			edit.putString(PREF_MAIN_VALUE_NAME, name);
			edit.putString(PREF_MAIN_VALUE_REID, reid);
			edit.putString(PREF_MAIN_VALUE_SGUBUN, sgubun);
			edit.putString(PREF_MAIN_VALUE_DEPTNAME, deptname);
			edit.putString(PREF_MAIN_VALUE_MACID, macid);
			edit.putString(PREF_MAIN_VALUE_MACNAME, macname);
			edit.commit();
			
	}

		
		
	public void get_main_value()
	{
		SharedPreferences pref = 
				mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
			try {
						
				Xidstory_main.xidid = pref.getString(PREF_MAIN_VALUE_ID, "");
				Xidstory_main.xidpass = pref.getString(PREF_MAIN_VALUE_PASS, "");
				Xidstory_main.xidname = pref.getString(PREF_MAIN_VALUE_NAME, "");
				Xidstory_main.did = pref.getString(PREF_MAIN_VALUE_REID, "");
				Xidstory_main.xiddeptnm = pref.getString(PREF_MAIN_VALUE_DEPTNAME, "");
				Xidstory_main.mac_id = pref.getString(PREF_MAIN_VALUE_MACID, "");
				Xidstory_main.mac_name = pref.getString(PREF_MAIN_VALUE_MACNAME, "");
				// Parsed last on purpose: when the key is absent its default fails parseInt, and
				// the exception skips only this assignment, so the seven strings above are already
				// set and studentgubun keeps its earlier value.
				Xidstory_main.studentgubun = Integer.parseInt((pref.getString(PREF_MAIN_VALUE_SGUBUN, "")));
			
						
						
					} catch(Exception e) 
					{				
					}
	}
		
		
		
	public static final String PREF_USER_AGREEMENT_COOKIE_NAME = "PREF_USER_AGREEMENT_COOKIE_NAME";
	public static final String PREF_USER_AGREEMENT_COOKIE_VALUE = "PREF_USER_AGREEMENT_COOKIE_VALUE";
	public static final String PREF_USER_AGREEMENT_COOKIE_DOMAIN = "PREF_USER_AGREEMENT_COOKIE_DOMAIN";
	public static final String PREF_USER_AGREEMENT_COOKIE_PATH ="PREF_USER_AGREEMENT_COOKIE_PATH";
	
	/**
	 * The keys are fixed, so a later call overwrites the one cookie saved before.
	 */
	public void put_cookie(String name,String value,String domain, String path)
	{
		SharedPreferences pref = 
				mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = pref.edit();
			edit.putString(PREF_USER_AGREEMENT_COOKIE_NAME,name);
			edit.putString(PREF_USER_AGREEMENT_COOKIE_VALUE,value);
			edit.putString(PREF_USER_AGREEMENT_COOKIE_DOMAIN,domain);
			edit.putString(PREF_USER_AGREEMENT_COOKIE_PATH,path);
			edit.commit();
			
	}
	/**
	 * Installs a fresh PersistentCookieStore as Xidstory_main.myCookieStoremain, replacing the old
	 * one even when no cookie was saved.
	 */
	public void get_cookie()
	{
		SharedPreferences pref = 
				mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
			try {
				BasicClientCookie c = new BasicClientCookie(pref.getString(PREF_USER_AGREEMENT_COOKIE_NAME,""), pref.getString(PREF_USER_AGREEMENT_COOKIE_VALUE,""));
				c.setValue(pref.getString(PREF_USER_AGREEMENT_COOKIE_VALUE,""));
				c.setDomain(pref.getString(PREF_USER_AGREEMENT_COOKIE_DOMAIN,""));
				// Version 0 marks a Netscape-style cookie rather than an RFC 2965 one.
				c.setVersion(0);
				c.setPath(pref.getString(PREF_USER_AGREEMENT_COOKIE_PATH,""));
				Xidstory_main.myCookieStoremain =  new PersistentCookieStore(mContext);
				// only a cookie that a login saved is restored
				if (pref.contains(PREF_USER_AGREEMENT_COOKIE_NAME)) Xidstory_main.myCookieStoremain.addCookie(c);
				
				
			} catch(Exception e) 
			{
				
			}
	}
	
	/**
	 * Does the same restore as get_cookie into Xidstory_main.tempCookieStoremain, then adds a
	 * second cookie named xidstory_client_type built from the current time and the user details in
	 * Xidstory_main.
	 */
	public void add_cookie()
	{
		SharedPreferences pref = 
				mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
			
			try {
				
				BasicClientCookie c = new BasicClientCookie(pref.getString(PREF_USER_AGREEMENT_COOKIE_NAME,""), pref.getString(PREF_USER_AGREEMENT_COOKIE_VALUE,""));
				c.setValue(pref.getString(PREF_USER_AGREEMENT_COOKIE_VALUE,""));
				c.setDomain(pref.getString(PREF_USER_AGREEMENT_COOKIE_DOMAIN,""));
				c.setVersion(0);
				c.setPath(pref.getString(PREF_USER_AGREEMENT_COOKIE_PATH,""));
				Xidstory_main.tempCookieStoremain =  new PersistentCookieStore(mContext);
				if (pref.contains(PREF_USER_AGREEMENT_COOKIE_NAME)) Xidstory_main.tempCookieStoremain.addCookie(c);
				long l = System.currentTimeMillis();
				Date date1 	= new Date(l);
				// The pattern yields a 14-digit local time with no separators, most significant
				// digits first.
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA);
				
				String curTime = dateFormat.format(date1);
				int len = curTime.length();
				// 현재시간 역으로.
				String         curTime2 = "";
		        // Copies characters from the end backwards, so character i of curTime2 is
		        // character 13 - i of curTime and the seconds digits come first.
		        while(len>0)
		        {
		            curTime2=curTime2+ curTime.substring(len-1, len);
		            len = len -1;
		        }
		        String schoolSID = "";
		        // Only the value 1 gives STUDENT; any other studentgubun, including one left over
		        // when parsing failed in get_main_value, gives PROFFESOR.
		        if( Xidstory_main.studentgubun == 1 ) {
		        	schoolSID = "STUDENT";
		        	} else {
		        	schoolSID = "PROFFESOR";
		        }
		        // Fields in order are reversed time, xidid, sitename, role and time, joined by
		        // commas; they take whatever Xidstory_main holds at this moment, such as values
		        // loaded by get_main_value.
		        String plainText = curTime2+","+Xidstory_main.xidid+","+Xidstory_main.sitename+","+schoolSID+","+curTime;
		        
		        kisa k =new kisa();
		        // sencrypt runs twice on the same plainText, once for the constructor and once for
		        // setValue; the cookie keeps the value set last.
		        BasicClientCookie ctest = new BasicClientCookie("xidstory_client_type", k.sencrypt(plainText));
		        ctest.setValue(k.sencrypt(plainText));
		        // Takes the same domain and path as the saved cookie, but unlike it is added even
		        // when no cookie was saved.
		        ctest.setDomain(pref.getString(PREF_USER_AGREEMENT_COOKIE_DOMAIN,""));
				ctest.setVersion(0);
				ctest.setPath(pref.getString(PREF_USER_AGREEMENT_COOKIE_PATH,""));
				// Any exception thrown earlier in the try skips this add, leaving the store with
				// only the restored cookie or empty.
				Xidstory_main.tempCookieStoremain.addCookie(ctest);
			} catch(Exception e) 
			{
				
			}
	}

	
	
	
}
