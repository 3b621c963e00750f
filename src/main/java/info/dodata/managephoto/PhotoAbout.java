/*
 * Shows the about screen by inflating the photo_about layout, with no other behaviour.
 */
package info.dodata.managephoto;

import android.app.Activity;
import android.os.Bundle;

/**
 * The about screen opened from PhotoMain's More menu: the app's name and what it does.
 */
public class PhotoAbout extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_about);
	}
}
