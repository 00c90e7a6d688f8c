/*
 * Loads this week's timetable into timetable3 and checks the list rows, the day-column grid, the
 * lecture detail dialog, the view toggle and the image saved from the menu. open() forces list
 * style and focus and waits for the list adapter, which the row checks need. row() and blocks()
 * turn views into values that can be compared.
 */
package com.dalderio.dalderio_abookn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** J2: this week's timetable from the server, as a list and a grid, with its detail and saved image. */
@RunWith(RobolectricTestRunner.class)
public class TimetableTest extends AppTestBase {

	static timetable3 open() throws InterruptedException {
		// viewstyle is static, so it is reset before each build, or a style left by an earlier
		// test would carry over.
		timetable3.viewstyle = "list";
		timetable3 screen = Robolectric.buildActivity(timetable3.class).setup().get();
		screen.onWindowFocusChanged(true);
		idleUntil(() -> timetable3.mylistview.getAdapter() != null);
		return screen;
	}

	static String row(ListAdapter adapter, int position) {
		View v = adapter.getView(position, null, timetable3.mylistview);
		// Each of weekday, subject, time, room and professor is followed by '|', so an empty
		// weekday (a row on the same day as the row before) leaves a leading '|'.
		int[] ids = {R.id.wd, R.id.subtext, R.id.timetext, R.id.roomtext, R.id.protext};
		StringBuilder text = new StringBuilder();
		for (int id : ids) {
			text.append(((TextView) v.findViewById(id)).getText()).append('|');
		}
		return text.toString();
	}

	/** The lecture blocks (not the spacers) of a grid column. */
	static int blocks(LinearLayout column) {
		int n = 0;
		for (int i = 0; i < column.getChildCount(); i++) {
			// Spacers are LinearLayouts with no children, so a column of spacer, block, spacer
			// gives 1.
			n += ((LinearLayout) column.getChildAt(i)).getChildCount() > 0 ? 1 : 0;
		}
		return n;
	}

	@Test
	public void studentWeekAsListGridDetailAndSavedImage() throws Exception {
		startLoggedIn("s1001", "pass1001");
		timetable3 screen = open();
		ListAdapter list = timetable3.mylistview.getAdapter();
		assertEquals(4, list.getCount());
		assertEquals("월요일|자료구조(01분반)|AM 09:00 - AM 09:50|공학관 201|이교수|", row(list, 0));
		assertEquals("|자료구조(01분반)|AM 10:00 - AM 10:50|공학관 201|이교수|", row(list, 1));
		assertEquals("수요일|자료구조(01분반)|AM 10:00 - AM 10:50|공학관 201|이교수|", row(list, 2));
		// this week's session of the Wednesday course was moved to 15:00 in another room
		assertEquals("|이산수학(02분반)|PM 03:00 - PM 03:50|공학관 305|이교수|", row(list, 3));

		// the two back-to-back Monday hours make one block
		assertEquals(1, blocks((LinearLayout) screen.findViewById(R.id.col1)));
		// col2 holds no block. col3's 10:00 and 15:00 lectures are not adjacent, so they give two
		// blocks.
		assertEquals(0, blocks((LinearLayout) screen.findViewById(R.id.col2)));
		assertEquals(2, blocks((LinearLayout) screen.findViewById(R.id.col3)));

		Button toggle = (Button) screen.findViewById(R.id.homebutton);
		// The first click shows centermainline2 and hides centermainline3, and the second click
		// below restores both and the label.
		toggle.performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.centermainline2).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.centermainline3).getVisibility());
		assertEquals(screen.getText(R.string.chmsg_str65), toggle.getText());

		// col1 has one block, and its child 0 is an empty spacer, so child 1 is the Monday block
		// whose first child opens the dialog.
		LinearLayout monday = (LinearLayout) ((LinearLayout) screen.findViewById(R.id.col1)).getChildAt(1);
		monday.getChildAt(0).performClick();
		AlertDialog detail = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog spans both back-to-back hours, 09:00 to 10:50.
		assertEquals("과목명 : 자료구조\n시간 : 09:00~10:50\n교수 : 이교수\n강의실 : 공학관 201", shadowOf(detail).getMessage().toString());

		toggle.performClick();
		assertEquals(View.GONE, screen.findViewById(R.id.centermainline2).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.centermainline3).getVisibility());
		assertEquals(screen.getText(R.string.chmsg_str64), toggle.getText());

		File image = new File(Environment.getExternalStorageDirectory(), "xidtimetable.jpeg");
		// Deleting the file first means its existence afterwards proves that this save wrote it.
		image.delete();
		shadowOf(screen).clickMenuItem(R.id.menu_save);
		idleUntil(image::exists);
		assertTrue(image.length() > 0);
	}

	@Test
	public void professorGetsTheCoursesTheyTeach() throws Exception {
		// The professor account gets the taught courses in the same list, with the moved 15:00
		// session as row 2.
		startLoggedIn("p100", "prof100");
		open();
		ListAdapter list = timetable3.mylistview.getAdapter();
		assertEquals(4, list.getCount());
		assertEquals("수요일|이산수학(02분반)|PM 03:00 - PM 03:50|공학관 305|이교수|", row(list, 2));
	}
}
