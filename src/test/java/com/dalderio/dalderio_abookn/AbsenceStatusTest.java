/*
 * Checks the attendance screen Absence_Status against the stub server: the rows it lists after a
 * refresh, the level it stores per course in jido_student, and that a reply that does not decrypt
 * changes nothing. Each test logs in through startLoggedIn and may edit server.data to add
 * courses. It then presses the refresh button and idles until the screen's static m_orders has
 * rows.
 */
package com.dalderio.dalderio_abookn;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.UniversityServer;

/** J3: attendance per course, refreshed from the server, with its warning level. */
@RunWith(RobolectricTestRunner.class)
public class AbsenceStatusTest extends AppTestBase {

	static String row(ListAdapter adapter, int position) {
		// Renders the row view at position and joins the text of its name, count and warning
		// fields with "|".
		View v = adapter.getView(position, null, Absence_Status.mylistview);
		return ((TextView) v.findViewById(R.id.nametext)).getText() + "|" + ((TextView) v.findViewById(R.id.subtext1)).getText()
				+ "|" + ((TextView) v.findViewById(R.id.chtext)).getText();
	}

	static Absence_Status refreshed() throws InterruptedException {
		Absence_Status screen = Robolectric.buildActivity(Absence_Status.class).setup().get();
		screen.findViewById(R.id.refreshbtn).performClick();
		// The reply is delivered on the main looper, so the test idles it until the screen's
		// static list has rows.
		idleUntil(() -> !Absence_Status.m_orders.isEmpty());
		return screen;
	}

	static String levels(Context context) {
		SQLiteDatabase db = context.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
		// Builds one line per course as "code total/absences=level", ordered by course code so the
		// text does not depend on insert order.
		Cursor c = db.rawQuery("select sugang_dcode,totsu,ghsu,gubun from jido_student order by sugang_dcode", null);
		StringBuilder s = new StringBuilder();
		while (c.moveToNext()) {
			s.append(c.getString(0)).append(' ').append(c.getString(1)).append('/').append(c.getString(2)).append('=').append(c.getString(3)).append('\n');
		}
		c.close();
		db.close();
		return s.toString();
	}

	@Test
	public void refreshListsEachCourseWithItsLevel() throws Exception {
		startLoggedIn("s1001", "pass1001");
		Absence_Status screen = refreshed();
		ListAdapter list = Absence_Status.mylistview.getAdapter();
		assertEquals(2, list.getCount());
		// replaceAll masks the counts after 출석 and 미출결 to "..", so only the total, late and absent
		// counts and the warning text are compared.
		assertEquals(("자료구조|총교시45  출석..  지각2  결석9  미출결..|주의"), row(list, 0).replaceAll("(출석|미출결)\\d+", "$1.."));
		assertEquals(("이산수학|총교시15  출석..  지각0  결석0  미출결..|"), row(list, 1).replaceAll("(출석|미출결)\\d+", "$1.."));
		assertEquals("20262-CSE205-02-A 15/0=0\n20262-CSE301-01-A 45/9=2\n", levels(screen));
	}

	@Test
	public void refreshShowsCoursesWithoutAnyWarningToo() throws Exception {
		startLoggedIn("s1004", "pass1004");
		refreshed();
		assertEquals("자료구조|총교시45  출석..  지각0  결석0  미출결..|",
				row(Absence_Status.mylistview.getAdapter(), 0).replaceAll("(출석|미출결)\\d+", "$1.."));
	}

	/** Adds a course of the given hour slots (15 sessions each unless fewer) with absences spread over them. */
	void course(String code, int slots, int absences, int sessions) throws Exception {
		JSONArray list = new JSONArray();
		JSONObject records = server.data.getJSONObject("attendance").getJSONObject("s1001");
		for (int h = 1; h <= slots; h++) {
			list.put(new JSONObject().put("day", 5).put("start", "0900").put("end", "0950").put("room", "R").put("sessions", sessions));
			// Spreads the absences so the earliest slots take one extra. For example, 11 absences
			// over 4 slots give 11/4 = 2 each, plus 1 for slots 1 to 3, that is 3, 3, 3 and 2.
			int mine = absences / slots + (h <= absences % slots ? 1 : 0);
			// new char[mine] holds mine NUL characters, each of which becomes '1', so the record
			// string has one '1' per absence.
			records.put(code + "-" + h, new String(new char[mine]).replace('\0', '1'));
		}
		server.data.getJSONObject("courses").put(code, new JSONObject().put("name", code).put("prof", "p100").put("slots", list));
		server.data.getJSONObject("enrolments").getJSONArray("s1001").put(code);
	}

	@Test
	public void levelsFollowTheAbsenceThresholdsOfEachTotal() throws Exception {
		startLoggedIn("s1001", "pass1001");
		// Empties the user's enrolments so only the courses added below are listed.
		server.data.getJSONObject("enrolments").put("s1001", new JSONArray());
		int[][] cases = {
				// slots, absences, sessions per slot
				{1, 1, 15}, {1, 2, 15}, {1, 3, 15}, {1, 4, 15}, {1, 5, 15},
				{2, 3, 15}, {2, 4, 15}, {2, 6, 15}, {2, 8, 15}, {2, 10, 15},
				{4, 3, 15}, {4, 4, 15}, {4, 11, 15}, {4, 12, 15}, {4, 16, 15}, {4, 20, 15},
				{1, 5, 14}};
		for (int i = 0; i < cases.length; i++) {
			// %02d pads the index, so T-10 sorts after T-09 when levels orders by code, and the
			// expected lines keep the order of the cases.
			course(String.format("T-%02d-01-A", i), cases[i][0], cases[i][1], cases[i][2]);
		}
		Absence_Status screen = refreshed();
		// Totals are slots times sessions: 15, 30, 60 and, for the last case, 14. At 15, each
		// absence from 1 to 5 raises the level by one. At 60, 11 absences stay at level 1. 5
		// absences of 14 give level 0, against level 4 for 5 of 15.
		assertEquals("T-00-01-A 15/1=0\nT-01-01-A 15/2=1\nT-02-01-A 15/3=2\nT-03-01-A 15/4=3\nT-04-01-A 15/5=4\n"
				+ "T-05-01-A 30/3=0\nT-06-01-A 30/4=1\nT-07-01-A 30/6=2\nT-08-01-A 30/8=3\nT-09-01-A 30/10=4\n"
				+ "T-10-01-A 60/3=0\nT-11-01-A 60/4=1\nT-12-01-A 60/11=1\nT-13-01-A 60/12=2\nT-14-01-A 60/16=3\nT-15-01-A 60/20=4\n"
				+ "T-16-01-A 14/5=0\n", levels(screen));
	}

	@Test
	public void replyThatDoesNotDecryptLeavesTheTableAsItWas() throws Exception {
		startLoggedIn("s1001", "pass1001");
		Absence_Status screen = refreshed();
		String before = levels(screen);

		server.stop();
		// Binds to the stub's port after stopping the stub, so the screen's requests reach a
		// server that answers every path with plain HTML and status 200.
		HttpServer garbled = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), UniversityServer.PORT), 0);
		garbled.createContext("/", ex -> {
			byte[] body = "<html>error</html>".getBytes();
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		garbled.start();
		try {
			ShadowToast.reset();
			screen.findViewById(R.id.refreshbtn).performClick();
			idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals(screen.getText(R.string.all_message1), ShadowToast.getTextOfLatestToast());
			assertEquals(before, levels(screen));
		} finally {
			garbled.stop(0);
			// Restarts the stub so the @After stop has a running server to stop.
			server.start();
		}
	}
}
