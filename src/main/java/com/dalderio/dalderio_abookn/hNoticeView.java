/*
 * Fetches the user's sent notices from en_m_my_sended_push_list and lists them; a tap opens
 * hNoticeViewsang with that notice's fields as extras. The adapter is bound to m_orders before the
 * request goes out. onResult appends to that same list and notifies the adapter, so the rows
 * appear when the reply arrives.
 */
package com.dalderio.dalderio_abookn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's sent notices; a tap opens hNoticeViewsang.
 */
public class hNoticeView extends Activity {
	/**
	 * These keys are read from each notice object, and the same keys carry the notice to
	 * hNoticeViewsang. A notice missing any of them makes getString throw, and the whole reply
	 * ends in PsRequest's failure toast.
	 */
	static final String[] EXTRAS = {"notice_num", "wtime", "date", "notice_content", "sms", "push"};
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
				// position indexes m_orders directly, because that list is the adapter's data in
				// the same order.
				HashMap<String, String> notice = m_orders.get(position);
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
		new PsRequest() {
			void onResult(JSONObject result) throws JSONException {
				JSONArray notices = result.getJSONArray("notice_list");
				for (int i = 0; i < notices.length(); i++) {
					HashMap<String, String> notice = new HashMap<String, String>();
					for (String key : EXTRAS) {
						notice.put(key, notices.getJSONObject(i).getString(key));
					}
					// The second line of each row is wtime, then "PUSH" and "SMS", each followed
					// by the notice's value.
					notice.put("detail", notice.get("wtime") + "  PUSH " + notice.get("push") + "  SMS " + notice.get("sms"));
					m_orders.add(notice);
				}
				((SimpleAdapter) mylistview.getAdapter()).notifyDataSetChanged();
			}
		}.post(this, "en_m_my_sended_push_list");
	}
}
