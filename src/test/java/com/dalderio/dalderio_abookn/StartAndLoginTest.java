/*
 * Runs start, login and app info under Robolectric. The first test starts Xidstory_main with no
 * stored login and makes a failed, then a successful, login. It checks the static fields, local
 * tables and session cookie the login leaves, then restarts Xidstory_main to show the login is
 * restored without a login screen, and opens each menu screen. The second test shows a NoLogin
 * reply leading to loginActivity in prelogin mode, which logs in again by itself.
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
import android.net.Uri;
import android.widget.EditText;

import cz.msebera.android.httpclient.cookie.Cookie;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J1 (start, log in, stay logged in, log in again after NoLogin) and J7 (app info). */
@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest extends AppTestBase {

	@Test
	public void startAsksForLoginKeepsItAndOpensEveryScreen() throws Exception {
		Xidstory_main main = Robolectric.buildActivity(Xidstory_main.class).setup().get();
		// With no stored login, the main screen starts loginActivity, and the login screen is
		// built from that intent.
		final loginActivity login = Robolectric.buildActivity(loginActivity.class, nextStarted(main, loginActivity.class)).setup().get();
		((EditText) login.findViewById(R.id.idedit)).setText("s1001");
		((EditText) login.findViewById(R.id.passedit)).setText("wrong");
		login.findViewById(R.id.loginbutton).performClick();
		// The login reply arrives asynchronously, so the wait lasts until some toast appears.
		idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(login.getText(R.string.login_fail), ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());

		((EditText) login.findViewById(R.id.passedit)).setText("pass1001");
		login.findViewById(R.id.loginbutton).performClick();
		idleUntil(login::isFinishing);

		assertEquals("김민수", Xidstory_main.xidname);
		assertEquals(1, Xidstory_main.studentgubun);
		assertEquals("20262", Xidstory_main.sugang_semester);
		// The local database xid_menu keeps the id, password and name in xid_log2 and the subjects
		// in roll_book_subject, keyed by scode.
		SQLiteDatabase db = main.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
		Cursor c = db.rawQuery("select xid_id,xid_pass,xid_name from xid_log2", null);
		assertTrue(c.moveToFirst());
		assertEquals("s1001|pass1001|김민수", c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2));
		c.close();
		c = db.rawQuery("select sname,spname from roll_book_subject where scode='20262-CSE301-01-A-3'", null);
		assertTrue(c.moveToFirst());
		assertEquals("자료구조 이교수", c.getString(0) + " " + c.getString(1));
		c.close();
		db.close();
		// The first cookie must be a session that the server maps to s1001.
		Cookie session = Xidstory_main.myCookieStoremain.getCookies().get(0);
		assertEquals("s1001", server.sessions.get(session.getValue()));

		// a new start restores the login and, from the preferences, the session without asking again
		Xidstory_main.xidid = "";
		Xidstory_main.myCookieStoremain.clear();
		Xidstory_main again = Robolectric.buildActivity(Xidstory_main.class).setup().get();
		// Null means the restart opened no login screen.
		assertNull(shadowOf(again).getNextStartedActivity());
		assertEquals("s1001", Xidstory_main.xidid);
		assertEquals(session.getValue(), Xidstory_main.pscookiestore.getCookies().get(0).getValue());

		// The two arrays pair by index and must keep the same length and order.
		int[] buttons = {R.id.timetablebtn, R.id.absencebtn, R.id.bojikbtn, R.id.researchbtn, R.id.noticebtn, R.id.annebtn};
		Class<?>[] screens = {timetable3.class, Absence_Status.class, Bojikmain.class, ResearchView.class, hNoticeView.class, anne.class};
		for (int i = 0; i < buttons.length; i++) {
			again.findViewById(buttons[i]).performClick();
			nextStarted(again, screens[i]);
		}
	}

	@Test
	public void noLoginReplyLogsInAgainWithTheStoredLogin() throws Exception {
		startLoggedIn("s1001", "pass1001");
		// With the sessions cleared, the stored cookie names no user, so the next request gets
		// NoLogin.
		server.sessions.clear();
		timetable3 screen = Robolectric.buildActivity(timetable3.class).setup().get();
		// Window focus is given explicitly because the timetable screen's load is tied to it.
		screen.onWindowFocusChanged(true);
		idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
		Intent relogin = nextStarted(screen, loginActivity.class);
		assertEquals("prelogin", relogin.getStringExtra("mode"));

		// No input is typed, so this login screen must log in from the stored credentials and
		// finish.
		loginActivity login = Robolectric.buildActivity(loginActivity.class, relogin).setup().get();
		idleUntil(login::isFinishing);
		assertTrue(server.sessions.containsValue("s1001"));
	}

	@Test
	public void appInfoClosesOrOpensTheSystemSettingsPage() {
		anne info = Robolectric.buildActivity(anne.class).setup().get();
		info.findViewById(R.id.backbutton).performClick();
		Intent settings = shadowOf(info).getNextStartedActivity();
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
		// One check derives the package URI from the running application, and the next pins the
		// literal package name.
		assertEquals(Uri.parse("package:" + RuntimeEnvironment.getApplication().getPackageName()), settings.getData());
		assertEquals("package:com.dalderio.dalderio_abookn", settings.getData().toString());
		info.findViewById(R.id.homebutton).performClick();
		assertTrue(info.isFinishing());
	}
}
