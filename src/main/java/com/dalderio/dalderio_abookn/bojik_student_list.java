/*
 * Lists students from the local honam_Student_List table, filtered by the list type in extra
 * "gbcode" and the status in extra "hjcode", under the title from extra "title". Each row shows
 * the name, id, grade and status name above a line of course, credit, absence and app counts, all
 * built in the SQL.
 */
package com.dalderio.dalderio_abookn;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

/**
 * The department student list Bojikmain opens: honam_Student_List rows of the list type gbcode
 * (1 all, 2 those with 20% or more absences in a course, 3 those over 1/3) and the status hjcode
 * ("0" or "11" every status).
 */
public class bojik_student_list extends Activity {
	SQLiteDatabase mydb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.researchview);
		((TextView) findViewById(R.id.maintext)).setText(getIntent().getStringExtra("title"));
		String gbcode = getIntent().getStringExtra("gbcode");
		String hjcode = getIntent().getStringExtra("hjcode");
		// Type "2" keeps rows with a positive sugang_chulmiye and "3" rows with a positive
		// sugang_chulmi; any other value adds no condition.
		String where = gbcode.equals("2") ? " and cast(sugang_chulmiye as integer)>0"
				: gbcode.equals("3") ? " and cast(sugang_chulmi as integer)>0" : "";
		boolean allstatus = hjcode.equals("0") || hjcode.equals("11");
		mydb = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
		Cursor c = mydb.rawQuery("select sun as _id,sugang_student_name||' ('||sugang_student_id||') '||sugang_grade||'학년 '||sugang_student_status_name as title,"
				+ "'수강 '||sugang_su||'과목 '||sugang_hakjum||'학점  출석미달예정 '||sugang_chulmiye||'  출석미달 '||sugang_chulmi||'  앱 '||app as detail"
				+ " from honam_Student_List where (?='1' or sugang_student_status=?)" + where + " order by sugang_student_name",
				new String[] {allstatus ? "1" : "0", hjcode});
		ListView list = (ListView) findViewById(R.id.mlist);
		list.setAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, c,
				new String[] {"title", "detail"}, new int[] {android.R.id.text1, android.R.id.text2}, 0));
		findViewById(R.id.backbutton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mydb.close();
	}
}
