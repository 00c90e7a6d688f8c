/*
 * Prepares the app's shared state at start and routes each main button to its screen. onCreate
 * creates the four local tables in database "xid_menu" that the other screens read and write. It
 * then loads the stored login values and cookies through XidPreference, and opens loginActivity
 * when xidid is still empty afterwards. The static fields are process-wide state: loginActivity
 * writes sugang_semester and reads xidid and xidpass, and PsRequest sends its requests with
 * pscookiestore.
 */
package com.dalderio.dalderio_abookn;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;

import com.loopj.android.http.PersistentCookieStore;

/**
 * The start: creates the local tables the screens read, restores the stored login and session
 * cookies, asks for a login when none is stored, and opens one screen per button.
 */
public class Xidstory_main extends Activity {
	static String xidid = "";
	static String xidpass = "";
	static String xidname = "";
	static String did = "";
	static int studentgubun = 0;
	static String xiddeptnm = "";
	static String mac_id = "";
	static String mac_name = "";
	static String sitename = "";
	static String sugang_semester = "";
	static String useragentstr = "dalderio_abookn";
	static long logouttime = 0;
	static PersistentCookieStore myCookieStoremain;
	static PersistentCookieStore tempCookieStoremain;
	/**
	 * PsRequest uses this store for the list screens' requests; onCreate points it at
	 * myCookieStoremain.
	 */
	static PersistentCookieStore pscookiestore;

	/** The main server's base URL followed by str. */
	static String MainURL(Context context, String str) {
		return context.getString(R.string.mainurl) + str;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xidstory_main);

		SQLiteDatabase db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
		db.execSQL("create table if not exists xid_log2(xid_id TEXT,xid_pass TEXT,xid_name TEXT,xid_reid TEXT,xid_gubun TEXT);");
		db.execSQL("create table if not exists noticeuser(sun INTEGER PRIMARY KEY AUTOINCREMENT,NOTICE_NUM TEXT,NOTICE_ID TEXT,NOTICE_NM TEXT,NOTICE_DATE TEXT,NOTICE_NET TEXT,NOTICE_RTIME TEXT,NOTICE_RESULT TEXT,NOTICE_GUBUN TEXT,NOTICE_PSGUBUN TEXT);");
		db.execSQL("create table if not exists roll_book_subject(scode TEXT,sname TEXT,spname TEXT);");
		// The columns after sun are the keys in ResearchView.COLUMNS, which copies each lecture
		// object into them by name, so the two have to change together.
		db.execSQL("create table if not exists attendListAll(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_year TEXT,sugang_semester TEXT,row_count TEXT,gubun TEXT,sugang_sub_code TEXT,sugang_sub_name TEXT,sugang_class TEXT,sugang_user_id TEXT,research_type TEXT,prbl_tp TEXT,subject_div TEXT,schyr TEXT,univ_grad_div TEXT,state TEXT);");
		db.close();

		XidPreference pref = new XidPreference(this);
		pref.get_main_value();
		sugang_semester = pref.getValue(XidPreference.PREF_MAIN_VALUE_HSEMESTER, "");
		pref.get_cookie();
		// Both fields now refer to one store object. Cookies that loginActivity's request receives
		// into myCookieStoremain are therefore also sent with PsRequest's requests.
		pscookiestore = myCookieStoremain;
		// timetable3 saves its capture on external storage
		if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
		}
		// This is checked after the preference load, so a stored login skips the login screen; the
		// buttons below are wired either way.
		if (xidid.equals("")) {
			startActivity(new Intent(this, loginActivity.class));
		}

		open(R.id.timetablebtn, timetable3.class);
		open(R.id.absencebtn, Absence_Status.class);
		open(R.id.bojikbtn, Bojikmain.class);
		open(R.id.researchbtn, ResearchView.class);
		open(R.id.noticebtn, hNoticeView.class);
		open(R.id.annebtn, anne.class);
	}

	/**
	 * Wires one button to start the given screen class with a fresh intent on every click.
	 */
	private void open(int buttonid, final Class<?> screen) {
		findViewById(buttonid).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), screen));
			}
		});
	}
}
