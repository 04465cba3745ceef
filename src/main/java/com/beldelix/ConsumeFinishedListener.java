/*
 * Last step of the purchase chain: when billing is still set and result.b() is false, it stores
 * showads as false and turns ads off.
 */
package com.beldelix;

final class ConsumeFinishedListener implements com.android.iab.b.a_2 {
	final PurchaseManager owner; 
	
	ConsumeFinishedListener(PurchaseManager owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void a(com.android.iab.c result) { 
		if (owner.billing != null && !result.b()) {
			owner.context.getSharedPreferences(owner.prefsName, 0)
					.edit().putBoolean("showads", false).commit();
			owner.adsEnabled = false;
		}
	}
}
