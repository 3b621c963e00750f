/*
 * Drives PhotoMain under Robolectric against real image files, then checks what each user action
 * produces. Before every test, setUp writes the files into a temporary folder and indexes them
 * with MediaStoreProvider, so each activity built by start sees the same three rows. tearDown sets
 * Store back to unpaid so a paid answer never reaches the next test. Results are read only through
 * views, the default preferences, and the intents, toasts and dialogs the shadows record. Grid
 * helpers idle the main looper before reading cells so queued work has run first.
 */
package info.dodata.managephoto;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ActionMenuView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import billing.Store;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import mediastore.MediaStoreProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewConfiguration;
import org.robolectric.util.ReflectionHelpers;

/**
 * The jobs of ../shared/JOBS.md, each run from PhotoMain on photos in two buckets of the media
 * store stand-in: Alpha holds a1.jpg (oldest, 10 px wide, EXIF model) and a2.png (newest, 30 px),
 * Beta holds b1.jpg (20 px). A thumbnail's width tells which photo a grid cell shows.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoMainTest {
	/**
	 * JUnit gives each test a new root folder, so files removed by the delete tests are written
	 * again for the next test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * The three files are kept so tests can compare shared or viewed Uris with them and check
	 * deletion on disk.
	 */
	private File a1, a2, b1;
	/**
	 * These are the application's default preferences, which PhotoMain and PhotoPreference read,
	 * so tests set options here before or between starts.
	 */
	private SharedPreferences prefs;

	@Before
	public void setUp() throws IOException {
		// The seconds value sets both the modification time and the bitmap width (seconds / 100).
		// a1 is 10 px and oldest, b1 is 20 px, and a2 is 30 px and newest, so newest-first order
		// reads 30, 20, 10.
		a1 = photo("Alpha", "a1.jpg", 1000);
		b1 = photo("Beta", "b1.jpg", 2000);
		a2 = photo("Alpha", "a2.png", 3000);
		// The provider is registered after the files exist because index scans the folder once; a
		// file written later would have no row.
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media").index(tmp.getRoot());
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		Store.setPaidForTest(false);
	}

	/**
	 * Writes a bitmap of width seconds / 100 and height 20 to bucket/name, as PNG or JPEG by
	 * extension. For example, seconds 1000 gives a 10x20 bitmap with mtime 1,000,000 ms.
	 */
	private File photo(String bucket, String name, long seconds) throws IOException {
		File file = new File(tmp.getRoot(), bucket + "/" + name);
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap((int) seconds / 100, 20, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
		}
		// Only a1.jpg gets a camera model, so the details test can see both a model and the none
		// case.
		if (name.equals("a1.jpg")) {
			ExifInterface exif = new ExifInterface(file.getPath());
			exif.setAttribute(ExifInterface.TAG_MODEL, "Cam 1");
			exif.saveAttributes();
		}
		// This runs last because saveAttributes rewrites the file; the value is in milliseconds,
		// and the provider divides it back to seconds for date_modified.
		file.setLastModified(seconds * 1000);
		return file;
	}

	/**
	 * Runs every task queued on the main looper, so posted work has finished before anything is
	 * asserted.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static PhotoMain start() {
		// setup takes the activity through create, start, resume and visible; idle then runs what
		// those steps posted.
		PhotoMain main = Robolectric.buildActivity(PhotoMain.class).setup().get();
		idle();
		return main;
	}

	/**
	 * Returns the label as "selected/total", for example "1/3" with one of three photos selected.
	 */
	private static String total(PhotoMain main) {
		return ((TextView) main.findViewById(R.id.textTotalValue)).getText().toString();
	}

	/**
	 * Each cell holds the thumbnail as child 0 and the check box as child 1; getChildAt counts
	 * laid-out children, which here are all three.
	 */
	private static ViewGroup cell(PhotoMain main, int i) {
		idle();
		return (ViewGroup) ((GridView) main.findViewById(R.id.PhoneImageGrid)).getChildAt(i);
	}

	private static ImageView thumb(PhotoMain main, int i) {
		return (ImageView) cell(main, i).getChildAt(0);
	}

	/** The widths of the thumbnails in grid order. */
	private static List<Integer> widths(PhotoMain main) {
		List<Integer> widths = new ArrayList<>();
		for (int i = 0; i < ((GridView) main.findViewById(R.id.PhoneImageGrid)).getChildCount(); i++) {
			// Assumes each thumbnail holds a BitmapDrawable; width 30 means a2, 20 means b1 and 10
			// means a1.
			widths.add(((BitmapDrawable) thumb(main, i).getDrawable()).getBitmap().getWidth());
		}
		return widths;
	}

	private static void check(PhotoMain main, int i) {
		// Clicking the check box toggles that photo in the selection.
		cell(main, i).getChildAt(1).performClick();
	}

	/** Long-presses a thumbnail and picks a context menu item. */
	private static void longPress(PhotoMain main, int i, int itemID) {
		// The long click comes first so the menu item applies to this cell's photo; the item is
		// then handed to onContextItemSelected directly instead of being clicked in a menu.
		thumb(main, i).performLongClick();
		main.onContextItemSelected(new RoboMenuItem(itemID));
	}

	private static void confirm() {
		// Presses OK on the most recently shown dialog, then idles so the deletion or follow-up
		// work has run before the checks.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static Intent nextStarted(PhotoMain main) {
		// Each call removes the next recorded started intent from the queue and gives null once
		// none remain.
		return shadowOf(main).getNextStartedActivity();
	}

	private static Intent chosen(PhotoMain main) {
		// A share must go through a chooser, and the real share intent travels inside it as
		// EXTRA_INTENT.
		Intent chooser = nextStarted(main);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	private static Uri file(File photo) {
		return Uri.parse("file://" + photo.getPath());
	}

	private static int rows() {
		// Counts every row through the content resolver with an empty selection and sort order, so
		// the delete tests can check that rows went along with the files.
		return RuntimeEnvironment.getApplication().getContentResolver()
				.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "", null, "").getCount();
	}

	private static ComponentName registerShareApp() {
		ComponentName app = new ComponentName("com.mail", "com.mail.Send");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(app);
		IntentFilter filter = IntentFilter.create(Intent.ACTION_SEND_MULTIPLE, "image/*");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(app, filter);
		return app;
	}

	// 1
	@Test
	public void startShowsAllPhotosNewestFirst() {
		// Position 0 is the all-photos entry and the buckets follow by name. Nothing is selected
		// yet, so the label reads 0/3.
		PhotoMain main = start();
		Spinner folders = main.findViewById(R.id.spinnerMsgFolder);
		assertEquals(3, folders.getCount());
		assertEquals("all photos", folders.getItemAtPosition(0));
		assertEquals("Alpha", folders.getItemAtPosition(1));
		assertEquals("Beta", folders.getItemAtPosition(2));
		assertEquals(0, folders.getSelectedItemPosition());
		assertEquals("0/3", total(main));
		assertEquals(Arrays.asList(30, 20, 10), widths(main));
	}

	// 2
	@Test
	public void switchFolderShowsOnlyThatBucketAndClearsSelection() {
		// Everything is selected first so the test can show that the folder switch clears the
		// selection: the label reads 0/2, not 2/2.
		PhotoMain main = start();
		((CheckBox) main.findViewById(R.id.chAll)).setChecked(true);
		// The cursor PhotoMain holds before the switch must be closed once the switch replaces it.
		Cursor allPhotos = ReflectionHelpers.getField(main, "curPublic");
		((Spinner) main.findViewById(R.id.spinnerMsgFolder)).setSelection(1);
		idle();
		assertEquals("0/2", total(main));
		// Alpha holds a2 and a1, still newest first.
		assertEquals(Arrays.asList(30, 10), widths(main));
		assertTrue(allPhotos.isClosed());
	}

	// 3
	@Test
	public void checkBoxAndTapToggleSelection() {
		PhotoMain main = start();
		check(main, 0);
		assertEquals("1/3", total(main));
		// A selected thumbnail is dimmed to image alpha 110.
		assertEquals(110, thumb(main, 0).getImageAlpha());
		check(main, 0);
		assertEquals("0/3", total(main));

		// With SetBrowseWhenClick false, tapping a thumbnail toggles its selection instead of
		// opening a viewer, so no intent is started.
		prefs.edit().putBoolean("SetBrowseWhenClick", false).commit();
		thumb(main, 1).performClick();
		assertEquals("1/3", total(main));
		assertNull(nextStarted(main));
	}

	// 4
	@Test
	public void selectAllAndReleaseAll() {
		// chAll selects every photo in the current list, and unchecking it clears them all.
		PhotoMain main = start();
		CheckBox all = main.findViewById(R.id.chAll);
		all.setChecked(true);
		assertEquals("3/3", total(main));
		all.setChecked(false);
		assertEquals("0/3", total(main));
	}

	// 5
	@Test
	public void shareSendsSelectedPhotosToChooserOrChosenApp() {
		PhotoMain main = start();
		// With nothing selected, pressing share only shows a toast and starts nothing.
		main.findViewById(R.id.btnToEmail).performClick();
		assertEquals("No photo is selected", ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted(main));

		// Cells 0 and 2 are a2 and a1, and the streams follow grid order.
		check(main, 0);
		check(main, 2);
		// The ToEmail preference becomes the only EXTRA_EMAIL recipient.
		prefs.edit().putString("ToEmail", "me@example.com").commit();
		main.findViewById(R.id.btnToEmail).performClick();
		Intent share = chosen(main);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
		assertEquals(Arrays.asList(file(a2), file(a1)), share.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
		assertArrayEquals(new String[] { "me@example.com" }, share.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Photos", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Sent with Manage Photo", share.getStringExtra(Intent.EXTRA_TEXT));

		// With SetShareApp set to "1", the intent goes straight to the registered app without a
		// chooser.
		ComponentName app = registerShareApp();
		prefs.edit().putString("SetShareApp", "1").commit();
		main.findViewById(R.id.btnToEmail).performClick();
		assertEquals(app, nextStarted(main).getComponent());
	}

	// 5
	@Test
	public void shareWithNoAppToasts() {
		// With checkActivities on, Robolectric throws when a started intent resolves to no
		// activity. With option "1" and no app registered, PhotoMain must report by toast instead.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		prefs.edit().putString("SetShareApp", "1").commit();
		PhotoMain main = start();
		check(main, 0);
		main.findViewById(R.id.btnToEmail).performClick();
		assertEquals("No app can take the photos", ShadowToast.getTextOfLatestToast());
	}

	// 6
	@Test
	public void listAllAppsAlwaysUsesChooser() {
		registerShareApp();
		prefs.edit().putString("SetShareApp", "1").commit();
		PhotoMain main = start();
		check(main, 1);
		// ShareListAll ignores the SetShareApp choice and always uses the chooser; cell 1 is b1.
		shadowOf(main).clickMenuItem(R.id.ShareListAll);
		assertEquals(Arrays.asList(file(b1)), chosen(main).getParcelableArrayListExtra(Intent.EXTRA_STREAM));
	}

	// 7
	@Test
	public void deleteSelectedAfterConfirm() {
		PhotoMain main = start();
		// Cells 0 and 1 are a2 and b1. After the confirmation both files and rows are gone, and
		// the reloaded grid shows only a1.
		check(main, 0);
		check(main, 1);
		main.findViewById(R.id.btnToDelete).performClick();
		confirm();
		assertFalse(a2.exists());
		assertFalse(b1.exists());
		assertEquals(1, rows());
		assertEquals("0/1", total(main));
		assertEquals(Arrays.asList(10), widths(main));
	}

	// 8
	@Test
	public void viewFullScreenThenRestoreSelection() {
		PhotoMain main = start();
		check(main, 1);
		thumb(main, 0).performClick();
		Intent view = nextStarted(main);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(file(a2), view.getData());
		assertEquals("image/*", view.getType());

		// Full view from the context menu for cell 2, which is a1.
		longPress(main, 2, R.id.ContextFull);
		Intent full = nextStarted(main);
		assertEquals(file(a1), full.getData());
		// Returning RESULT_OK must keep the earlier selection of cell 1, both in the label and in
		// its check box.
		shadowOf(main).receiveResult(full, PhotoMain.RESULT_OK, null);
		idle();
		assertEquals("1/3", total(main));
		assertTrue(((CheckBox) cell(main, 1).getChildAt(1)).isChecked());
	}

	// 9, 15
	@Test
	public void detailsShowThePhoto() {
		PhotoMain main = start();
		// Cell 2 is a1: a 10x20 JPEG with model "Cam 1" and an mtime of 1000 s, so the shown date
		// is new Date(1000000) in the app's pattern.
		longPress(main, 2, R.id.ContextDetails);
		Intent intent = nextStarted(main);
		assertEquals(PhotoDetails.class.getName(), intent.getComponent().getClassName());
		PhotoDetails details = Robolectric.buildActivity(PhotoDetails.class, intent).setup().get();
		assertNotNull(((ImageView) details.findViewById(R.id.imageDetails)).getDrawable());
		assertEquals("Title: a1", text(details, R.id.textTitle));
		assertEquals("Path: " + a1.getPath(), text(details, R.id.textPath));
		assertEquals("Size: " + a1.length(), text(details, R.id.textSize));
		assertEquals("Date: " + new SimpleDateFormat("HH:mm dd-MM-yyyy", Locale.getDefault()).format(new Date(1000000)),
				text(details, R.id.textDate));
		assertEquals("Resolution: 10 x 20", text(details, R.id.textResolution));
		assertEquals("Camera model: Cam 1", text(details, R.id.textModel));

		// Cell 0 is a2, a PNG with no model, which the screen shows as none.
		longPress(main, 0, R.id.ContextDetails);
		details = Robolectric.buildActivity(PhotoDetails.class, nextStarted(main)).setup().get();
		assertEquals("Camera model: none", text(details, R.id.textModel));
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	// 10
	@Test
	public void exportSharesOnePhoto() {
		PhotoMain main = start();
		// Export shares only the long-pressed photo, cell 1 (b1), through a chooser.
		longPress(main, 1, R.id.ContextExport);
		assertEquals(Arrays.asList(file(b1)), chosen(main).getParcelableArrayListExtra(Intent.EXTRA_STREAM));
	}

	// 11
	@Test
	public void deleteOnePhotoAfterConfirm() {
		PhotoMain main = start();
		longPress(main, 2, R.id.ContextDelete);
		// The file stays until the dialog is confirmed; afterwards a1's file and row are gone, and
		// 30, 20 remain.
		assertTrue(a1.exists());
		confirm();
		assertFalse(a1.exists());
		assertEquals(2, rows());
		assertEquals(Arrays.asList(30, 20), widths(main));
	}

	// 12
	@Test
	public void moreOpensOptionsMenu() {
		// Without a permanent menu key the action bar keeps an overflow menu, which btnToMore must
		// open.
		ShadowViewConfiguration.setHasPermanentMenuKey(false);
		PhotoMain main = start();
		ActionMenuView bar = actionMenu(main.getWindow().getDecorView());
		assertFalse(bar.isOverflowMenuShowing());
		main.findViewById(R.id.btnToMore).performClick();
		idle();
		assertTrue(bar.isOverflowMenuShowing());
		// ShareListAll must sit in the same overflow menu as the More items.
		for (int id : new int[] { R.id.MoreSettings, R.id.MoreRecommend, R.id.MoreAbout, R.id.ShareListAll }) {
			assertNotNull(bar.getMenu().findItem(id));
		}
	}

	private static ActionMenuView actionMenu(View view) {
		// Depth-first search of the view tree for the first ActionMenuView; gives null when there
		// is none.
		if (view instanceof ActionMenuView) {
			return (ActionMenuView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			ActionMenuView found = actionMenu(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	// 13
	@Test
	public void recommendSendsSms() {
		PhotoMain main = start();
		// Recommend starts an SMS compose intent with no number and a prefilled body.
		shadowOf(main).clickMenuItem(R.id.MoreRecommend);
		Intent sms = nextStarted(main);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals(Uri.parse("smsto:"), sms.getData());
		assertTrue(sms.getStringExtra("sms_body").startsWith("Try Manage Photo"));
	}

	// 14
	@Test
	public void exitOpensBuyScreenOnlyWhenUnregistered() {
		PhotoMain main = start();
		// An unregistered user leaving the app gets the buy screen as PhotoMain finishes.
		main.findViewById(R.id.btnExit).performClick();
		assertTrue(main.isFinishing());
		assertEquals(PhotoBuy.class.getName(), nextStarted(main).getComponent().getClassName());

		// Setting IsRegistered before a new start makes exit finish without starting anything.
		prefs.edit().putBoolean("IsRegistered", true).commit();
		main = start();
		main.findViewById(R.id.btnExit).performClick();
		assertTrue(main.isFinishing());
		assertNull(nextStarted(main));
	}

	// 16
	@Test
	public void settingsFillListsAndApplyOnReturn() {
		registerShareApp();
		// With the share app registered, the SetShareApp list has two entries: "list all apps" as
		// "0" and the app as "1".
		PhotoMain main = start();
		shadowOf(main).clickMenuItem(R.id.MoreSettings);
		Intent intent = nextStarted(main);
		PhotoPreference settings = Robolectric.buildActivity(PhotoPreference.class, intent).setup().get();
		// The folder values are the all-photos entry plus each bucket, and the default is all
		// photos.
		ListPreference folder = (ListPreference) settings.findPreference("SetLastFolder");
		assertArrayEquals(new CharSequence[] { "all photos", "Alpha", "Beta" }, folder.getEntryValues());
		assertEquals("all photos", folder.getValue());
		ListPreference share = (ListPreference) settings.findPreference("SetShareApp");
		assertEquals(2, share.getEntries().length);
		assertEquals("list all apps", share.getEntries()[0]);
		assertArrayEquals(new CharSequence[] { "0", "1" }, share.getEntryValues());

		// Beta is chosen as the folder and Asc as the order before the screen closes.
		folder.setValue("Beta");
		((ListPreference) settings.findPreference("SetPhotoOrder")).setValue("Asc");
		settings.findViewById(R.id.btnClosePreference).performClick();
		assertTrue(settings.isFinishing());
		// Even with RESULT_CANCELED, the return applies the new order to the current list: all
		// three photos, oldest first. The folder choice waits for the next start, which opens on
		// Beta with one photo.
		shadowOf(main).receiveResult(intent, PhotoMain.RESULT_CANCELED, null);
		assertEquals(Arrays.asList(10, 20, 30), widths(main));

		main = start();
		assertEquals(2, ((Spinner) main.findViewById(R.id.spinnerMsgFolder)).getSelectedItemPosition());
		assertEquals("0/1", total(main));
	}

	// 17
	@Test
	public void aboutShowsAppName() {
		PhotoMain main = start();
		shadowOf(main).clickMenuItem(R.id.MoreAbout);
		PhotoAbout about = Robolectric.buildActivity(PhotoAbout.class, nextStarted(main)).setup().get();
		// The about layout's first view holds the app's name.
		ViewGroup screen = (ViewGroup) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("Manage Photo", ((TextView) screen.getChildAt(0)).getText().toString());
	}

	// 18
	@Test
	public void buyingSavesOnlyWhenPaid() {
		// The trial is already expired, so the later start would show the expiry dialog unless
		// paying has registered the app.
		prefs.edit().putLong("ExpiredDate1.0", 1).commit();
		PhotoBuy buy = Robolectric.buildActivity(PhotoBuy.class).setup().get();
		buy.findViewById(R.id.btnBuy).performClick();
		assertEquals("The purchase was not paid", ShadowToast.getTextOfLatestToast());
		assertFalse(prefs.getBoolean("IsRegistered", false));
		assertFalse(buy.isFinishing());

		// Only now does Store answer paid, so the click saves IsRegistered and finishes.
		Store.setPaidForTest(true);
		buy.findViewById(R.id.btnBuy).performClick();
		assertTrue(buy.isFinishing());
		PhotoMain main = start();
		// The registered start hides the banner and shows no expiry dialog.
		assertEquals(View.GONE, main.findViewById(R.id.adView).getVisibility());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	// 19
	@Test
	public void expiredTrialSendsToBuyScreen() {
		// A trial end one second in the past counts as expired. The start shows a dialog that
		// cannot be cancelled, and its OK opens PhotoBuy and finishes PhotoMain.
		prefs.edit().putLong("ExpiredDate1.0", System.currentTimeMillis() - 1000).commit();
		PhotoMain main = start();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertFalse(shadowOf(dialog).isCancelable());
		confirm();
		assertEquals(PhotoBuy.class.getName(), nextStarted(main).getComponent().getClassName());
		assertTrue(main.isFinishing());
	}

	// 19
	@Test
	public void freshInstallRunsItsTrial() {
		start();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// A first start with no stored date writes one about 30 days ahead (86,400,000 ms a day).
		// Rounding absorbs the milliseconds between the start and this check.
		long days = Math.round((prefs.getLong("ExpiredDate1.0", 0) - System.currentTimeMillis()) / 86400000.0);
		assertEquals(30, days);
	}

	// 20
	@Test
	public void adBannerLoadsForUnregistered() {
		PhotoMain main = start();
		TextView banner = main.findViewById(R.id.adView);
		assertEquals(View.VISIBLE, banner.getVisibility());
		// The banner reads "Ad" only after loadAd is called on the AdView shown, so this proves
		// the ad was requested.
		assertEquals("Ad", banner.getText().toString());
	}
}
