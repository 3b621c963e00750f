/*
 * Fills the details screen for one photo. onCreate passes the "id" extra to
 * Utility.GetPhotoDetailsByID, which fills an empty DetailsInfo. Each of its fields then goes
 * through SetText into its TextView, and the thumbnail goes straight into the ImageView.
 */
package info.dodata.managephoto;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Shows what Utility.GetPhotoDetailsByID finds for the photo whose MediaStore _id is the "id" extra.
 */
public class PhotoDetails extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_details);
		Utility.DetailsInfo myInfo = new Utility.DetailsInfo();
		// This must run before the views are filled, because every value read below comes from
		// myInfo.
		Utility.GetPhotoDetailsByID(getApplicationContext(), getIntent().getStringExtra("id"), myInfo);

		((ImageView) findViewById(R.id.imageDetails)).setImageBitmap(myInfo.thumbnails);
		SetText(R.id.textTitle, R.string.DetailsTitle, myInfo.title);
		SetText(R.id.textPath, R.string.DetailsPath, myInfo.path);
		SetText(R.id.textSize, R.string.DetailsSize, myInfo.size);
		SetText(R.id.textDate, R.string.DetailsDate, myInfo.date);
		SetText(R.id.textResolution, R.string.DetailsResolution, myInfo.resolution);
		SetText(R.id.textModel, R.string.DetailsModel, myInfo.model);
	}

	/**
	 * The label resource takes the value as its format argument: DetailsTitle with "a1" gives
	 * "Title: a1".
	 */
	private void SetText(int viewID, int labelID, String value) {
		((TextView) findViewById(viewID)).setText(getString(labelID, value));
	}
}
