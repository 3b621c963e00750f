/*
 * Stand-in for the device's media store (authority "media"), which nothing answers under
 * Robolectric: an SQLite table of the image files found under a folder, each folder a bucket.
 * Queries wrap the selection in parentheses as a device's provider does.
 */
package mediastore;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URLConnection;
import java.util.Arrays;

public class MediaStoreProvider extends ContentProvider {
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT, _size INTEGER,"
				+ " date_modified INTEGER, bucket_display_name TEXT)");
		return true;
	}

	/** Adds a row for each image file under folder and its subfolders. */
	public MediaStoreProvider index(File folder) {
		File[] files = folder.listFiles();
		Arrays.sort(files);
		for (File file : files) {
			String name = file.getName();
			String type = URLConnection.guessContentTypeFromName(name.toLowerCase());
			if (file.isDirectory()) {
				index(file);
			} else if (type != null && type.startsWith("image/")) {
				ContentValues values = new ContentValues();
				values.put("_data", file.getAbsolutePath());
				values.put("title", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
				values.put("_size", file.length());
				values.put("date_modified", file.lastModified() / 1000);
				values.put("bucket_display_name", folder.getName());
				db.insert("images", null, values);
			}
		}
		return this;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		builder.setTables("images");
		return builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// The Uri is ignored here too, so only the selection limits what gets deleted.
		return db.delete("images", selection, selectionArgs);
	}

	/** The type of one row's file, by its name; thumbnails are only read when it is image/*. */
	@Override
	public String getType(Uri uri) {
		return URLConnection.guessContentTypeFromName(pathOf(uri).toLowerCase());
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		return ParcelFileDescriptor.open(new File(pathOf(uri)), ParcelFileDescriptor.MODE_READ_ONLY);
	}

	private String pathOf(Uri uri) {
		return DatabaseUtils.stringForQuery(db, "SELECT _data FROM images WHERE _id=?",
				new String[] { uri.getLastPathSegment() });
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Adds no row and returns null, where the device's provider stores one.
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
