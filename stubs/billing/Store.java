/*
 * Stand-in for the app store's billing service, which is not rebuilt here. It answers unpaid;
 * only a test's own call to setPaidForTest makes it answer paid.
 */
package billing;

import android.app.Activity;

public class Store {
	private static boolean paid = false;

	public static void setPaidForTest(boolean isPaid) {
		paid = isPaid;
	}

	/** Asks the store to buy the product; true when it was paid. */
	public static boolean buy(Activity activity, String productID) {
		return paid;
	}
}
