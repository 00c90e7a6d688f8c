/*
 * Checks the department head's flow against the stub server, logged in as p100: Bojikmain's three
 * pickers, its search, and the bojik_student_list screen it opens. pick drives one Jidosearch
 * round trip by hand. search presses the search button, waits for the next started screen and
 * reads its rows. query dumps any local table, so the tests can check what the search stored in
 * honam_Student_List.
 */
package com.dalderio.dalderio_abookn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J4: a department head's student lists. */
@RunWith(RobolectricTestRunner.class)
public class BojikTest extends AppTestBase {

	static String query(Context context, String sql) {
		SQLiteDatabase db = context.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
		Cursor c = db.rawQuery(sql, null);
		StringBuilder s = new StringBuilder();
		while (c.moveToNext()) {
			for (int i = 0; i < c.getColumnCount(); i++) {
				// Columns are joined by single spaces and each row ends in a newline; a null value
				// is appended as "null".
				s.append(i == 0 ? "" : " ").append(c.getString(i));
			}
			s.append('\n');
		}
		c.close();
		db.close();
		return s.toString();
	}

	static Bojikmain open() throws Exception {
		startLoggedIn("p100", "prof100");
		Bojikmain screen = Robolectric.buildActivity(Bojikmain.class).setup().get();
		// Bojikmain fills bojikhklist from a reply, so the test waits until the table has rows
		// before picking.
		idleUntil(() -> !query(screen, "select * from bojikhklist").isEmpty());
		return screen;
	}

	/** Picks row position of the Jidosearch that button starts, and hands its result back. */
	static void pick(Bojikmain screen, int button, int position) {
		screen.findViewById(button).performClick();
		Intent request = shadowOf(screen).getNextStartedActivity();
		// Starts the picker with the exact intent Bojikmain sent, so its gubun extra chooses the
		// same list.
		Jidosearch picker = Robolectric.buildActivity(Jidosearch.class, request).setup().get();
		shadowOf((ListView) picker.findViewById(R.id.mlist)).performItemClick(position);
		assertTrue(picker.isFinishing());
		// Robolectric does not pass the result on by itself, so the picker's result code and
		// intent are delivered to Bojikmain here.
		shadowOf(screen).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** Searches and opens the list screen; its rows' titles. */
	static String search(Bojikmain screen) throws Exception {
		screen.findViewById(R.id.buttond).performClick();
		// The list screen starts only after Bojikmain's own request is answered, hence the wait.
		idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
		bojik_student_list list = Robolectric.buildActivity(bojik_student_list.class, nextStarted(screen, bojik_student_list.class)).setup().get();
		ListAdapter rows = ((ListView) list.findViewById(R.id.mlist)).getAdapter();
		StringBuilder s = new StringBuilder(((TextView) list.findViewById(R.id.maintext)).getText() + "\n");
		for (int i = 0; i < rows.getCount(); i++) {
			// Column 0 is _id, so column 1 is the title text built in bojik_student_list's query.
			s.append(((Cursor) rows.getItem(i)).getString(1)).append('\n');
		}
		return s.toString();
	}

	@Test
	public void pickDepartmentGradeAndStatusThenListTheStudents() throws Exception {
		Bojikmain screen = open();
		Button searchbtn = (Button) screen.findViewById(R.id.buttond);
		// The search button stays disabled until both a department and a grade are picked; the
		// status pick is not needed to enable it.
		assertFalse(searchbtn.isEnabled());
		pick(screen, R.id.buttona, 0);
		pick(screen, R.id.buttonb, 2);
		assertTrue(searchbtn.isEnabled());
		// Status position 0 returns code "11", which bojik_student_list treats as every status;
		// the button shows it as 전체.
		pick(screen, R.id.buttonc, 0);
		assertEquals("  컴퓨터공학과|  3학년|  전체", ((Button) screen.findViewById(R.id.buttona)).getText() + "|"
				+ ((Button) screen.findViewById(R.id.buttonb)).getText() + "|" + ((Button) screen.findViewById(R.id.buttonc)).getText());

		assertEquals("보직자 > 소속학생 명부\n김민수 (s1001) 3학년 재학\n박서연 (s1002) 3학년 재학\n정하은 (s1004) 3학년 재학\n최지훈 (s1003) 3학년 휴학생\n",
				search(screen));
		// course count, credits, courses with 20% or more absences, over 1/3, and the device
		assertEquals("s1001 2 4 1 0 Android\ns1002 1 3 1 0 0\ns1003 1 3 0 1 iPhone\ns1004 1 3 0 0 Android\n",
				query(screen, "select sugang_student_id,sugang_su,sugang_hakjum,sugang_chulmiye,sugang_chulmi,app from honam_Student_List order by sugang_student_id"));
	}

	@Test
	public void listTypesAndStatusFilterTheStudents() throws Exception {
		Bojikmain screen = open();
		pick(screen, R.id.buttona, 0);
		pick(screen, R.id.buttonb, 2);
		// jetext2 and secheck3 switch the list type, as the changed titles show. Type 2 keeps
		// students with sugang_chulmiye above 0, and type 3 those with sugang_chulmi above 0.
		screen.findViewById(R.id.jetext2).performClick();
		assertEquals("보직자 > 출석미달예정자 명부\n김민수 (s1001) 3학년 재학\n박서연 (s1002) 3학년 재학\n", search(screen));
		screen.findViewById(R.id.secheck3).performClick();
		assertEquals("보직자 > 출석미달자 명부\n최지훈 (s1003) 3학년 휴학생\n", search(screen));
		screen.findViewById(R.id.jetext1).performClick();
		// Status position 1 returns code "12", so only students of that status remain and s1003
		// drops out.
		pick(screen, R.id.buttonc, 1);
		assertEquals("보직자 > 소속학생 명부\n김민수 (s1001) 3학년 재학\n박서연 (s1002) 3학년 재학\n정하은 (s1004) 3학년 재학\n", search(screen));
	}

	@Test
	public void courseWithoutWeekCountStillListsItsStudent() throws Exception {
		Bojikmain screen = open();
		// Emptying the course's slots leaves it with no sessions. The search must still count it
		// for s1001: two courses and four credits, as in the first test.
		server.data.getJSONObject("courses").getJSONObject("20262-CSE205-02-A").put("slots", new JSONArray());
		pick(screen, R.id.buttona, 0);
		pick(screen, R.id.buttonb, 2);
		assertTrue(search(screen).contains("김민수 (s1001)"));
		assertEquals("2 4 1 0\n", query(screen, "select sugang_su,sugang_hakjum,sugang_chulmiye,sugang_chulmi from honam_Student_List where sugang_student_id='s1001'"));
	}

	@Test
	public void gradeWithoutStudentsOpensNothing() throws Exception {
		Bojikmain screen = open();
		pick(screen, R.id.buttona, 0);
		// Position 0 is grade 1, which has no students, so the search shows a toast and starts no
		// screen.
		pick(screen, R.id.buttonb, 0);
		screen.findViewById(R.id.buttond).performClick();
		idleUntil(() -> "대상이 없습니다.".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(screen).getNextStartedActivity());
	}
}
