/*
 * Drives the lecture evaluation screens under Robolectric. openFirstCourse logs in, opens the
 * course list, taps the first course and builds ResearchView2 from the started intent, and every
 * test starts there. ResearchView2 keeps its question list and list view in static fields, so
 * question() and state() work only after openFirstCourse has run. The tests cover a full send, a
 * send refused for the evaluation period, and a send tried before a course's questions load.
 */
package com.dalderio.dalderio_abookn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** J5: lecture evaluation, from the course list through the questions to the send. */
@RunWith(RobolectricTestRunner.class)
public class EvaluationTest extends AppTestBase {
	ActivityController<ResearchView> courses;

	/**
	 * The list fills after a network reply, hence the wait for two rows. The started intent must
	 * carry the course name, subject code and class in p1 to p3. The method returns once the
	 * static m_orders is set, which marks the question list as loaded.
	 */
	ResearchView2 openFirstCourse() throws Exception {
		startLoggedIn("s1001", "pass1001");
		courses = Robolectric.buildActivity(ResearchView.class).setup();
		ListView list = (ListView) courses.get().findViewById(R.id.mlist);
		idleUntil(() -> list.getAdapter().getCount() == 2);
		shadowOf(list).performItemClick(0);
		Intent open = nextStarted(courses.get(), ResearchView2.class);
		assertEquals("자료구조 CSE301 01", open.getStringExtra("p1") + " " + open.getStringExtra("p2") + " " + open.getStringExtra("p3"));
		ResearchView2 questions = Robolectric.buildActivity(ResearchView2.class, open).setup().get();
		idleUntil(() -> ResearchView2.m_orders != null);
		return questions;
	}

	/** Question position's row, bound to its answer as the list binds it. */
	static View question(int position) {
		// Each call inflates a new row (convertView null), so a click or text set on one returned
		// view reaches a later call only through what the adapter keeps.
		return ResearchView2.mylistview.getAdapter().getView(position, null, ResearchView2.mylistview);
	}

	String state() {
		// The course adapter's items are Cursor rows, so the first course's done column is read
		// straight from its cursor.
		Cursor c = (Cursor) ((ListView) courses.get().findViewById(R.id.mlist)).getAdapter().getItem(0);
		return c.getString(c.getColumnIndexOrThrow("done"));
	}

	@Test
	public void answerEveryQuestionAndSend() throws Exception {
		ResearchView2 screen = openFirstCourse();
		assertEquals(4, ResearchView2.m_orders.size());
		// Question 0 shows the exl5 group and hides exl11, while question 3, whose row holds the
		// text field exe11, shows exl11.
		assertEquals(View.VISIBLE, question(0).findViewById(R.id.exl5).getVisibility());
		assertEquals(View.GONE, question(0).findViewById(R.id.exl11).getVisibility());
		assertEquals(View.VISIBLE, question(3).findViewById(R.id.exl11).getVisibility());

		question(0).findViewById(R.id.secheck1).performClick();
		question(1).findViewById(R.id.secheck2).performClick();
		EditText text = (EditText) question(3).findViewById(R.id.exe11);
		// Five runs of 0 to 9 plus one more digit make 51 characters, enough to raise the length
		// toast.
		text.setText("012345678901234567890123456789012345678901234567890");
		assertEquals("답은 50자이상 입력할수 없습니다.", ShadowToast.getTextOfLatestToast());
		text.setText("예제를 더 많이 다뤄 주세요");
		// Question 2 is still unanswered, so the send must be refused with chmsg_str32.
		screen.findViewById(R.id.sendbtn).performClick();
		assertEquals(screen.getText(R.string.chmsg_str32), ShadowToast.getTextOfLatestToast());

		question(2).findViewById(R.id.secheck3).performClick();
		screen.findViewById(R.id.sendbtn).performClick();
		idleUntil(screen::isFinishing);
		JSONArray sent = server.evaluations.get("s1001|CSE301|01");
		JSONObject third = sent.getJSONObject(2), free = sent.getJSONObject(3);
		assertEquals("3 3 3", third.getString("PRBL_ORD") + " " + third.getString("EVAL_SCO") + " " + third.getString("OBJ_ANS"));
		assertEquals("예제를 더 많이 다뤄 주세요 21", free.getString("SBJTV_ANS") + " " + free.getString("SBJTV_ANS_ORD"));

		// The list must reload on resume for the first row's done column to show research_done.
		courses.pause().resume();
		assertEquals(screen.getText(R.string.research_done), state());
	}

	@Test
	public void outsideTheEvaluationPeriodNothingIsSaved() throws Exception {
		ResearchView2 screen = openFirstCourse();
		// The period is replaced after the questions have loaded, so only the send is checked
		// against it, and a period wholly in 2000 lies in the past.
		server.data.put("eval_period", new JSONArray().put("20000101").put("20001231"));
		for (int i = 0; i < 3; i++) {
			question(i).findViewById(R.id.secheck1).performClick();
		}
		((EditText) question(3).findViewById(R.id.exe11)).setText("없음");
		screen.findViewById(R.id.sendbtn).performClick();
		idleUntil(() -> "강의평가 입력 기간이 아닙니다".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(screen.isFinishing());
		assertTrue(server.evaluations.isEmpty());
		courses.pause().resume();
		assertEquals("", state());
	}

	@Test
	public void sendBeforeTheQuestionsArriveSendsNothing() throws Exception {
		openFirstCourse();
		// With every first-course question answered, the static answer lists are complete when the
		// second course opens, yet the send there must still be refused.
		for (int i = 0; i < 3; i++) {
			question(i).findViewById(R.id.secheck1).performClick();
		}
		((EditText) question(3).findViewById(R.id.exe11)).setText("없음");
		// the second course's questions never arrive
		server.stop();
		shadowOf((ListView) courses.get().findViewById(R.id.mlist)).performItemClick(1);
		ResearchView2 second = Robolectric.buildActivity(ResearchView2.class, nextStarted(courses.get(), ResearchView2.class)).setup().get();
		second.findViewById(R.id.sendbtn).performClick();
		assertEquals(second.getText(R.string.chmsg_str32), ShadowToast.getTextOfLatestToast());
		// The button stays enabled, so the send can be tried again.
		assertTrue(second.findViewById(R.id.sendbtn).isEnabled());
	}
}
