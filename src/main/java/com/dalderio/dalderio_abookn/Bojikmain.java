/*
 * Lets the user choose a roster type, a grade, a student status and a department, then downloads
 * the matching students with their courses and absences into a local SQLite cache and opens a
 * roster screen. onCreate wires the controls, recreates the cache tables and calls gethk to fill
 * the department list. Picks made in Jidosearch come back through onActivityResult and set the
 * static codes. buttond starts getstudentlist, whose success handler calls getdeviceinfo, whose
 * success handler writes device types and starts bojik_student_list. Each request encrypts a JSON
 * body with shinc, posts it as one form field and decrypts the reply before parsing; the codes and
 * widgets are static fields shared by the listeners and every instance.
 */
package com.dalderio.dalderio_abookn;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Bojikmain extends Activity implements OnTouchListener{
	/**
	 * One shared Toast is kept so that a new message replaces the text of the one already showing
	 * instead of queuing another toast behind it.
	 */
	static Toast t;
	/**
	 * Creates the Toast on first use with this activity as context and afterwards only swaps its
	 * text; because t is static, later calls keep reusing that first Toast even from a new
	 * instance of the activity.
	 */
	public void toastshow(String showstr){
		if (t == null) {
			t = Toast.makeText(this, showstr ,Toast.LENGTH_SHORT);
		} else {
			t.setText(showstr);
		}
		t.show();
	}
	/**
	 * Encrypts every outgoing JSON body and decrypts every reply; it is created in onCreate, so
	 * the request methods rely on onCreate having run first.
	 */
	kisa shinc;
	/**
	 * The widget fields are static and reassigned in each onCreate; the listeners reach the
	 * widgets through these fields rather than through the activity instance.
	 */
	static Button buttona;
	static Button buttonb;
	static Button buttonc;
	static Button backbutton;
	static Button buttond;
	static String sgubun ="";
	/**
	 * Counts gethk calls; onCreate resets it to 0 just before the first call, so it reads 1 after
	 * that call.
	 */
	static int bojikcount;
	static CheckBox chkbox1;
	static CheckBox chkbox2;
	static CheckBox chkbox3;
	static int bojikmax;
	/**
	 * Roster type "1", "2" or "3", set from the three checkboxes (onCreate preselects "1"); it is
	 * one of the three codes that gate buttond and it also picks the title passed to the roster
	 * screen.
	 */
	static String gbcode="0";
	/**
	 * hjcode is the student-status code returned with num "2"; it is passed on to the roster
	 * screen but is not needed to enable buttond. hkcode holds the sun id of the chosen
	 * bojikhklist row and hncode the grade returned with num "1".
	 */
	static String hjcode="0";
	static String hkcode="0";
	static String hncode="0";
	/**
	 * Department code read from the chosen bojikhklist row and sent as sugang_department_code by
	 * getstudentlist; it stays empty until a row is picked.
	 */
	static String h3code="";
	static TextView maintext1;
	static TextView maintext2;
	static TextView maintext3;
	static TextView maintext4;
	static String classname;
	static String classid;
	static int reloadchk;
	static int listpos;
	static int editchk;
	static String[] sclasslist;
	
	static TextView jetext1;
	static TextView jetext2;
	static TextView jetext3;
	
	ProgressDialog dlgProgress;
	/**
	 * Dialog id handed to showDialog; onCreateDialog builds the spinner for this id.
	 */
	final int DEFAULT_PROGRESS_BAR = 1;
	/**
	 * Wires widgets and listeners, preselects roster type "1" and sets the other codes to "0", so
	 * buttond stays disabled until a grade and a department come back from Jidosearch. The cache
	 * tables are dropped and recreated so each visit starts with empty tables, and only then does
	 * gethk refill bojikhklist.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bojikmain);
		/* 뒤로 가기 버튼 */
		backbutton = (Button) findViewById(R.id.backbutton);
		chkbox1 = (CheckBox) findViewById(R.id.secheck1);
		chkbox2 = (CheckBox) findViewById(R.id.secheck2);
		chkbox3 = (CheckBox) findViewById(R.id.secheck3);
		buttona = (Button) findViewById(R.id.buttona);
		buttonb = (Button) findViewById(R.id.buttonb);
		buttonc = (Button) findViewById(R.id.buttonc);
		buttond = (Button) findViewById(R.id.buttond);
		jetext1 = (TextView) findViewById(R.id.jetext1);
		jetext2 = (TextView) findViewById(R.id.jetext2);
		jetext3 = (TextView) findViewById(R.id.jetext3);
		// buttond stays off until gbcode, hkcode and hncode are all different from "0"; the
		// checkbox listeners, the label listeners and onActivityResult re-check that rule after
		// each change.
		buttond.setEnabled(false);
		
		chkbox1.setChecked(true);
		gbcode = "1";
		hkcode = "0";
		hncode = "0";
		hjcode = "0";

		shinc = new kisa();
		
		chkbox1.setOnClickListener(new OnClickListener() {
			// The three checkboxes act as a radio group: checking one unchecks the other two and
			// sets gbcode to its number. Unchecking the box that is already checked leaves gbcode
			// at its last value.
			@Override
			public void onClick(View v) {
				if (chkbox1.isChecked() ) {
					chkbox2.setChecked(false);
					chkbox3.setChecked(false);
					gbcode = "1";
					if(!gbcode.equals("0") && !hkcode.equals("0") && !hncode.equals("0") ) {
						buttond.setEnabled(true);
					}
				}
			}
		});	
		
		// Tapping a label flips its checkbox by hand, because setChecked does not run the
		// checkbox's click listener, and then applies the same radio-group rule itself.
		jetext1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (chkbox1.isChecked() ) {
					chkbox1.setChecked(false);
				}else {
					chkbox1.setChecked(true);
				}
				if (chkbox1.isChecked() ) {
					chkbox2.setChecked(false);
					chkbox3.setChecked(false);
					gbcode = "1";
					if(!gbcode.equals("0") && !hkcode.equals("0") && !hncode.equals("0") ) {
						buttond.setEnabled(true);
					}
				} 
			}
		});
		
		jetext2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (chkbox2.isChecked() ) {
					chkbox2.setChecked(false);
				}else {
					chkbox2.setChecked(true);
				}
				if (chkbox2.isChecked() ) {
					chkbox1.setChecked(false);
					chkbox3.setChecked(false);
					gbcode = "2";
					if(!gbcode.equals("0") && !hkcode.equals("0") && !hncode.equals("0") ) {
						buttond.setEnabled(true);
					}
				}
			}
		});		
		jetext3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (chkbox3.isChecked() ) {
					chkbox3.setChecked(false);
				}else {
					chkbox3.setChecked(true);
				}
				if (chkbox3.isChecked() ) {
					chkbox1.setChecked(false);
					chkbox2.setChecked(false);
					gbcode = "3";
					if(!gbcode.equals("0") && !hkcode.equals("0") && !hncode.equals("0") ) {
						buttond.setEnabled(true);
					}
				}
			}
		});			
		
		
		chkbox2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (chkbox2.isChecked() ) {
					chkbox1.setChecked(false);
					chkbox3.setChecked(false);
					gbcode = "2";
					// Same enable rule as the other listeners, written in negated form: the empty
					// branch covers any code that is still "0".
					if(gbcode.equals("0") || hkcode.equals("0") || hncode.equals("0") ) {
					}else {
						buttond.setEnabled(true);
					}
				}
			}
		});		
		
		chkbox3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (chkbox3.isChecked() ) {
					chkbox1.setChecked(false);
					chkbox2.setChecked(false);
					gbcode = "3";
					if(gbcode.equals("0") || hkcode.equals("0") || hncode.equals("0") ) {
					}else {
						buttond.setEnabled(true);
					}				}
			}
		});	
		
		// Buttons a, b and c each open Jidosearch with request code 0; the gubun extra tells it
		// which list to show, and the pick returns through onActivityResult with a num extra
		// naming the code it sets.
		buttona.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), Jidosearch.class);
				intent.putExtra("gubun", "a");
				startActivityForResult(intent, 0);
			}
		});	
		
		buttonb.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), Jidosearch.class);
				intent.putExtra("gubun", "b");
				startActivityForResult(intent, 0);
			}
		});			
		
		buttonc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), Jidosearch.class);
				intent.putExtra("gubun", "c");
				startActivityForResult(intent, 0);
			}
		});			
		
		// Starts the chain getstudentlist, then getdeviceinfo, which ends on the roster screen.
		buttond.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getstudentlist();
			}
		});		
		
		 maintext1 = (TextView)findViewById(R.id.maintext1);
		 maintext2 = (TextView)findViewById(R.id.maintext2);
		 maintext3 = (TextView)findViewById(R.id.maintext3);
		 maintext4 = (TextView)findViewById(R.id.maintext4);
		
		reloadchk = 0;
		listpos = 0;
		editchk =1;
		
		backbutton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		

		// Dropping before creating empties each table even when it already exists, so bojikhklist
		// holds only this visit's departments, which onActivityResult later looks up by sun.
		SQLiteDatabase mydb = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
		mydb.execSQL("drop table if exists bojikhklist");	
		mydb.execSQL("create table if not exists bojikhklist(sun INTEGER PRIMARY KEY AUTOINCREMENT,code TEXT,name TEXT,grade TEXT,inwon TEXT);");

		mydb.execSQL("drop table if exists honam_Student_SuGangList");		
		mydb.execSQL("create table if not exists honam_Student_SuGangList(sun INTEGER PRIMARY KEY AUTOINCREMENT,professor_name TEXT,sugang_sub_name TEXT,kj_gu TEXT,sugang_hj TEXT,sugang_student_id TEXT,professor_id TEXT,sugang_isu TEXT,sugang_sub_code TEXT,sugang_year TEXT,sugang_semester TEXT,sugang_sisu TEXT,sugang_class TEXT,professor_sosok TEXT,sugang_gbn TEXT);");

		mydb.execSQL("drop table if exists honam_Student_List");		
		mydb.execSQL("create table if not exists honam_Student_List(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_student_id TEXT,sugang_student_name TEXT,sugang_department_code3 TEXT,sugang_department_name3 TEXT,sugang_student_status TEXT,sugang_student_status_name TEXT,sugang_grade  TEXT,sugang_juya TEXT,phone_no TEXT,sugang_hg_gu TEXT,sugang_hg_day TEXT,app TEXT,sugang_su TEXT,sugang_hakjum TEXT,sugang_chulmiye TEXT,sugang_chulmi TEXT,gido_id TEXT,gido_name TEXT);");

		mydb.execSQL("drop table if exists honam_Student_Mi_SuGangList");		
		mydb.execSQL("create table if not exists honam_Student_Mi_SuGangList(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_student_id TEXT,sugang_isu TEXT,kj_gu TEXT,sugang_sisu TEXT,sugang_hj TEXT,sugang_year TEXT,sugang_semester TEXT,sugang_sub_code TEXT,sugang_sub_name TEXT,sugang_class TEXT,professor_id TEXT,professor_name TEXT,professor_sosok TEXT,sugang_gbn TEXT);");

		mydb.execSQL("drop table if exists student_Absent_StatusList");		
		mydb.execSQL("create table if not exists student_Absent_StatusList(sun INTEGER PRIMARY KEY AUTOINCREMENT,chul_mi_percentage TEXT,week_cnt TEXT,sugang_student_name TEXT,sugang_student_id TEXT,sugang_bundle_code TEXT,sugang_sub_code TEXT,chul_mi_num TEXT,absent_cnt TEXT,sugang_class TEXT,student_absent_status_num TEXT,honam_Student_AttendList TEXT,week_total_cnt TEXT,sugang_semester_num TEXT,sugang_gubun TEXT);");

		mydb.execSQL("drop table if exists honam_jido_student");		
		mydb.execSQL("create table if not exists honam_jido_student(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_bundle_code TEXT,sugang_order TEXT,sugang_date TEXT,sugang_starttime TEXT,sugang_endtime TEXT,sugang_modified_date TEXT,sugang_modified_starttime TEXT,sugang_modified_endtime TEXT,sugang_attend_kind TEXT);");
		mydb.close();
		Log.e("받은값ddd:","00");
		// Reset here so the increment at the top of gethk starts counting from zero for this
		// visit.
		bojikcount = 0;
		gethk();

	}
	/**
	 * Posts the user id to e_a_bojik_dept_grade_group_by_list and, when base.msg in the reply is
	 * "OK", inserts one bojikhklist row per result element with department code, name, grade and
	 * inwon. Rows are appended, so the table must have been recreated beforehand to avoid
	 * duplicates.
	 */
	public void gethk(){
		bojikcount++;
		String posturl = getResources().getString(R.string.chserver) + "e_a_bojik_dept_grade_group_by_list";
		// 120000 ms gives the server two minutes before onFailure runs.
		int TIMEOUT_MILLISEC = 120000; 
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		JSONObject atdclass = new JSONObject();
		try {
			atdclass.put("sugang_user_id", Xidstory_main.xidid);  /* 아이디 */
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String encry_rc = "";
		try {
			encry_rc = shinc.sencrypt(atdclass.toString());
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		} 			
		Log.e("보낸값",atdclass.toString());		
		// The encrypted JSON travels as the single form field ikey.
		params.put("ikey", encry_rc);	
		client.setTimeout(TIMEOUT_MILLISEC);
		client.post(posturl, params,  new AsyncHttpResponseHandler() {  		
			@Override  
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				// reString stays "" when the body is null or decryption throws; the toast then
				// reports it, and new JSONObject("") throws a JSONException that lands in the
				// catch below, so nothing is inserted.
				String reString = "";
				if(response !=null){
					try {
						reString =  shinc.sdecrypt(new String(response));
					} catch (UnsupportedEncodingException e2) {
						e2.printStackTrace();
					} 
				}
				if(reString.equals("")){
					toastshow(getText(R.string.all_message1).toString());
				}				
				Log.e("받은값", reString);
				try {
					JSONObject object = new JSONObject(reString);
					JSONObject base = object.getJSONObject("base");
					String bstr = base.getString("msg");
					if(bstr.equals("OK")){
						JSONArray json = object.getJSONArray("result");
						// No transaction wraps this loop, so rows inserted before a missing key
						// throws JSONException stay in the table.
						if(json.length() != 0){

							SQLiteDatabase mydb = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
							for (int i = 0; i < json.length(); i++) {
								mydb.execSQL("insert into bojikhklist(code,name,grade,inwon) values(?,?,?,?);", new Object[] {
										json.getJSONObject(i).getString("sugang_department_code3"),
										json.getJSONObject(i).getString("sugang_department_name3"),
										json.getJSONObject(i).getString("sugang_grade"),
										json.getJSONObject(i).getString("inwon")});
							}
							mydb.close();							
						}
					}
				} catch (JSONException e) {
					Log.e("shin", e.getMessage());
				}						
			}  

			// A network or HTTP error only shows the toast; bojikhklist stays empty, so a later
			// department pick finds no row and leaves h3code unset.
			@Override  
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {  
				toastshow(getText(R.string.all_message1).toString());
			}  
		}); 		
	}
	
	
	/**
	 * Empties the five student cache tables, posts the chosen department h3code, grade hncode and
	 * semester, and on an "OK" reply stores absences, course registrations and students in that
	 * order inside one transaction. Students go last because each student row is built from counts
	 * over the two tables filled before it. onSuccess ends by calling getdeviceinfo whether or not
	 * the reply parsed; onFailure only shows a toast.
	 */
	public void getstudentlist(){	
		
		SQLiteDatabase mydb = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
		// Recreating these tables on each search keeps a second search from adding rows to the
		// first search's results.
		mydb.execSQL("drop table if exists honam_Student_SuGangList");		
		mydb.execSQL("create table if not exists honam_Student_SuGangList(sun INTEGER PRIMARY KEY AUTOINCREMENT,professor_name TEXT,sugang_sub_name TEXT,kj_gu TEXT,sugang_hj TEXT,sugang_student_id TEXT,professor_id TEXT,sugang_isu TEXT,sugang_sub_code TEXT,sugang_year TEXT,sugang_semester TEXT,sugang_sisu TEXT,sugang_class TEXT,professor_sosok TEXT,sugang_gbn TEXT);");

		mydb.execSQL("drop table if exists honam_Student_List");		
		mydb.execSQL("create table if not exists honam_Student_List(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_student_id TEXT,sugang_student_name TEXT,sugang_department_code3 TEXT,sugang_department_name3 TEXT,sugang_student_status TEXT,sugang_student_status_name TEXT,sugang_grade  TEXT,sugang_juya TEXT,phone_no TEXT,sugang_hg_gu TEXT,sugang_hg_day TEXT,app TEXT,sugang_su TEXT,sugang_hakjum TEXT,sugang_chulmiye TEXT,sugang_chulmi TEXT,gido_id TEXT,gido_name TEXT);");

		mydb.execSQL("drop table if exists honam_Student_Mi_SuGangList");		
		mydb.execSQL("create table if not exists honam_Student_Mi_SuGangList(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_student_id TEXT,sugang_isu TEXT,kj_gu TEXT,sugang_sisu TEXT,sugang_hj TEXT,sugang_year TEXT,sugang_semester TEXT,sugang_sub_code TEXT,sugang_sub_name TEXT,sugang_class TEXT,professor_id TEXT,professor_name TEXT,professor_sosok TEXT,sugang_gbn TEXT);");

		mydb.execSQL("drop table if exists student_Absent_StatusList");		
		mydb.execSQL("create table if not exists student_Absent_StatusList(sun INTEGER PRIMARY KEY AUTOINCREMENT,chul_mi_percentage TEXT,week_cnt TEXT,sugang_student_name TEXT,sugang_student_id TEXT,sugang_bundle_code TEXT,sugang_sub_code TEXT,chul_mi_num TEXT,absent_cnt TEXT,sugang_class TEXT,student_absent_status_num TEXT,honam_Student_AttendList TEXT,week_total_cnt TEXT,sugang_semester_num TEXT,sugang_gubun TEXT);");

		mydb.execSQL("drop table if exists honam_jido_student");		
		mydb.execSQL("create table if not exists honam_jido_student(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_bundle_code TEXT,sugang_order TEXT,sugang_date TEXT,sugang_starttime TEXT,sugang_endtime TEXT,sugang_modified_date TEXT,sugang_modified_starttime TEXT,sugang_modified_endtime TEXT,sugang_attend_kind TEXT);");

		mydb.close();
		
		String posturl = getResources().getString(R.string.chserver) + "e_a_bojik_student_by_dept_grade_list";
		int TIMEOUT_MILLISEC = 120000; 
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		JSONObject atdclass = new JSONObject();
		try {
			atdclass.put("sugang_department_code",h3code);
			atdclass.put("sugang_grade",hncode);
			atdclass.put("sugang_semester_num",Xidstory_main.sugang_semester);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String encry_rc = "";
		try {
			encry_rc = shinc.sencrypt(atdclass.toString());
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		} 			
		// The spinner is shown once the body is ready and removed in both handlers, so each way
		// out of the request clears it.
		showDialog(DEFAULT_PROGRESS_BAR);
	
		
		Log.e("보낸값",atdclass.toString());		
		params.put("ikey", encry_rc);	
		client.setTimeout(TIMEOUT_MILLISEC);
		client.post(posturl, params,  new AsyncHttpResponseHandler() {  		
			@Override  
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				String reString = "";
				if(response !=null){
					try {
						reString =  shinc.sdecrypt(new String(response));
					} catch (UnsupportedEncodingException e2) {
						e2.printStackTrace();
					} 
				}
				// Same empty-reply handling as in gethk: a toast, then the parse throws and is
				// caught below.
				if(reString.equals("")){
					toastshow(getText(R.string.all_message1).toString());
				}				
				Log.e("받은값aaa", reString);
				try {
					Cursor c;
					JSONObject object = new JSONObject(reString);
					JSONObject base = object.getJSONObject("base");
					String bstr = base.getString("msg");
					if(bstr.equals("OK")){
						// Here result is an object holding three arrays, unlike gethk, whose
						// result is itself an array.
						JSONObject result = object.getJSONObject("result");
						
						JSONArray json = result.getJSONArray("jido_student_list"); //학생 목록
						JSONArray json2 = result.getJSONArray("jido_student_sugang_list"); //수강정보
						JSONArray json4 = result.getJSONArray("jido_student_absent_list"); //결석 정보
						
						Log.e("jsonArray1", json.toString());
						Log.e("jsonArray2", json2.toString());
						Log.e("jsonArray4", json4.toString());	
						SQLiteDatabase mydb = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
						
						/* json4 -> 출석 */
						/*
						 * sugang_gubun
						 * 9 : 결석 비율이 1/3 초과
						 * 2 : 결석 비율이 20% 이상
						 * 0 : 그 외
						 */			
						mydb.beginTransaction();		
					    // One transaction wraps all three loops, so their rows commit together at
					    // setTransactionSuccessful.
					    if(json4.length() !=0){
							for (int i = 0; i < json4.length(); i++) {
								// gubun defaults to "0"; a missing, null or empty week_cnt or
								// absent_cnt is taken as 0.
								String gubun="0";
								float week_cnt = 0;
								float absent_cnt = 0;
								float absent_rate = 0;
								if(!json4.getJSONObject(i).isNull("week_cnt") && !json4.getJSONObject(i).getString("week_cnt").equals("")){
									week_cnt = Float.parseFloat(json4.getJSONObject(i).getString("week_cnt"));
								}
								if(!json4.getJSONObject(i).isNull("absent_cnt") && !json4.getJSONObject(i).getString("absent_cnt").equals("")){
									absent_cnt =  Float.parseFloat(json4.getJSONObject(i).getString("absent_cnt")); //결석 수
								}
								
								// absent_rate = absent_cnt / (15 * week_cnt): with week_cnt 2,
								// absent_cnt 11 gives 11/30 ≈ 0.367, above one third, so "9";
								// absent_cnt 6 gives 0.2, so "2"; absent_cnt 5 gives about 0.167
								// and keeps "0". A zero absent_cnt skips the division, and
								// week_cnt 0 with a non-zero absent_cnt gives float Infinity,
								// which also maps to "9".
								if(!(absent_cnt==0)){
									absent_rate = absent_cnt /(15 * week_cnt);
									if(absent_rate > 0.33333333f){       /*33.333% 출석미달*/
										gubun = "9";
									}else if (absent_rate  >= 0.2f){   /*20% 출석미달 예정자*/
										gubun = "2";
									}
								}								
								// student_absent_status_num and honam_Student_AttendList are
								// stored as empty strings; sugang_gubun is the value the student
								// loop counts later.
								mydb.execSQL("insert into student_Absent_StatusList(chul_mi_percentage,week_cnt,sugang_student_name,sugang_student_id,sugang_bundle_code,sugang_sub_code,chul_mi_num,absent_cnt,sugang_class,student_absent_status_num,honam_Student_AttendList,week_total_cnt,sugang_semester_num,sugang_gubun) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?);", new Object[] {
										json4.getJSONObject(i).getString("chul_mi_percentage"),
										json4.getJSONObject(i).getString("week_cnt"),
										json4.getJSONObject(i).getString("sugang_student_name"),
										json4.getJSONObject(i).getString("sugang_student_id"),
										json4.getJSONObject(i).getString("sugang_bundle_code"),
										json4.getJSONObject(i).getString("sugang_sub_code"),
										json4.getJSONObject(i).getString("chul_mi_num"),
										json4.getJSONObject(i).getString("absent_cnt"),
										json4.getJSONObject(i).getString("sugang_class"),
										"",
										"",
										json4.getJSONObject(i).getString("week_total_cnt"),
										json4.getJSONObject(i).getString("sugang_semester_num"),
										gubun});				
							}
						}
					     
					    if(json2.length() !=0){
							for (int i = 0; i < json2.length(); i++) {
								String sqlstr = "insert into honam_Student_SuGangList(professor_name,sugang_sub_name,kj_gu,sugang_hj,sugang_student_id,professor_id,sugang_isu,sugang_sub_code,sugang_year,sugang_semester,sugang_sisu,sugang_class,professor_sosok,sugang_gbn) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
								// kj_gu receives the literal text "null", and the server's
								// sugang_points field is stored as sugang_hj, the column the
								// student loop sums.
								Object[] sugang = new Object[] {
										json2.getJSONObject(i).getString("professor_name"),
										json2.getJSONObject(i).getString("sugang_sub_name"),
										"null",
										json2.getJSONObject(i).getString("sugang_points"),
										json2.getJSONObject(i).getString("sugang_student_id"),
										json2.getJSONObject(i).getString("professor_id"),
										json2.getJSONObject(i).getString("sugang_isu"),
										json2.getJSONObject(i).getString("sugang_sub_code"),
										json2.getJSONObject(i).getString("sugang_year"),
										json2.getJSONObject(i).getString("sugang_semester"),
										json2.getJSONObject(i).getString("sugang_sisu"),
										json2.getJSONObject(i).getString("sugang_class"),
										json2.getJSONObject(i).getString("professor_sosok"),
										json2.getJSONObject(i).getString("sugang_gbn")};
								mydb.execSQL(sqlstr, sugang);	
								Log.e("aaa", sqlstr + " " + Arrays.toString(sugang));	
							}
						}							
					     	
						if(json.length() !=0){
							for (int i = 0; i < json.length(); i++) {
								// count(*) returns one row even with no matches, and
								// sum(sugang_hj) is then NULL, so scnt and sum keep "0". A student
								// with two courses worth 3 and 2 gets scnt "2" and sum "5".
								c = mydb.rawQuery("select count(*),sum(sugang_hj) from honam_Student_SuGangList where  sugang_student_id=?", new String[] {json.getJSONObject(i).getString("sugang_student_id")});
								c.moveToFirst();
								String scnt = "0";
								String sum =  "0";
								if(c.getCount() > 0){
									if(c.getString(0) !=null){
										scnt = c.getString(0);
									}
									if(c.getString(1) !=null){
										sum = c.getString(1);
									}							
								}
								c.close();
								// The count and sum from honam_Student_Mi_SuGangList are parsed as
								// integers and added to the totals from the first query.
								c = mydb.rawQuery("select count(*),sum(sugang_hj) from honam_Student_Mi_SuGangList where  sugang_student_id=?", new String[] {json.getJSONObject(i).getString("sugang_student_id")});
								c.moveToFirst();
								if(c.getCount() > 0){
									if(c.getString(0) !=null){
										scnt = Integer.toString(Integer.parseInt(scnt) + Integer.parseInt(c.getString(0)));
									}
									if(c.getString(1) !=null){
										sum = Integer.toString(Integer.parseInt(sum) + Integer.parseInt(c.getString(1)));
									}									
								}
								c.close();							
								String chulmiye_cnt = "0";
								String chulmi_cnt = "0";
								// chulmiye_cnt counts this student's courses marked "2" and
								// chulmi_cnt those marked "9" by the absence loop above.
								c = mydb.rawQuery("select count(*) from student_Absent_StatusList where sugang_gubun='2' and sugang_student_id=?", new String[] {json.getJSONObject(i).getString("sugang_student_id")});
								c.moveToFirst();
								if(c.getCount() > 0){
									if(c.getString(0) !=null){
										chulmiye_cnt = c.getString(0);
									}
								}								
								c.close();			
								
								c = mydb.rawQuery("select count(*) from student_Absent_StatusList where sugang_gubun='9' and sugang_student_id=?", new String[] {json.getJSONObject(i).getString("sugang_student_id")});
								c.moveToFirst();
								if(c.getCount() > 0){
									if(c.getString(0) !=null){
										chulmi_cnt = c.getString(0);
									}
								}								
								c.close();		
								
							    // getString turns a JSON null into the text "null"; when the
							    // third-level department name is that text, the second-level code
							    // and name are stored, otherwise the third-level pair replaces
							    // them.
							    String H2code = json.getJSONObject(i).getString("sugang_department_code2");
							    String H2name = json.getJSONObject(i).getString("sugang_department_name2");
							    String H3code = json.getJSONObject(i).getString("sugang_department_code3");
							    String H3name = json.getJSONObject(i).getString("sugang_department_name3");	
							    
							    if(!H3name.equals("null")){
							    	H2code = H3code;
							    	H2name = H3name;
							    }

							    
								// app starts as "0"; getdeviceinfo later overwrites it for
								// students whose device is reported as Android or iPhone.
								mydb.execSQL("insert into honam_Student_List(sugang_student_id,sugang_student_name,sugang_department_code3,sugang_department_name3,sugang_student_status,sugang_student_status_name,sugang_grade ,sugang_juya,phone_no,sugang_hg_gu,sugang_hg_day,sugang_su,sugang_hakjum,sugang_chulmiye,sugang_chulmi,gido_id,gido_name,app) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,\"0\");", new Object[] {
										json.getJSONObject(i).getString("sugang_student_id"),
										json.getJSONObject(i).getString("sugang_student_name"),
										H2code,
										H2name,
										json.getJSONObject(i).getString("sugang_student_status"),
										json.getJSONObject(i).getString("sugang_student_status_name"),
										json.getJSONObject(i).getString("sugang_grade"),
										json.getJSONObject(i).getString("sugang_juya"),
										json.getJSONObject(i).getString("phone_no"),
										json.getJSONObject(i).getString("sugang_hakjug_gubun"),
										json.getJSONObject(i).getString("sugang_hakjug_date"),
										scnt,
										sum,
										chulmiye_cnt,
										chulmi_cnt,
										json.getJSONObject(i).getString("sugang_jido_professor_id"),
										json.getJSONObject(i).getString("sugang_jido_professor_name")});
								
								
						
							}
						}
						mydb.setTransactionSuccessful();
						mydb.endTransaction();
						mydb.close();

					}
				} catch (JSONException e) {
					Log.e("shin", e.getMessage());
				}					
				// Reached whether or not the reply parsed, so every successful HTTP response moves
				// on to getdeviceinfo.
				dlgProgress.dismiss();
				removeDialog(DEFAULT_PROGRESS_BAR);	
				//디바이스 정보를 가져온다.
				getdeviceinfo();
			}  

			@Override  
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {  
				toastshow(getText(R.string.all_message1).toString());
				// On failure the chain stops here with the toast and the roster screen is not
				// opened.
				dlgProgress.dismiss();
				removeDialog(DEFAULT_PROGRESS_BAR);	
			}  
		});  		
	}
	
	/**
	 * Reads every student id from honam_Student_List into a JSON array, posts it as muser_id, and
	 * for each reply entry whose device_gubun is "Android" or "iPhone" writes that value into the
	 * matching student's app column. With no students it shows a toast and returns before any
	 * request, so the roster screen is not opened. After a successful HTTP response it opens
	 * bojik_student_list even if the reply did not parse.
	 */
	public void getdeviceinfo(){
		JSONArray id = new JSONArray();
		SQLiteDatabase mydb = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
		Cursor c = mydb.rawQuery("select sugang_student_id from honam_Student_List",null);
		c.moveToFirst();
		String posturl = "";
		if(c.getCount() >0){
			// Reads getCount rows by advancing the cursor once per pass after the initial
			// moveToFirst.
			for(int i=0;i<c.getCount();i++){
				id.put(c.getString(0));
				c.moveToNext();
			}
		}else{
			toastshow("대상이 없습니다.");
			c.close();
			mydb.close();
			return;
		}
		c.close();
		mydb.close();		
		posturl = getResources().getString(R.string.chserver) + "e_a_device_info_list";		
		int TIMEOUT_MILLISEC = 120000; 
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		JSONObject atdclass = new JSONObject();
		try {
			atdclass.put("muser_id", id);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}  
		String encry_rc = "";
		try {
			encry_rc = shinc.sencrypt(atdclass.toString());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}  		
		Log.e("보낸값aaa",atdclass.toString());		
		showDialog(DEFAULT_PROGRESS_BAR);		
		params.put("ikey", encry_rc);	
		client.setTimeout(TIMEOUT_MILLISEC);
		client.post(posturl, params,  new AsyncHttpResponseHandler() {  		
			@Override  
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				String reString = "";
				if(response !=null){
					try {
						reString =  shinc.sdecrypt(new String(response));
					} catch (UnsupportedEncodingException e2) {
						e2.printStackTrace();
					} 
				}
				if(reString.equals("")){
					toastshow(getText(R.string.all_message1).toString());
				}				
				try {
					Log.e("받은값ddd:", reString);
					JSONObject object = new JSONObject(reString);
					JSONObject base = object.getJSONObject("base");
					String bstr = base.getString("msg");
					if(bstr.equals("OK")){
						JSONArray json = object.getJSONArray("result");
						SQLiteDatabase mydb = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
						mydb.beginTransaction();
						// Entries with any other device_gubun are skipped, leaving that student's
						// app at "0".
						if(json.length() != 0){							
							for (int i = 0; i < json.length(); i++) {
								if(!(json.getJSONObject(i).getString("device_gubun") ==null)){
									if(json.getJSONObject(i).getString("device_gubun").equals("Android") || json.getJSONObject(i).getString("device_gubun").equals("iPhone")  ){
										String sqlstr = "update honam_Student_List set app =? where sugang_student_id=?";
										Log.e("sqlstr", sqlstr);
										mydb.execSQL(sqlstr, new Object[] {json.getJSONObject(i).getString("device_gubun"), json.getJSONObject(i).getString("muser_id")});
									}
								}

							}
						}
						mydb.setTransactionSuccessful();
						mydb.endTransaction();
						mydb.close();
					}
					
				} catch (JSONException e) {
					Log.e("shin", e.getMessage());
				}		
				dlgProgress.dismiss();
				removeDialog(DEFAULT_PROGRESS_BAR);	
				//보직자명부로 넘긴다.
				Intent intent = new Intent(getApplicationContext(),bojik_student_list.class);
				intent.putExtra("hjcode", hjcode);
				intent.putExtra("gbcode", gbcode);
				if(gbcode.equals("1")) {
					intent.putExtra("title", "보직자 > 소속학생 명부");
				}else if(gbcode.equals("2")) {
					intent.putExtra("title", "보직자 > 출석미달예정자 명부");
				}else if(gbcode.equals("3")) {
					intent.putExtra("title", "보직자 > 출석미달자 명부");
				}
			    startActivity(intent);
			} 

			@Override  
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {  
				// On failure the spinner is removed and a toast shows, and no navigation happens.
				dlgProgress.dismiss();
				removeDialog(DEFAULT_PROGRESS_BAR);	
				toastshow(getText(R.string.all_message1).toString());
			}  
		});  
	}
	
	/**
	 * Joins every gido_id in honam_Student_List with commas, keeping duplicates, so ids P1, P1, P2
	 * become "P1,P1,P2", and posts the list as alfa under the form field en_key to a different
	 * endpoint. On a reply whose base.xmsg is "Ok" it sets gido_name on the rows whose gido_id
	 * equals an entry's sugang_student_id, taking the name from that entry's sugang_student_name.
	 * It then opens bojik_student_list in the same way as getdeviceinfo.
	 */
	public void getgidoname(){
		SQLiteDatabase mydb = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
		Cursor c = mydb.rawQuery("select gido_id from honam_Student_List",null);
		c.moveToFirst();
		String posturl = "";
		String profile1="";
		if(c.getCount() >0){
			for(int i=0;i<c.getCount();i++){
				if(profile1.equals("")){
					profile1 =c.getString(0);
				}else{
					profile1 +=","+c.getString(0);
				}
				c.moveToNext();
			}
		}
		c.close();
		mydb.close();		
		posturl = getResources().getString(R.string.chserver) + "en_p_honam_jido_damdang_list";		
		int TIMEOUT_MILLISEC = 120000; 
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		JSONObject atdclass = new JSONObject();
		try {
			atdclass.put("alfa", profile1);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}  
		String encry_rc = "";
		try {
			encry_rc = shinc.sencrypt(atdclass.toString());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}  		
		Log.e("보낸값",atdclass.toString());		
		showDialog(DEFAULT_PROGRESS_BAR);		
		params.put("en_key", encry_rc);	
		client.setTimeout(TIMEOUT_MILLISEC);
		client.post(posturl, params,  new AsyncHttpResponseHandler() {  		
			@Override  
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				String reString = "";
				if(response !=null){
					try {
						reString =  shinc.sdecrypt(new String(response));
					} catch (UnsupportedEncodingException e2) {
						e2.printStackTrace();
					} 
				}
				if(reString.equals("")){
					toastshow(getText(R.string.all_message1).toString());
				}				
				try {
					Log.e("받은값ddd:", reString);
					JSONObject object = new JSONObject(reString);
					JSONObject base = object.getJSONObject("base");
					String bstr = base.getString("xmsg");
					// This reply is checked on xmsg against "Ok" in this casing, unlike the "OK"
					// check on msg in the other handlers.
					if(bstr.equals("Ok")){
						JSONArray json = object.getJSONArray("result");
						SQLiteDatabase mydb = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
						mydb.beginTransaction();
						if(json.length() != 0){							
							for (int i = 0; i < json.length(); i++) {
								String sqlstr = "update honam_Student_List set gido_name =? where gido_id=?";
								Log.e("sqlstr", sqlstr);
								mydb.execSQL(sqlstr, new Object[] {json.getJSONObject(i).getString("sugang_student_name"), json.getJSONObject(i).getString("sugang_student_id")});
							}
						}
						mydb.setTransactionSuccessful();
						mydb.endTransaction();
						mydb.close();
					}
					
				} catch (JSONException e) {
					Log.e("shin", e.getMessage());
				}		
				dlgProgress.dismiss();
				removeDialog(DEFAULT_PROGRESS_BAR);
				
				//보직자명부로 넘긴다.
				Intent intent = new Intent(getApplicationContext(),bojik_student_list.class);
				intent.putExtra("hjcode", hjcode);
				intent.putExtra("gbcode", gbcode);
				if(gbcode.equals("1")) {
					intent.putExtra("title", "보직자 > 소속학생 명부");
				}else if(gbcode.equals("2")) {
					intent.putExtra("title", "보직자 > 출석미달예정자 명부");
				}else if(gbcode.equals("3")) {
					intent.putExtra("title", "보직자 > 출석미달자 명부");
				}
			    startActivity(intent);
			} 

			@Override  
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {  
				dlgProgress.dismiss();
				removeDialog(DEFAULT_PROGRESS_BAR);
				toastshow(getText(R.string.all_message1).toString());
			}  
		});  
	}	

	 

	/**
	 * Accepts a result for any request code as long as it is RESULT_OK with data. The num extra
	 * selects which code the returned code sets: "1" the grade hncode, "2" the status hjcode, "3"
	 * the department row hkcode. Each branch relabels its button and darkens its text; a code with
	 * no matching label still gets stored but leaves the button's previous text.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    if (resultCode == Activity.RESULT_OK ) {
	    	if(data != null){ //값이 넘어온 경우
				String code = data.getExtras().getString("code");
				String num = data.getExtras().getString("num");
				SQLiteDatabase mydb;
				Cursor c;
				if(num.equals("1")){
					hncode = code;
					if(hncode.equals("1")){
						buttonb.setText("  1학년");
					}else if(hncode.equals("2")){
						buttonb.setText("  2학년");
					}else if(hncode.equals("3")){
						buttonb.setText("  3학년");
					}else if(hncode.equals("4")){
						buttonb.setText("  4학년");
					}else if(hncode.equals("5")){
						buttonb.setText("  5학년");
					}
					buttonb.setTextColor(Color.parseColor("#212121"));
				}else if(num.equals("2")){
					hjcode = code;
					if(hjcode.equals("11")){
						buttonc.setText("  전체");	
					}else if(hjcode.equals("12")){
						buttonc.setText("  재학");		
					}else if(hjcode.equals("13")){
						buttonc.setText("  교환학생");		
					}else if(hjcode.equals("14")){
						buttonc.setText("  졸업생");		
					}else if(hjcode.equals("15")){
						buttonc.setText("  제적");		
					}else if(hjcode.equals("16")){
						buttonc.setText("  수료생");		
					}else if (hjcode.equals("17")){
						buttonc.setText("  졸업대상");		
					}else if(hjcode.equals("18")){
						buttonc.setText("  휴학생");		
					}else if(hjcode.equals("19")){
						buttonc.setText("  재학(미수강자)");		
					}else if(hjcode.equals("20")){
						buttonc.setText("  휴학");	
					}
        			buttonc.setTextColor(Color.parseColor("#212121"));
				}else if(num.equals("3")){
					hkcode = code;
					mydb = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
					// Creating the table if absent lets the lookup below run without an error when
					// the table does not exist yet.
					mydb.execSQL("create table if not exists bojikhklist(sun INTEGER PRIMARY KEY AUTOINCREMENT,code TEXT,name TEXT,grade TEXT,inwon TEXT);");
					// hkcode is matched against the autoincrement sun, not against the department
					// code; the row's code column becomes h3code, which getstudentlist sends to
					// the server.
					c =mydb.rawQuery("select sun,name,code from bojikhklist where sun=?", new String[] {String.valueOf(hkcode)});
					c.moveToFirst();
					if(c.getCount() >0){
						buttona.setText("  "+c.getString(1));
						h3code =c.getString(2);
					}
					c.close();
					mydb.close();					
					buttona.setTextColor(Color.parseColor("#212121"));
				}		        	

				// Re-checked after every result, so buttond turns on as soon as the last of grade
				// and department arrives, given that onCreate has already set gbcode.
				if(!gbcode.equals("0") && !hkcode.equals("0") && !hncode.equals("0") ) {
					buttond.setEnabled(true);
				}
	    	}
	    }
	}

	/**
	 * Only defers to the superclass; nothing is reloaded when the activity comes back into view.
	 */
	public void  	onResume(){
		super.onResume();
	}
	/**
	 * Builds the cancelable indeterminate spinner for DEFAULT_PROGRESS_BAR and keeps it in
	 * dlgProgress for the handlers to dismiss; because they call removeDialog after dismissing,
	 * each showDialog builds a fresh spinner here.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch(id) {
		case DEFAULT_PROGRESS_BAR:
			dlgProgress = new ProgressDialog(this);
	        dlgProgress.setMessage(getText(R.string.all_message3).toString());
	        dlgProgress.setIndeterminate(true);
	        dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	        dlgProgress.setCancelable(true);

	        return dlgProgress;
		default:
			return super.onCreateDialog(id);
		}
	}

	/**
	 * Returns false so that a view with this listener attached keeps its normal touch handling.
	 */
	@Override
	public boolean onTouch(View arg0, MotionEvent event) {
		return false;
	}
	
}
