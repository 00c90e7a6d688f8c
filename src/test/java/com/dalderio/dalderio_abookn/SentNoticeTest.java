/*
 * Checks hNoticeViewsang, the sent-notice detail. A professor opens the one notice, and the detail
 * fills the local noticeuser table and its list with the readers and recipients. The static
 * m_adapter is cleared before each load and polled until set, which is how the test knows the load
 * is done. The second test opens the detail without a valid session and expects loginActivity in
 * prelogin mode.
 */
package com.dalderio.dalderio_abookn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** J6: the readers and recipients of a sent notice. */
@RunWith(RobolectricTestRunner.class)
public class SentNoticeTest extends AppTestBase {

	/** The PUSH and SMS counts the detail shows. */
	static String counts(hNoticeViewsang detail) {
		// The two counts are joined with a space, so "3 1" means three PUSH and one SMS.
		return ((TextView) detail.findViewById(R.id.pushtext)).getText() + " " + ((TextView) detail.findViewById(R.id.smstext)).getText();
	}

	@Test
	public void detailShowsReadersAndOtherRecipientsWithTheirCounts() throws Exception {
		startLoggedIn("p100", "prof100");
		hNoticeView notices = Robolectric.buildActivity(hNoticeView.class).setup().get();
		idleUntil(() -> ((ListView) notices.findViewById(R.id.mlist)).getAdapter().getCount() == 1);

		shadowOf((ListView) notices.findViewById(R.id.mlist)).performItemClick(0);
		// Clearing the field first makes the wait below see this load's adapter, not one left by
		// an earlier screen.
		hNoticeViewsang.m_adapter = null;
		ActivityController<hNoticeViewsang> controller = Robolectric.buildActivity(hNoticeViewsang.class, nextStarted(notices, hNoticeViewsang.class)).setup();
		hNoticeViewsang detail = controller.get();
		idleUntil(() -> hNoticeViewsang.m_adapter != null);
		assertEquals("12월 14일 자료구조 보강 안내", ((TextView) detail.findViewById(R.id.contenttext)).getText().toString());
		// There is one row per recipient, ordered by name: three PUSH and one SMS give the "3 1"
		// counts below, and an empty NOTICE_GUBUN shows as two spaces.
		String rows = "김민수 읽음 Android PUSH\n박서연 읽음  PUSH\n정하은 전송완료  PUSH\n최지훈 전송완료  SMS\n";
		String sql = "select NOTICE_NM,NOTICE_RESULT,NOTICE_GUBUN,NOTICE_PSGUBUN from noticeuser where NOTICE_NUM='101' order by NOTICE_NM";
		assertEquals(rows, BojikTest.query(detail, sql));
		assertEquals(4, hNoticeViewsang.mylistview.getAdapter().getCount());
		assertEquals("3 1", counts(detail));
		TextView first = (TextView) hNoticeViewsang.mylistview.getAdapter().getView(0, null, hNoticeViewsang.mylistview).findViewById(R.id.date1);
		assertEquals(detail.getText(R.string.nsang_string10), first.getText());

		// left and returned to, the detail asks again and still shows each student once
		hNoticeViewsang.m_adapter = null;
		// The same four rows after this cycle show that the reload replaced the recipients rather
		// than appending them.
		controller.pause().stop().restart().start().resume();
		idleUntil(() -> hNoticeViewsang.m_adapter != null);
		assertEquals(rows, BojikTest.query(detail, sql));
		assertEquals(4, hNoticeViewsang.mylistview.getAdapter().getCount());
		assertEquals("3 1", counts(detail));
	}

	@Test
	public void detailWithoutSessionLogsInAgain() throws Exception {
		startLoggedIn("p100", "prof100");
		server.sessions.clear();
		Context app = RuntimeEnvironment.getApplication();
		// The intent is built by hand, with a notice number, dates, content and counts, so the
		// detail opens without the list.
		Intent open = new Intent(app, hNoticeViewsang.class).putExtra("notice_num", "101").putExtra("wtime", "2026-12-10 09:30")
				.putExtra("date", "2026-12-10 09:30").putExtra("notice_content", "x").putExtra("sms", "1").putExtra("push", "3");
		hNoticeViewsang detail = Robolectric.buildActivity(hNoticeViewsang.class, open).setup().get();
		idleUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
		assertEquals("prelogin", nextStarted(detail, loginActivity.class).getStringExtra("mode"));
	}
}
