/*
 * Robolectric tests that drive ChibiClockWidgetActivity through its views and check both the
 * screen and its static settings fields. setUp points Dirmap at a fresh temporary folder and
 * resets every static before each test, because these fields are not reset when a new activity is
 * created. Saved settings travel through config2.dat as six chars, in the order pictime, pixC,
 * picStart, Blg, DFo and then a sixth char that is 1 in every file seen here. Save and startup are
 * tested as a round trip.
 */
package com.pelvodor.cockwiget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChibiClockWidgetActivityTest {

	/**
	 * Each test gets its own empty folder, which is deleted afterwards, so a config2.dat written
	 * by one test is never read by another.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void setUp() {
		// This must be set before setupActivity, because startup reads config2.dat from this
		// folder, as startReadsSavedSettings shows.
		ChibiClockWidgetActivity.Dirmap = tmp.getRoot().getPath() + "/";
		ChibiClockWidgetActivity.picStart = 0;
		ChibiClockWidgetActivity.Blg = 0;
		ChibiClockWidgetActivity.DFo = 0;
		ChibiClockWidgetActivity.pictime = 0;
		ChibiClockWidgetActivity.pixC = 0;
		// Time and date colours start white (255) and the background colour starts at 0;
		// colourPickerCancelKeepsTheColours relies on the white.
		ChibiClockWidgetActivity.Tr = ChibiClockWidgetActivity.Tg = ChibiClockWidgetActivity.Tb = 0;
		ChibiClockWidgetActivity.T1r = ChibiClockWidgetActivity.T1g = ChibiClockWidgetActivity.T1b = 255;
		ChibiClockWidgetActivity.T2r = ChibiClockWidgetActivity.T2g = ChibiClockWidgetActivity.T2b = 255;
	}

	/**
	 * The view is looked up again on each pass, so a click that swaps the content still reaches
	 * the current view with that id.
	 */
	static void click(Activity a, int id, int times) {
		for (int i = 0; i < times; i++)
			a.findViewById(id).performClick();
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
		// getCreatedFromResId tells which drawable resource the preview was built from, so the
		// picture and the background are checked by identity, not by pixels.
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
		// The chars map in file order to pictime 4 (No change), pixC 1 (OFF), picStart 5 (Picture
		// 6/9), Blg 3 (Background 4/6) and DFo 1 (the second date format).
		out.write(new char[] {4, 1, 5, 3, 1, 1});
		out.close();
		ChibiClockWidgetActivity a = Robolectric.setupActivity(ChibiClockWidgetActivity.class);
		assertMain(a, "Picture [6/9]", "Background[4/6]", "No change", "OFF", "Monday,January 1", R.drawable.a06, R.drawable.b04);
		out = new FileWriter(new File(tmp.getRoot(), "config2.dat"));
		// This writes a single char of value 2, so pictime becomes 2 (15 Mins). The missing fields
		// come out as first choices and do not keep the values loaded just above.
		out.write(2);
		out.close();
		a = Robolectric.setupActivity(ChibiClockWidgetActivity.class);
		assertMain(a, "Picture [1/9]", "Background[1/6]", "15 Mins", "ON", "Monday,1 January", R.drawable.a01, R.drawable.b01);
	}

	@Test
	public void setOpensHowToDialog() {
		ChibiClockWidgetActivity a = Robolectric.setupActivity(ChibiClockWidgetActivity.class);
		a.findViewById(R.id.button4).performClick();
		// The started intent is only recorded, not run, so the dialog is built here from that same
		// intent.
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(DialogActivity2.class.getName(), started.getComponent().getClassName());
		Activity d = Robolectric.buildActivity(DialogActivity2.class, started).setup().get();
		ViewGroup content = d.findViewById(android.R.id.content);
		// The first child of content is the TextView, because DialogActivity2 sets it directly as
		// its content view.
		assertTrue(((TextView) content.getChildAt(0)).getText().toString().contains("Widgets"));
	}

	@Test
	public void pictureArrowsStepWithinTheNinePictures() {
		ChibiClockWidgetActivity a = Robolectric.setupActivity(ChibiClockWidgetActivity.class);
		// The left arrow at 0 stays at 0 and ten right clicks stop at 8, so the index is clamped
		// to 0..8 and does not wrap.
		click(a, R.id.imageButton1, 1);
		assertEquals(0, ChibiClockWidgetActivity.picStart);
		click(a, R.id.imageButton2, 10);
		assertEquals(8, ChibiClockWidgetActivity.picStart);
		assertMain(a, "Picture [9/9]", "Background[1/6]", "1 Min", "ON", "Monday,1 January", R.drawable.a09, R.drawable.b01);
		click(a, R.id.imageButton1, 1);
		assertMain(a, "Picture [8/9]", "Background[1/6]", "1 Min", "ON", "Monday,1 January", R.drawable.a08, R.drawable.b01);
	}

	@Test
	public void backgroundArrowsStepWithinTheSixBackgrounds() {
		ChibiClockWidgetActivity a = Robolectric.setupActivity(ChibiClockWidgetActivity.class);
		// The same clamping applies to backgrounds: 7 right clicks from 0 stop at index 5, the
		// sixth background.
		click(a, R.id.imageButton3, 1);
		assertEquals(0, ChibiClockWidgetActivity.Blg);
		click(a, R.id.imageButton4, 7);
		assertEquals(5, ChibiClockWidgetActivity.Blg);
		assertMain(a, "Picture [1/9]", "Background[6/6]", "1 Min", "ON", "Monday,1 January", R.drawable.a01, R.drawable.b06);
		click(a, R.id.imageButton3, 1);
		assertMain(a, "Picture [1/9]", "Background[5/6]", "1 Min", "ON", "Monday,1 January", R.drawable.a01, R.drawable.b05);
	}

	@Test
	public void dateFormatListSetsFormatAndPreview() {
		ChibiClockWidgetActivity a = Robolectric.setupActivity(ChibiClockWidgetActivity.class);
		click(a, R.id.button6, 1);
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertArrayEquals(new CharSequence[] {"Monday,1 January", "Monday,January 1"}, dialog.getItems());
		// Choosing item 1 stores its index in DFo and updates both the button label and the date
		// preview.
		dialog.clickOnItem(1);
		assertEquals(1, ChibiClockWidgetActivity.DFo);
		assertEquals("Monday,January 1", text(a, R.id.button6));
		assertEquals("Monday,January 1", text(a, R.id.textView3));
	}

	@Test
	public void intervalListSetsPictureChangeTime() {
		ChibiClockWidgetActivity a = Robolectric.setupActivity(ChibiClockWidgetActivity.class);
		click(a, R.id.button1, 1);
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(5, dialog.getItems().length);
		// pictime holds the list index, not minutes: index 3 is labelled 30 Mins, and index 2 in
		// the save test is 15 Mins.
		dialog.clickOnItem(3);
		assertEquals(3, ChibiClockWidgetActivity.pictime);
		assertEquals("30 Mins", text(a, R.id.button1));
	}

	@Test
	public void onOffButtonFlipsPixC() {
		ChibiClockWidgetActivity a = Robolectric.setupActivity(ChibiClockWidgetActivity.class);
		// pixC 0 means ON and 1 means OFF.
		click(a, R.id.button2, 1);
		assertEquals(1, ChibiClockWidgetActivity.pixC);
		assertEquals("OFF", text(a, R.id.button2));
		click(a, R.id.button2, 1);
		assertEquals(0, ChibiClockWidgetActivity.pixC);
		assertEquals("ON", text(a, R.id.button2));
	}

	@Test
	public void saveWritesSettingsThatTheNextStartReads() throws Exception {
		ChibiClockWidgetActivity a = Robolectric.setupActivity(ChibiClockWidgetActivity.class);
		click(a, R.id.imageButton2, 2);
		click(a, R.id.imageButton4, 1);
		click(a, R.id.button2, 1);
		// These are set directly, without their dialogs, which shows that Save reads the static
		// fields at the time of the click.
		ChibiClockWidgetActivity.pictime = 2;
		ChibiClockWidgetActivity.DFo = 1;
		click(a, R.id.button3, 1);
		assertEquals("Saved. Please wait a min for widget Update.", ShadowToast.getTextOfLatestToast());
		// A buffer of 7 lets the read prove that the file holds exactly six chars; the last slot
		// stays 0.
		char[] saved = new char[7];
		FileReader in = new FileReader(new File(tmp.getRoot(), "config2.dat"));
		assertEquals(6, in.read(saved));
		in.close();
		// Traced: pictime 2, pixC 1, picStart 2 (two right clicks), Blg 1, DFo 1, then the sixth
		// char 1.
		assertArrayEquals(new char[] {2, 1, 2, 1, 1, 1, 0}, saved);
		// Resetting the statics makes the next start take every value from the file rather than
		// from memory.
		setUp();
		a = Robolectric.setupActivity(ChibiClockWidgetActivity.class);
		assertMain(a, "Picture [3/9]", "Background[2/6]", "15 Mins", "OFF", "Monday,January 1", R.drawable.a03, R.drawable.b02);
	}

	@Test
	public void saveThatCannotWriteSaysSoAndWritesNothing() {
		// This folder is never created, so the write fails. The test checks that nothing is
		// created, that a failure toast is shown and that the activity stays open.
		ChibiClockWidgetActivity.Dirmap = tmp.getRoot().getPath() + "/missing/clock/";
		ChibiClockWidgetActivity a = Robolectric.setupActivity(ChibiClockWidgetActivity.class);
		click(a, R.id.button3, 1);
		assertFalse(new File(ChibiClockWidgetActivity.Dirmap, "config2.dat").exists());
		assertEquals("Save failed.", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
	}

	@Test
	public void pictureGridOffersTheNinePicturesAndPicksOne() {
		ChibiClockWidgetActivity a = Robolectric.setupActivity(ChibiClockWidgetActivity.class);
		// Clicking the picture preview opens the grid. Item position 4 is the fifth picture, so
		// the preview becomes a05 and the label becomes 5/9.
		click(a, R.id.bgcolor, 1);
		GridView grid = a.findViewById(R.id.gridView1);
		assertEquals(9, grid.getAdapter().getCount());
		ImageView last = (ImageView) grid.getAdapter().getView(8, null, grid);
		assertEquals(R.drawable.a09, shadowOf(last.getDrawable()).getCreatedFromResId());
		grid.performItemClick(null, 4, 0);
		assertMain(a, "Picture [5/9]", "Background[1/6]", "1 Min", "ON", "Monday,1 January", R.drawable.a05, R.drawable.b01);
	}

	/** Opens the colour picker from the given view of main and moves its three bars. */
	static void pickColor(Activity a, int from, int r, int g, int b) {
		// setProgress fires the bars' change listener without a user drag; the live preview check
		// that follows shows that the activity acts on such calls too.
		click(a, from, 1);
		((SeekBar) a.findViewById(R.id.seekBar1)).setProgress(r);
		((SeekBar) a.findViewById(R.id.seekBar2)).setProgress(g);
		((SeekBar) a.findViewById(R.id.seekBar3)).setProgress(b);
	}

	static int color(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getCurrentTextColor();
	}

	@Test
	public void colourPickerOkStoresTimeColourInT1AndDateColourInT2() {
		ChibiClockWidgetActivity a = Robolectric.setupActivity(ChibiClockWidgetActivity.class);
		pickColor(a, R.id.Time, 10, 20, 30);
		// textView1 shows the mixed colour while the picker is open, before OK is pressed.
		assertEquals(Color.rgb(10, 20, 30), color(a, R.id.textView1));
		// While the picker is open, R.id.button1 finds its OK button, not the interval button of
		// main; on Cancel, button2 likewise finds the picker's button.
		click(a, R.id.button1, 1);
		assertEquals(10, ChibiClockWidgetActivity.T1r);
		assertEquals(20, ChibiClockWidgetActivity.T1g);
		assertEquals(30, ChibiClockWidgetActivity.T1b);
		assertEquals(Color.rgb(10, 20, 30), color(a, R.id.Time));
		// Picking a colour changes only the colour of the clock text, which stays 12:00.
		assertEquals("12:00", text(a, R.id.Time));
		// Opening from the date preview sends the colour to T2 only; the last check shows that the
		// Time colour in T1 is untouched.
		pickColor(a, R.id.textView3, 200, 100, 50);
		click(a, R.id.button1, 1);
		assertEquals(200, ChibiClockWidgetActivity.T2r);
		assertEquals(100, ChibiClockWidgetActivity.T2g);
		assertEquals(50, ChibiClockWidgetActivity.T2b);
		assertEquals(Color.rgb(200, 100, 50), color(a, R.id.textView3));
		assertEquals(Color.rgb(10, 20, 30), color(a, R.id.Time));
	}

	@Test
	public void colourPickerCancelKeepsTheColours() {
		ChibiClockWidgetActivity a = Robolectric.setupActivity(ChibiClockWidgetActivity.class);
		pickColor(a, R.id.Time, 10, 20, 30);
		click(a, R.id.button2, 1);
		assertEquals(255, ChibiClockWidgetActivity.T1r);
		assertEquals(255, ChibiClockWidgetActivity.T2r);
		assertEquals(Color.WHITE, color(a, R.id.Time));
		// The main labels answer again after Cancel, so the main screen is back in place.
		assertEquals("Picture [1/9]", text(a, R.id.textView4));
	}
}
