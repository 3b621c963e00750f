/*
 * Loads the preference screen from XML and fills two list preferences at run time: "SetLastFolder"
 * with the gallery names and "SetShareApp" with share-app labels and values from Utility. If
 * either has no stored value, the first entry is chosen. A close button finishes the activity.
 */
package info.dodata.managephoto;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.Button;

public class PhotoPreference extends PreferenceActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// preference From XML
		addPreferencesFromResource(R.xml.mypreference);
		setContentView(R.layout.photo_preference);
		boolean isRegistered = Utility.IsRegistered;
		
		// Declare the ListPerference By Key
		ListPreference listPreference =(ListPreference) findPreference("SetLastFolder");
		// Set the Following Entries to the List Dialog
		CharSequence[] entries = Utility.GetGalleryName(getApplicationContext());
		// The names are also the stored values, so PhotoMain's GetIndexOfGallery can match the
		// saved name against its list.
		CharSequence[] entryValues = Utility.GetGalleryName(getApplicationContext());
		
		listPreference.setEntries(entries);
		listPreference.setEntryValues(entryValues);
		
		//为首次设置
		if (listPreference.getValue()==null) {
			// The first entry becomes the default on first use.
			listPreference.setValueIndex(0);
		}
		
		// Declare the ListPerference By Key
		listPreference=(ListPreference) findPreference("SetShareApp");
		// Set the Following Entries to the List Dialog
		CharSequence[] entries1 = Utility.GetShareApp(getApplicationContext());
		// Values are built from the number of labels; PhotoMain parses the stored one as an
		// integer index.
		CharSequence[] entryValues1 = Utility.GetShareAppValue(entries1.length);
		
		listPreference.setEntries(entries1);
		listPreference.setEntryValues(entryValues1);
		
		//为首次设置
		if (listPreference.getValue()==null) {
			listPreference.setValueIndex(0);
		}
		Button btnClose = (Button) findViewById(R.id.btnClosePreference);
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}

}
