/*
 * Binds a list of rating-stat rows into ListView items that show a title, a date-filter label, and
 * either a rating wheel or an NPS score. getView inflates a row or reuses one through ViewHolder,
 * builds the title from the display and brand names, and picks a score from the group/shop flags
 * and the rater type. It then wires a click that reports the row object and position to the
 * listener. The brand-to-question map given at construction feeds
 * fnGetCustomValuePropertyForBrandId, whose result configures the rating wheel. addEntriesToBottom
 * appends to the same list the adapter reads from.
 */
package com.talrodex.litmus.core.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrodex.litmus.core.R;
import com.talrodex.litmus.core.businessobjects.LitmusFilterBO;
import com.talrodex.litmus.core.businessobjects.LitmusManagerAccessBO;
import com.talrodex.litmus.core.businessobjects.LitmusQuestionPropertyBO;
import com.talrodex.litmus.core.businessobjects.LitmusQuestionRatingBO;
import com.talrodex.litmus.core.businessobjects.LitmusRatingStatsBO;
import com.talrodex.litmus.core.businessobjects.UserBO;
import com.talrodex.litmus.core.components.LitmusNPSScoreImageView;
import com.talrodex.litmus.core.components.LitmusRatingWheelImageView;
import com.talrodex.litmus.core.interfaces.LitmusOnAccountSelectedListener;
import com.talrodex.litmus.core.utils.LitmusConstants;
import com.talrodex.litmus.core.utils.LitmusUtilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class AccountSelectListViewAdapter extends BaseAdapter implements LitmusConstants {
    /**
     * Backing list, held by reference, so addEntriesToBottom also grows the list the caller passed
     * in; a null list gives zero rows in getCount.
     */
    private ArrayList<LitmusRatingStatsBO> arrAccountSelectBOs;
    private LayoutInflater inflater;
    private UserBO userBO;
    private Context context;
    private LitmusOnAccountSelectedListener oLitmusOnAccountSelectedListener;
    private boolean mIsShop = false;
    /**
     * When either mIsGroup or mIsShop is set, the average and the rated count come from the
     * primary-rating sum and count rather than the stored average and getNumberOfUsersRated.
     */
    private boolean mIsGroup = false;
    /**
     * Search results hide both score views, leaving only the title and date.
     */
    private boolean mIsFromSearch = false;
    /**
     * Supplies the date label; a null filter or a null selected date falls back to "This Month".
     */
    private LitmusFilterBO mFilterBO;
    /**
     * Outer key is a brand id, inner key a question key; only the "primary_rating" entry of the
     * inner map is read here.
     */
    private HashMap<String, HashMap<String, LitmusQuestionRatingBO>> oBrandQuestionHashMap;

    public AccountSelectListViewAdapter(Context context, UserBO user, ArrayList<LitmusRatingStatsBO> arr, LitmusOnAccountSelectedListener oLitmusOnAccountSelectedListener, boolean isGroup, boolean isShop, LitmusFilterBO litmusFilterBO, boolean isFromSearch, HashMap<String, HashMap<String, LitmusQuestionRatingBO>> oBrandQuestionHashMap) {
        this.arrAccountSelectBOs = arr;
        this.userBO = user;
        this.context = context;
        this.oLitmusOnAccountSelectedListener = oLitmusOnAccountSelectedListener;
        this.mIsShop = isShop;
        this.mIsGroup = isGroup;
        this.mFilterBO = litmusFilterBO;
        this.mIsFromSearch = isFromSearch;
        this.oBrandQuestionHashMap = oBrandQuestionHashMap;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return arrAccountSelectBOs == null ? 0 : arrAccountSelectBOs.size();
    }

    @Override
    public Object getItem(int position) {
        return arrAccountSelectBOs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row brings its cached ViewHolder in its tag, so findViewById runs only once
        // per inflated row.
        ViewHolder holder = null;
        View vi = convertView;
        if (convertView == null) {
            // Inflating with attachToRoot false lets the ListView add the row itself while the
            // parent's layout params still apply.
            vi = inflater.inflate(R.layout.item_account_select_list, parent, false);
            holder = new ViewHolder();
            holder.m_text_title = (TextView) vi.findViewById(R.id.text_title);
            holder.m_image_rating_score = (LitmusRatingWheelImageView) vi.findViewById(R.id.image_rating_score);
            holder.m_image_nps_rating = (LitmusNPSScoreImageView) vi.findViewById(R.id.image_nps_rating);
            holder.m_text_date = (TextView) vi.findViewById(R.id.text_date_filter);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }

        final LitmusRatingStatsBO oLitmusRatingStatsBO = (LitmusRatingStatsBO) getItem(position);
        // Manager-access view of this row; only its manager type is used, to decide whether a
        // brand name is appended to the title.
        LitmusManagerAccessBO mLitmusManagerAccessBO = LitmusUtilities.fnCreateManagerAccessBOFromRatingStatsBO(oLitmusRatingStatsBO);

        // When the display name is null, empty, or equals the R.string.na resource after
        // lowercasing, the row's getName() becomes the bold title instead. For manager type 7 or 1
        // a small " | brand" suffix follows, preferring the brand display name and falling back to
        // the brand name, each passing the same null/empty/na test.
        if (oLitmusRatingStatsBO.getStrDisplayName() == null || oLitmusRatingStatsBO.getStrDisplayName().length() <= 0 || oLitmusRatingStatsBO.getStrDisplayName().toLowerCase().equals(context.getResources().getString(R.string.na))) {
            if (mLitmusManagerAccessBO.getManagerType() == 7 || mLitmusManagerAccessBO.getManagerType() == 1) {
                if (oLitmusRatingStatsBO.getStrBrandDisplayName() != null && oLitmusRatingStatsBO.getStrBrandDisplayName().length() > 0 && !oLitmusRatingStatsBO.getStrBrandDisplayName().toLowerCase().equals(context.getResources().getString(R.string.na))) {
                    holder.m_text_title.setText(Html.fromHtml("<b>" + oLitmusRatingStatsBO.getName() + "</b>" + "<font color= \"#75767A\"> | <small>" + oLitmusRatingStatsBO.getStrBrandDisplayName() + "</small></font>"));
                } else if (oLitmusRatingStatsBO.getStrBrandName() != null && oLitmusRatingStatsBO.getStrBrandName().length() > 0 && !oLitmusRatingStatsBO.getStrBrandName().toLowerCase().equals(context.getResources().getString(R.string.na))) {
                    holder.m_text_title.setText(Html.fromHtml("<b>" + oLitmusRatingStatsBO.getName() + "</b>" + "<font color=  \"#75767A\"> | <small>" + oLitmusRatingStatsBO.getStrBrandName() + "</small></font>"));
                } else {
                    holder.m_text_title.setText(Html.fromHtml("<b>" + oLitmusRatingStatsBO.getName() + "</b>"));
                }
            } else
                holder.m_text_title.setText(Html.fromHtml("<b>" + oLitmusRatingStatsBO.getName() + "</b>"));
        } else if (mLitmusManagerAccessBO.getManagerType() == 7 || mLitmusManagerAccessBO.getManagerType() == 1) {
            if (oLitmusRatingStatsBO.getStrBrandDisplayName() != null && oLitmusRatingStatsBO.getStrBrandDisplayName().length() > 0 && !oLitmusRatingStatsBO.getStrBrandDisplayName().toLowerCase().equals(context.getResources().getString(R.string.na))) {
                holder.m_text_title.setText(Html.fromHtml("<b>" + oLitmusRatingStatsBO.getStrDisplayName() + "</b>" + "<font color=  \"#75767A\"> | <small>" + oLitmusRatingStatsBO.getStrBrandDisplayName() + "</small></font>"));
            } else if (oLitmusRatingStatsBO.getStrBrandName() != null && oLitmusRatingStatsBO.getStrBrandName().length() > 0 && !oLitmusRatingStatsBO.getStrBrandName().toLowerCase().equals(context.getResources().getString(R.string.na))) {
                holder.m_text_title.setText(Html.fromHtml("<b>" + oLitmusRatingStatsBO.getStrDisplayName() + "</b>" + "<font color=  \"#75767A\"> | <small>" + oLitmusRatingStatsBO.getStrBrandName() + "</small></font>"));
            } else
                holder.m_text_title.setText(Html.fromHtml("<b>" + oLitmusRatingStatsBO.getStrDisplayName() + "</b>"));
        } else
            holder.m_text_title.setText(Html.fromHtml("<b>" + oLitmusRatingStatsBO.getStrDisplayName() + "</b>"));

        // Visibility is set on every bind so a recycled row always shows the date.
        holder.m_text_date.setVisibility(View.VISIBLE);
        if (mFilterBO != null && mFilterBO.getStrSelectedDateFilter() != null) {
            holder.m_text_date.setText(mFilterBO.getStrSelectedDateFilter());

        } else {
            holder.m_text_date.setText("This Month");
        }

        holder.m_text_title.setTypeface(TypefaceUtils.load(context.getAssets(), "fonts/roboto_bold.ttf"));


        // Group and shop rows average the sum over the count, rounded to two decimals: a sum of 10
        // over 3 raters gives 3.333..., formatted as "3.33" and parsed back to 3.33, while zero
        // raters gives 0.0 rather than dividing by zero. Locale.US keeps the decimal separator a
        // dot so parseDouble can read the formatted string.
        double mAverageRatingToDisplay;
        if (mIsGroup || mIsShop) {
            if (oLitmusRatingStatsBO.getNumberOfUsersRatedPrimaryRating() != 0) {
                mAverageRatingToDisplay = Double.parseDouble(String.format(Locale.US, "%.2f", Double.parseDouble("" + oLitmusRatingStatsBO.getSumOfPrimaryRating()) / Double.parseDouble("" + oLitmusRatingStatsBO.getNumberOfUsersRatedPrimaryRating())));
            } else {
                mAverageRatingToDisplay = 0.0;
            }
        } else {
            // Other rows use the average already stored on the stats object.
            mAverageRatingToDisplay = oLitmusRatingStatsBO.getAverageRating();
        }


        // A brand id that is null, empty or equal to R.string.Null ignoring case is replaced by
        // the brand id of the user's current manager access; with no user the row's own value is
        // kept.
        String strBrandId = oLitmusRatingStatsBO.getBrandId();

        //set the brand Question hashtable
        if (userBO != null && (strBrandId == null || strBrandId.length() == 0 || strBrandId.equalsIgnoreCase(context.getResources().getString(R.string.Null)))) {
            strBrandId = userBO.fnGetCurrentManagerAccessBO().getBrandId();
        }
        // May be null when the brand, its primary_rating question or its property map is absent;
        // the wheel receives that null as is.
        HashMap<String, LitmusQuestionPropertyBO> oValuePropertiesMap = fnGetCustomValuePropertyForBrandId(strBrandId);

        holder.m_image_rating_score.setCustomValuePropertyHashMap(oValuePropertiesMap);
        // Display type 2 and the text settings are reset on every bind because branches below
        // switch a row to display type 3 with smaller, non-bold, text-only output, and a recycled
        // view would otherwise keep that state.
        holder.m_image_rating_score.setDisplayType(2);
        holder.m_image_rating_score.setRaterType(oLitmusRatingStatsBO.getMainRaterType());

        // The signed-in user's current rater type takes precedence over the row's own; type 5
        // shows the wheel as larger text only.
        int manager_Rater_type=0;

        if(userBO != null){
            manager_Rater_type = userBO.fnGetCurrentManagerAccessBO().getMainRaterType();
        }else{
            manager_Rater_type = oLitmusRatingStatsBO.getMainRaterType();
        }
        if (manager_Rater_type == 5) {
            holder.m_image_rating_score.setTextSize(27);
            holder.m_image_rating_score.setTextOnly(true);
        } else {
            holder.m_image_rating_score.setTextSize(22);
            holder.m_image_rating_score.setTextOnly(false);
        }

        holder.m_image_rating_score.setBoldText(true);

        holder.m_image_nps_rating.setTextSize(22);
        // INVISIBLE keeps the space the score views occupy.
        if (mIsFromSearch) {
            holder.m_image_rating_score.setVisibility(View.INVISIBLE);
            holder.m_image_nps_rating.setVisibility(View.INVISIBLE);
        } else {
            // Rater types 3 and 10 show the NPS view in place of the wheel.
            if (manager_Rater_type == 3 || manager_Rater_type == 10) {
                holder.m_image_rating_score.setVisibility(View.INVISIBLE);
                holder.m_image_nps_rating.setVisibility(View.VISIBLE);
                holder.m_image_nps_rating.invalidate();
                // A stored score of exactly zero is treated as absent, so the score is recomputed
                // from the counts.
                if (oLitmusRatingStatsBO.getNetPromoterScore() != 0) {
                    holder.m_image_nps_rating.setValue((float) oLitmusRatingStatsBO.getNetPromoterScore());
                } else {
                    if (oLitmusRatingStatsBO.getNumberOfUsersRatedPrimaryRating() != 0) {

                        // Percent promoters minus percent detractors, rounded: 6 promoters and 2
                        // detractors out of 10 raters give 60.0 - 20.0 = 40.
                        Double mpromoter = 100 * oLitmusRatingStatsBO.getNumberOfPromotors() / (double) oLitmusRatingStatsBO.getNumberOfUsersRatedPrimaryRating();
                        Double mdetractor = 100 * oLitmusRatingStatsBO.getNumberOfDetractors() / (double) oLitmusRatingStatsBO.getNumberOfUsersRatedPrimaryRating();

                        holder.m_image_nps_rating.setValue(Math.round(mpromoter - mdetractor));
                    } else {
                        // With no raters both views are hidden and the wheel is switched to small
                        // plain text, which is why the next bind resets these settings.
                        holder.m_image_rating_score.setDisplayType(3);
                        holder.m_image_rating_score.setTextSize(15);
                        holder.m_image_rating_score.setBoldText(false);
                        holder.m_image_rating_score.setTextOnly(true);
                        holder.m_image_rating_score.setVisibility(View.GONE);
                        holder.m_image_nps_rating.setVisibility(View.INVISIBLE);
                        holder.m_image_rating_score.invalidate();
                    }
                }

            } else {
                // The rated count decides whether there is a score at all; group and shop rows use
                // the primary-rating count so it matches the average computed above.
                long numberOfUsersRated = oLitmusRatingStatsBO.getNumberOfUsersRated();
                if (mIsGroup || mIsShop) {
                    numberOfUsersRated = oLitmusRatingStatsBO.getNumberOfUsersRatedPrimaryRating();
                }

                if (numberOfUsersRated != 0) {
                    holder.m_image_rating_score.setValue((float) mAverageRatingToDisplay);
                    holder.m_image_rating_score.setTextSize(22);
                    holder.m_image_rating_score.setBoldText(true);
                    holder.m_image_rating_score.setVisibility(View.VISIBLE);
                } else {
                    // No raters: the wheel is removed from the layout and put in its plain text
                    // mode.
                    holder.m_image_rating_score.setDisplayType(3);
                    holder.m_image_rating_score.setVisibility(View.GONE);
                    holder.m_image_rating_score.setTextSize(15);
                    holder.m_image_rating_score.setBoldText(false);
                    holder.m_image_rating_score.setTextOnly(true);
                }

                // Non-NPS rater types never show the NPS view.
                holder.m_image_nps_rating.setVisibility(View.INVISIBLE);
                holder.m_image_nps_rating.invalidate();
            }
        }

        // The listener is attached again on every bind so the captured row object and position
        // match the current data even on a recycled view; with a null listener a tap does nothing.
        vi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (oLitmusOnAccountSelectedListener != null) {
                    oLitmusOnAccountSelectedListener.onAccountSelected(oLitmusRatingStatsBO, position);
                }
            }
        });
        return vi;
    }

    /**
     * Caches the four child views of a row; stored as that row's tag.
     */
    static class ViewHolder {
        TextView m_text_title;
        LitmusRatingWheelImageView m_image_rating_score;
        LitmusNPSScoreImageView m_image_nps_rating;
        TextView m_text_date;
    }

    /**
     * Adds entries to the bottom of the list
     */
    public void addEntriesToBottom(ArrayList<LitmusRatingStatsBO> arrayList) {
        // Appends to the shared backing list and tells the ListView to rebind its visible rows.
        arrAccountSelectBOs.addAll(arrayList);
        notifyDataSetChanged();
    }

    /**
     * Walks brand id, then question map, then the "primary_rating" question, then its
     * value-property map, returning null as soon as any step is missing or null.
     */
    private HashMap<String, LitmusQuestionPropertyBO> fnGetCustomValuePropertyForBrandId(String strBrandId) {
        HashMap<String, LitmusQuestionPropertyBO> oValuePropertiesMap = null;
        if (oBrandQuestionHashMap != null) {
            if (oBrandQuestionHashMap.containsKey(strBrandId)) {
                HashMap<String, LitmusQuestionRatingBO> oQuestionMap = oBrandQuestionHashMap.get(strBrandId);

                if (oQuestionMap != null) {

                    if (oQuestionMap.containsKey("primary_rating")) {
                        LitmusQuestionRatingBO oQuestionRatingBO = oQuestionMap.get("primary_rating");
                        if (oQuestionRatingBO != null) {
                            if (oQuestionRatingBO.getValuePropertyHashMap() != null) {
                                oValuePropertiesMap = oQuestionRatingBO.getValuePropertyHashMap();
                            }
                        }
                    }
                }
            }
        }
        return oValuePropertiesMap;
    }
}
