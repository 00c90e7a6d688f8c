/*
 * Lists the user's courses from the local attendListAll table and refreshes that table from the
 * en_m_my_lecture_list_dalderio endpoint once per onCreate. onResume shows the stored rows at
 * once, and the reply's onResult replaces them and lists them again. A tap opens ResearchView2
 * with the row's sun and course fields. The one database handle opened in onCreate serves every
 * query and the adapter's cursor until onDestroy closes it.
 */
package com.dalderio.dalderio_abookn;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's courses to evaluate: fetched into attendListAll, listed with the evaluated ones
 * (state 'Y') marked, and opened in ResearchView2.
 */
public class ResearchView extends Activity {
	/**
	 * These keys are copied from each lecture object into the attendListAll column of the same
	 * name. The table has these columns plus sun, which SQLite assigns on insert.
	 */
	static final String[] COLUMNS = {"sugang_year", "sugang_semester", "row_count", "gubun", "sugang_sub_code", "sugang_sub_name",
			"sugang_class", "sugang_user_id", "research_type", "prbl_tp", "subject_div", "schyr", "univ_grad_div", "state"};
	ListView mylistview;
	SQLiteDatabase mydb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.researchview);
		mydb = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
		((TextView) findViewById(R.id.maintext)).setText(R.string.chword_str34);
		mylistview = (ListView) findViewById(R.id.mlist);
		mylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Cursor c = (Cursor) parent.getItemAtPosition(position);
				Intent intent = new Intent(getApplicationContext(), ResearchView2.class);
				// id is the _id column, which listshow aliases from sun, so "sunnum" carries the
				// table key as text.
				intent.putExtra("sunnum", Long.toString(id));
				intent.putExtra("p1", c.getString(c.getColumnIndexOrThrow("sugang_sub_name")));
				intent.putExtra("p2", c.getString(c.getColumnIndexOrThrow("sugang_sub_code")));
				intent.putExtra("p3", c.getString(c.getColumnIndexOrThrow("sugang_class")));
				startActivity(intent);
			}
		});
		findViewById(R.id.backbutton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		LectureListGet();
	}

	@Override
	public void onResume() {
		super.onResume();
		listshow();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mydb.close();
	}

	public void listshow() {
		// CursorAdapter needs an _id column, hence sun as _id. The done column holds the
		// research_done text for state 'Y' and '' otherwise, and that text is bound as a parameter
		// rather than written into the SQL.
		Cursor c = mydb.rawQuery("select sun as _id,sugang_sub_name,sugang_sub_code,sugang_class,"
				+ "case state when 'Y' then ? else '' end as done from attendListAll order by sun",
				new String[] {getText(R.string.research_done).toString()});
		mylistview.setAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, c,
				new String[] {"sugang_sub_name", "done"}, new int[] {android.R.id.text1, android.R.id.text2}, 0));
	}

	public void LectureListGet() {
		new PsRequest() {
			void onResult(JSONObject result) throws JSONException {
				JSONArray lectures = result.getJSONArray("lecture_list");
				// The old rows go before the new ones are inserted, so the table follows the
				// latest reply. A missing key in any lecture throws JSONException, and PsRequest
				// then shows its failure toast.
				mydb.execSQL("delete from attendListAll");
				for (int i = 0; i < lectures.length(); i++) {
					ContentValues row = new ContentValues();
					for (String column : COLUMNS) {
						row.put(column, lectures.getJSONObject(i).getString(column));
					}
					mydb.insert("attendListAll", null, row);
				}
				listshow();
			}
		}.post(this, "en_m_my_lecture_list_dalderio");
	}
}
