/*
 * Prints what PhotoMain shows for a folder of pictures. It indexes the folder named by the photos
 * system property into MediaStoreProvider, builds and resumes PhotoMain, and idles the main looper
 * so posted work has run. It then prints each spinner entry with the selected one starred, the
 * selected/total label and the grid adapter's item count.
 */
package info.dodata.managephoto;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;

import mediastore.MediaStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, kept out of the test run: PhotoMain under Robolectric, the app's host here, on the
 * pictures under -Dphotos (each subfolder a bucket) through the media store stand-in. It prints
 * what the screen shows. Run: mvn test -Dtest=Start -Dphotos=DIR
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() {
		// Without -Dphotos, System.getProperty gives null and new File(null) throws a
		// NullPointerException before anything is printed.
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media").index(new File(System.getProperty("photos")));
		PhotoMain main = Robolectric.buildActivity(PhotoMain.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		Spinner folders = main.findViewById(R.id.spinnerMsgFolder);
		for (int i = 0; i < folders.getCount(); i++) {
			System.out.println((i == folders.getSelectedItemPosition() ? "* " : "  ") + folders.getItemAtPosition(i));
		}
		System.out.println("selected/total: " + ((TextView) main.findViewById(R.id.textTotalValue)).getText());
		// getCount comes from the adapter, so it counts every photo in the list, not just the
		// laid-out cells.
		System.out.println("thumbnails: " + ((GridView) main.findViewById(R.id.PhoneImageGrid)).getCount());
	}
}
