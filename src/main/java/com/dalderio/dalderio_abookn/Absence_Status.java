/*
 * Shows each course's attendance totals and a danger level from 0 to 4, read from the local
 * jido_student table, and rebuilds that table from the server on refresh. onCreate binds the
 * buttons and the static list view, and onResume calls listshow, which reads the table into SFeed
 * rows for FeedAdapter. The refresh button calls getstudenttime2. It shows the progress dialog
 * built by onCreateDialog, posts a key from shinc.sencrypt and passes the reply through
 * shinc.sdecrypt. It then tallies sixteen session slots per rollbook entry, stores one row per
 * section code and calls listshow again. The list, its adapter and its rows sit in static fields
 * that listshow replaces on every call.
 */
package com.dalderio.dalderio_abookn;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Absence_Status extends Activity implements View.OnTouchListener{
	static Button backbutton,refreshbtn;
	static String sugang_student_id = "";
	ProgressDialog dlgProgress;
	static Toast t = null;
	/**
	 * Reuses one static Toast. A new message replaces the text of a toast still on screen instead
	 * of queuing another one. The first call creates it with this activity as its context.
	 */
	public void toastshow(String msg) {
		if (t == null) {
			t = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		} else {
			t.setText(msg);
		}
		t.show();
	}

	public Absence_Status() {
		super();
	}

	/**
	 * Replaced by a new adapter on every listshow call, so it always points at the latest rows.
	 */
	static FeedAdapter m_adapter;
	/**
	 * Keeps its own reference to the same list it hands to ArrayAdapter, and getView reads rows
	 * from that list by position.
	 */
	private class FeedAdapter extends ArrayAdapter<SFeed> {

		private ArrayList<SFeed> items;

		public FeedAdapter(Context context, int textViewResourceId, ArrayList<SFeed> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final SFeed feed = items.get(position);

			View vv = convertView; 
			if (vv == null) {
				LayoutInflater vi = (LayoutInflater)Absence_Status.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				vv = vi.inflate(R.layout.absence_status_item, null);
			}

			LayoutInflater vinf = (LayoutInflater)Absence_Status.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vv = vinf.inflate(R.layout.absence_status_item, null);
			if (feed != null) {
				TextView nameText = (TextView) vv.findViewById(R.id.nametext);
				TextView loginText = (TextView) vv.findViewById(R.id.subtext1);
				ImageView comImage = (ImageView) vv.findViewById(R.id.comimage);
				TextView chText = (TextView) vv.findViewById(R.id.chtext);
				if (nameText != null) {
					nameText.setText(feed.getsugang_name());
					// Builds the summary line from the stored counts: total periods, attended,
					// late, absent and unmarked. For example, 15/10/2/3/0 prints 총교시15  출석10  지각2
					// 결석3  미출결0.
					loginText.setText("총교시"+feed.gettotsu()+"  출석"+feed.getchsu()+"  지각"+feed.getggsu()+"  결석"+feed.getghsu()+"  미출결"+feed.getmisu());

					// The label starts empty, and only levels 2 to 4 give it text and a colour. A
					// gubun outside "0" to "4" leaves the image as the layout sets it and the
					// label empty.
					chText.setText("");
					Bitmap imagebar0 = BitmapFactory.decodeResource(getResources(), R.drawable.bar_empty); 
					Bitmap imagebar1 = BitmapFactory.decodeResource(getResources(), R.drawable.bar_01); 
					Bitmap imagebar2 = BitmapFactory.decodeResource(getResources(), R.drawable.bar_02); 
					Bitmap imagebar3 = BitmapFactory.decodeResource(getResources(), R.drawable.bar_03); 
					Bitmap imagebar4 = BitmapFactory.decodeResource(getResources(), R.drawable.bar_04); 
					// gubun is the danger level that getstudenttime2 writes. 0 and 1 show a bar
					// with no label, 2 adds caution (주의), 3 warning (경고) and 4 danger (위험).
					if(feed.getgubun().equals("0")){
						comImage.setImageBitmap(imagebar0);	
						chText.setText("");
					}
					if(feed.getgubun().equals("1")){
						comImage.setImageBitmap(imagebar1);	
						chText.setText("");
					}
					if(feed.getgubun().equals("2")){
						comImage.setImageBitmap(imagebar2);	
						chText.setText("주의");
						chText.setTextColor(Color.parseColor("#616161"));
					}
					if(feed.getgubun().equals("3")){
						comImage.setImageBitmap(imagebar3);	
						chText.setText("경고");
						chText.setTextColor(Color.parseColor("#3f51b5"));
					}
					if(feed.getgubun().equals("4")){
						comImage.setImageBitmap(imagebar4);	
						chText.setText("위험");
						chText.setTextColor(Color.parseColor("#f50057"));
					}
				}
			}

			return vv;
		}
	}
	/**
	 * Plain holder of fourteen strings, each set by the constructor and exposed through its own
	 * getter and setter.
	 */
	class Feed {
		private String sugang_bundle_code;
		private String student_absent_status_num;
		private String sugang_semester_num;
		private String chul_mi_num;
		private String week_cnt;
		private String week_total_cnt;
		private String sugang_class;
		private String sugang_sub_code;
		private String absent_cnt;
		private String honam_Student_AttendList;
		private String chul_mi_percentage;
		private String sugang_student_name;
		private String sugang_student_id;
		private String sugang_gubu;

		public Feed(String a_chul_mi_percentage,String a_week_cnt,String a_sugang_student_name,String a_sugang_student_id,
				String a_sugang_bundle_code,String a_sugang_sub_code,String a_chul_mi_num,String a_absent_cnt,
				String a_sugang_class,String a_student_absent_status_num,String a_honam_Student_AttendList,
				String a_week_total_cnt,String a_sugang_semester_num,String a_sugang_gubu) 
		{
			this.chul_mi_percentage = a_chul_mi_percentage;
			this.week_cnt = a_week_cnt;
			this.sugang_student_name = a_sugang_student_name;
			this.sugang_student_id = a_sugang_student_id;
			this.sugang_bundle_code = a_sugang_bundle_code;
			this.sugang_sub_code = a_sugang_sub_code;
			this.chul_mi_num = a_chul_mi_num;
			this.absent_cnt = a_absent_cnt;
			this.sugang_class = a_sugang_class;
			this.student_absent_status_num = a_student_absent_status_num;
			this.honam_Student_AttendList = a_honam_Student_AttendList;
			this.week_total_cnt = a_week_total_cnt;
			this.sugang_semester_num = a_sugang_semester_num;
			this.sugang_gubu = a_sugang_gubu;
		}
		public String getchul_mi_percentage() {
			return chul_mi_percentage;
		}
		public String getweek_cnt() {
			return week_cnt;
		}
		public String getsugang_student_name() {
			return sugang_student_name;
		}
		public String getsugang_student_id() {
			return sugang_student_id;
		}
		public String getsugang_bundle_code() {
			return sugang_bundle_code;
		}
		public String getsugang_sub_code() {
			return sugang_sub_code;
		}
		public String getchul_mi_num() {
			return chul_mi_num;
		}
		public String getabsent_cnt() {
			return absent_cnt;
		}
		public String getsugang_class() {
			return sugang_class;
		}
		public String getstudent_absent_status_num() {
			return student_absent_status_num;
		}
		public String gethonam_Student_AttendList() {
			return honam_Student_AttendList;
		}
		public String getweek_total_cnt() {
			return week_total_cnt;
		}
		public String getsugang_semester_num() {
			return sugang_semester_num;
		}
		public String getsugang_gubu() {
			return sugang_gubu;
		}
		public void setchul_mi_percentage(String chul_mi_percentage) {
			this.chul_mi_percentage = chul_mi_percentage;
		}

		public void setweek_cnt(String week_cnt) {
			this.week_cnt = week_cnt;
		}

		public void setsugang_student_name(String sugang_student_name) {
			this.sugang_student_name = sugang_student_name;
		}

		public void setsugang_student_id(String sugang_student_id) {
			this.sugang_student_id = sugang_student_id;
		}

		public void setsugang_bundle_code(String sugang_bundle_code) {
			this.sugang_bundle_code = sugang_bundle_code;
		}

		public void setsugang_sub_code(String sugang_sub_code) {
			this.sugang_sub_code = sugang_sub_code;
		}

		public void setchul_mi_num(String chul_mi_num) {
			this.chul_mi_num = chul_mi_num;
		}

		public void setabsent_cnt(String absent_cnt) {
			this.absent_cnt = absent_cnt;
		}

		public void setsugang_class(String sugang_class) {
			this.sugang_class = sugang_class;
		}

		public void setstudent_absent_status_num(String student_absent_status_num) {
			this.student_absent_status_num = student_absent_status_num;
		}

		public void sethonam_Student_AttendList(String honam_Student_AttendList) {
			this.honam_Student_AttendList = honam_Student_AttendList;
		}

		public void setweek_total_cnt(String week_total_cnt) {
			this.week_total_cnt = week_total_cnt;
		}

		public void setsugang_semester_num(String sugang_semester_num) {
			this.sugang_semester_num = sugang_semester_num;
		}

		public void setsugang_gubu(String sugang_gubu) {
			this.sugang_gubu = sugang_gubu;
		}
	}
	static int ppos;
	/**
	 * Rows shown by the list view. listshow swaps in a new list each time, and FeedAdapter reads
	 * from it.
	 */
	static ArrayList<SFeed> m_orders;
	/**
	 * One displayed course row, copied column by column from jido_student. The counts and gubun
	 * stay strings, as they are stored there.
	 */
	class SFeed {
		private String sugang_code;
		private String sugang_name;
		private String professor_name;
		private String totsu;
		private String chsu;
		private String ggsu;
		private String ghsu;
		private String misu;
		private String gubun;

		public SFeed(String a_code,String a_name,String a_professor_name,
				String a_totsu,String a_chsu,String a_ggsu,String a_ghsu,
				String a_misu,String a_gubun) 
		{
			this.sugang_code = a_code;
			this.sugang_name = a_name;
			this.professor_name = a_professor_name;
			this.totsu = a_totsu;
			this.chsu = a_chsu;
			this.ggsu = a_ggsu;
			this.ghsu = a_ghsu;
			this.misu = a_misu;
			this.gubun = a_gubun;

		}
		public String getsugang_code() {
			return sugang_code;
		}
		public String getsugang_name() {
			return sugang_name;
		}
		public String getprofessor_name() {
			return professor_name;
		}
		public String gettotsu() {
			return totsu;
		}
		public String getchsu() {
			return chsu;
		}
		public String getggsu() {
			return ggsu;
		}
		public String getghsu() {
			return ghsu;
		}
		public String getmisu() {
			return misu;
		}
		public String getgubun() {
			return gubun;
		}
		public void setsugang_code(String sugang_code) {
			this.sugang_code = sugang_code;
		}

		public void setsugang_name(String sugang_name) {
			this.sugang_name = sugang_name;
		}

		public void setprofessor_name(String professor_name) {
			this.professor_name = professor_name;
		}

		public void settotsu(String totsu) {
			this.totsu = totsu;
		}

		public void setchsu(String chsu) {
			this.chsu = chsu;
		}

		public void setggsu(String ggsu) {
			this.ggsu = ggsu;
		}

		public void setghsu(String ghsu) {
			this.ghsu = ghsu;
		}

		public void setmisu(String misu) {
			this.misu = misu;
		}

		public void setgubun(String gubun) {
			this.gubun = gubun;
		}

	}
	/**
	 * Created in onCreate and used by getstudenttime2, both to produce the request key and to turn
	 * the reply body into the JSON text.
	 */
	kisa shinc;
	static CheckBox secheck1;

	/**
	 * Clicking a row has no effect; the listener body is empty.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {


		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		}
	};
	/**
	 * Set in onCreate. listshow needs it, which is why listshow runs from onResume, after onCreate
	 * has bound the views.
	 */
	static ListView mylistview;
	static boolean checkpv[];
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.allchlist);

		backbutton = (Button)findViewById(R.id.backbutton);
		refreshbtn = (Button)findViewById(R.id.refreshbtn);

		shinc =new kisa();
		mylistview = (ListView)findViewById(R.id.mlist);

		mylistview.setOnItemClickListener(itemClickListener);

		backbutton.setOnClickListener(new View.OnClickListener() {		
			public void onClick(View v) {
				Absence_Status.this.finish();
			}
		});
		// Only this button reaches the server. Otherwise the list is loaded from the local table
		// alone.
		refreshbtn.setOnClickListener(new View.OnClickListener() {		
			public void onClick(View v) {
				getstudenttime2();
			}
		});

	}




	/**
	 * Reads every jido_student row into a fresh m_orders list and installs a new FeedAdapter. Each
	 * call therefore rebuilds the list view from the table instead of updating the old adapter.
	 */
	public void listshow(){
		m_orders = new ArrayList<SFeed>(1);
		m_orders.clear();
		String course_code = "";
		String sugang_name = "";
		String professor_name = "";
		String totsu = "";
		String chsu = "";
		String ggsu = "";
		String ghsu = "";
		String misu = "";
		String gubun = "";
		SQLiteDatabase myDatabase =openOrCreateDatabase("xid_menu",MODE_PRIVATE,null);
		// Creates the table if it is absent, so a first run with no refresh yet selects from an
		// empty table and shows an empty list instead of failing.
		myDatabase.execSQL("create table if not exists jido_student(sun INTEGER PRIMARY KEY AUTOINCREMENT," +
				"sugang_dcode TEXT," +  			//과목분반코드  220010101
				"sugang_code TEXT," +  			//과목코드  22001
				"sugang_name TEXT," +  			//과목명
				"sugang_professor_name TEXT," + 	//교수명
				"totsu TEXT," +  	//총교시
				"chsu TEXT," +  	//출석
				"ggsu TEXT," +  	//지각
				"ghsu TEXT," +  	//결석
				"misu TEXT," +  	//미출석
				"gubun TEXT);");	//구분


		// gubun is stored as text, so DESC compares characters. With single-digit levels, "4" rows
		// come first and "0" rows last.
		String sql = "select * from jido_student order by gubun DESC";
		Cursor cursor = myDatabase.rawQuery(sql, null);
		cursor.moveToFirst();
		if(cursor.getCount()>0){		
			for(int i=0; i<cursor.getCount(); i++)
			{
				// Indexes follow the create statement: 0 is sun and 1 is sugang_dcode. The code
				// given to SFeed is therefore the trimmed section code, not the full sugang_code
				// at index 2.
				course_code = cursor.getString(1);
				sugang_name = cursor.getString(3);
				professor_name = cursor.getString(4);
				totsu = cursor.getString(5);
				chsu=cursor.getString(6);
				ggsu=cursor.getString(7);
				ghsu=cursor.getString(8);
				misu=cursor.getString(9);
				gubun=cursor.getString(10);
				
				SFeed so = new SFeed(
						course_code,
						sugang_name,
						professor_name,
						totsu,
						chsu,
						ggsu,
						ghsu,
						misu,
						gubun
						);

				m_orders.add(so);
				cursor.moveToNext();
			}
		}
		cursor.close();
		myDatabase.close();


		this.m_adapter = new FeedAdapter(getApplicationContext(),R.layout.absence_status_item, m_orders);
		mylistview.setDividerHeight(1);
		mylistview.setAdapter(m_adapter);
		m_adapter.notifyDataSetChanged();  
	}



	@Override
	public void onResume() {
		super.onResume();
		Log.e("start3","start3");   

		listshow();
	}



	/**
	 * Posts one request for all attendance data and, on success, replaces jido_student with
	 * freshly tallied rows. The body is an empty JSON object passed through shinc.sencrypt and
	 * sent as the key parameter. An encoding error leaves the key empty, and the request is still
	 * sent.
	 */
	public void getstudenttime2(){
		String strkey = "";
		JSONObject jsonObject = new JSONObject();
		

		try {
			strkey = shinc.sencrypt(jsonObject.toString());
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// The base address comes from Xidstory_main.MainURL, and the endpoint path is appended to
		// it.
		String StudentMainURLs = Xidstory_main.MainURL(this.getApplicationContext(),"")+"e_c_new/my_attend_kind_all";



		RequestParams params = new RequestParams();
		params.put("key",strkey);
		AsyncHttpClient client = new AsyncHttpClient();

		// showDialog creates dlgProgress through onCreateDialog. Both callbacks dismiss it and
		// then call removeDialog, so the next refresh builds a new dialog and dlgProgress points
		// at that one.
		showDialog(DEFAULT_PROGRESS_BAR);
		// Uses Xidstory_main's cookie store, so the request carries the cookies held there. The
		// timeout is 25000 ms.
		client.setCookieStore(Xidstory_main.myCookieStoremain);
		client.setTimeout(25000);
		client.post(StudentMainURLs,params,new AsyncHttpResponseHandler(){

			// A network error or an error status ends with the generic message and leaves both the
			// table and the list as they were.
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error){
				dlgProgress.dismiss();
				removeDialog(DEFAULT_PROGRESS_BAR);
				toastshow(getText(R.string.all_message1).toString());
				
				
			}


			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody){
				dlgProgress.dismiss();
				removeDialog(DEFAULT_PROGRESS_BAR);
				String response = "";
				// A null body or a decoding error leaves response empty, which leads to the
				// generic message below.
				if(responseBody !=null){
					try {
						response = shinc.sdecrypt(new String(responseBody));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				if(response.equals("")){
					toastshow(getText(R.string.all_message1).toString());
					return ;
				}

				SQLiteDatabase myDatabase = null;
				try {
					// The expected reply holds an xidedu object with xmsg, and a rollbook array.
					// Each entry carries sugang_code plus sugang_order_N and sugang_order_N_kind
					// for N from 1 to 16.
					JSONObject json = new JSONObject(response);
					JSONObject xidedu = json.getJSONObject("xidedu");
					String okmsg = xidedu.getString("xmsg");
					// Only "Ok" in xidedu.xmsg goes on to process "rollbook"; any other message
					// ends the call with no toast, and a JSON error shows the generic error.
					if(okmsg.equals("Ok")){

						JSONArray rollbook = json.getJSONArray("rollbook");
						int rollbook_len =rollbook.length();

						String course_code = "";
						String course_code_json = "";
						
						int misu=0,chsu=0,ggsu=0,ghsu=0,totsu=0;

						myDatabase =openOrCreateDatabase("xid_menu",MODE_PRIVATE,null);
						// The drop and the create run before beginTransaction, so they take effect
						// at once. If a later JSON error rolls back the inserts, the table is left
						// empty.
						myDatabase.execSQL("drop table if exists jido_student");
						myDatabase.execSQL("create table if not exists jido_student(sun INTEGER PRIMARY KEY AUTOINCREMENT," +
								"sugang_dcode TEXT," +  			//과목분반코드  220010101
								"sugang_code TEXT," +  			//과목코드  22001
								"sugang_name TEXT," +  			//과목명
								"sugang_professor_name TEXT," + 	//교수명
								"totsu TEXT," +  	//총교시
								"chsu TEXT," +  	//출석
								"ggsu TEXT," +  	//지각
								"ghsu TEXT," +  	//결석
								"misu TEXT," +  	//미출석
								"gubun TEXT);");	//구분

						
						// All inserts and updates for this reply go into one transaction, which is
						// committed only after every rollbook entry has been processed.
						myDatabase.beginTransaction();
						
						int danger_level=0;
						int danger_course_cnt=0;
						for (int i=0;i<rollbook_len;i++){

							// An entry without sugang_code gets an empty code. It then trims to
							// the section code "" and merges with any other entry that has no
							// code.
							if(rollbook.getJSONObject(i).has("sugang_code")){
								course_code_json =rollbook.getJSONObject(i).getString("sugang_code");
							}
							else{
								course_code_json = "";
							}
							// the class-section code is made of the first four dash-separated parts
							String code_parts[] = course_code_json.split("-");
							// For example, a-b-c-d-e becomes a-b-c-d, and a code with no dash
							// stays whole. split returns zero parts only for a code made entirely
							// of dashes, and then the raw code is used.
							if(code_parts.length>0) {
								course_code = code_parts[0];
								for(int part=1;part<4&&part<code_parts.length;part++){
									course_code +="-"+code_parts[part];
								}
							}
							else{
								course_code = course_code_json;
							}
							
							
							boolean checktime1 = false;
							
							
							
							
							if(!checktime1){
								
								// The course name and professor come from roll_book_subject,
								// matched on the full sugang_code rather than the trimmed one.
								// With no match, both stay empty.
								Cursor subject_cursor = myDatabase.rawQuery("select sname,spname from roll_book_subject where  scode=?", new String[]{course_code_json});
								subject_cursor.moveToFirst();
								String sugang_name1 = "";
								String professor_name1 = "";
								
								if(subject_cursor.getCount()>0){
									sugang_name1 =subject_cursor.getString(0);
									professor_name1 = subject_cursor.getString(1);
								}
								subject_cursor.close();
							
								misu = 0;chsu = 0;ggsu = 0;ghsu = 0;totsu = 0;
								// Each entry has slots 1 to 16. A slot counts toward totsu only
								// when its value is present and not "0", and its kind then picks a
								// column. For example, value "1" with kind "12" adds one to totsu
								// and one to chsu. A kind in none of the lists adds to totsu
								// alone.
								for (int j=0;j<16;j++){
									String order_num = Integer.toString(j+1);
									String sugang_student_kind ="";
									String sugang_student_attr ="";
									
									// A missing kind stays "", which matches none of the lists
									// below.
									if(rollbook.getJSONObject(i).has("sugang_order_"+order_num+"_kind")){
										sugang_student_kind = rollbook.getJSONObject(i).getString("sugang_order_"+order_num+"_kind");
									}
									
									
									
									
									if(rollbook.getJSONObject(i).has("sugang_order_"+order_num)){
										sugang_student_attr = rollbook.getJSONObject(i).getString("sugang_order_"+order_num);
									}
									
									if(sugang_student_attr!=null&&!sugang_student_attr.equals("0")&&!sugang_student_attr.equals("")){
										totsu++;
										// Kinds 2, 12, 22, 32 and 92 count as attended; 3, 4, 13,
										// 14, 23, 24, 33 and 34 as late; 0, 1, 11, 21 and 31 as
										// absent; and NONE as unmarked. These are the columns
										// getView prints.
										if(
												sugang_student_kind.equals("2")||sugang_student_kind.equals("12")||sugang_student_kind.equals("22")||sugang_student_kind.equals("32")||sugang_student_kind.equals("92")
												){
											chsu++;
										}

										if(
												sugang_student_kind.equals("3")||sugang_student_kind.equals("13")||sugang_student_kind.equals("23")||sugang_student_kind.equals("33")||
												sugang_student_kind.equals("4")||sugang_student_kind.equals("14")||sugang_student_kind.equals("24")||sugang_student_kind.equals("34")
												){
											ggsu++;
										}
										if(
												sugang_student_kind.equals("0")||sugang_student_kind.equals("1")||sugang_student_kind.equals("11")||sugang_student_kind.equals("21")||sugang_student_kind.equals("31")
												){
											ghsu++;
										}
										if(
												sugang_student_kind.equals("NONE")
												){
											misu++;
										}
									}
								}

		
								// The table was emptied at the start of this reply. A row is found
								// only when an earlier entry in the same rollbook trimmed to the
								// same section code, and its stored counts are then added to this
								// entry's counts.
								Cursor saved_row = myDatabase.rawQuery("select totsu,chsu,ggsu,ghsu,misu from jido_student where  sugang_dcode=?", new String[]{course_code});
								saved_row.moveToFirst();
								if(saved_row.getCount()>0){
									// The level depends on the combined totals. With 15 periods, 2
									// absences give 1, 3 give 2, 4 give 3 and 5 or more give 4.
									// For example, 3 absences: the first chain sets 2, and neither
									// later check changes it.
									if(saved_row.getInt(0)+totsu ==15){
										if(saved_row.getInt(3)+ghsu ==3){		danger_level = 2;	}
										else if(saved_row.getInt(3)+ghsu ==2){danger_level = 1;	}
										else 								danger_level = 0;

										if(saved_row.getInt(3)+ghsu ==4){		danger_level = 3;	}
										if(saved_row.getInt(3)+ghsu >=5){		danger_level = 4;	}
									}
									else if(saved_row.getInt(0)+totsu ==30){
										if(saved_row.getInt(3)+ghsu >=4&&saved_row.getInt(3)+ghsu <6){			danger_level = 1;	}
										else																danger_level = 0;

										if(saved_row.getInt(3)+ghsu >=6&&saved_row.getInt(3)+ghsu <8){			danger_level = 2;	}
										if(saved_row.getInt(3)+ghsu >=8&&saved_row.getInt(3)+ghsu <10){			danger_level = 3;	}
										if(saved_row.getInt(3)+ghsu >=10){									danger_level = 4;	}
									}
									else if(saved_row.getInt(0)+totsu ==45){
										if(saved_row.getInt(3)+ghsu >=6&&saved_row.getInt(3)+ghsu <9){			danger_level = 1;	}
										else																danger_level = 0;

										if(saved_row.getInt(3)+ghsu >=9&&saved_row.getInt(3)+ghsu <12){			danger_level = 2;	}
										if(saved_row.getInt(3)+ghsu >=12&&saved_row.getInt(3)+ghsu <15){		danger_level = 3;	}
										if(saved_row.getInt(3)+ghsu >=15){									danger_level = 4;	}
									}
									else if(saved_row.getInt(0)+totsu ==60){
										if(saved_row.getInt(3)+ghsu >=4&&saved_row.getInt(3)+ghsu <12){			danger_level = 1;	}
										else																danger_level = 0;

										if(saved_row.getInt(3)+ghsu >=12&&saved_row.getInt(3)+ghsu <16){		danger_level = 2;	}
										if(saved_row.getInt(3)+ghsu >=16&&saved_row.getInt(3)+ghsu <20){		danger_level = 3;	}
										if(saved_row.getInt(3)+ghsu >=20){									danger_level = 4;	}
									}
									else if(saved_row.getInt(0)+totsu ==75){
										if(saved_row.getInt(3)+ghsu >=5&&saved_row.getInt(3)+ghsu <15){			danger_level = 1;	}
										else																danger_level = 0;

										if(saved_row.getInt(3)+ghsu >=15&&saved_row.getInt(3)+ghsu <20){		danger_level = 2;	}
										if(saved_row.getInt(3)+ghsu >=20&&saved_row.getInt(3)+ghsu <25){		danger_level = 3;	}
										if(saved_row.getInt(3)+ghsu >=25){									danger_level = 4;	}
									}
									else if(saved_row.getInt(0)+totsu ==90){
										if(saved_row.getInt(3)+ghsu >=6&&saved_row.getInt(3)+ghsu <18){			danger_level = 1;	}
										else																danger_level = 0;

										if(saved_row.getInt(3)+ghsu >=18&&saved_row.getInt(3)+ghsu <24){		danger_level = 2;	}
										if(saved_row.getInt(3)+ghsu >=24&&saved_row.getInt(3)+ghsu <30){		danger_level = 3;	}
										if(saved_row.getInt(3)+ghsu >=30){									danger_level = 4;	}
									}
									else if(saved_row.getInt(0)+totsu ==105){
										if(saved_row.getInt(3)+ghsu >=7&&saved_row.getInt(3)+ghsu <21){			danger_level = 1;	}
										else																danger_level = 0;

										if(saved_row.getInt(3)+ghsu >=21&&saved_row.getInt(3)+ghsu <28){		danger_level = 2;	}
										if(saved_row.getInt(3)+ghsu >=28&&saved_row.getInt(3)+ghsu <35){		danger_level = 3;	}
										if(saved_row.getInt(3)+ghsu >=35){									danger_level = 4;	}
									}
									else if(saved_row.getInt(0)+totsu ==120){
										if(saved_row.getInt(3)+ghsu >=8&&saved_row.getInt(3)+ghsu <24){			danger_level = 1;	}
										else																danger_level = 0;

										if(saved_row.getInt(3)+ghsu >=24&&saved_row.getInt(3)+ghsu <32){		danger_level = 2;	}
										if(saved_row.getInt(3)+ghsu >=32&&saved_row.getInt(3)+ghsu <40){		danger_level = 3;	}
										if(saved_row.getInt(3)+ghsu >=40){									danger_level = 4;	}
									}
									else if(saved_row.getInt(0)+totsu ==135){
										if(saved_row.getInt(3)+ghsu >=9&&saved_row.getInt(3)+ghsu <27){			danger_level = 1;	}
										else																danger_level = 0;

										if(saved_row.getInt(3)+ghsu >=27&&saved_row.getInt(3)+ghsu <36){		danger_level = 2;	}
										if(saved_row.getInt(3)+ghsu >=36&&saved_row.getInt(3)+ghsu <45){		danger_level = 3;	}
										if(saved_row.getInt(3)+ghsu >=45){									danger_level = 4;	}
									}
									else if(saved_row.getInt(0)+totsu ==150){
										if(saved_row.getInt(3)+ghsu >=10&&saved_row.getInt(3)+ghsu <30){		danger_level = 1;	}
										else																danger_level = 0;

										if(saved_row.getInt(3)+ghsu >=30&&saved_row.getInt(3)+ghsu <40){		danger_level = 2;	}
										if(saved_row.getInt(3)+ghsu >=40&&saved_row.getInt(3)+ghsu <50){		danger_level = 3;	}
										if(saved_row.getInt(3)+ghsu >=50){									danger_level = 4;	}
									}
									else{
										danger_level = 0;
									}
									
									
									// danger_course_cnt counts courses at level 2 or higher.
									if(danger_level>=2) danger_course_cnt ++;
									
									// Stores the sums of the saved and new counts, so the next
									// entry with this section code adds on top of them.
									myDatabase.execSQL("update jido_student set totsu=?,chsu=?,ggsu=?,ghsu=?,misu=?,gubun=? where sugang_dcode=?",
											new Object[]{Integer.toString(saved_row.getInt(0)+totsu),Integer.toString(saved_row.getInt(1)+chsu),Integer.toString(saved_row.getInt(2)+ggsu),Integer.toString(saved_row.getInt(3)+ghsu),Integer.toString(saved_row.getInt(4)+misu),
											Integer.toString(danger_level),course_code});
								}
								else{
									// A new section row uses only this entry's counts. One entry
									// has at most 16 counted slots, so 15 is the only listed total
									// that can occur here.
									if(totsu ==15){
										if(ghsu ==3){			danger_level = 2;	}
										else if(ghsu ==2){	danger_level = 1;	}
										else 								danger_level = 0;

										if(ghsu ==4){			danger_level = 3;	}
										if(ghsu >=5){			danger_level = 4;	}
									}
									else if(totsu ==30){
										if(ghsu >=4&&ghsu <6){			danger_level = 1;	}
										else																danger_level = 0;

										if(ghsu >=6&&ghsu <8){			danger_level = 2;	}
										if(ghsu >=8&&ghsu <10){			danger_level = 3;	}
										if(ghsu >=10){								danger_level = 4;	}
									}
									else if(totsu ==45){
										if(ghsu >=6&&ghsu <9){			danger_level = 1;	}
										else																danger_level = 0;

										if(ghsu >=9&&ghsu <12){			danger_level = 2;	}
										if(ghsu >=12&&ghsu <15){		danger_level = 3;	}
										if(ghsu >=15){								danger_level = 4;	}
									}
									else if(totsu ==60){
										if(ghsu >=4&&ghsu <12){			danger_level = 1;	}
										else																danger_level = 0;

										if(ghsu >=12&&ghsu <16){		danger_level = 2;	}
										if(ghsu >=16&&ghsu <20){		danger_level = 3;	}
										if(ghsu >=20){								danger_level = 4;	}
									}
									else if(totsu ==75){
										if(ghsu >=5&&ghsu <15){			danger_level = 1;	}
										else																danger_level = 0;

										if(ghsu >=15&&ghsu <20){		danger_level = 2;	}
										if(ghsu >=20&&ghsu <25){		danger_level = 3;	}
										if(ghsu >=25){								danger_level = 4;	}
									}
									else if(totsu ==90){
										if(ghsu >=6&&ghsu <18){			danger_level = 1;	}
										else																danger_level = 0;

										if(ghsu >=18&&ghsu <24){		danger_level = 2;	}
										if(ghsu >=24&&ghsu <30){		danger_level = 3;	}
										if(ghsu >=30){								danger_level = 4;	}
									}
									else if(totsu ==105){
										if(ghsu >=7&&ghsu <21){			danger_level = 1;	}
										else																danger_level = 0;

										if(ghsu >=21&&ghsu <28){		danger_level = 2;	}
										if(ghsu >=28&&ghsu <35){		danger_level = 3;	}
										if(ghsu >=35){								danger_level = 4;	}
									}
									else if(totsu ==120){
										if(ghsu >=8&&ghsu <24){			danger_level = 1;	}
										else																danger_level = 0;

										if(ghsu >=24&&ghsu <32){		danger_level = 2;	}
										if(ghsu >=32&&ghsu <40){		danger_level = 3;	}
										if(ghsu >=40){								danger_level = 4;	}
									}
									else if(totsu ==135){
										if(ghsu >=9&&ghsu <27){			danger_level = 1;	}
										else																danger_level = 0;

										if(ghsu >=27&&ghsu <36){		danger_level = 2;	}
										if(ghsu >=36&&ghsu <45){		danger_level = 3;	}
										if(ghsu >=45){								danger_level = 4;	}
									}
									else if(totsu ==150){
										if(ghsu >=10&&ghsu <30){			danger_level = 1;	}
										else																danger_level = 0;

										if(ghsu >=30&&ghsu <40){		danger_level = 2;	}
										if(ghsu >=40&&ghsu <50){		danger_level = 3;	}
										if(ghsu >=50){								danger_level = 4;	}
									}
									else{
										danger_level = 0;
									}
									
									if(danger_level>=2) danger_course_cnt ++;
									
									// Stores the trimmed code as sugang_dcode, which later entries
									// match on, and the full code as sugang_code. Counts and level
									// are written as strings.
									myDatabase.execSQL("insert into jido_student(sugang_dcode,sugang_code,sugang_name,sugang_professor_name,totsu,chsu,ggsu,ghsu,misu,gubun)values(?,?,?,?,?,?,?,?,?,?);",
											new Object[]{
											course_code,
											course_code_json,
											sugang_name1,
											professor_name1,
											Integer.toString(totsu),
											Integer.toString(chsu),
											Integer.toString(ggsu),
											Integer.toString(ghsu),
											Integer.toString(misu),
											Integer.toString(danger_level)});
								}

								saved_row.close();	
								misu = 0;
								chsu = 0;
								ggsu = 0;
								ghsu = 0;
								totsu = 0;
							}
						}

						
						myDatabase.setTransactionSuccessful();
						myDatabase.endTransaction();
						myDatabase.close();
						// The list is redrawn with the new rows whatever their levels.
						listshow();
						

					}
				} catch (JSONException e) {
					// If the error comes before the database is opened, myDatabase is still null
					// and nothing is closed. The list is not redrawn on this path.
					toastshow(getText(R.string.all_message1).toString());
					// an entry missing a field ends the refresh inside its transaction: its writes
					// roll back
					if (myDatabase != null) {
						myDatabase.endTransaction();
						myDatabase.close();
					}
				}

			}
		});
	}	








	/**
	 * Returns true when neither mobile nor Wi-Fi is connected, showing a toast;
	 * it returns false when either is connected.
	 */
	public boolean get_internet(){
		try{
			ConnectivityManager conman = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			// The mobile entry is checked for null first. When it is null, only the Wi-Fi state
			// decides.
			if(conman.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)!=null&&conman.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState()!=null){
				if (conman.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED || conman.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
					return false;
				}else{
					toastshow(getText(R.string.chmsg_str4).toString());	
					return true;
				}
			}else{
				if (conman.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
					return false;
				}else{
					toastshow(getText(R.string.chmsg_str4).toString());	
					return true;
				}

			}}catch(Exception e){
				// Any exception, such as a null Wi-Fi entry, returns false, the same result as
				// being connected.
				return false;
			}

	}//인터넷 연락 테스트
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DEFAULT_PROGRESS_BAR:
			dlgProgress = new ProgressDialog(this);
			dlgProgress.setMessage(getText(R.string.all_message3).toString());
			dlgProgress.setIndeterminate(true);
			dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dlgProgress.setCancelable(true);

			return dlgProgress;
		}
		return super.onCreateDialog(id);
	}//다이알로그 처리

	/**
	 * Returns false so that touches pass on to the view's own handling.
	 */
	public boolean onTouch(View arg0, MotionEvent arg1) {
		return false;
	}

	/**
	 * An instance constant set from a literal, which lets it serve as the case label in
	 * onCreateDialog.
	 */
	final int DEFAULT_PROGRESS_BAR = 1;
}
