/*
 * Binds shop offers to list rows: title, description, an image from a resource id or an https URL,
 * a "new" badge and a remaining-time label. The description's width is capped so it fits beside
 * the badge and expiry label on the screen. Tapping the row or its arrow opens
 * OffersDetailsActivity with the offer; an offer whose selected type is 1 shows an overlay and its
 * row is disabled, and tapping the overlay sets the type back to 0 and redraws the list.
 */
package com.talrodex.litmus.core.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrodex.litmus.core.R;
import com.talrodex.litmus.core.activities.OffersDetailsActivity;
import com.talrodex.litmus.core.businessobjects.IndividualShopOffer;
import com.talrodex.litmus.core.businessobjects.OffersBO;
import com.talrodex.litmus.core.utils.DateTimeUtils;
import com.talrodex.litmus.core.utils.LitmusConstants;
import com.talrodex.litmus.core.utils.LitmusUtilities;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyUtils;

public class OffersListViewAdapter extends BaseAdapter implements LitmusConstants {

	/**
	 * Static, so it is shared by every instance and rebuilt by each constructor call.
	 */
	static DisplayImageOptions options;
	private ArrayList<IndividualShopOffer> arrOfferBOs = null;
	private Context context = null;
	private LayoutInflater inflater=null;
	private boolean isMyFeed = false;

	public OffersListViewAdapter(Context context, ArrayList<IndividualShopOffer> arrOfferBOs){
		this.arrOfferBOs = arrOfferBOs;

		this.context = context;
		inflater = LayoutInflater.from(context);


		// The default offer drawable stands in while loading, for an empty URI and on failure;
		// loaded images are cached both in memory and on disk.
		options = new DisplayImageOptions.Builder()
									.showImageOnLoading(R.drawable.default_offer)
									.showImageForEmptyUri(R.drawable.default_offer)
									.showImageOnFail(R.drawable.default_offer)
									.cacheInMemory(true)
									.cacheOnDisk(true)
									.considerExifParams(true)
									.build();
	}

	@Override
	public int getCount() {
		return arrOfferBOs.size();
	}

	@Override
	public Object getItem(int position) {
		return arrOfferBOs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	static class ViewHolder {
		TextView m_text_offer_title;
		TextView m_text_offer_description;
		TextView m_text_offers_expiry;
		ImageView m_image_feed;
		ImageView m_image_arrow_selected;
		View m_offer_view;
		View m_offer_selected;
		LinearLayout m_ll_text_offer;
		TextView m_text_offer_new;

		View m_front,m_back_left,m_back_right;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_offer_list, parent, false);
			holder = new ViewHolder();

			holder.m_text_offer_title = (TextView)convertView.findViewById(R.id.text_offer_title);
			holder.m_text_offer_description = (TextView)convertView.findViewById(R.id.text_offer_description);
			holder.m_image_feed = (ImageView)convertView.findViewById(R.id.image_feed);
			holder.m_offer_view = convertView.findViewById(R.id.rl_offer_main);
			holder.m_offer_selected = convertView.findViewById(R.id.front_selected);
			holder.m_image_arrow_selected = (ImageView)convertView.findViewById(R.id.image_arrow);
			holder.m_text_offers_expiry = (TextView)convertView.findViewById(R.id.text_offers_expiry);
			holder.m_ll_text_offer = (LinearLayout) convertView.findViewById(R.id.ll_text_offer);
			holder.m_text_offer_new = (TextView) convertView.findViewById(R.id.text_offer_new);

			holder.m_front = convertView.findViewById(R.id.front);
			holder.m_back_left = convertView.findViewById(R.id.back_left);
			holder.m_back_right = convertView.findViewById(R.id.back_right);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Each bind starts with both back views hidden and the front transparent, so a reused row
		// shows none of them however it was last left.
		holder.m_back_left.setVisibility(View.INVISIBLE);
		holder.m_back_right.setVisibility(View.INVISIBLE);
		holder.m_front.setBackgroundColor(context.getResources().getColor(R.color.color_transparent));

		final OffersBO offersBO = ((IndividualShopOffer)getItem(position)).getOffersBO();
		holder.m_text_offer_title.setText(offersBO.getName());
		holder.m_text_offer_description.setText(offersBO.getOfferDescription());

		int resourceId = offersBO.getImageResource();
		// A non-zero drawable resource id takes priority over any URL.
		if (resourceId != 0) {

			holder.m_image_feed.setImageResource(resourceId);
		} else {

			String imageUrl = offersBO.getImageUrl();
			// Only URLs beginning with "https" are handed to the image loader; a null URL or one
			// starting with "http:" gets the default drawable.
			if (imageUrl != null && imageUrl.startsWith("https")) {

				ImageLoader.getInstance().displayImage(imageUrl, holder.m_image_feed, options);
			} else {

				holder.m_image_feed.setImageResource(R.drawable.default_offer);
			}
		}

        if (offersBO.isNew()) {
            // The font is applied only when the badge changes from hidden to shown, not on every
            // bind.
            if (holder.m_text_offer_new.getVisibility() != View.VISIBLE) {
                CalligraphyUtils.applyFontToTextView(context, holder.m_text_offer_new, "fonts/roboto_bold.ttf");
				holder.m_text_offer_new.setVisibility(View.VISIBLE);
            }
        } else {
            if (holder.m_text_offer_new.getVisibility() != View.GONE) {
				holder.m_text_offer_new.setVisibility(View.GONE);
            }
        }

		final String strOfferExpiryFormatted = DateTimeUtils.fnGetFormattedOffersExpiryTimeRemaining(offersBO.getExpiryDate());
		// An empty formatted string means there is no remaining time to show, so the label is
		// removed from layout and counts as zero width below.
		if (strOfferExpiryFormatted.length() > 0) {
			if (holder.m_text_offers_expiry.getVisibility() != View.VISIBLE) {
				holder.m_text_offers_expiry.setVisibility(View.VISIBLE);
			}
			holder.m_text_offers_expiry.setText(strOfferExpiryFormatted);
		} else {
			if (holder.m_text_offers_expiry.getVisibility() != View.GONE) {
				holder.m_text_offers_expiry.setVisibility(View.GONE);
			}
		}

		// measure(0, 0) passes an UNSPECIFIED spec, so each view reports its natural single-line
		// width before the description is capped.
		holder.m_text_offer_description.measure( 0, 0);
		holder.m_ll_text_offer.measure(0, 0);
		holder.m_text_offers_expiry.measure(0, 0);
		holder.m_text_offer_new.measure(0, 0);
		int width_txt_desc = holder.m_text_offer_description.getMeasuredWidth();

		int width_ll_text_offer = holder.m_ll_text_offer.getMeasuredWidth();
		// The expiry width includes its horizontal padding; the badge width does not.
		int width_txt_expiry = holder.m_text_offers_expiry.getVisibility() == View.GONE ? 0 : holder.m_text_offers_expiry.getMeasuredWidth() + holder.m_text_offers_expiry.getPaddingLeft()+ holder.m_text_offers_expiry.getPaddingRight();
		int width_txt_new = holder.m_text_offer_new.getVisibility() == View.GONE ? 0 : holder.m_text_offer_new.getMeasuredWidth();

		// Space left for the description, for example 1080 screen pixels minus 130dp (390 px at
		// density 3), a 200 px expiry label and a 100 px badge gives 390 px.
		int offerDescriptionWidth = LitmusUtilities.fnGetScreenSize(context).widthPixels  - LitmusUtilities.dpToPx(130, context) - width_txt_expiry - width_txt_new;
		int offerDescriptionFinalMaxWidth = width_txt_desc;

		// The smaller of the natural and available widths wins: a 500 px description is cut to
		// 390, while a 300 px one keeps 300.
		if(offerDescriptionWidth <= width_txt_desc){

			offerDescriptionFinalMaxWidth = offerDescriptionWidth;
		}
		LinearLayout.LayoutParams layoutParamsDescription = ((LinearLayout.LayoutParams)holder.m_text_offer_description.getLayoutParams());
		// The width is written into the view's existing layout params object.
		layoutParamsDescription.width = offerDescriptionFinalMaxWidth;

		holder.m_offer_view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				fnOpenOfferDetails(offersBO);
			}
		});

			// selected type 1 marks a selected offer, 0 a not selected one
			if (offersBO.getOfferSelectedType() == 1) {
				// The visibility is only changed when it differs, which skips calls that would
				// change nothing.
				if (holder.m_offer_selected.getVisibility() != View.VISIBLE) {
					holder.m_offer_selected.setVisibility(View.VISIBLE);
				}
			} else {
				if (holder.m_offer_selected.getVisibility() != View.INVISIBLE) {
					holder.m_offer_selected.setVisibility(View.INVISIBLE);
				}
			}

			holder.m_image_arrow_selected.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					fnOpenOfferDetails(offersBO);
				}
			});
			// Clearing the selected type and calling notifyDataSetChanged redraws the row with the
			// overlay hidden and makes isEnabled return true again for it.
			holder.m_offer_selected.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					// The offer is looked up again by position when the tap happens rather than
					// taken from the bind.
					final IndividualShopOffer indOffer = (IndividualShopOffer) getItem(position);
					OffersBO offersBO = indOffer.getOffersBO();
					offersBO.setOfferSelectedType(0);
					notifyDataSetChanged();
				}
			});

		return convertView;
	}

	/**
	 * The offer travels as the "offer_bo" extra, which compiles only because OffersBO is a
	 * Serializable or Parcelable type that putExtra accepts.
	 */
	protected void fnOpenOfferDetails(final OffersBO offersBO) {

		Intent i = new Intent();
		i.setClass(context, OffersDetailsActivity.class);
		i.putExtra("offer_bo", offersBO);
		context.startActivity(i);
	}

	@Override
	public int getViewTypeCount() {

		return super.getViewTypeCount();
	}

	@Override
	public int getItemViewType(int position) {

		return super.getItemViewType(position);
	}

	/**
	 * Removes the offer from the backing list without calling notifyDataSetChanged, so the caller
	 * must refresh the list afterwards.
	 */
	public void remove(int position) {

		arrOfferBOs.remove(position);
	}

	@Override
	public boolean isEnabled(int position) {

		final OffersBO offerBO = ((IndividualShopOffer)getItem(position)).getOffersBO();
		// Selected offers (type 1) are disabled, so the list does not deliver item clicks for
		// them.
		if(offerBO.getOfferSelectedType() == 1)
			return false;

		return super.isEnabled(position);
	}
}
