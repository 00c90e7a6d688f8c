/*
 * Builds one list of choices for the picker type named by the "gubun" extra and hands the tapped
 * row's code back to the screen that started it. Each branch fills two parallel lists, codes and
 * names, in the same order, so one row position indexes both; num records which branch ran. Type
 * "a" reads department groups from bojikhklist in the local database, "b" lists grades 1 to 5, and
 * any other value lists the labels of R.array.hakjuk.
 */
package com.dalderio.dalderio_abookn;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The picker Bojikmain starts for a result. gubun "a" picks a department/grade group of
 * bojikhklist (code = its sun, num "3"), "b" a grade 1 to 5 (num "1"), "c" a student status code
 * 11 to 20 (num "2").
 */
public class Jidosearch extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.researchview);
		final String gubun = getIntent().getStringExtra("gubun");
		final ArrayList<String> names = new ArrayList<String>();
		final ArrayList<String> codes = new ArrayList<String>();
		final String num;
		if (gubun.equals("a")) {
			num = "3";
			((TextView) findViewById(R.id.maintext)).setText(R.string.pick_dept);
			SQLiteDatabase mydb = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
			Cursor c = mydb.rawQuery("select sun,name,grade,inwon from bojikhklist order by sun", null);
			while (c.moveToNext()) {
				codes.add(c.getString(0));
				// Each label joins the name, grade and head count of the same row, while the code
				// is the row's sun, so the caller gets sun back and not the label text.
				names.add(c.getString(1) + " " + c.getString(2) + "학년 (" + c.getString(3) + "명)");
			}
			c.close();
			mydb.close();
		} else if (gubun.equals("b")) {
			num = "1";
			((TextView) findViewById(R.id.maintext)).setText(R.string.pick_grade);
			for (int i = 1; i <= 5; i++) {
				codes.add(Integer.toString(i));
				names.add(i + "학년");
			}
		} else {
			num = "2";
			((TextView) findViewById(R.id.maintext)).setText(R.string.pick_status);
			String[] labels = getResources().getStringArray(R.array.hakjuk);
			for (int i = 0; i < labels.length; i++) {
				// Codes start at 11 and follow the label order: the first label returns "11", the
				// second "12".
				codes.add(Integer.toString(11 + i));
				names.add(labels[i]);
			}
		}
		ListView list = (ListView) findViewById(R.id.mlist);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent data = new Intent();
				data.putExtra("code", codes.get(position));
				data.putExtra("num", num);
				setResult(RESULT_OK, data);
				finish();
			}
		});
		// Leaving by this button finishes without setResult, so the caller receives
		// RESULT_CANCELED and no code.
		findViewById(R.id.backbutton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
