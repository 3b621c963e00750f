/*
 * Lists the device's MediaStore images, either all of them or one bucket, as a grid of micro
 * thumbnails, and lets the user mark photos to send, view or delete. Choosing a spinner entry
 * drives the main path: SetCurPublic queries a cursor, FillImageAndThumb copies it into parallel
 * arrays indexed by grid position (myID, thumbnails, thumbnailsselection, arrPath, sized by
 * count), and SetSelectedAndTotal redraws the counter and the grid. ImageAdapter and every action
 * read those shared arrays, finding the position through each view's id. Returning from settings
 * or the viewer calls ReFill to rebuild the arrays, and the viewer path restores selection by
 * saved _IDs.
 */
package info.dodata.managephoto;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class PhotoMain extends Activity {
	/**
	 * Request code for the preference screen; on return onActivityResult only reloads the grid.
	 */
	final private int ForSetting=5;
	/**
	 * Request code for the full-photo viewer; on return the grid is reloaded and the selection
	 * saved by BrowseFullPhoto is reapplied.
	 */
	final private int ForBrowse=10;
	/**
	 * Cursor for the folder now shown; SetCurPublic closes it before replacing it, and onDestroy
	 * closes the last one.
	 */
	private Cursor curPublic;//用于keep '选择目录-对应的photo'
	/**
	 * MediaStore _ID per grid position, used for deleting rows, opening details and restoring
	 * selection after a reload.
	 */
	private int[] myID;//每张photo的_id

	//下面的变量用于构造ImageAdapter
	private Bitmap[] thumbnails;//photo的缩略图
	/**
	 * Reallocated to all false on every fill, so any reload clears the selection unless
	 * SetSelectedID reapplies it.
	 */
	private boolean[] thumbnailsselection;//每张photo的被选择状态
	private String[] arrPath;//photo路径
	/**
	 * Row count of curPublic at the last fill; ImageAdapter.getCount returns it, so it must match
	 * the array lengths.
	 */
	private int count;//photo数目

	//每当回到本Activity时用于保持PhotoMain原状
	private ArrayList<Integer> myIDList;//keep所有选择photo的_id

	//top status layout
	private TextView selectedAndTotal;
	/**
	 * Set in onCreateContextMenu because onContextItemSelected gets only the menu item; its id is
	 * the grid position given in getView.
	 */
	private ImageView tempimageview;//context menu所在的photo
	private CheckBox chAll;//全部选择/“全部释放”

	//ad layer
	private AdView adView;

	/**
	 * Created in onCreate before IniUIControls, because the spinner callback ends in
	 * SetSelectedAndTotal, which notifies this adapter.
	 */
	private ImageAdapter imageAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_main);
		// Loads the purchase state through Utility before the screen is built.
		Utility.LoadAndSaveBuyStatus(getApplicationContext(),
				Utility.LSAction.Load);
		imageAdapter=new ImageAdapter();

		IniUIControls();

		GridView imagegrid = (GridView) findViewById(R.id.PhoneImageGrid);

		// 给GridView设置数据
	    imagegrid.setAdapter(imageAdapter);

	    //实现Ad layer
		adView = (AdView) findViewById(R.id.adView);
		Utility.SetAD(adView);

		// Runs last, so the expiry dialog opens over a fully built screen.
		PromptBuyWhenExpired();
	}

	private void IniUIControls() {
		//底部按钮触发事件
		selectedAndTotal=(TextView) findViewById(R.id.textTotalValue);
		Spinner spinnerFolder=(Spinner) findViewById(R.id.spinnerMsgFolder);
		// Also selects the last-used folder, which fires the spinner listener and performs the
		// first fill.
		InitSpinner(spinnerFolder);

	   Button btnToEmail=(Button) findViewById(R.id.btnToEmail);
	   btnToEmail.setOnClickListener(new OnClickListener(){
		@Override
		public void onClick(View v) {
			// Both the email and delete buttons stop with a toast when no photo is marked.
			if (SelectedCount()<1) {
				Toast.makeText(getApplicationContext(), getString(R.string.noselect), Toast.LENGTH_SHORT).show();
			}else{
				ExportImageToEmail(false);
			}
		}
	    });

		Button btnDelete=(Button) findViewById(R.id.btnToDelete);
		btnDelete.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if (SelectedCount()<1) {
					Toast.makeText(getApplicationContext(), getString(R.string.noselect), Toast.LENGTH_SHORT).show();
				}else{
					DeleteSelectedPrompt();
				}
			}
		    });

		Button btnMore=(Button) findViewById(R.id.btnToMore);
		btnMore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openOptionsMenu();
			}
		});

		Button btnExit=(Button) findViewById(R.id.btnExit);
		btnExit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// finish() does not end this method, so the purchase screen is still started for
				// unregistered users.
				finish();//退出程序;
				if (!Utility.IsRegistered) {
					Intent intent=new Intent().setClass(getApplicationContext(), PhotoBuy.class);
					startActivity(intent);
				}
			}
		});

		//全部选择/全部释放
		chAll=(CheckBox) findViewById(R.id.chAll);
		// Checking the box marks every photo and unchecking clears them all; both refresh the
		// counter and the grid.
		chAll.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					CheckALLItem();
				}else{
					UNCheckALLItem();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Only requestCode is examined. The About and Details screens use request code 0, which
	    // matches no case.
	    switch(requestCode){
	       case(ForSetting):
	        	ReFill();
	            break;
	       case(ForBrowse):
	        	ReFill();
	        	// Must follow ReFill, which has just cleared every selection; marks are matched by
	        	// _ID, so they land on the right cells even if positions moved.
	        	SetSelectedID();
	            break;
	    }
	}

	/**
	 * Position 0 of the list is treated by SetCurPublic as all photos; other entries are bucket
	 * names. The listener is attached before the adapter and initial selection are set.
	 */
	private void InitSpinner(Spinner spinnerFolder) {
		String[] nameList=Utility.GetGalleryName(getApplicationContext());
		//创建ArrayAdapter对象
	    ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this,R.layout.photosimple_spinner_item, nameList);
	    adapter1.setDropDownViewResource(R.layout.photosimple_spinner_dropdown_item);//设置下拉框的风格

	    spinnerFolder.setOnItemSelectedListener(new OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {//arg0:AdapterView；arg1:View；arg2:选择对象的位置
				SetCurPublic(arg0,arg2);
				FillImageAndThumb();
				// setChecked(false) fires the listener only if the box was checked, so the counter
				// is refreshed explicitly on the next line.
				chAll.setChecked(false);//会改变SelectedAndTotal
				SetSelectedAndTotal();
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {	}
	    });
	    spinnerFolder.setAdapter(adapter1);
	    spinnerFolder.setSelection(GetIndexOfGallery());//set last selection
	}

	/**
	 * Linear search for the saved "SetLastFolder" name in the current list; returns 0 when the
	 * name is not found.
	 */
	private int GetIndexOfGallery() {
		int index=0;
		SharedPreferences preferences=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	    String lastFolder = preferences.getString("SetLastFolder", getString(R.string.AllPhoto));

		String[] myGallery=Utility.GetGalleryName(getApplicationContext());
		for (int i = 0; i < myGallery.length; i++) {
			if (lastFolder.equals(myGallery[i])) {
				index=i;
				break;
			}
		}
		return index;
	}

	/**
	 * Orders by DATE_MODIFIED with a direction taken from "SetPhotoOrder" (default "Desc"), giving
	 * for example "date_modified  Desc". Position 0 queries without a bucket filter; any other
	 * position filters by bucket display name through a bound argument.
	 */
	private void SetCurPublic(AdapterView<?> parent, int position) {
		 // set keep curPublic back according to the selected gallery - keep the _id
		 String[] projection = {
	        MediaStore.Images.Media._ID,
	        MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
	        MediaStore.Images.Media.DATA,
	        MediaStore.Images.Media.DATE_MODIFIED
		 };

		 SharedPreferences preferences=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		 String sortOrder = preferences.getString("SetPhotoOrder", "Desc");
		 String orderBy=MediaStore.Images.Media.DATE_MODIFIED+"  "+sortOrder;

		 Uri images=MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		 if (curPublic!=null) {
			 curPublic.close();//release the previous folder's cursor before it is replaced
		 }
		 if (position==0) {//all photos in gallery
			 curPublic=getContentResolver().query(
		    		 images,
		    		 projection, // Which columns to return
		    		 "",// Which rows to return (all rows)
		    		 null, // Selection arguments (none)
		    		 orderBy // Ordering
		    		 );
		 }else {//指定gallery
			// The bucket name is read from the spinner's current item; ReFill passes that same
			// spinner, so the name and the position agree.
			String bucketName=parent.getSelectedItem().toString();
			curPublic=getContentResolver().query(
					images,
					projection,// Which columns to return
					MediaStore.Images.Media.BUCKET_DISPLAY_NAME+"=?",// Only rows of the selected bucket
					new String[] { bucketName},
					orderBy // Ordering
			);
		 }
	}

	/**
	 * Resizes every array to the cursor's row count, then walks the rows in query order and loads
	 * one MICRO_KIND thumbnail per row on the calling thread. Grid position i therefore matches
	 * cursor row i.
	 */
	private void FillImageAndThumb() {
		count = curPublic.getCount();
		myID = new int[count];
		thumbnails=new Bitmap[count];
		thumbnailsselection=new boolean[count];
		arrPath=new String[count];
		for (int i = 0; i < count; i++) {
			curPublic.moveToPosition(i);
			int id = curPublic.getInt(curPublic.getColumnIndex(MediaStore.Images.Media._ID));
			int dataColumn = curPublic.getColumnIndex(MediaStore.Images.Media.DATA);
			myID[i]=id;
			thumbnails[i]=MediaStore.Images.Thumbnails.getThumbnail(
					getApplicationContext().getContentResolver(),
					id,
	        MediaStore.Images.Thumbnails.MICRO_KIND,
	        null);
	        arrPath[i]= curPublic.getString(dataColumn);

		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.moremenu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Shares the marked photos through the app chooser, whatever share app is saved.
		case R.id.ShareListAll:
			if (SelectedCount()<1) {
				Toast.makeText(getApplicationContext(), getString(R.string.noselect), Toast.LENGTH_SHORT).show();
			}else{
				ExportImageToEmail(true);//always list all application
			}
		    break;
		case R.id.MoreSettings:
			Intent intent = new Intent().setClass(getApplicationContext(), PhotoPreference.class);
		    // Started for a result so that the grid is requeried with the new order or folder on
		    // return.
		    startActivityForResult(intent, ForSetting);
		    break;
		case R.id.MoreRecommend:
			// Opens an SMS composer with no recipient, prefilled with the recommendation text.
			Uri smsToUri = Uri.parse("smsto:");
			Intent itSend = new Intent(Intent.ACTION_SENDTO, smsToUri);
			itSend.putExtra("sms_body", getResources().getString(R.string.sms_body));
			startActivity(itSend);
		    break;
		case R.id.MoreAbout:
			Intent intentAbout = new Intent().setClass(getApplicationContext(), PhotoAbout.class);
			 startActivityForResult(intentAbout, 0);
		    break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * "SetShareApp" is stored as a numeric string and passed to Utility.SetIntent; index 0 means
	 * the chooser. For example, a saved "2" with isAlwaysListAll false starts the intent directly,
	 * while isAlwaysListAll true forces 0 and the chooser. Recipient, subject, body and the file
	 * URIs go in as extras, and a toast appears if no app accepts the intent.
	 */
	private void CreateEmailIntent(ArrayList<Uri> myimageUris,boolean isAlwaysListAll) {
		SharedPreferences preferences=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String index=preferences.getString("SetShareApp", "0");//0是系列的选择
		int myindex = Integer.parseInt(index);
		if (isAlwaysListAll) {
			myindex=0;//0-选择列表
		}
		Intent emailIntent=Utility.SetIntent(getApplicationContext(), myindex);
		String subject=getString(R.string.defautlsubject);
		String body=getString(R.string.defautlbody);
		String toEmail=preferences.getString("ToEmail","your@email.com");
		String[] sendTo={toEmail};
		emailIntent.putExtra(Intent.EXTRA_EMAIL,sendTo);
		emailIntent.putExtra(Intent.EXTRA_SUBJECT,subject);
		emailIntent.putExtra(Intent.EXTRA_TEXT,body);

		emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, myimageUris);
		try {
			if (myindex==0) {
				startActivity(Intent.createChooser(emailIntent,getString(R.string.defautlClient)));
			}else{
				startActivity(emailIntent);
			}

		} catch (ActivityNotFoundException ex) {
		    Toast.makeText(getApplicationContext(), getString(R.string.defautlNoClient), Toast.LENGTH_SHORT).show();
		}
	}

	private void ExportImageToEmail(boolean isAlwaysListAll) {
		ArrayList<Uri> myimageUris=new ArrayList<Uri>();
		for (int i = 0; i < thumbnailsselection.length; i++) {
			if (thumbnailsselection[i] == true) {
				myimageUris.add(Uri.parse("file://" + arrPath[i]));
			}
		}
		CreateEmailIntent(myimageUris,isAlwaysListAll);
	}

	/**
	 * Sends one photo, chosen by grid position, through the saved share app.
	 */
	private void ExportImageByID(int i) {
		ArrayList<Uri> myimageUris=new ArrayList<Uri>();
		myimageUris.add(Uri.parse("file://"+arrPath[i]));
		CreateEmailIntent(myimageUris,false);
	}

	/**
	 * Calls the spinner's own listener with its current state, so a reload follows exactly the
	 * user's folder-change path: requery, refill (clearing marks), uncheck chAll and redraw.
	 */
	private void ReFill() {
		Spinner spinnerFolder=(Spinner) findViewById(R.id.spinnerMsgFolder);
		spinnerFolder.getOnItemSelectedListener().
				onItemSelected(spinnerFolder, spinnerFolder.getSelectedView(), spinnerFolder.getSelectedItemPosition(), spinnerFolder.getSelectedItemId());
	}

	/**
	 * Deletion runs only if OK is pressed; Cancel does nothing.
	 */
	private void DeleteSelectedPrompt(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.DeleteSelectedPrompt));
		builder.setTitle(getString(R.string.Warning));
		builder.setPositiveButton(getString(R.string.OK),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						DeleteSelectedImage();
			   }
			});

		builder.setNegativeButton(getString(R.string.Cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
			});
		builder.create().show();
}

	/**
	 * The MediaStore row is removed only after the file itself was deleted, so a file that cannot
	 * be removed keeps its entry. One ReFill after the loop reloads the grid from MediaStore.
	 */
	private void DeleteSelectedImage() {
		for (int i = 0; i < thumbnailsselection.length; i++) {
			if (thumbnailsselection[i] == true) {
				File fdelete = new File(arrPath[i]);
				if (fdelete.exists()) {
					if (fdelete.delete()) {
						getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							MediaStore.Images.Media._ID+"=?", new String[]{String.valueOf(myID[i])});
					}
				}
			}
		}
		ReFill();
	}

	/**
	 * i is final so that the dialog listener can capture it.
	 */
	private void DeleteImageByIDPrompt(final int i){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.DeleteInContextPrompt));
		builder.setTitle(getString(R.string.Warning));
		builder.setPositiveButton(getString(R.string.OK),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						DeleteImageByID(i);
			   }
			});

		builder.setNegativeButton(getString(R.string.Cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
			});
		builder.create().show();
}

	/**
	 * Same rule as DeleteSelectedImage for one position: row removed only after the file is gone,
	 * then reload.
	 */
	private void DeleteImageByID(int i) {
		File fdelete = new File(arrPath[i]);
			if (fdelete.exists()) {
				if (fdelete.delete()) {
					getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						MediaStore.Images.Media._ID+"=?", new String[]{String.valueOf(myID[i])});
				}
			}
		ReFill();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
        tempimageview=(ImageView) v;
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.contextmenu, menu);
		menu.setHeaderTitle(getString(R.string.ContextMenuHeadTitle));
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The view id holds the grid position, which indexes arrPath and myID.
		int index=tempimageview.getId();
		switch (item.getItemId()) {
	    case R.id.ContextFull:
			BrowseFullPhoto(index);
	    	break;
	    case R.id.ContextDetails:
			Intent intent = new Intent().setClass(getApplicationContext(), PhotoDetails.class);
			// The details screen receives the MediaStore _ID as a string extra named "id".
			intent.putExtra("id", String.valueOf(myID[index]));
			startActivityForResult(intent, 0);
	        break;
	    case R.id.ContextExport:
	    	ExportImageByID(index);
	    	break;
	    case R.id.ContextDelete:
	    	DeleteImageByIDPrompt(index);
	        break;
		default:
			return super.onContextItemSelected(item);
		}
		return true;
	}

	///////////////////////////////////////////////////////////////////////////
	public int SelectedCount() {
		// Counted fresh from the array on each call.
		int cnt = 0;
		for (int i = 0; i < thumbnailsselection.length; i++) {
			if (thumbnailsselection[i])
				cnt++;
		}
		return cnt;
	}

	public void CheckALLItem() {
		// select "ALL"
		try {
			// Any exception, for example from an array not yet allocated before the first fill, is
			// caught and ignored.
			Arrays.fill(thumbnailsselection, true);
			SetSelectedAndTotal();
		} catch (Exception e) {

		}
	}

	public void UNCheckALLItem() {
		// unselect "ALL"
		try {
			Arrays.fill(thumbnailsselection, false);
			SetSelectedAndTotal();
		} catch (Exception e) {

		}
	}

	/**
	 * Shows "selected/total", for example 3 of 120 gives "3/120", and redraws the grid so
	 * checkboxes and highlights follow the array.
	 */
	public void SetSelectedAndTotal() {
		// selectedAndTotal
		selectedAndTotal.setText(SelectedCount() + "/" + count);
		imageAdapter.notifyDataSetChanged();
	}

	/**
	 * Stores _IDs rather than positions, because positions can shift when the grid is requeried.
	 */
	public void SaveSelectedID() {// keep selected
		myIDList = new ArrayList<Integer>();// keep selected id
		for (int i = 0; i < thumbnailsselection.length; i++) {
			if (thumbnailsselection[i]) {
				myIDList.add(myID[i]);
			}
		}
	}

	/**
	 * Only sets marks and never clears them; it relies on the refill having just reset every entry
	 * to false.
	 */
	public void SetSelectedID() {// adjust thumbnailsselection[i]
		for (int i = 0; i < thumbnailsselection.length; i++) {
			if (myIDList.contains(myID[i])) {
				thumbnailsselection[i] = true;
			}
		}
		SetSelectedAndTotal();
	}

	/**
	 * Selection is saved first because the return path through onActivityResult refills the
	 * arrays.
	 */
	public void BrowseFullPhoto(int index) {
		SaveSelectedID();
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse("file://" + arrPath[index]), "image/*");
		startActivityForResult(intent, ForBrowse);
	}

////////////////////////////////////////////////////////////////
	public class ImageAdapter extends BaseAdapter {
			/**
			 * The adapter holds no data of its own: getCount, getView and the click handlers read
			 * the outer activity's arrays.
			 */
			private LayoutInflater mInflater;
			public ImageAdapter() {
				mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			}

			// 得到图片数目
			public int getCount() {
				return count;
			}

			// 得到某项Item
			public Object getItem(int position) {
				// Both the item and its id are simply the position.
				return position;
			}

			// 得到某项Item的id
			public long getItemId(int position) {
				return position;
			}

			// 绘制GridView的每项Item（现在可以确定使用converView的重要性了）
			public View getView(int position, View convertView, ViewGroup parent) {
			    // A recycled convertView keeps its child views in a ViewHolder tag, so only new
			    // cells are inflated.
			    ViewHolder holder;
			    if (convertView == null) {
			    	holder = new ViewHolder();
			    	convertView = mInflater.inflate(R.layout.photogalleryitem, null);
			        holder.imageview=(ImageView) convertView.findViewById(R.id.thumbImage);
			        holder.checkbox=(CheckBox) convertView.findViewById(R.id.itemCheckBox);
			        convertView.setTag(holder);
			    } else {
			         holder = (ViewHolder) convertView.getTag();
			    }

				// setId for imageview and checkbox
				holder.checkbox.setId(position);
				holder.imageview.setId(position);
				holder.imageview.setImageBitmap(thumbnails[position]);
				holder.checkbox.setChecked(thumbnailsselection[position]);
				holder.id=position;
				// selected photos get a blue background and reduced alpha
				if (thumbnailsselection[position]) {
					// Marked photos get a blue background and alpha 110 out of 255, so they show
					// dimmed and tinted.
					holder.imageview.setBackgroundColor(Color.BLUE);
					holder.imageview.setAlpha(110);
				}else{
					holder.imageview.setBackgroundColor(Color.TRANSPARENT);
					holder.imageview.setAlpha(255);
				}

				// Lets a long press on the thumbnail open the context menu handled in
				// onCreateContextMenu.
				registerForContextMenu(holder.imageview);
				// A new listener is set on each bind, replacing the one left from the cell's
				// previous position.
				holder.checkbox.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					CheckBox cb =(CheckBox) v;
					int id=cb.getId();
					// Toggles from the array's state rather than the checkbox's own, then sets the
					// box to match.
					if (thumbnailsselection[id]) {
						cb.setChecked(false);
						thumbnailsselection[id] = false;
					} else {
						cb.setChecked(true);
						thumbnailsselection[id] = true;
					}
					SetSelectedAndTotal();
					}
				});
				// Opens the photo when "SetBrowseWhenClick" is true (the default); otherwise a tap
				// toggles the mark like the checkbox.
				holder.imageview.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int id = v.getId();
			    	SharedPreferences preferences=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			    	boolean isBrowseWhenClick=preferences.getBoolean("SetBrowseWhenClick", true);
			    	if (isBrowseWhenClick) {
			    		BrowseFullPhoto(id);
			    	}else{
			    		thumbnailsselection[id]=thumbnailsselection[id]?false:true;
			    		SetSelectedAndTotal();
			    	}
				}
				});
				return convertView;
		}
	}
	/**
	 * Caches a cell's child views in its tag so getView does not look them up again.
	 */
	class ViewHolder {
		CheckBox checkbox;
		ImageView imageview;
		int id;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The ad view is paused, resumed and destroyed along with the activity.
		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	public void onPause() {
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		// Releases the cursor still held for the folder last shown.
		if (curPublic != null) {
			curPublic.close();
		}
		super.onDestroy();
	}

	/**
	 * When Utility reports expiry, a dialog that the back key cannot dismiss offers only the buy
	 * button, which opens PhotoBuy and closes this screen.
	 */
	private void PromptBuyWhenExpired() {
		if (Utility.IsExpired(getApplicationContext())) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(getString(R.string.ExpiredTitle));
				builder.setTitle(getString(R.string.ExpiredWarning));
				builder.setCancelable(false);
				builder.setPositiveButton(getString(R.string.BtnBuy),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent().setClass(getApplicationContext(), PhotoBuy.class);
								startActivity(intent);
								finish();
							}
						});
				builder.create().show();

		}
	}

}
