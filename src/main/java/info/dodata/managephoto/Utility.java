/*
 * Static helpers for a photo app. They cover the stored purchase flag, gallery bucket names, the
 * apps that accept a multi-image send, intents aimed at one of those apps, metadata for one image,
 * ad display and a trial expiry check. IsRegistered is shared static state. SetAD reads it as it
 * stands, so it matches the stored value only after a Load, which IsExpired performs. GetShareApp
 * and SetIntent run the same activity query, so label i from GetShareApp matches entry i-1 in
 * SetIntent while the installed apps stay the same.
 */
package info.dodata.managephoto;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Utility {
	public static final String MyIntent = Intent.ACTION_SEND_MULTIPLE;
	public static final String MySetType = "image/*";

	/**
	 * Save writes true to preferences but leaves this field unchanged until the next Load.
	 */
	public static boolean IsRegistered=false;
		
		
	public static void LoadAndSaveBuyStatus(Context myContext, LSAction myAction)
	{
		
		 SharedPreferences prefs = 
			        PreferenceManager.getDefaultSharedPreferences(myContext);
		switch(myAction)
		{
			// Save always stores true; nothing here ever writes false.
			case Save:
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("IsRegistered", true);
				editor.commit();
				break;
			case Load:
				  IsRegistered=prefs.getBoolean("IsRegistered", false);
				break;
		}				
	}
	
	public static String[] GetGalleryName(Context mycontext)
	{
		String[] projection = new String[] { MediaStore.Images.ImageColumns._ID,
				MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME };
		Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI; 
		// The selection closes the WHERE clause early to append a GROUP BY, yielding one row per bucket
		Cursor cur = mycontext.getContentResolver().query(images,
				projection, 
				"1 =1 ) group by (" + MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,				
				null,
				""); 

		// One extra slot because index 0 holds the all-photos label; for example, 3 buckets give
		// an array of 4.
		String[] nameList = new String[cur.getCount()+1];
		
		nameList[0]=mycontext.getString(R.string.AllPhoto);
		
		int i = 1;
		while (cur.moveToNext()) {

			// Index 1 is BUCKET_DISPLAY_NAME, following the projection order.
			nameList[i++] = cur.getString(1);
		}
		cur.close();		
		return nameList;
	}
	
	public static CharSequence[] GetShareApp(Context mycontext)
	{
		Intent inputIntent = new Intent(Utility.MyIntent);
		inputIntent.setType(Utility.MySetType);
		
		PackageManager pm = mycontext.getPackageManager();
		List<ResolveInfo> emailers = pm.queryIntentActivities(inputIntent, 0);

		// Same offset as the gallery list: slot 0 is the all-apps label and app k lands at k+1.
		CharSequence[] sa=new CharSequence[emailers.size()+1];

		sa[0]=mycontext.getString(R.string.AllShareApp);
		
		for (int i = 0; i < emailers.size(); i++) {
			ResolveInfo r = emailers.get(i);
			sa[i+1]=pm.getApplicationLabel(r.activityInfo.applicationInfo);
		}
		return sa;		
	}
	
	/**
	 * Produces "0" through "count-1", so the label at position i pairs with value
	 * String.valueOf(i); count 3 gives "0","1","2".
	 */
	public static CharSequence[] GetShareAppValue(int count)
	{
		CharSequence[] sa=new CharSequence[count];
		
		for(int i=0;i<count;i++)
		{
			sa[i]=String.valueOf(i);
		}
		
		return sa;
	}
	
	public static Intent SetIntent(Context mycontext,int index)
	{
		Intent inputIntent = new Intent(Utility.MyIntent);
		inputIntent.setType(Utility.MySetType);
		
		PackageManager pm = mycontext.getPackageManager();
		List<ResolveInfo> emailers = pm.queryIntentActivities(inputIntent, 0);
		// Undoes the offset of the leading all-apps entry. Index 0, or any index past the list,
		// leaves the intent implicit with no target class.
		index--;
        if(index<=(emailers.size()-1)&&index>=0)
		{
		ResolveInfo r = emailers.get(index);
		inputIntent.setClassName(r.activityInfo.packageName, r.activityInfo.name);
		}
		return inputIntent;
	}
	
	public static void GetPhotoDetailsByID(Context mycontext,String id,DetailsInfo myInfo)
	{
		Cursor cur = mycontext.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
				MediaStore.Images.Media._ID + "=?", new String[] { id }, "");
		// If no row matches the id, myInfo is left untouched.
		if (cur.moveToFirst()) {
			myInfo.title = cur.getString(cur
					.getColumnIndex(MediaStore.Images.Media.TITLE));
			myInfo.path = cur.getString(cur
					.getColumnIndex(MediaStore.Images.Media.DATA));
			myInfo.size = cur.getString(cur
					.getColumnIndex(MediaStore.Images.Media.SIZE));
			myInfo.date=GetDate(mycontext,myInfo.path);
			
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Only the width and height are read; no pixel data is allocated.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(myInfo.path, options);
				 
				myInfo.resolution = options.outWidth + " x " + options.outHeight;
				// An EXIF read failure is ignored, and a null model then falls back to the
				// NoneModel string below.
				try {
					ExifInterface exif = new ExifInterface(myInfo.path);
					myInfo.model = exif.getAttribute(ExifInterface.TAG_MODEL);
				} catch (IOException e) {
				}
				if (myInfo.model == null) {
					myInfo.model = mycontext.getString(R.string.NoneModel);
				}
				// parseInt throws NumberFormatException if id is not numeric.
				myInfo.thumbnails = MediaStore.Images.Thumbnails.getThumbnail(
						mycontext.getContentResolver(), Integer.parseInt(id),
						MediaStore.Images.Thumbnails.MICRO_KIND, null);		
		}
		cur.close();
	}
	
	 private static String GetDate(Context mycontext,String path) { 
	        File file = new File(path); 
	        Date lastModDate = new Date(file.lastModified()); 
	        // Formats the file's last-modified time as hour:minute then day-month-year in the
	        // default locale.
	        SimpleDateFormat  sdf = new SimpleDateFormat("HH:mm dd-MM-yyyy",Locale.getDefault());    	        
	        return sdf.format(lastModDate); 
	}
	
	public static void SetAD(AdView adView) {				
		// Unregistered users get an ad request; registered users have the view removed from
		// layout.
		if (!IsRegistered) {
			AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
			adView.loadAd(adRequest);
		}
		else
		{
			adView.setVisibility(View.GONE);
		}
	}
	
	public static boolean IsExpired(Context myContext)
	{
		boolean isExpired=false;
		// Refreshes IsRegistered from preferences so a purchase saved earlier is seen here.
		LoadAndSaveBuyStatus(myContext, LSAction.Load);
		if (!IsRegistered) {			
			Date currentDate = new Date(System.currentTimeMillis());
			if (currentDate.after((GetExpiredDate(myContext)))) {
				isExpired = true;
			}
		}
		
		return isExpired;
	}
	
	private static Date GetExpiredDate(Context myContext)
	{
	    long longExpiredDate=0;
        String version="";
        try {
			 version = myContext.getPackageManager().getPackageInfo(myContext.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
        // The key includes versionName, so each app version gets its own trial window. If the
        // lookup fails, version stays empty and the key is just "ExpiredDate".
        String key = "ExpiredDate"+version;
        SharedPreferences prefs = 
		        PreferenceManager.getDefaultSharedPreferences(myContext);
        longExpiredDate=prefs.getLong(key, 0);
        // 0 means no date is stored yet. The first call stores now plus TrialDay days, so later
        // calls return that same fixed date.
        if(longExpiredDate==0)
        {
        	longExpiredDate=getDateAfter(new Date(System.currentTimeMillis()),myContext.getResources().getInteger(R.integer.TrialDay)).getTime();
        	SharedPreferences.Editor editor = prefs.edit();
			editor.putLong(key, longExpiredDate);
			editor.commit();
        } 
        
        return new Date(longExpiredDate);
	}
	
	private static Date getDateAfter(Date d, int day) {
        Calendar now = Calendar.getInstance();
        now.setTime(d);               
        // A default Calendar is lenient, so day overflow rolls forward: day 30 plus 5 in a 31-day
        // month gives day 4 of the next month.
        now.set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH) + day);
        return now.getTime();

    }
	
	/**
	 * Result holder that GetPhotoDetailsByID fills in place; its fields are package-private.
	 */
	public static class DetailsInfo {
		String title;
		String path;
		String size;
		String date;
		String resolution;
		String model;
		Bitmap thumbnails;

	}
	
	public enum LSAction {
		Save, Load
	}
}
