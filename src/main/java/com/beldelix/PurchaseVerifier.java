/*
 * Checks the last billing reply: the purchase goes on only if billing is still set, result.b() is
 * false and info.a() equals the nonce PurchaseFinishedListener stored; otherwise the failure toast
 * shows.
 */
package com.beldelix;

final class PurchaseVerifier implements com.android.iab.b.c {
	private final boolean consume;
	private final String sku;
	final PurchaseManager owner;
	
	PurchaseVerifier(PurchaseManager owner, String sku, boolean consume) {
		super();
		this.owner = owner;
		this.sku = sku;
		this.consume = consume;
	}

	@Override
	public final void a(com.android.iab.c result, com.android.iab.e info) {
		if (owner.billing != null && !result.b()
				&& info.a().equals(owner.nonce)) {

			if (consume) {
				try {
					owner.billing.a(info, new ConsumeFinishedListener(owner));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else
			owner.showBuyFailed();
	}
}
