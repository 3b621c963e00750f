/*
 * Runs the purchase from the buy button. Store.buy gives the answer directly: true saves the
 * registered status through Utility.LoadAndSaveBuyStatus and closes the screen, and false shows
 * the not-paid toast and keeps the screen open for another try.
 */
package info.dodata.managephoto;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import billing.Store;

/**
 * The buy screen: the store is asked to buy the app, and only a paid answer saves the registered
 * status that ends the trial and the ads.
 */
public class PhotoBuy extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_buy);

		Button btnBuy = (Button) findViewById(R.id.btnBuy);
		btnBuy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Store.buy(PhotoBuy.this, getPackageName())) {
					// The status is saved before finish, so the next PhotoMain start reads the
					// registered state.
					Utility.LoadAndSaveBuyStatus(getApplicationContext(), Utility.LSAction.Save);
					finish();
				} else {
					Toast.makeText(getApplicationContext(), getString(R.string.NotPaid), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
