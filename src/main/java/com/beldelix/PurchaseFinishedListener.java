/*
 * Handles the reply to the product query from purchase(): if inv.a(sku) is not null, it puts a
 * fresh nonce in the shared owner field and makes the next billing call with a PurchaseVerifier
 * that checks it; otherwise the failure toast shows.
 */
package com.beldelix;

import java.security.SecureRandom;

final class PurchaseFinishedListener implements com.android.iab.b.e {
	
	final PurchaseManager owner;
	private final String sku;
	private final boolean consume;
	
	PurchaseFinishedListener(PurchaseManager owner, String sku) {
		super();
		this.owner = owner;
		this.sku = sku;
		this.consume = true;
	}

	@Override
	public final void a(com.android.iab.c result, com.android.iab.d inv) {
		if (owner.billing != null && !result.b()) {
			boolean bb = inv.a(sku) != null;
			if (bb) {
				SecureRandom gen = new SecureRandom();

				char[] charArr = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
						.toCharArray();

				StringBuffer sBuffer = new StringBuffer(6);

				// Six picks from the 62 letters and digits give 62^6, about 5.7e10, possible
				// nonces.
				for (int i = 0; i < 6; ++i)
					sBuffer.append(charArr[gen.nextInt(charArr.length)]);
				owner.nonce = sBuffer.toString();
				try {
					owner.billing.a(GameActivity.instance, sku,
							new PurchaseVerifier(owner, sku, consume), owner.nonce);
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else
				owner.showBuyFailed();
		} else {
			owner.showBuyFailed();
		}
	}
}
