/*
 * Holds billing state for the remove-ads purchase and starts the purchase chain. The constructor
 * creates the billing object, sets setupDone in a callback when result.a() is true, asks for
 * inventory so an owned remove-ads product turns ads off, and reloads adsEnabled from the showads
 * preference. purchase() then hands off to PurchaseFinishedListener, PurchaseVerifier and
 * ConsumeFinishedListener, which share nonce, billing and adsEnabled through this object.
 */
package com.beldelix;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.cbmario.adventure.R;

import java.util.ArrayList;

public final class PurchaseManager {
	Context context;
	String nonce;
	public com.android.iab.b billing = null;
	private boolean setupDone = false;
	public boolean adsEnabled = true;
	String prefsName = "ads_setup";

	public PurchaseManager(Context context) {
		super();
		this.context = context;
		
		billing = new com.android.iab.b(context,
				context.getString(R.string.iab_publickey));
		
		billing.a();
		
		billing.a(new com.android.iab.b.d() {
            @Override
            public final void a(com.android.iab.c result) {
            	// setupDone stays false on this path, so purchase() keeps showing the failure
            	// toast.
            	if (!result.a() || billing == null) 
                    Log.e("---------set up fail", ""+result);
                else
                	PurchaseManager.this.setupDone = true;
            }
        });
		
		try {		
			billing.a(
					new com.android.iab.b.e() {
						@Override
						public void a(com.android.iab.c result,
								com.android.iab.d inv) {

							if (billing != null
									&& !result.b()) {

								// does the user already own the remove-ads
								// product?
								if (inv.b(
										PurchaseManager.this.context
										.getString(R.string.iab_removeads_product))) {
									PurchaseManager.this.context.getSharedPreferences(
											PurchaseManager.this.prefsName, 0)
											.edit().putBoolean("showads", false).commit();
									adsEnabled = false;
								}
							}

						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
				
		// With no stored flag the default true keeps ads on; a false that any listener writes with
		// commit() is kept for later reads.
		adsEnabled = context.getSharedPreferences(prefsName, 0).getBoolean("showads", true);
	}
	
	public final void purchase(String SKU) {
		// The already-purchased check comes first and ignores which SKU is asked for.
		if (!adsEnabled)
			Toast.makeText(context, "Already Purchased This Product!", Toast.LENGTH_LONG).show();
		else if (!setupDone) 
			showBuyFailed();
		else {
			ArrayList<String> skus = new ArrayList<String>();
			skus.add(SKU);

			try {
				billing.a(skus, new PurchaseFinishedListener(this, SKU));
			} catch (Exception e) {
				e.printStackTrace();
				showBuyFailed();
			}
		}
	}
	
	final void showBuyFailed() {
		Toast.makeText(context, "Fail to buy this item!", Toast.LENGTH_LONG).show();
	}
}
