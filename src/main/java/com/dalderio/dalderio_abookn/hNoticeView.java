package com.dalderio.dalderio_abookn;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's sent notices; a tap clears that notice's noticeuser rows and opens hNoticeViewsang.
 */
public class hNoticeView extends Activity {
	static final String[] EXTRAS = {"notice_num", "wtime", "date", "notice_content", "sms", "push"};
	kisa shinc;
	ListView mylistview;
	final ArrayList<HashMap<String, String>> m_orders = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.researchview);
		((TextView) findViewById(R.id.maintext)).setText(R.string.menu_notice);
		mylistview = (ListView) findViewById(R.id.mlist);
		mylistview.setAdapter(new SimpleAdapter(this, m_orders, android.R.layout.simple_list_item_2,
				new String[] {"notice_content", "detail"}, new int[] {android.R.id.text1, android.R.id.text2}));
		mylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				HashMap<String, String> notice = m_orders.get(position);
				SQLiteDatabase db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
				db.execSQL("delete from noticeuser where NOTICE_NUM=?", new Object[] {notice.get("notice_num")});
				db.close();
				Intent intent = new Intent(getApplicationContext(), hNoticeViewsang.class);
				for (String key : EXTRAS) {
					intent.putExtra(key, notice.get(key));
				}
				startActivity(intent);
			}
		});
		findViewById(R.id.backbutton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		shinc = new kisa();

		String encry = "";
		try {
			encry = shinc.sencrypt(new JSONObject().toString());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		RequestParams params = new RequestParams();
		params.put("en_key", encry);
		AsyncHttpClient client = new AsyncHttpClient();
		client.setCookieStore(Xidstory_main.pscookiestore);
		client.setTimeout(25000);
		client.post(getResources().getString(R.string.psurl) + "en_m_my_sended_push_list", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					JSONObject reply = new JSONObject(shinc.sdecrypt(new String(responseBody)));
					String xmsg = reply.getJSONObject("base").getString("xmsg");
					if (xmsg.equals("NoLogin")) {
						startActivity(new Intent(getApplicationContext(), loginActivity.class).putExtra("mode", "prelogin"));
						return;
					}
					JSONArray notices = reply.getJSONObject("result").getJSONArray("notice_list");
					for (int i = 0; i < notices.length(); i++) {
						HashMap<String, String> notice = new HashMap<String, String>();
						for (String key : EXTRAS) {
							notice.put(key, notices.getJSONObject(i).getString(key));
						}
						notice.put("detail", notice.get("wtime") + "  PUSH " + notice.get("push") + "  SMS " + notice.get("sms"));
						m_orders.add(notice);
					}
					((SimpleAdapter) mylistview.getAdapter()).notifyDataSetChanged();
				} catch (JSONException | UnsupportedEncodingException e) {
					Toast.makeText(hNoticeView.this, getText(R.string.all_message1), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Toast.makeText(hNoticeView.this, getText(R.string.all_message1), Toast.LENGTH_SHORT).show();
			}
		});
	}
}
