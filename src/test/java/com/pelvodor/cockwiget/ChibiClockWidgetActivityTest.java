package com.pelvodor.cockwiget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.FileWriter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChibiClockWidgetActivityTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void setUp() {
		ChibiClockWidgetActivity.Dirmap = tmp.getRoot().getPath() + "/";
		ChibiClockWidgetActivity.picStart = 0;
		ChibiClockWidgetActivity.Blg = 0;
		ChibiClockWidgetActivity.DFo = 0;
		ChibiClockWidgetActivity.pictime = 0;
		ChibiClockWidgetActivity.pixC = 0;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Checks every control and preview of main against the given settings. */
	static void assertMain(Activity a, String picture, String background, String interval, String onOff,
			String date, int pictureId, int backgroundId) {
		assertEquals(picture, text(a, R.id.textView4));
		assertEquals(background, text(a, R.id.textView5));
		assertEquals(interval, text(a, R.id.button1));
		assertEquals(onOff, text(a, R.id.button2));
		assertEquals(date, text(a, R.id.button6));
		assertEquals(date, text(a, R.id.textView3));
		assertEquals(pictureId, shadowOf(((ImageView) a.findViewById(R.id.bgcolor)).getDrawable()).getCreatedFromResId());
		assertEquals(backgroundId, shadowOf(a.findViewById(R.id.relativeLayout1).getBackground()).getCreatedFromResId());
	}

	@Test
	public void startWithoutSavedFileShowsDefaults() {
		ChibiClockWidgetActivity a = Robolectric.setupActivity(ChibiClockWidgetActivity.class);
		assertMain(a, "Picture [1/9]", "Background[1/6]", "1 Min", "ON", "Monday,1 January", R.drawable.a01, R.drawable.b01);
	}

	@Test
	public void startReadsSavedSettings() throws Exception {
		FileWriter out = new FileWriter(tmp.newFile("config2.dat"));
		out.write(new char[] {4, 1, 5, 3, 1, 1});
		out.close();
		ChibiClockWidgetActivity a = Robolectric.setupActivity(ChibiClockWidgetActivity.class);
		assertMain(a, "Picture [6/9]", "Background[4/6]", "No change", "OFF", "Monday,January 1", R.drawable.a06, R.drawable.b04);
	}

	@Test
	public void setOpensHowToDialog() {
		ChibiClockWidgetActivity a = Robolectric.setupActivity(ChibiClockWidgetActivity.class);
		a.findViewById(R.id.button4).performClick();
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(DialogActivity2.class.getName(), started.getComponent().getClassName());
		Activity d = Robolectric.buildActivity(DialogActivity2.class, started).setup().get();
		ViewGroup content = d.findViewById(android.R.id.content);
		assertTrue(((TextView) content.getChildAt(0)).getText().toString().contains("Widgets"));
	}
}
