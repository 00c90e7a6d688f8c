/*
 * Shows the current week's lectures fetched from the server in one of two views, a list or a grid
 * of five day columns, and the home button switches between them. After the first window focus,
 * listshowtimetable sends the request. Each session dated in this week becomes a Feed row for the
 * list and a row of the newtimetable table. timetable_refresh then reads that table back as merged
 * blocks and draws them through addsay and addtime. The grid maps 08:00 to 24:00 onto 160 height
 * units of col1, so drawing has to wait until the columns are measured.
 */
package com.dalderio.dalderio_abookn;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The OnTouchListener method returns false, so no touch passed to it is consumed.
 */
public class timetable3 extends Activity implements View.OnTouchListener{

	/**
	 * Scroll view that timetable_refresh sends to its end when every block starts after grid
	 * position 150 (15:00).
	 */
	static ScrollView scr1;
	
	LinearLayout mainlinear;
	LinearLayout yline;
	/**
	 * List that receives a new FeedAdapter over m_orders after each parsed reply.
	 */
	static ListView mylistview;
	
	/**
	 * Points at the same layout as centermainline3; bthandler draws this view into the saved
	 * image.
	 */
	private LinearLayout container;
	LinearLayout centermainline;	
	/**
	 * Day columns 1 to 5 (Monday to Friday). col1's measured height is the pixel scale for all
	 * five columns.
	 */
	LinearLayout col1;
	LinearLayout col2;
	LinearLayout col3;
	LinearLayout col4;
	LinearLayout col5;
	Handler bthandler;
	
	/**
	 * Rows for the list view. Each parsed reply replaces this list, and because it is static it
	 * outlives the activity instance.
	 */
	static ArrayList<Feed> m_orders;
    static FeedAdapter m_adapter;
	
	/**
	 * Every response body is passed through its sdecrypt before JSON parsing.
	 */
	kisa shinc;
	/**
	 * Hour labels along the grid's left edge, filled in onCreate.
	 */
	TextView text001;
	TextView text002;
	TextView text003;
	TextView text004;
	TextView text005;
	TextView text006;
	TextView text007;
	TextView text008;
	TextView text009;
	TextView text010;
	TextView text011;
	TextView text012;
	TextView text013;
	TextView text014;
	TextView text015;
	TextView text016;
	
	/**
	 * Labels for the lettered periods, set with fixed start times in onCreate.
	 */
	TextView text101;
	TextView text102;
	TextView text103;
	TextView text104;
	TextView text105;
	TextView text106;
	TextView text107;
	TextView text108;
	TextView text109;
	TextView text110;
	TextView text111;
	
	/**
	 * Weekday headers of the grid, each showing a day name and its MM/dd date in this week.
	 */
	TextView text1011;
	TextView text1012;
	TextView text1013;
	TextView text1014;
	TextView text1015;
	/**
	 * Colour index used by addtime, cycling through 1 to 15. It is static, so the cycle continues
	 * across activity instances.
	 */
	static int imgsun=0;
	
	static ImageButton backbutton;
	static Button homebutton;
	
	LinearLayout centermainline2;
	LinearLayout centermainline3;
	/**
	 * Stays 0 until the first focus change has loaded the timetable.
	 */
	static int startchk=0;

	/**
	 * Holds either "list" or "grid"; the home button flips this value together with the visible
	 * layout.
	 */
	static String viewstyle="list";
	
	/**
	 * A single toast reused by toastshow, so a new message replaces the one on screen instead of
	 * queuing behind it.
	 */
	Toast t=null;
	public void toastshow(String text)
	{
			  if ( t == null ) 
			  {
			      t = Toast.makeText(this, text, Toast.LENGTH_SHORT);
			  } else {
			       t.setText(text);
			  }
			  t.show();
	}
	
	
	  @Override
	  protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.timetableview2);
	    centermainline=(LinearLayout)this.findViewById(R.id.centermainline);
	    mainlinear=(LinearLayout)this.findViewById(R.id.mainlinear);
	    yline=(LinearLayout)this.findViewById(R.id.yline);
	    col1=(LinearLayout)this.findViewById(R.id.col1);
	    col2=(LinearLayout)this.findViewById(R.id.col2);
	    col3=(LinearLayout)this.findViewById(R.id.col3);
	    col4=(LinearLayout)this.findViewById(R.id.col4);
	    col5=(LinearLayout)this.findViewById(R.id.col5);
	    
	    backbutton=(ImageButton)this.findViewById(R.id.backbutton);
		homebutton=(Button)this.findViewById(R.id.homebutton);
		scr1=(ScrollView)this.findViewById(R.id.scr1);
		
	    mylistview=(ListView)this.findViewById(R.id.mlist);
	    container=(LinearLayout)this.findViewById(R.id.centermainline3);
	    
	    centermainline2=(LinearLayout)this.findViewById(R.id.centermainline2);
	    centermainline3=(LinearLayout)this.findViewById(R.id.centermainline3);
	    
	    text1011=(TextView)this.findViewById(R.id.text1011);
	    text1012=(TextView)this.findViewById(R.id.text1022);
	    text1013=(TextView)this.findViewById(R.id.text1033);
	    text1014=(TextView)this.findViewById(R.id.text1044);
	    text1015=(TextView)this.findViewById(R.id.text1055);
	    // getCurWeek gives MMdd, so cutting it at 2 turns for example "0315" into "03/15" below
	    // the day name.
	    text1011.setText(getText(R.string.sub3_string1).toString()+"\n"+getCurWeek(1).substring(0,2)+"/"+getCurWeek(1).substring(2, 4));
	    text1012.setText(getText(R.string.sub3_string2).toString()+"\n"+getCurWeek(2).substring(0,2)+"/"+getCurWeek(2).substring(2, 4));
	    text1013.setText(getText(R.string.sub3_string3).toString()+"\n"+getCurWeek(3).substring(0,2)+"/"+getCurWeek(3).substring(2, 4));
	    text1014.setText(getText(R.string.sub3_string4).toString()+"\n"+getCurWeek(4).substring(0,2)+"/"+getCurWeek(4).substring(2, 4));
	    text1015.setText(getText(R.string.sub3_string5).toString()+"\n"+getCurWeek(5).substring(0,2)+"/"+getCurWeek(5).substring(2, 4));

	    
	    text001=(TextView)this.findViewById(R.id.text001);
	    text002=(TextView)this.findViewById(R.id.text002);
	    text003=(TextView)this.findViewById(R.id.text003);
	    text004=(TextView)this.findViewById(R.id.text004);
	    text005=(TextView)this.findViewById(R.id.text005);
	    text006=(TextView)this.findViewById(R.id.text006);
	    text007=(TextView)this.findViewById(R.id.text007);
	    text008=(TextView)this.findViewById(R.id.text008);
	    text009=(TextView)this.findViewById(R.id.text009);
	    text010=(TextView)this.findViewById(R.id.text010);
	    text011=(TextView)this.findViewById(R.id.text011);
	    text012=(TextView)this.findViewById(R.id.text012);
	    text013=(TextView)this.findViewById(R.id.text013);
	    text014=(TextView)this.findViewById(R.id.text014);
	    text015=(TextView)this.findViewById(R.id.text015);
	    text016=(TextView)this.findViewById(R.id.text016);
	    
	    text101=(TextView)this.findViewById(R.id.text101);
	    text102=(TextView)this.findViewById(R.id.text102);
	    text103=(TextView)this.findViewById(R.id.text103);
	    text104=(TextView)this.findViewById(R.id.text104);
	    text105=(TextView)this.findViewById(R.id.text105);
	    text106=(TextView)this.findViewById(R.id.text106);
	    text107=(TextView)this.findViewById(R.id.text107);
	    text108=(TextView)this.findViewById(R.id.text108);
	    text109=(TextView)this.findViewById(R.id.text109);
	    text110=(TextView)this.findViewById(R.id.text110);
	    text111=(TextView)this.findViewById(R.id.text111);
	    
	    
	    // Hour rows run from 08:30 to 17:30 in one-hour steps, then in 50-minute steps.
	    // timetable_refresh sizes the background rows to match: 10.02 units per hour and 8.35 per
	    // 50 minutes.
	    text001.setText("0"+getText(R.string.chmsg_str62).toString()+"\n"+"08:30");
	    text002.setText("1"+getText(R.string.chmsg_str62).toString()+"\n"+"09:30");
	    text003.setText("2"+getText(R.string.chmsg_str62).toString()+"\n"+"10:30");
	    text004.setText("3"+getText(R.string.chmsg_str62).toString()+"\n"+"11:30");
	    text005.setText("4"+getText(R.string.chmsg_str62).toString()+"\n"+"12:30");
	    text006.setText("5"+getText(R.string.chmsg_str62).toString()+"\n"+"13:30");
	    text007.setText("6"+getText(R.string.chmsg_str62).toString()+"\n"+"14:30");
	    text008.setText("7"+getText(R.string.chmsg_str62).toString()+"\n"+"15:30");
	    text009.setText("8"+getText(R.string.chmsg_str62).toString()+"\n"+"16:30");
	    text010.setText("9"+getText(R.string.chmsg_str62).toString()+"\n"+"17:30");
	    text011.setText("10"+getText(R.string.chmsg_str62).toString()+"\n"+"18:20");
	    text012.setText("11"+getText(R.string.chmsg_str62).toString()+"\n"+"19:10");
	    text013.setText("12"+getText(R.string.chmsg_str62).toString()+"\n"+"20:00");
	    text014.setText("13"+getText(R.string.chmsg_str62).toString()+"\n"+"20:50");
	    text015.setText("14"+getText(R.string.chmsg_str62).toString()+"\n"+"21:40");
	    text016.setText("15"+getText(R.string.chmsg_str62).toString()+"\n"+"22:30");
	    
	    
	    // Lettered period labels with their start times; text104 shows only a time.
	    text101.setText("Z교시"+"\n"+"08:10");
	    text102.setText("A교시"+"\n"+"09:30");
	    text103.setText("B교시"+"\n"+"11:00");
	    text104.setText("12:30"+"\n");
	    text105.setText("C교시"+"\n"+"13:30");
	    text106.setText("D교시"+"\n"+"15:00");
	    text107.setText("E교시"+"\n"+"16:30");
	    text108.setText("F교시"+"\n"+"18:00");
	    text109.setText("G교시"+"\n"+"19:30");
	    text110.setText("H교시"+"\n"+"21:00");
	    text111.setText("I교시"+"\n"+"22:30");
	    
	    
	    // Captures the list container into a JPEG on external storage
	    bthandler = new Handler() { 
	         @Override
	         public void handleMessage(Message msg) 
	         { 
	                // Drops any further queued capture requests, so a burst of menu taps writes
	                // the file once.
	                bthandler.removeMessages(0);
	                container.setDrawingCacheEnabled(true);
	                container.buildDrawingCache(true);

	               // The bitmap takes the container's measured size, so it needs a completed
	               // layout. RGB_565 keeps no alpha channel.
	               Bitmap b = Bitmap.createBitmap(container.getMeasuredWidth(),container.getMeasuredHeight(),Bitmap.Config.RGB_565);
                   Canvas c = new Canvas(b);
                   container.draw(c);
                   
                  FileOutputStream fos;
				try {
				
					// Writes to the root of external storage under a fixed name, replacing the
					// previous capture.
					fos = new FileOutputStream(Environment.getExternalStorageDirectory().toString()+"/xidtimetable.jpeg");
					
					Log.e("fos","fosss");
								

				 	if(b!=null)
	                {
				        Log.e("fos","capt");
	                }
				    else
				     {
				        Log.e("fos","captnull");
				     }
					// 100 is the highest JPEG quality setting.
					b.compress(Bitmap.CompressFormat.JPEG, 100,fos);
					fos.close();
				} catch (IOException e1) 
				{
					e1.printStackTrace();
				}
	         } 
	   }; 
	    
	    backbutton.setOnClickListener(
				new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						// Back only closes this activity; no state is saved.
						finish();
					}
				}); 
	    
	    

	    homebutton.setOnClickListener(
				new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
							     // Grid mode shows centermainline2 and list mode shows
							     // centermainline3. The button label changes along with them.
							     if(viewstyle.equals("grid"))
							     {
							    	viewstyle="list";
							    	homebutton.setText(getText(R.string.chmsg_str64).toString());
							    	
							    	centermainline2.setVisibility(View.GONE);
							    	centermainline3.setVisibility(View.VISIBLE);
							    	
							     }
							     else
							     {
							    	viewstyle="grid";
							    	homebutton.setText(getText(R.string.chmsg_str65).toString());
							    	
							    	centermainline2.setVisibility(View.VISIBLE);
							    	centermainline3.setVisibility(View.GONE);
							    	
							     }
					}
				}); 
	    
	    shinc=new kisa();
	   
	    // Reset here because startchk is static and would otherwise keep 1 from an earlier
	    // instance, which would skip the load.
	    startchk=0;
	  }

	  
	  // Loads the timetable once, after the layout has been measured
	  @Override
	  public void onWindowFocusChanged(boolean hasFocus)
	  {
		  
		  // Reading col1's height in onCreate would give 0 because the view is not laid out yet.
		  // Later focus changes do nothing here.
		  if(startchk==0)
		  {
			   int col1h= col1.getHeight();
			    Log.e("col1",Integer.toString(col1h));   
			    
			    listshowtimetable();
			    
			    startchk=1;
			    
		  }
	  }

	  
	  
	  @Override
	  public boolean onCreateOptionsMenu(Menu menu) {

	    getMenuInflater().inflate(R.menu.main, menu);
	    return true;
	  }
	  
	  
	  // The menu's one item saves the list as an image through bthandler
	  @Override
	  public boolean onOptionsItemSelected(MenuItem item) {
	    // Returns true for every item, so no item falls through to default menu handling.
	    bthandler.sendEmptyMessage(0);
	    return true;
	  }
	  
	  
	  @Override
	  public void onResume() 
	  {
		    super.onResume();

	  }

	  

	  // Returns MMdd of the given weekday (1 = Monday ... 7 = Sunday) in the current week
	  public static String getCurWeek(int yo)
	  {
	      // Calendar.set on DAY_OF_WEEK moves within the current week as the default locale's
	      // first day of the week defines it. Where weeks start on Sunday, 7 therefore gives the
	      // Sunday before this week's Monday. A value outside 1 to 7 matches no case and yields
	      // today's date.
	      SimpleDateFormat outdfm = new SimpleDateFormat("MMdd");
	      String strOut = "";
	      Calendar c1 = Calendar.getInstance();
	      switch(yo)
	      {
	                case 1:
	                  c1.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
	                    break;
	                case 2:
	                    c1.set(Calendar.DAY_OF_WEEK, Calendar.TUESDAY);
	                    break;
	                case 3:
	                    c1.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
	                    break;
	                case 4:
	                    c1.set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY);
	                    break;
	                case 5:
	                    c1.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
	                    break;
	                case 6:
	                    c1.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
	                    break;
	                case 7:
	                    c1.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
	                    break;
	            }
	            strOut = outdfm.format(c1.getTime());
	            
	            return strOut;
	    }
	  

	  

	  public void listshowtimetable()
	  {
		  
		  // get_internet returns true when offline and has already shown a message. In that case
		  // nothing is requested and the grid columns stay empty.
		  if(get_internet()) return;
	
		    
		    // A studentgubun of 2 switches to the timetable_for_professor path; any other value
		    // uses timetable.
		    String strurl=Xidstory_main.MainURL(getApplicationContext(),"")+"timetable";
		    
		    if(Xidstory_main.studentgubun==2)
		    	strurl=Xidstory_main.MainURL(getApplicationContext(),"")+"timetable_for_professor";
		    
		    
		    
		    AsyncHttpClient client = new AsyncHttpClient();
		    


		   



		    // Shares the main screen's cookie store so the request carries its session. The
		    // timeout is 25 seconds and the POST sends no parameters.
		    client.setCookieStore(Xidstory_main.myCookieStoremain);
		    client.setTimeout(25000);
		    client.post(strurl,null, new AsyncHttpResponseHandler() {

		      @Override
		      public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
		      {
		    	  // Any failure, timeouts included, shows a message and closes the activity.
		    	  toastshow(getText(R.string.all_message2).toString());
		    	  finish();
		      }
		      
		      @Override
		      public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) 
		      {

		       	String response="";
					try {
				
						  // A null body leaves response empty. Otherwise the bytes become a String
						  // in the platform default charset before sdecrypt.
						  if (responseBody != null) 
						  {
							response=shinc.sdecrypt(new String(responseBody));
					      }
					      
					      
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();						
					}					
			       
			       // The toast is only a notice. Parsing still runs, and an empty string makes new
			       // JSONObject throw, so control ends in the catch below and no adapter is set.
			       if(response.equals(""))
			       {
			      	 toastshow(getText(R.string.all_message1).toString());
			       }
		       	
		    	    Log.e("timetable", response);
			        
			        String xmsg="";
			        
			        try {
						
			        	// Expected shape: an xidedu object holding xmsg and, when xmsg is "Ok", a
			        	// rollbook array with one object per course.
			        	JSONObject jsonObject=new JSONObject(response);
						JSONObject jsonChildNode;
						jsonChildNode=jsonObject.getJSONObject("xidedu");
						xmsg=jsonChildNode.getString("xmsg");

	
	  			       // A fresh, empty list is created for any xmsg. A NoLogin or other reply
	  			       // therefore still gives the list view an empty adapter below.
	  			       m_orders = new ArrayList<Feed>(1); 
				       
				       if(xmsg.equals("NoLogin"))
				       {
	
							 // logouttime is shared through Xidstory_main, so this path opens the
							 // login screen at most once per 10 seconds.
							 long spancompare=System.currentTimeMillis()-Xidstory_main.logouttime;

							  if(spancompare>10000)
							  {
								  Xidstory_main.logouttime= System.currentTimeMillis();
								  Intent intent0 = new Intent(getApplicationContext(), loginActivity.class);
					   			  intent0.putExtra("mode", "prelogin");
					      		  startActivity(intent0);   
							  }
				       } 
				       
				       
				       if(xmsg.equals("Ok"))
				       {
					    	   JSONArray jsonMainNode=jsonObject.getJSONArray("rollbook");
						       int lengthJsonArr = jsonMainNode.length();
						       
						        
						   	          // The table is dropped and rebuilt on every "Ok" reply, so
						   	          // timetable_refresh only ever sees this response's sessions.
						   	          SQLiteDatabase sampleDB = openOrCreateDatabase("xid_menu",MODE_PRIVATE, null);
							     	 sampleDB.execSQL("drop table if exists newtimetable");  
							       
									  String createDefTableSQL= "create table if not exists " +
												"newtimetable(" +
												"sun INTEGER PRIMARY KEY AUTOINCREMENT," +
												"sugang_code TEXT," +
												"sugang_name TEXT,"+
												"professor_name TEXT,"+
												"class_room TEXT,"+
												"sugang_string_time TEXT,"+
												"sugang_starttime TEXT,"+
												"sugang_endtime TEXT,"+
												"sugang_sub_code TEXT,"+
												"day TEXT);";
									  
							       sampleDB.execSQL(createDefTableSQL);    

							       int weekday; 
							       
							       // Runs for weekdays 1 to 6 (Monday to Saturday). Each pass
							       // scans every course again and keeps only sessions dated on
							       // that weekday, so rows are inserted grouped by day.
							       for(weekday=1;weekday<7;weekday++)
							       {
									    String strday="";
									    if(weekday==1) strday=getText(R.string.timetable_string1).toString();
									    if(weekday==2) strday=getText(R.string.timetable_string2).toString();
									    if(weekday==3) strday=getText(R.string.timetable_string3).toString();
									    if(weekday==4) strday=getText(R.string.timetable_string4).toString();
									    if(weekday==5) strday=getText(R.string.timetable_string5).toString();
									    if(weekday==6) strday=getText(R.string.timetable_string6).toString();
									    if(weekday==7) strday=getText(R.string.timetable_string7).toString();
							       
								           String prevcode="";
								           String prevday="";
								           // blocknum restarts for each weekday. Sub codes only
								           // have to be unique within a day, because
								           // timetable_refresh always groups by sub code together
								           // with day.
								           int blocknum=0;
								           // End of the previous kept session in minutes from
								           // midnight, compared with the next session's start to
								           // find gaps.
								           int curtime=0;
								           
								       for (int i = 0; i < lengthJsonArr; i++) 
								       { 
								    	   // A course can hold numbered sessions sugang_order_1 to
								    	   // sugang_order_19; numbers without a date key are
								    	   // skipped.
								    	   for (int j = 1; j < 20; j++) 
								           { 
								    		   if(!jsonMainNode.getJSONObject(i).has("sugang_order_"+Integer.toString(j)+"_date")) continue;
								    		   
								    		   String sugang_starttime=jsonMainNode.getJSONObject(i).getString("sugang_starttime");
								    		   String sugang_endtime=jsonMainNode.getJSONObject(i).getString("sugang_endtime");
								    		   String class_room=jsonMainNode.getJSONObject(i).getString("class_room");
								    		   String sugang_order_date=jsonMainNode.getJSONObject(i).getString("sugang_order_"+Integer.toString(j)+"_date");
								    		   
								    		   String sugang_modify_date=jsonMainNode.getJSONObject(i).getString("sugang_order_"+Integer.toString(j)+"_modify_date");
								    		   String sugang_modify_stime=jsonMainNode.getJSONObject(i).getString("sugang_order_"+Integer.toString(j)+"_modify_stime");
								    		   String sugang_modify_etime=jsonMainNode.getJSONObject(i).getString("sugang_order_"+Integer.toString(j)+"_modify_etime");
								    		   String sugang_modify_room=jsonMainNode.getJSONObject(i).getString("sugang_order_"+Integer.toString(j)+"_modify_room");
								    		   
								    		   // When the modified date differs from "00000000",
								    		   // its characters 4 to 8 replace the order date and
								    		   // are compared with getCurWeek's MMdd. A "0000" time
								    		   // falls back to the course's regular time, and a
								    		   // null or "null" room falls back to the regular
								    		   // room.
								    		   if(!sugang_modify_date.equals("00000000")) sugang_order_date=sugang_modify_date.substring(4, 8);
								    		   if(sugang_modify_stime.equals("0000")) sugang_modify_stime=sugang_starttime;
								    		   if(sugang_modify_etime.equals("0000")) sugang_modify_etime=sugang_endtime;
								    		   if((sugang_modify_room==null)||(sugang_modify_room.equals("null"))) sugang_modify_room=class_room;
								    		   
								    		   // Sessions whose date is not this weekday's date in
								    		   // the current week are dropped.
								    		   if(!sugang_order_date.equals(getCurWeek(weekday))) continue;
								    		   
								    		   // "1" marks the first entry of a weekday, "2" the following ones
								    		   String chk;
								    		   if(strday.equals(prevday)) 
								    		   { 
								    			   chk="2";
								    		   }
								    		   else
								    		   {
								    			   chk="1";
								    			   prevday=strday; 
								    		   }
								    		   
								    		   // The code's last dash-separated part is cut off and
								    		   // the room is appended, so one key covers sessions
								    		   // of one course in one room. For "ABC-101-02-1" in
								    		   // room "R1", classno is "02" and scode becomes
								    		   // "ABC-101-02R1" before the block number is added.
								    		   String scode=jsonMainNode.getJSONObject(i).getString("sugang_code");
								    		   String[] code_parts=scode.split("-");
								    		   
								    		   // Codes with fewer than four parts use the whole
								    		   // code as the class number shown in the list.
								    		   String classno=code_parts.length>=4 ? code_parts[2] : scode;
								    		   
								    		   if(code_parts.length!=0)
								    		   {
								    			   scode=code_parts[0];
								    			   for(int ii=1;ii<code_parts.length-1;ii++)
								    			   {
								    				   scode=scode+"-"+code_parts[ii];
								    			   }
								    		   }
								    		   
								    		   scode=scode+sugang_modify_room;
								    		   // Times become minutes from midnight, so "0930"
								    		   // gives 9*60+30 = 570. starttimen stays 0 when the
								    		   // end time string has three characters or fewer.
								    		   int starttimen=0;
								    		   if(sugang_modify_etime.length()>3)
								    		   {
								    			   int starthour=Integer.parseInt(sugang_modify_stime.substring(0,2))*60;
								    			   int startmin=Integer.parseInt(sugang_modify_stime.substring(2,4));
								    			   starttimen=starthour+startmin;
								    		   }
								    		   int endhour=Integer.parseInt(sugang_modify_etime.substring(0,2))*60;
								    		   int endmin=Integer.parseInt(sugang_modify_etime.substring(2,4));
								    		   int endtimen=endhour+endmin;
								    		   
								    		   // A new block starts on a different course/room or a gap of more than 20 minutes
								    		   if(prevcode.equals(scode))
								    		   {
								    			   // curtime holds the end of the previous session. For
								    			   // example, a session ending at 0950 (590) followed
								    			   // by one starting at 1000 (600) gives gap=10, so both
								    			   // stay in one block.
								    			   int gap= starttimen-curtime;
								    			   Log.e("int",Integer.toString(gap));
								    			   // The absolute value also splits off a session that
								    			   // starts more than 20 minutes before the previous
								    			   // end.
								    			   if((Math.abs(gap)>20))
								    			   {
								    				   blocknum=blocknum+1;
								    			   }
								    		   }
								    		   else
								    		   {
								    			   // A different course or room always opens a new
								    			   // block and becomes the key the next session is
								    			   // compared with.
								    			   blocknum=blocknum+1;
								    			   prevcode=scode;
								    		   }
								    		   
								    		   // The block number makes each block key distinct.
								    		   // timetable_refresh's grouping on sugang_sub_code
								    		   // therefore merges only the sessions of one block.
								    		   scode=scode+Integer.toString(blocknum);
								    		   
								    		   String sql="insert into newtimetable(sugang_code,sugang_name,professor_name,class_room,sugang_string_time,sugang_starttime,sugang_endtime,sugang_sub_code,day ) values(?,?,?,?,?,?,?,?,?);";
								    		   
								    		   Log.e("sql",sql);
								    		   // The full sugang_code is stored alongside the
								    		   // grouping key. day holds the weekday number as
								    		   // text, which is how timetable_refresh selects a
								    		   // column.
								    		   sampleDB.execSQL(sql, new Object[] {
								    				   jsonMainNode.getJSONObject(i).getString("sugang_code"),
								    				   jsonMainNode.getJSONObject(i).getString("sugang_name"),
								    				   jsonMainNode.getJSONObject(i).getString("professor_name"),
								    				   sugang_modify_room,
								    				   jsonMainNode.getJSONObject(i).getString("sugang_string_time"),
								    				   sugang_modify_stime,
								    				   sugang_modify_etime,
								    				   scode,
								    				   Integer.toString(weekday)});
								    		   
								    		   // The list label is the course name followed by
								    		   // classno and a suffix string in parentheses.
								    		   Feed o1 =new Feed(jsonMainNode.getJSONObject(i).getString("sugang_name")+"("+classno+getText(R.string.main_string1)+")",sugang_modify_stime,sugang_modify_etime,sugang_modify_room,jsonMainNode.getJSONObject(i).getString("professor_name"),strday,chk); 
								    		   m_orders.add(o1);
								    		   
								    		   // Set after the row is stored, so the next session's
								    		   // gap is measured from this session's end.
								    		   curtime=endtimen;
								           }
								       }
							       }		
							       
								   sampleDB.close();
							       
								   // Runs after the database is closed; timetable_refresh reopens
								   // it and reads the table just written.
								   timetable_refresh();
				       }
				       
				       // A new adapter is built on each reply. Rows appear in the order they were
				       // added, weekday by weekday.
				       if ( m_orders != null ) 
				       {
					    	    m_adapter = new FeedAdapter(getApplicationContext(), R.layout.sub2item, m_orders);
					    	    mylistview.setDividerHeight(1); 
				    			mylistview.setAdapter(m_adapter);
					    	    m_adapter.notifyDataSetChanged();	    	           
				       }
				       
				} catch (JSONException e) {
					Log.e("shin", e.getMessage());
				}
		      }
		    });
	  }
	  
	  
	  
	  public void timetable_refresh()
	  {
		  LinearLayout row00=(LinearLayout)findViewById(R.id.row00);
		  LinearLayout row01=(LinearLayout)findViewById(R.id.row01);
		  LinearLayout row02=(LinearLayout)findViewById(R.id.row02);
		  LinearLayout row03=(LinearLayout)findViewById(R.id.row03);
		  LinearLayout row04=(LinearLayout)findViewById(R.id.row04);
		  LinearLayout row05=(LinearLayout)findViewById(R.id.row05);
		  LinearLayout row06=(LinearLayout)findViewById(R.id.row06);
		  LinearLayout row07=(LinearLayout)findViewById(R.id.row07);
		  LinearLayout row08=(LinearLayout)findViewById(R.id.row08);
		  LinearLayout row09=(LinearLayout)findViewById(R.id.row09);
		  LinearLayout row010=(LinearLayout)findViewById(R.id.row010);
		  LinearLayout row0101=(LinearLayout)findViewById(R.id.row0101);
		  LinearLayout row0102=(LinearLayout)findViewById(R.id.row0102);
		  LinearLayout row0103=(LinearLayout)findViewById(R.id.row0103);
		  LinearLayout row0104=(LinearLayout)findViewById(R.id.row0104);
		  LinearLayout row0105=(LinearLayout)findViewById(R.id.row0105);
		  LinearLayout row0106=(LinearLayout)findViewById(R.id.row0106);
		  LinearLayout row0107=(LinearLayout)findViewById(R.id.row0107);
		  
		  // The day columns span 160 units; row heights are scaled from that
		  double unit=col1.getHeight()/160.0F;
		  // Row heights follow the left-edge labels at 1.67 units per 10 minutes. 5.01 is the half
		  // hour from 08:00 to 08:30, 10.02 is an hour, 8.35 is fifty minutes and 6.68 is forty
		  // minutes.
		  row00.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int)(unit*5.01)));
		  LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int)(10.02*unit));
		  row01.setLayoutParams(params);
		  row02.setLayoutParams(params);
		  row03.setLayoutParams(params);
		  row04.setLayoutParams(params);
		  row05.setLayoutParams(params);
		  row06.setLayoutParams(params);
		  row07.setLayoutParams(params);
		  row08.setLayoutParams(params);
		  row09.setLayoutParams(params);
		  LinearLayout.LayoutParams params1=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int)(8.35*unit));
		  row010.setLayoutParams(params1);
		  row0101.setLayoutParams(params1);
		  row0102.setLayoutParams(params1);
		  row0103.setLayoutParams(params1);
		  row0104.setLayoutParams(params1);
		  row0105.setLayoutParams(params1);
		  row0106.setLayoutParams(params1);
		  row0107.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int)(unit*6.68)));
		  
		  SQLiteDatabase sampleDB = openOrCreateDatabase("xid_menu",MODE_PRIVATE, null);
		  // Created if absent, so the queries below still run when no "Ok" reply has built the
		  // table yet.
		  sampleDB.execSQL("create table if not exists newtimetable(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_code TEXT,sugang_name TEXT,professor_name TEXT,class_room TEXT,sugang_string_time TEXT,sugang_starttime TEXT,sugang_endtime TEXT,sugang_sub_code TEXT,day TEXT);");
		  
		  // Earliest block start over all days, in grid units. It stays at 240 (24:00) when no
		  // block is found.
		  int minstart=240;
		  for(int day=1;day<6;day++)
		  {
			  // Grid units run from 80 (08:00) to 240 (24:00), the 160 units of one column.
			  int lastend=80;
			  // One row per block key of this day, ordered by start time. Times are zero-padded
			  // HHmm text, so string order matches time order.
			  Cursor cur=sampleDB.rawQuery("select sugang_sub_code from newtimetable where day='"+Integer.toString(day)+"' group by sugang_sub_code  order by sugang_starttime", null);
			  cur.moveToFirst();
			  Log.e("1cnt",Integer.toString(cur.getCount()));
			  for(int k=0;k<cur.getCount();k++)
			  {
				  // Merges the block's sessions: the earliest start and the latest end give its
				  // span, and the other columns come from one of its rows.
				  Cursor cur1=sampleDB.rawQuery("select sugang_code,sugang_name,professor_name,class_room,min(sugang_starttime),max(sugang_endtime),sugang_sub_code from newtimetable where sugang_sub_code=? and day=? group by sugang_sub_code", new String[] {cur.getString(0), Integer.toString(day)});
				  cur1.moveToFirst();
				  if(cur1.getCount()!=0)
				  {
					  Log.e("sugang_sub_code",cur1.getString(6));
					  // Hours count 10 units, minutes are scaled into them
					  int startpos=Integer.parseInt(cur1.getString(4).substring(0,2))*10+(int)((float)Integer.parseInt(cur1.getString(4).substring(2,4))/10*1.67);
					  // Same mapping as the start. "0930" gives 90+(int)(3*1.67) = 95 and "1050"
					  // gives 100+(int)(5*1.67) = 108, so that block is 13 units tall.
					  int endpos=Integer.parseInt(cur1.getString(5).substring(0,2))*10+(int)((float)Integer.parseInt(cur1.getString(5).substring(2,4))/10*1.67);
					  minstart= minstart>=startpos ? startpos : minstart;
					  // A block that starts before the previous block's end is not drawn.
					  // Otherwise a spacer fills the gap first: with lastend 80 and a 09:30–10:50
					  // block, the spacer is 15 units, the block is 13 and lastend becomes 108.
					  if(lastend<=startpos)
					  {
						  addsay(day,startpos-lastend);
						  String detail=getText(R.string.sub3_string10).toString()+" : "+cur1.getString(1)+"\n"
								  +getText(R.string.sub3_string11).toString()+" : "+cur1.getString(4).substring(0,2)+":"+cur1.getString(4).substring(2,4)
								  +"~"+cur1.getString(5).substring(0,2)+":"+cur1.getString(5).substring(2,4)+"\n"
								  +getText(R.string.chmsg_str63).toString()+" : "+cur1.getString(2)+"\n"
								  +getText(R.string.sub3_string12).toString()+" : "+cur1.getString(3);
						  // detail is the message of the dialog that opens when either text in the
						  // block is tapped.
						  addtime(day,endpos-startpos,cur1.getString(1),cur1.getString(3),detail);
						  lastend=endpos;
					  }
				  }
				  cur1.close();
				  cur.moveToNext();
			  }
			  cur.close();
			  // Fills the rest of the column down to 24:00. In the example this is 240-108 = 132
			  // units, so spacer, block and filler add up to 160.
			  addsay(day,240-lastend);
		  }
		  sampleDB.close();
		  Log.e("yachk",Integer.toString(minstart));
		  // Position 150 is 15:00, so the scroll view jumps to its end only when no block on any
		  // day starts earlier.
		  if(minstart>150)
		  {
			  scr1.fullScroll(View.FOCUS_DOWN);
		  }
	  }
	  
	  
	  public static float convertPixelsToDp(float px, Context context)
	  {
		  // densityDpi/160 is the number of pixels per dp, so at 320 dpi, 100 px gives 50 dp.
		  return px/(context.getResources().getDisplayMetrics().densityDpi/160.0F);
	  }
	  
	  
	  // Adds an empty spacer of the given height units to a day column
	  public void addsay(int day, int cnt)
	  {
		  Log.e("addsay",Integer.toString(day)+":"+Integer.toString(cnt));
		  // Days outside 1 to 5 give null; the range check below keeps that null from being used.
		  LinearLayout col = day!=1 ? day!=2 ? day!=3 ? day!=4 ? day!=5 ? null : col5 : col4 : col3 : col2 : col1;
		  int height=col1.getHeight();
		  // Every column is scaled by col1's height. At a height of 1600 px, 15 units give 150 px.
		  int px=(int)(height/160.0F*cnt);
		  Log.e("height",Integer.toString(height));
		  Log.e("cnt",Integer.toString(px));
		  if(day<=5 && day>=1)
		  {
			  LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,px);
			  LinearLayout ll=new LinearLayout(this);
			  ll.setOrientation(LinearLayout.VERTICAL);
			  ll.setLayoutParams(params);
			  ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.time0));
			  // Spacers of zero units are not added.
			  if(cnt!=0)
			  {
				  col.addView(ll);
			  }
		  }
	  }
	  
	  
	  // Adds a colored lecture block of the given height units to a day column
	  public void addtime(int day, int cnt, String subject, String room, final String sangtext)
	  {
		  // Increments first, then wraps, so after 15 comes 1. The room colour and the block
		  // background below both read this same index.
		  if(++imgsun>15) imgsun=1;
		  Log.e("addtime",Integer.toString(day)+":"+Integer.toString(cnt)+":"+subject+":"+room);
		  // Converts units to pixels the same way addsay does.
		  int px=(int)(col1.getHeight()/160.0F*cnt);
		  Log.e("cnt",Integer.toString(px));
		  LinearLayout col = day!=1 ? day!=2 ? day!=3 ? day!=4 ? day!=5 ? null : col5 : col4 : col3 : col2 : col1;
		  if(day<=5 && day>=1)
		  {
			  // The subject and room views both have weight 1, so they share the block's spare
			  // height equally. The subject sits at the bottom of its half and the room at the top
			  // of the other.
			  LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,1.0F);
			  TextView subjectview=new TextView(this);
			  subjectview.setLayoutParams(params);
			  subjectview.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
			  subjectview.setText(subject);
			  subjectview.setTextColor(Color.parseColor("#000000"));
			  subjectview.setTextSize(11.0F);
			  subjectview.setTypeface(null, Typeface.BOLD);
			  // Tapping the subject shows the block's detail text in a dialog; its only button
			  // just closes it.
			  subjectview.setOnClickListener(new View.OnClickListener() {
				  @Override
				  public void onClick(View v) {
					  new AlertDialog.Builder(timetable3.this, AlertDialog.THEME_HOLO_LIGHT)
					  .setTitle(getText(R.string.main_menu6).toString())
					  .setMessage(sangtext)
					  .setIcon(R.drawable.icon)
					  .setPositiveButton(getText(R.string.main_string6).toString(), new DialogInterface.OnClickListener() {
						  @Override
						  public void onClick(DialogInterface dialog, int which) {}
					  }).show();
				  }
			  });
			  
			  LinearLayout.LayoutParams params1=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,1.0F);
			  TextView roomview=new TextView(this);
			  roomview.setLayoutParams(params1);
			  roomview.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL);
			  roomview.setText(room);
			  switch(imgsun)
			  {
				  case 1: roomview.setTextColor(Color.parseColor("#9B2D2A")); break;
				  case 2: roomview.setTextColor(Color.parseColor("#498113")); break;
				  case 3: roomview.setTextColor(Color.parseColor("#2D4D91")); break;
				  case 4: roomview.setTextColor(Color.parseColor("#A15329")); break;
				  case 5: roomview.setTextColor(Color.parseColor("#3D853D")); break;
				  case 6: roomview.setTextColor(Color.parseColor("#5046A4")); break;
				  case 7: roomview.setTextColor(Color.parseColor("#C0943A")); break;
				  case 8: roomview.setTextColor(Color.parseColor("#1C7958")); break;
				  case 9: roomview.setTextColor(Color.parseColor("#583881")); break;
				  case 10: roomview.setTextColor(Color.parseColor("#B8A334")); break;
				  case 11: roomview.setTextColor(Color.parseColor("#2B939D")); break;
				  case 12: roomview.setTextColor(Color.parseColor("#8F469A")); break;
				  case 13: roomview.setTextColor(Color.parseColor("#839F2B")); break;
				  case 14: roomview.setTextColor(Color.parseColor("#2B658B")); break;
				  case 15: roomview.setTextColor(Color.parseColor("#6F6F6F")); break;
				  default: break;
			  }
			  roomview.setTextSize(10.0F);
			  roomview.setSingleLine(true);
			  // The room text opens the same dialog, so a tap on either half of the block shows
			  // the detail.
			  roomview.setOnClickListener(new View.OnClickListener() {
				  @Override
				  public void onClick(View v) {
					  new AlertDialog.Builder(timetable3.this, AlertDialog.THEME_HOLO_LIGHT)
					  .setTitle(getText(R.string.main_menu6).toString())
					  .setMessage(sangtext)
					  .setIcon(R.drawable.icon)
					  .setPositiveButton(getText(R.string.main_string6).toString(), new DialogInterface.OnClickListener() {
						  @Override
						  public void onClick(DialogInterface dialog, int which) {}
					  }).show();
				  }
			  });
			  
			  LinearLayout.LayoutParams params2=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,px);
			  LinearLayout ll=new LinearLayout(this);
			  ll.setOrientation(LinearLayout.VERTICAL);
			  ll.setLayoutParams(params2);
			  // Uses the same index as the room colour above, so each block's background and room
			  // text belong together.
			  switch(imgsun)
			  {
				  case 1: ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.time1)); break;
				  case 2: ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.time2)); break;
				  case 3: ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.time3)); break;
				  case 4: ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.time4)); break;
				  case 5: ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.time5)); break;
				  case 6: ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.time6)); break;
				  case 7: ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.time7)); break;
				  case 8: ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.time8)); break;
				  case 9: ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.time9)); break;
				  case 10: ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.time10)); break;
				  case 11: ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.time11)); break;
				  case 12: ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.time12)); break;
				  case 13: ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.time13)); break;
				  case 14: ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.time14)); break;
				  case 15: ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.time15)); break;
				  default: break;
			  }
			  ll.addView(subjectview);
			  ll.addView(roomview);
			  // Views stack in the order they are added. This is why timetable_refresh adds each
			  // gap before its block and walks the blocks by start time.
			  col.addView(ll);
		  }
	  }
	  
	  
	  // Converts HHmm to "AM HH:mm" / "PM HH:mm"
	  public String timechange(String time)
	  {
		  // Expects HHmm with at least four characters. "1330" gives "PM 01:30", "0900" gives "AM
		  // 09:00" and "2215" gives "PM 10:15".
		  String hh=time.substring(0,2);
		  String mm=time.substring(2,4);
		  if(Integer.parseInt(hh)<12) return "AM "+hh+":"+mm;
		  // Noon stays 12 instead of becoming 00.
		  if(Integer.parseInt(hh)==12) return "PM 12:"+mm;
		  if(Integer.parseInt(hh)-12<10) return "PM 0"+Integer.toString(Integer.parseInt(hh)-12)+":"+mm;
		  return "PM "+Integer.toString(Integer.parseInt(hh)-12)+":"+mm;
	  }
	  
	  
	  // Returns true (and shows a message) when neither mobile nor wifi is connected
	  public boolean get_internet()
	  {
		  try {
			  ConnectivityManager cm=(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
			  // When mobile info exists, the device counts as offline only if neither mobile nor
			  // wifi is connected. A device with no mobile info is judged on wifi alone.
			  if(cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)!=null && cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState()!=null)
			  {
				  if(cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState()!=NetworkInfo.State.CONNECTED
						  && cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState()!=NetworkInfo.State.CONNECTED)
				  {
					  toastshow(getText(R.string.chmsg_str4).toString());
					  return true;
				  }
				  return false;
			  }
			  if(cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState()==NetworkInfo.State.CONNECTED)
			  {
				  return false;
			  }
			  toastshow(getText(R.string.chmsg_str4).toString());
			  return true;
		  } catch (Exception e) {
			  return false;
		  }
	  }
	  
	  
	  @Override
	  public boolean onTouch(View v, MotionEvent event)
	  {
		  return false;
	  }
	  
	  
	  /**
	   * One list row: course label, start and end times in HHmm, room, professor, weekday name,
	   * and the row kind in tchk ("1" for the first row of a day, "2" for later ones, "0" for a
	   * weekday label only).
	   */
	  class Feed
	  {
		  private String tname;
		  private String tstime;
		  private String tetime;
		  private String troom;
		  private String tpname;
		  private String tweek;
		  private String tchk;
		  
		  public Feed(String tname, String tstime, String tetime, String troom, String tpname, String tweek, String tchk)
		  {
			  this.tname=tname;
			  this.tstime=tstime;
			  this.tetime=tetime;
			  this.troom=troom;
			  this.tpname=tpname;
			  this.tweek=tweek;
			  this.tchk=tchk;
		  }
		  
		  public String gettname() { return tname; }
		  public String gettstime() { return tstime; }
		  public String gettetime() { return tetime; }
		  public String gettroom() { return troom; }
		  public String gettpname() { return tpname; }
		  public String getweek() { return tweek; }
		  public String getchk() { return tchk; }
		  
		  public void settname(String tname) { this.tname=tname; }
		  public void settstime(String tstime) { this.tstime=tstime; }
		  public void settetime(String tetime) { this.tetime=tetime; }
		  public void settroom(String troom) { this.troom=troom; }
		  public void settpname(String tpname) { this.tpname=tpname; }
		  public void setweek(String tweek) { this.tweek=tweek; }
		  public void setchk(String tchk) { this.tchk=tchk; }
	  }
	  
	  
	  /**
	   * Fills each row from its Feed, reusing the recycled view when the list passes one in.
	   */
	  private class FeedAdapter extends ArrayAdapter<Feed>
	  {
		  private ArrayList<Feed> items;
		  
		  public FeedAdapter(Context context, int textViewResourceId, ArrayList<Feed> items)
		  {
			  super(context, textViewResourceId, items);
			  this.items=items;
		  }
		  
		  @Override
		  public View getView(int position, View convertView, ViewGroup parent)
		  {
			  Feed o=items.get(position);
			  View v=convertView;
			  if(v==null)
			  {
				  LayoutInflater vi=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				  // New rows are inflated from timetableitem2.
				  v=vi.inflate(R.layout.timetableitem2, null);
			  }
			  LinearLayout subline=(LinearLayout)v.findViewById(R.id.subline);
			  if(o!=null)
			  {
				  // Kind "0" only sets the weekday text and leaves the other fields as they are.
				  if(o.getchk().equals("0"))
				  {
					  TextView wd=(TextView)v.findViewById(R.id.wd);
					  if(wd!=null)
					  {
						  wd.setText(o.getweek());
					  }
				  }
				  else
				  {
					  TextView timetext=(TextView)v.findViewById(R.id.timetext);
					  TextView roomtext=(TextView)v.findViewById(R.id.roomtext);
					  TextView subtext=(TextView)v.findViewById(R.id.subtext);
					  TextView protext=(TextView)v.findViewById(R.id.protext);
					  TextView wd=(TextView)v.findViewById(R.id.wd);
					  if(wd!=null)
					  {
						  // Monday, Wednesday and Friday use the first background, the other days the second
						  boolean oddday=o.getweek().equals(getText(R.string.timetable_string1).toString())
								  || o.getweek().equals(getText(R.string.timetable_string3).toString())
								  || o.getweek().equals(getText(R.string.timetable_string5).toString());
						  // The first row of a day shows the weekday name. Later rows use the _0
						  // background variants.
						  if(o.getchk().equals("1"))
						  {
							  wd.setText(o.getweek());
							  if(!oddday)
							  {
								  subline.setBackgroundResource(R.drawable.ttb_month_bg2);
							  }
							  else
							  {
								  subline.setBackgroundResource(R.drawable.ttb_month_bg1);
							  }
						  }
						  else
						  {
							  // Cleared because a recycled view may still show the weekday of an
							  // earlier row.
							  wd.setText("");
							  if(!oddday)
							  {
								  subline.setBackgroundResource(R.drawable.ttb_month_bg2_0);
							  }
							  else
							  {
								  subline.setBackgroundResource(R.drawable.ttb_month_bg1_0);
							  }
						  }
					  }
					  if(timetext!=null)
					  {
						  // Shown for example as "AM 09:30 - AM 10:50", with both ends formatted
						  // by timechange.
						  timetext.setText(timechange(o.gettstime())+" - "+timechange(o.gettetime()));
					  }
					  if(roomtext!=null)
					  {
						  roomtext.setText(o.gettroom());
					  }
					  if(subtext!=null)
					  {
						  subtext.setText(o.gettname());
					  }
					  if(protext!=null)
					  {
						  protext.setText(o.gettpname());
					  }
				  }
			  }
			  return v;
		  }
	  }
}
