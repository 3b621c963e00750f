/*
 * Stand-in for the ads SDK's banner (not served to this build): a plain view that shows a
 * placeholder once an ad is requested. It fetches nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest adRequest) {
		setText("Ad");
	}

	/**
	 * Empty here, while the SDK's pause, resume and destroy pause, resume and release the banner.
	 */
	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}
}
