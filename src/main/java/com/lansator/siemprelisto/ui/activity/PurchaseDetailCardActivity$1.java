package com.lansator.siemprelisto.ui.activity;

import com.lansator.siemprelisto.business.log.AppLogger;
import com.lansator.siemprelisto.dal.model.Offer;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Handles the getOfferInfo result and keeps the activity referenced until the request ends.
 */
class PurchaseDetailCardActivity$1 implements Callback<Offer>
{
	final PurchaseDetailCardActivity activity;

	PurchaseDetailCardActivity$1(final PurchaseDetailCardActivity activity) {
		this.activity = activity;
	}

	public void onOfferLoaded(final Offer out, final Response response)
	{
		if (activity.progressDialog != null && activity.progressDialog.isShowing())
		{
			activity.progressDialog.dismiss();
		}
		// The offer is set before showOffer, which reads it.
		activity.offer = out;
		activity.showOffer();
	}
	@Override
	public void failure(final RetrofitError error)	{
		if (activity.progressDialog != null && activity.progressDialog.isShowing())	{
			activity.progressDialog.dismiss();
		}
		AppLogger.INSTANCE.write(activity.tag, "Error retrieving offer from server");
		// The screen stays open with no offer, so the click handlers are removed.
		activity.clearClickListeners();
	}
	@Override
	public void success(final Offer out, final Response response)
	{
		onOfferLoaded(out, response);
	}
}
