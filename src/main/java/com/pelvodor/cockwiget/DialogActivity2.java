/*
 * Builds its whole screen in code: one padded TextView holding fixed instructions, set as the
 * content view with no layout resource.
 */
package com.pelvodor.cockwiget;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class DialogActivity2 extends Activity {

	/** Shown as a dialog by the main screen's Set button; tells how to put the clock on the home screen. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView Txt = new TextView(this);
		// setPadding takes pixels, not dp, so this margin looks smaller on denser screens.
		Txt.setPadding(24, 24, 24, 24);
		Txt.setText("Long-press the home screen, choose Widgets and pick the clock. It takes up the saved settings within a minute.");
		setContentView(Txt);
	}
}
