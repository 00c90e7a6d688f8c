/*
 * Shows who a sent notice went to and who has read it, with SMS and push counts and one list row
 * per student. onCreate binds the views and the request helper. onResume loads the saved login,
 * fills the header from intent extras, then calls recvnotice. recvnotice posts for the notice's
 * read list and stores each reader in the local noticeuser table, then posts a second request for
 * the target users and adds those not yet stored. It then reads every row for the notice back into
 * m_orders for FeedAdapter. State is shared through static fields, the xid_menu database and
 * Xidstory_main's static login, cookie and logout-time values.
 */
package com.dalderio.dalderio_abookn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for one notice; it expects intent extras naming the notice, its time, its date and its
 * counts.
 */
public class hNoticeViewsang extends Activity
{
	 private AdapterView.OnItemClickListener itemClickListener= new AdapterView.OnItemClickListener() {
	     public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

		   }
	   };
	 
	/**
	 * These fields are static, so every instance of this activity shares them and they outlive it;
	 * onCreate binds the views again each time it runs.
	 */
	static ListView mylistview=null;
	static NoFeedAdapter m_adapterno;
	static FeedAdapter m_adapter;
	/**
	 * Turns the request JSON into the en_key string and turns reply bodies back into JSON text;
	 * created in onCreate.
	 */
	kisa shinc ;
	static ArrayList<Feed> m_orders;
	static ArrayList<Feed> m_ordersno;
	static TextView smstext,pushtext,nocontent,contenttime;
	static TextView notitle,nowritetime;
	static Button backbutton,okbutton;
	/**
	 * gdate is cut with substring(0,4) and substring(5,7) in recvnotice, so it needs at least
	 * seven characters; a yyyy-MM-dd value gives yyyyMM.
	 */
	static String notice_num,subject,notice_content,wtime,gdate="";
	/**
	 * One Toast is kept and reused by toastshow.
	 */
	static Toast t;
	static String gl_name; 
	/**
	 * Reuses the single Toast, so quick repeated messages replace the text on screen instead of
	 * stacking several toasts.
	 */
	public void toastshow(String toastst)
	{
	    if(t==null)t=Toast.makeText(this,toastst,Toast.LENGTH_SHORT);
	    else t.setText(toastst);
	    t.show();	
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// The layout must be set before the findViewById calls below, or they return null.
		setContentView(R.layout.hnoticeviewsang);
				
		backbutton=(Button)findViewById(R.id.backbutton);
		smstext=(TextView)findViewById(R.id.smstext);
		pushtext=(TextView)findViewById(R.id.pushtext);
		nocontent=(TextView)findViewById(R.id.contenttext);
		contenttime=(TextView)findViewById(R.id.contenttime);

		// The same list view is given a new FeedAdapter each time recvnotice finishes its second
		// request.
		mylistview=(ListView)findViewById(R.id.mlist);
		
		mylistview.setOnItemClickListener(itemClickListener);
		
		   // FeedAdapter later wraps this list object, so clearing and refilling it changes what
		   // the list shows.
		   m_orders = new ArrayList<Feed>(1);
		     // recvnotice and both reply handlers use shinc, so onCreate must run before any
		     // request is sent.
		     shinc=new kisa();
		
	     backbutton.setOnClickListener(new View.OnClickListener()
	     {
	         public void onClick(View v)
	         {
	        	 
	        	 finish();
	         }
	      
	  
	     });
 
	}
	
	/**
	 * Runs on every return to the screen, so the login reload and both requests are repeated each
	 * time.
	 */
	public void onResume()
    {
        
   		
   		// Opened and closed here only to copy the saved login into Xidstory_main before any
   		// request is sent.
   		SQLiteDatabase db=openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
   		
   		// Only the first row is read; if the table is empty, the Xidstory_main values keep
   		// whatever they held before.
   		Cursor cursor=db.rawQuery("select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun from xid_log2",null);
    	cursor.moveToFirst();
   		if(cursor.getCount()>0)
   	 	{
    		Xidstory_main.xidid=cursor.getString(0);
    		Xidstory_main.xidpass=cursor.getString(1);
    		Xidstory_main.xidname=cursor.getString(2);
    		 Xidstory_main.did=cursor.getString(3);
    	 	}
   		
   		cursor.close();
   		db.close();
   		
   		 
   		 	Intent _intent1=getIntent();
	      
	        if(_intent1!=null)
	        {
	        	 Bundle _aBundle = _intent1.getExtras();
	        	
	              if (_aBundle != null) 
	              {
	            	    // The request body is built from these static values (notice_num and
	            	    // gdate), so they must be set before recvnotice is called.
	            	    notice_num=_aBundle.getString("notice_num");
	            	    wtime=_aBundle.getString("wtime");
	            	    gdate=_aBundle.getString("date");
	            	    notice_content=_aBundle.getString("notice_content");
	            	     contenttime.setText(wtime);
	            	    smstext.setText(_aBundle.getString("sms"));
	            	    pushtext.setText(_aBundle.getString("push"));
	
	            	    nocontent.setText( notice_content);
	            	   
	            	    // Only reached when the intent has extras; without them, nothing is
	            	    // fetched and the screen keeps its old values.
	            	    recvnotice(notice_num);
	              }
	        }
            
        	super.onResume();
    }
	
	/**
	 * Makes two chained posts; the second is sent only from inside the first one's success
	 * handler.
	 */
	public void recvnotice(final String num)
    {
	 		Log.e("dlkfd",gdate.substring(0,4)+gdate.substring(5,7));

	        // Both endpoint URLs are the psurl string resource plus an endpoint name.
	        String push_info_url=getResources().getString(R.string.psurl)+"en_m_my_sended_push_info_detail";

   		 JSONObject ps_info_params=new JSONObject();
           try 
           {
        	   // longValue carries the notice number and strValue the year and month of gdate; for
        	   // a yyyy-MM-dd value, characters 0–3 and 5–6 give yyyyMM.
        	   ps_info_params.put("longValue",notice_num);
        	   ps_info_params.put("strValue",gdate.substring(0,4)+gdate.substring(5,7) );
 			}
 			
 			catch (JSONException e)
 			{
 				e.printStackTrace();
			}
           
           // If sencrypt throws, en_key is sent as this empty string.
           String en_params1 = "";
           try {
				en_params1 = shinc.sencrypt(ps_info_params.toString());
				
			}
			catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			RequestParams params1 = new RequestParams();
			params1.put("en_key", en_params1);
		
			
			AsyncHttpClient sclient = new AsyncHttpClient();
			
			// Uses the shared cookie store, so the session cookies set at login go with the
			// request.
			sclient.setCookieStore(Xidstory_main.pscookiestore);
			
			sclient.post(push_info_url, params1, new AsyncHttpResponseHandler()
			{

				
				// A failed first request shows the general error message and closes the screen.
				public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error)
				{

					toastshow(getText(R.string.all_message1).toString());
					
					finish();
					
				}

				public void onFinish()
				{
					Log.e("shin", "FINISH");
				}

				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) 
				{
					String ps_result_info = "";

					// A missing body is treated the same as an empty reply.
					if (responseBody != null)
					{
						try
						{
							ps_result_info = shinc.sdecrypt(new String(responseBody));
						}
						catch (UnsupportedEncodingException e1)
						{
							e1.printStackTrace();
						}

					}
					else
					{
						ps_result_info = "";
					}

					// After the message, parsing the empty string still throws; the JSONException
					// handler at the end logs it and nothing else changes.
					if (ps_result_info.equals("")) 
					{
						toastshow(getText(R.string.all_message1).toString());
					}
			 
					Log.e("ps3333", ps_result_info);

					try 
					{
						JSONObject pushrobject = new JSONObject(ps_result_info); 

						// base.xmsg decides the outcome: NoLogin opens the login screen, Ok
						// processes the result, and any other value does nothing.
						JSONObject infobase = pushrobject.getJSONObject("base");
						String infoxmsg=infobase.getString("xmsg");

						
						if(infoxmsg.equals("NoLogin"))
			        	{
			        		// Xidstory_main.logouttime is shared, so the login screen opens at
			        		// most once per 10000 ms across screens. For example, a second NoLogin
			        		// reply 4000 ms after the first opens nothing.
			        		if(System.currentTimeMillis()-Xidstory_main.logouttime>10000)
			        		{
			        			Xidstory_main.logouttime=System.currentTimeMillis();
			        			
			        			Intent _intent=new Intent(getApplicationContext(),loginActivity.class);		        		
			        			// The mode extra tells loginActivity which flow to start.
			        			_intent.putExtra("mode","prelogin");
			        			startActivity(_intent);
			        		}
			        	
			        	}
						
						
						if(infoxmsg.equals("Ok") )
				    	{
							
							// The list is emptied here, and again before it is refilled from the
							// table, and this notice's stored rows are deleted before the readers
							// and receivers are stored again, so old rows never mix with the
							// current notice and a repeated reply stores each student once.
							if(m_orders!=null)m_orders.clear();
							SQLiteDatabase ndb=openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
							// Deletes every stored row for this notice, so the rows written below
							// fully replace the last fetch.
							ndb.execSQL("delete from noticeuser where NOTICE_NUM=?", new Object[]{String.valueOf(notice_num)});
							ndb.close();
		        		
							JSONObject pushobject = pushrobject.getJSONObject("result");
							// The reply's data lies under result.push_Info_Detail.
							JSONObject pushPush_Info = pushobject.getJSONObject("push_Info_Detail");
							
							// Each entry is a student who has read the notice.
							JSONArray readUserList=pushPush_Info.getJSONArray("readUserList");
							
							int read_cnt=readUserList.length();
							if(0<read_cnt)
							{
								SQLiteDatabase db=openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
								for(int k=0;k<read_cnt;k++)
							     {
									String sgubun="";
									// A reader without device_Info is stored with an empty device
									// value.
									if(readUserList.getJSONObject(k).isNull("device_Info"))
									{
										
									}
									else
									{
										JSONObject dobject = readUserList.getJSONObject(k);
										JSONObject deviceobject = dobject.getJSONObject("device_Info");
										sgubun=deviceobject.getString("device_gubun");										
									}	
									
							        // Each reader row stores i_stamp as both date and read time,
							        // an empty network value, the read literal as the result, and
							        // PUSH as its kind.
							        db.execSQL("insert into noticeuser(NOTICE_NUM,NOTICE_ID,NOTICE_NM,NOTICE_DATE,NOTICE_NET,NOTICE_RTIME,NOTICE_RESULT,NOTICE_GUBUN,NOTICE_PSGUBUN) values(?,?,?,?,?,?,?,?,?);",
							        		new Object[]{String.valueOf(notice_num),readUserList.getJSONObject(k).getString("sugang_student_id"),readUserList.getJSONObject(k).getString("sugang_student_name"),readUserList.getJSONObject(k).getString("i_stamp"),"",readUserList.getJSONObject(k).getString("i_stamp"),"읽음",sgubun,"PUSH"});
							     }
								
								db.close();
							}   
							
							
							// receiver_list and sms_list arrive as strings holding JSON arrays, so
							// each is parsed again.
							String receivers=pushPush_Info.getString("receiver_list");
							String smsusers=pushPush_Info.getString("sms_list");
							
							
							// Declared final because the second request's handler reads them after
							// this method returns.
							final JSONArray receiver_list=new JSONArray(receivers);
							final JSONArray onlysmslist=new JSONArray(smsusers);
							
						
							// With no receivers, no second request is made, so the list, counts
							// and adapter are not refreshed by this call.
							if(0<receiver_list.length())
							{
								String rece_url=getResources().getString(R.string.psurl)+"en_m_organization_detail_list";

					        	
   		        		 		JSONObject rece_info_params=new JSONObject();
                        	    try
   		        		 		{
                        	    	// strList is an element-by-element copy of receiver_list;
                        	    	// intValue is always sent as the string 0.
                        	    	rece_info_params.put("intValue", "0");
                        	    	
                        	    	JSONArray recemember=new JSONArray();
                        	    	
                        	    	for(int k=0;k<receiver_list.length();k++)
             		             	{
             		        	        String str=receiver_list.getString(k);
             		        	       
             		        	        recemember.put(k, str);
             		        	    }
                        	    	
                        	    	rece_info_params.put("strList",recemember);
   		        		 		}
   		        		 		catch (JSONException e)
   		        		 		{
   		        		 			e.printStackTrace();
   		        		 		}
                           
   		        		 		String en_params = "";

   		        		 		try
   		        		 		{
   		        		 			en_params = shinc.sencrypt(rece_info_params.toString());
   		        		 		}
   		        		 		catch (UnsupportedEncodingException e)
   		        		 		{
   		        		 			e.printStackTrace();
   		        		 		}

   		        		 		RequestParams rparams = new RequestParams();
   		        		 		rparams.put("en_key", en_params);
                        	    
   		        		 		AsyncHttpClient rclient = new AsyncHttpClient();

   		        		 		try 
   		        		 		{
   		        		 			// Replaces the shared cookie store with a new
   		        		 			// PersistentCookieStore, which loads the cookies that library
   		        		 			// has already saved for the app; later requests in other
   		        		 			// screens use this new object too.
   		        		 			Xidstory_main.pscookiestore = new PersistentCookieStore(getApplicationContext());
   		        		 			rclient.setCookieStore(Xidstory_main.pscookiestore);
   		        		 		}
   		        		 		catch (Exception e)
   		        		 		{
   		        		 			Log.e("shin", e.getMessage());
   		        		 		}
   		        		 		
                        	    // Sent only after the reader rows above are written, so the
                        	    // per-student check below sees them.
                        	    rclient.post(rece_url, rparams, new AsyncHttpResponseHandler()
                        	    {
									public void onFinish()
			                        {

						        		Log.e("shin", "FINISH");

			                        }
									
									// Decodes and checks the body the same way as the first
									// handler, including the NoLogin throttle.
									public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
									{
										 String recount_result_info="";
                                		
					                		 if(responseBody!=null)
					                		 {
							        			 try
								  		           	{
									        			 recount_result_info=shinc.sdecrypt(new String(responseBody));
								  		          	}
							        			 catch (UnsupportedEncodingException e1) 
								  		            {
								  						e1.printStackTrace();
								  					}
							  				
                							 }
                						 	else
                						 	{
                						 	recount_result_info="";
                						 	}
							        			 
                					 // An empty reply still reaches the parse below, which throws
                					 // and is logged by the catch at the end.
                					 if(recount_result_info.equals(""))
					         		 {
                						
                						toastshow(getText(R.string.all_message1).toString());
    				        		 }   
                			         Log.e("ps",recount_result_info);

			        		    try
			                    {
			        		    	JSONObject recountobject = new JSONObject(recount_result_info); 
			        		    	
			        		    	JSONObject gtusersbase = recountobject.getJSONObject("base");
			        		    	String infoxmsg=gtusersbase.getString("xmsg");
			        		    	
			        		    	if(infoxmsg.equals("NoLogin"))
					        		{
					        			if(System.currentTimeMillis()-Xidstory_main.logouttime>10000)
					        			{
					        				Xidstory_main.logouttime=System.currentTimeMillis();
					        				
					        				Intent _intent=new Intent(getApplicationContext(),loginActivity.class);		        		
					        				_intent.putExtra("mode","prelogin");
						        			startActivity(_intent);
					        			}
					        		
					        		}
			        		    	
			        		    	if(infoxmsg.equals("Ok") )
			        		    	{
						        	    JSONObject gtusersobject = recountobject.getJSONObject("result");
						          	    // Each entry holds a sugang_student_id and
						          	    // sugang_student_name for one target student.
						          	    JSONArray push_Target_User_IdAndNameList=gtusersobject.getJSONArray("push_Target_User_IdAndNameList");
						          	    

						          	   SQLiteDatabase db=openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
						          	   for(int i=0;i<push_Target_User_IdAndNameList.length() ;i++) 
						          	   {        
						          		   String gubun="PUSH";
				           			        	// Checks whether this student already has a row for
				           			        	// the notice, such as a reader row stored above.
				           			        	Cursor  scursor=db.rawQuery("select * from noticeuser where  NOTICE_NUM=? and NOTICE_ID=?",
				           			        			new String[]{String.valueOf(notice_num),push_Target_User_IdAndNameList.getJSONObject(i).getString("sugang_student_id")});
				           			        scursor.moveToFirst();
				           			     // Only students with no row yet are added, so a reader
				           			     // keeps the read row written earlier.
				           			     if(scursor.getCount()==0)
					           			 {
					           				// users listed in the SMS-only list are marked as SMS recipients
					           				for(int k=0;k<onlysmslist.length();k++)
							           		 {
								        	     // The loop does not stop at a match, but any match
								        	     // leaves gubun as SMS.
								        	     if( onlysmslist.getString(k).equals(push_Target_User_IdAndNameList.getJSONObject(i).getString("sugang_student_id")))gubun="SMS";
							           		 }
					           					
				           					  // A new target row gets empty date, network,
				           					  // read-time and device values, the sent literal as
				           					  // its result, and PUSH or SMS as its kind.
				           					  db.execSQL("insert into noticeuser(NOTICE_NUM,NOTICE_ID,NOTICE_NM,NOTICE_DATE,NOTICE_NET,NOTICE_RTIME,NOTICE_RESULT,NOTICE_GUBUN,NOTICE_PSGUBUN) values(?,?,?,?,?,?,?,?,?);",
				           							  new Object[]{String.valueOf(notice_num),push_Target_User_IdAndNameList.getJSONObject(i).getString("sugang_student_id"),push_Target_User_IdAndNameList.getJSONObject(i).getString("sugang_student_name"),"","","","전송완료","",gubun});
				          		     }
				        		
				        		      // Closed on each pass, so no cursor stays open while the
				        		      // next student is checked.
				        		      scursor.close();
				          		 }
						          	    
						          	    db.close();
						          	   
						          	    SQLiteDatabase db1=openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
						          	    int sms_cnt=0,push_cnt=0;
						          	    // Reads back every row for the notice, both readers and
						          	    // new targets, to build the list and the counts.
						          	    Cursor dcursor=db1.rawQuery("select * from noticeuser where  NOTICE_NUM=?",new String[]{String.valueOf(notice_num)});
	   		        		 			dcursor.moveToFirst(); 
						          	    
	   		        		 			// Cleared again because the list object is still shared
	   		        		 			// with the old adapter.
	   		        		 			if(m_orders!=null)m_orders.clear();
	   		        		 			 for(int i=0;i<dcursor.getCount();i++) 
	   		        		 			 {
	   			           			        	// Any row whose PSGUBUN is not "PUSH" counts toward
	   			           			        	// sms_cnt, which is shown in smstext. Only "PUSH"
	   			           			        	// rows count toward push_cnt, shown in pushtext.
	   			           			        	if(dcursor.getString(9).equals("PUSH")  )
   			           			        		{
   			           			        			push_cnt++;
       		           			        		}
   			           			        		else sms_cnt++;
   		        		 				 
   		        		 				 // Feed gets columns 2, 3, 6, 7, 8 and 9, with "0" as send
   		        		 				 // date and network. replaceAll removes every ".0", so
   		        		 				 // 12:30:45.0 becomes 12:30:45, and 1.05 becomes 15.
   		        		 				 Feed feed = new Feed(dcursor.getString(2),dcursor.getString(3),"0",dcursor.getString(6).replaceAll("[.]0",""),"0",dcursor.getString(7),dcursor.getString(8),dcursor.getString(9));
   			           			         m_orders.add(feed);
   			           			         dcursor.moveToNext();
   		        		 			 }
   		        		 			 
   		        		 			// The count shown in smstext covers every row whose kind is
   		        		 			// not PUSH.
   		        		 			smstext.setText(Integer.toString(sms_cnt));
	   		        		 		pushtext.setText(Integer.toString(push_cnt));
   		        		 			 
   		        		 			 dcursor.close();
						          	    db1.close();
						          	   
						          	  // A new adapter is made on each successful reply, and it
						          	  // wraps the same m_orders list.
						          	  m_adapter = new FeedAdapter(getApplicationContext(),R.layout.hnoticeitem, m_orders);
						          	  
						          	  mylistview.setDividerHeight(0);
						          	   mylistview.setAdapter(m_adapter);
									   m_adapter.notifyDataSetChanged();  
								 }
							
			        		    }
				                    catch (JSONException e)
									{
										
			                            Log.e("shinps", e.getMessage());
									}
			        		    
			                    }
			                // A failed second request is ignored, so the list and counts keep
			                // their previous values.
			                @Override
			                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
			                {
			                	
			                }
										
                        	    });
							
			        	}
			                
						}
						}
						
					catch (JSONException e) {
						Log.e("shin", e.getMessage());
					}
				}
				
			});

    }
  
	/**
	 * One list row. The name, date, read time, network, result, device value and the PUSH or SMS
	 * kind are kept as strings.
	 */
	class Feed 
	 {
	     private String userid;
	     private String usernm;
	     private String sdate;
	     private String rdate;
	     private String rnet;
	     private String rresult;
	     private String rgubun;
	     private String psgubun;
	     
	     public Feed(String userid, String usernm,String sdate, String rdate,String rnet, String rresult,String rgubun, String psgubun)
	     {
  	       	 this.userid = userid;
	         this.usernm = usernm;
	         this.sdate = sdate;
	         this.rdate = rdate;
	         this.rnet = rnet;
	         this.rresult = rresult;
	         this.rgubun = rgubun;
	         this.psgubun = psgubun;
	      }
	     
	   
	     public String getuserid() {
	         return userid;
	     }
	     
	     public String getusernm() {
	         return usernm;
	     }
	     
	     public String getsdate() {
	         return sdate;
	     }
	     
	     public String getrdate() {
	         return rdate;
	     }
	     public String getrnet() {
	         return rnet;
	     }
	     public String getrresult() {
	         return rresult;
	     }
	     public String getrgubun() {
	         return rgubun;
	     }
	     public String getpsgubun() {
	         return psgubun ;
	     }
	
	     public void setuserid(String userid) {
	         this.userid = userid;
	     }
	     public void setusernm(String usernm) {
	         this.usernm = usernm;
	     }
	     public void setsdate(String sdate) {
	         this.sdate = sdate;
	     }
	     public void setrdate(String rdate) {
	         this.rdate = rdate ;
	     }
	     public void setrnet(String rnet) {
	         this.rnet = rnet;
	     }
	     public void setrresult(String rresult) {
	         this.rresult = rresult;
	     }
	     public void setrgubun(String rgubun) {
	         this.rgubun = rgubun;
	     }
	     public void setpsgubun(String psgubun) {
	         this.psgubun = psgubun;
	     }
	 
	 }
	 
	 
	 /**
	  * Inflates nofeeditem for each row and binds no data to it.
	  */
	 private class NoFeedAdapter extends ArrayAdapter<Feed>
	 {
	     private ArrayList<Feed> items;
	     public NoFeedAdapter(Context context, int textViewResourceId, ArrayList<Feed> items)
	     {
	             super(context, textViewResourceId, items);
	             this.items = items;
	     }
	             @Override
	             public View getView(int position, View convertView, ViewGroup parent) {
	                     View v = convertView;
	                     if (v == null)
	                     {
	                         LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	                         v = vi.inflate(R.layout.nofeeditem, null);
	                     }
	                 
	             return v;
	             }
	     }    
	 
	 /**
	  * Draws one row per Feed; the icon, background and text depend on the row's kind and result.
	  */
	 private class FeedAdapter extends ArrayAdapter<Feed>  
	     {
	     private ArrayList<Feed> items;
	     public FeedAdapter(Context context, int textViewResourceId, ArrayList<Feed> items)
	     {
		     super(context, textViewResourceId, items);
		     this.items = items;
	     }
	     
	 @Override
	     public View getView(int position, View convertView, ViewGroup parent)
	     {
	     // Each branch below sets the icon, background, status text and detail text, so a recycled
	     // row keeps nothing from its last item.
	     View v = convertView;
	     if (v == null)
	     {
		     LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		     v = vi.inflate(R.layout.hnoticeitem, null);
	     }
	     
	     Feed o = items.get(position);
	     
	     if (o != null)
	     {
		     TextView tv = (TextView) v.findViewById(R.id.idtext);
		     TextView tv1 = (TextView) v.findViewById(R.id.contentmtext);
		
		     TextView tv2 = (TextView) v.findViewById(R.id.date1);
		
		     ImageView imagec =(ImageView) v.findViewById(R.id.bookimage);
		     
		     LinearLayout linec =(LinearLayout) v.findViewById(R.id.cyline1);
		
		     if (tv != null)
		     {
			     tv.setText(o.getusernm());
			     
		     }
				 
				 // Both icons are decoded again for every row drawn.
				 Bitmap icon = BitmapFactory.decodeResource(getResources(),R.drawable.push_icon);
				
				 
				 Bitmap icon1 = BitmapFactory.decodeResource(getResources(),R.drawable.sms_icon);
				 
				 // Only the exact kind SMS takes this branch; every other kind, including an empty
				 // one, is drawn as push.
				 if(o.getpsgubun().equals("SMS"))
	        		{
					 imagec.setImageBitmap(icon1);
	        			// A result equal to this literal or to "2" is drawn as delivered; any
	        			// other result is drawn as not delivered.
	        			if(o.getrresult().equals("전송성공" )||o.getrresult().equals("2" ))
	       			 	{
							 	linec.setBackgroundResource(R.drawable.push_complet_bg);
	        					tv2.setText(getText(R.string.nsang_string4).toString());
	        					tv2.setTextColor(Color.WHITE);
	        					// rnet and sdate hold the "0" values set when the Feed was built.
	        					tv1.setText(getText(R.string.nsang_string2).toString()+":"+o.getrnet()+"    "+getText(R.string.nsang_string1).toString()+": "+getText(R.string.nsang_string3).toString()+"\n"+getText(R.string.nsang_string5).toString()+":"+o.getsdate() );
	        		   	
	        		   	}
	        			else 
	        				
	        			{
							 	linec.setBackgroundResource(R.drawable.send_under_bg);
	        					tv2.setText(getText(R.string.nsang_string7).toString());
	        					tv2.setTextColor(Color.WHITE);
	        					tv1.setText(getText(R.string.nsang_string2).toString()+":"+o.getrnet()+"    "+getText(R.string.nsang_string1).toString()+": "+getText(R.string.nsang_string6).toString()+"\n"+getText(R.string.nsang_string5).toString()+": "+getText(R.string.nsang_string6).toString() );
	        			}	
				     
	        		}
	        		else
	        		{
	        			imagec.setImageBitmap(icon);
	        			// Rows stored from readUserList carry the read literal and are drawn as
	        			// read; target-only rows carry the sent literal and fall to the else
	        			// branch.
	        			if(o.getrresult().equals("읽음" )||o.getrresult().equals("2"))
	        			 {
							 linec.setBackgroundResource(R.drawable.push_complet_bg);
	        			 	tv2.setText(getText(R.string.nsang_string10).toString());
	        			 	tv2.setTextColor(Color.WHITE);
							// rgubun is the reader's device_gubun, or empty if absent, and rdate
							// is i_stamp with ".0" removed.
							tv1.setText(getText(R.string.nsang_string8).toString()+":"+o.getrgubun()+"    "+ getText(R.string.nsang_string9).toString()+": "+getText(R.string.nsang_string10).toString()+"\n"+getText(R.string.nsang_string11).toString()+":"+o.getrdate() );
		        	   	
		        		}
		        		else 
		        			
		        		{
							 linec.setBackgroundResource(R.drawable.send_under_bg);
		        			tv2.setText(getText(R.string.nsang_string13).toString());
		        			tv2.setTextColor(Color.WHITE);

		        			// An unread row shows fixed strings in place of the read time.
		        			tv1.setText(getText(R.string.nsang_string8).toString()+":"+o.getrgubun()+"    "+getText(R.string.nsang_string9).toString()+": "+getText(R.string.nsang_string3).toString()+"\n"+getText(R.string.nsang_string11).toString()+": "+getText(R.string.nsang_string12).toString() );
		        		
	        			}
		
	        		}
		
		}  
	         return v;
         }
     
     }

    // returns true (and shows a message) when neither mobile nor wifi is connected
    public boolean get_internet()
    {
    	
    	  // Any exception returns false, the same answer as when a connection is present.
    	  try
          {
                ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                
                // When mobile network info is missing, only the wifi state decides the result.
                if(cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)!=null && cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState()!=null)
                {
              	  	if((cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState()!= NetworkInfo.State.CONNECTED) && (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState()!= NetworkInfo.State.CONNECTED))
              	  	{
              	  		toastshow(getText(R.string.chmsg_str4).toString());
              	  		return true;
              	  	}
              	  	return false;
                }
                else
                {
              	  if(cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) return false;
              	  toastshow(getText(R.string.chmsg_str4).toString());
              	  return true;
                }
          }
          catch (Exception e) 
          {
  			return false;
          }
    		
    }

}
