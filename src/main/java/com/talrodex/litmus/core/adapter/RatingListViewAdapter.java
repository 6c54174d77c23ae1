/*
 * Shows a list of RatingBO records as rows built from the item_rating_list layout. The constructor
 * keeps the caller's list by reference and builds the image options that every row uses. getView
 * fills each row from the item at its position and sends taps on the store name, the rating area
 * and the row itself to the NearbyShopItemListener. addEntriesToBottom and fnResetList change that
 * same list and call notifyDataSetChanged, while fnGetRatingBOs hands out the live list.
 */
package com.talrodex.litmus.core.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talrodex.litmus.core.R;
import com.talrodex.litmus.core.businessobjects.OffersBO;
import com.talrodex.litmus.core.businessobjects.RatingBO;
import com.talrodex.litmus.core.interfaces.NearbyShopItemListener;
import com.talrodex.litmus.core.utils.LitmusConstants;
import com.talrodex.litmus.core.utils.LitmusUtilities;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RatingListViewAdapter extends BaseAdapter implements LitmusConstants {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<RatingBO> arrRatingBOs;
    private Fragment callerFragment;
    private int m_nRatingType;
    private String m_strUserAccessToken;
    /**
     * Static, so one options object serves every instance, and each constructor call rebuilds and
     * replaces it.
     */
    static DisplayImageOptions options;
    private NearbyShopItemListener oNearbyShopItemListener;

    public RatingListViewAdapter(Context context, ArrayList<RatingBO> arrRatingBOs, int nRatingType,
                                 Fragment callerFragment, String strUserAccessToken, NearbyShopItemListener oNearbyShopItemListener) {
        this.context = context;
        this.arrRatingBOs = arrRatingBOs;
        this.m_nRatingType = nRatingType;
        this.callerFragment = callerFragment;
        this.m_strUserAccessToken = strUserAccessToken;
        this.oNearbyShopItemListener = oNearbyShopItemListener;
        inflater = LayoutInflater.from(context);
        // Replacing a null list with an empty one lets getCount, getItem and the add and reset
        // methods run without a null check.
        if (arrRatingBOs == null) {
            this.arrRatingBOs = new ArrayList<RatingBO>();
        }
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.nearby_default)       // resource or drawable
                .showImageForEmptyUri(R.drawable.nearby_default)   // resource or drawable
                .showImageOnFail(R.drawable.nearby_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    @Override
    public int getCount() {
        return arrRatingBOs.size();
    }

    @Override
    public Object getItem(int position) {
        return arrRatingBOs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated only when there is no recycled view. Its child views are looked up
        // once and kept in a ViewHolder set as the view's tag, so a recycled row gets them back
        // from getTag instead of searching again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_rating_list, null);
            holder = new ViewHolder();
            holder.m_text_title = convertView.findViewById(R.id.text_title);
            holder.m_text_sub_title = convertView.findViewById(R.id.text_sub_title);
            holder.m_text_offer = convertView.findViewById(R.id.text_offers);
            holder.m_image_rating_score = convertView.findViewById(R.id.image_rating_score);
            holder.m_ll_rating = convertView.findViewById(R.id.ll_rating_score);
            holder.lyt_store_name = convertView.findViewById(R.id.lyt_store_name);
            holder.m_image_offer = convertView.findViewById(R.id.image_offer);
            holder.m_image_place = convertView.findViewById(R.id.image_place);
            holder.m_text_category = convertView.findViewById(R.id.text_category);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final RatingBO oRatingBO = (RatingBO) getItem(position);

        String strCategory = oRatingBO.getCategory();
        holder.m_text_category.setText(strCategory);

        String strImageURL = oRatingBO.getLogoUrl();
        if (strImageURL != null && strImageURL.startsWith("https")) {
            ImageLoader.getInstance().displayImage(strImageURL, holder.m_image_place, options);
        } else {
            int nDefaultDrawableRes = fnGetDefaultImageResource(strCategory);
            holder.m_image_place.setImageResource(nDefaultDrawableRes);
        }

        String relativeDistance = fnFormatDistance(oRatingBO.getRelativeDistance());
        holder.m_text_sub_title.setText(relativeDistance);

        String strTitle = oRatingBO.getTitle();
        // Types 11 and 7 get their title passed to LitmusUtilities.formatStyles with a "Sponsored"
        // label, newline separators and two style resources; every other type shows the plain
        // title.
        if (oRatingBO.getType() == 11 || oRatingBO.getType() == 7) {
            SpannableString strSpan = LitmusUtilities.formatStyles(context, strTitle,
                    "Sponsored", "\n", R.style.sponsored_style,
                    "\n", "\n", R.style.sponsored_title_style);
            holder.m_text_title.setText(strSpan, TextView.BufferType.SPANNABLE);
        } else {
            holder.m_text_title.setText(strTitle, TextView.BufferType.SPANNABLE);
        }

        ArrayList<OffersBO> arrOffersBO = oRatingBO.getOffersBO();
        int nTotalOffers = 0;
        if (arrOffersBO != null) {
            nTotalOffers = arrOffersBO.size();
        }

        // Singular only for 0 and 1: 1 gives "1 offer", 3 gives "3 offers", and 0 gives "0 offer",
        // which the branch below hides.
        String strText = (nTotalOffers > 1) ? " offers" : " offer";
        holder.m_text_offer.setText(nTotalOffers + strText);

        // Visibility is set in both branches because a recycled row may still carry the state of
        // the row it showed before; it is only changed when it differs.
        if (nTotalOffers > 0) {
            if (holder.m_text_offer.getVisibility() != View.VISIBLE) {
                holder.m_text_offer.setVisibility(View.VISIBLE);
            }
            holder.m_image_offer.getVisibility();
        } else {
            if (holder.m_text_offer.getVisibility() != View.GONE) {
                holder.m_text_offer.setVisibility(View.GONE);
            }
            holder.m_image_offer.getVisibility();
        }

        int nDrawableId = LitmusUtilities.fnGetRatingDrawableResource(oRatingBO.getAverageRating());
        holder.m_image_rating_score.setImageResource(nDrawableId);

        // Limit the category width so it leaves room for the offer label
        holder.m_text_category.measure(0, 0);
        // Both measure(0, 0) calls pass an unspecified spec, so each view reports the width its
        // text needs rather than a width limited by the parent.
        holder.m_text_offer.measure(0, 0);
        int nCategoryTextWidth = holder.m_text_category.getMeasuredWidth();
        int nOfferTextWidth = holder.m_text_offer.getMeasuredWidth() +
                holder.m_text_offer.getPaddingLeft() + holder.m_text_offer.getPaddingRight();
        int nScreenWidth = LitmusUtilities.fnGetScreenSize(context).widthPixels;
        // For example, with a screen 1080 wide, dpToPx(130, context) returning 390 and an offer
        // label 150 wide, computedWidth is 540: a category needing 600 is cut to 540, and one
        // needing 400 keeps 400.
        int computedWidth = nScreenWidth - LitmusUtilities.dpToPx(130, context) - nOfferTextWidth;
        if (computedWidth <= nCategoryTextWidth) {
            nCategoryTextWidth = computedWidth;
        }
        LinearLayout.LayoutParams oLayoutParams = (LinearLayout.LayoutParams) holder.m_text_category.getLayoutParams();
        // The width is written into the view's existing params, and the cast needs the category
        // view's parent to be a LinearLayout, or a ClassCastException is thrown.
        oLayoutParams.width = nCategoryTextWidth;

        // Listeners are set on every bind, not only on inflation, so a recycled row calls back
        // with the RatingBO now at its position. A null listener makes each tap do nothing, and
        // the rating area and whole row both lead to fnRateShop.
        holder.lyt_store_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (oNearbyShopItemListener != null) {
                    oNearbyShopItemListener.fnOpenShopDetails(oRatingBO);
                }
            }
        });
        holder.m_ll_rating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (oNearbyShopItemListener != null) {
                    oNearbyShopItemListener.fnRateShop(oRatingBO);
                }
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (oNearbyShopItemListener != null) {
                    oNearbyShopItemListener.fnRateShop(oRatingBO);
                }
            }
        });

        return convertView;
    }

    /**
     * The category is ignored; every call returns nearby_default.
     */
    private int fnGetDefaultImageResource(String strCategory) {
        int nResId = R.drawable.nearby_default;
        return nResId;
    }


    // Formatting Distance here
    public static String fnFormatDistance(double distance) {
        // Only values above zero give text, so 0, negatives and NaN give an empty string. Below 1
        // the value is multiplied by 1000 and shown in m, otherwise kept in km, and the cast to
        // long truncates, so 0.4567 gives "~456 m away" and 2.9 gives "~2 km away".
        String strDistance = "";
        if (distance > 0) {
            String units = "km";
            if (distance < 1) {
                distance = distance * 1000;
                units = "m";
            }

            long truncated = (long) distance;
            strDistance = "~" + truncated + " " + units + " away";
        }
        return strDistance;
    }

    static class ViewHolder {

        TextView m_text_title;
        TextView m_text_sub_title;
        TextView m_text_offer;
        TextView m_text_category;
        ImageView m_image_rating_score;
        ImageView m_image_offer;
        ImageView m_image_place;
        LinearLayout m_ll_rating;
        LinearLayout lyt_store_name;
    }

    /**
     * Appends to the list the adapter shows and redraws it; a null argument throws
     * NullPointerException from addAll.
     */
    public void addEntriesToBottom(List<RatingBO> arrRatings) {
        arrRatingBOs.addAll(arrRatings);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy, so changes made through it show only after
     * notifyDataSetChanged is called.
     */
    public ArrayList<RatingBO> fnGetRatingBOs() {
        return arrRatingBOs;
    }

    /**
     * Clears the list in place; when the constructor got a non-null list, that is the caller's own
     * list, which is emptied too.
     */
    public void fnResetList() {
        arrRatingBOs.clear();
        notifyDataSetChanged();
    }
}
