/*
 * Draws a fixed feed menu whose rows are told apart only by position: 0 parameters, 1 comments, 2
 * transactions, 3 contact details, 4 notes, 5 followers, 6 status. Each row shows its label from
 * the string array and a per-position icon. Some rows also show a count or status badge read from
 * the FeedBO or from the follower count given to the constructor. The label array's order must
 * match this position mapping, since the labels and the icons come from separate sources.
 */
package com.talrodex.litmus.core.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrodex.litmus.core.R;
import com.talrodex.litmus.core.businessobjects.FeedBO;
import com.talrodex.litmus.core.utils.LitmusUtilities;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class FeedMenusListAdapter extends ArrayAdapter<String> {

    /**
     * Row layout inflated for new rows. It must contain the icon, text and count ids looked up in
     * getView.
     */
    int layoutResourceId;
    private String data[] = null;
    private Context mContext;
    private FeedBO mFeedBO;
    /**
     * The badge number for row 5; zero hides the badge.
     */
    private int mFollowersCount = 0;

    public FeedMenusListAdapter (Context context, int layoutResourceId, String[] data,
                                 FeedBO feedBO, int followersCount) {
        super (context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.mContext = context;
        this.data = data;
        this.mFeedBO = feedBO;
        this.mFollowersCount = followersCount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The cast requires the context to be an Activity; any other Context throws
            // ClassCastException here.
            convertView = ((Activity) mContext).getLayoutInflater().inflate(layoutResourceId , parent, false);
        }

        String s = data[position];

        // No holder is kept, so the three views are looked up on every bind.
        ImageView ivIcon = (ImageView) convertView.findViewById (R.id.item_feed_iv_menu_icon);
        TextView tvText = (TextView) convertView.findViewById (R.id.item_feed_tv_menu);
        TextView tvCount = (TextView) convertView.findViewById (R.id.item_feed_tv_count);

        tvText.setTypeface(TypefaceUtils.load(mContext.getAssets(), "fonts/roboto_regular.ttf"));
        tvText.setText (s);
        // For row 1, the badge shows the number of comments, so a list of 3 comments gives "3". A
        // null or empty list hides the badge. Rows past 6 only get their label text.
        if (position == 1) {
            if (mFeedBO.getFeedActivitiesBO().getCommentsList() != null &&
                    mFeedBO.getFeedActivitiesBO().getCommentsList().size() > 0) {
                tvCount.setVisibility (View.VISIBLE);
                int comments = mFeedBO.getFeedActivitiesBO().getCommentsList().size();
                tvCount.setText (comments + "");
            } else {
                tvCount.setVisibility (View.GONE);
            }
            ivIcon.setImageResource (R.drawable.ic_chat);
        } else if (position == 0) {
            tvCount.setVisibility (View.GONE);
            ivIcon.setImageResource (R.drawable.ic_parameters);
        } else if (position == 2) {
            tvCount.setVisibility (View.GONE);
            ivIcon.setImageResource (R.drawable.ic_transactions);
        } else if (position == 3) {
            tvCount.setVisibility (View.GONE);
            ivIcon.setImageResource (R.drawable.ic_contact_details);
        } else if (position == 4) {
            // For row 4, the badge shows the notes count, for example "2" for two notes. A null or
            // empty notes list hides it.
            if (mFeedBO.getNotesBO() != null && mFeedBO.getNotesBO().size() > 0) {
                tvCount.setVisibility (View.VISIBLE);
                int count = mFeedBO.getNotesBO().size();
                tvCount.setText (count + "");
            } else {
                tvCount.setVisibility (View.GONE);
            }
            ivIcon.setImageResource (R.drawable.ic_notes);
        } else if (position == 5) {
            // For row 5, a non-zero count is written as text; for example 4 gives "4".
            if (mFollowersCount == 0) {
                tvCount.setVisibility (View.GONE);
            } else {
                tvCount.setText (mFollowersCount + "");
                tvCount.setVisibility (View.VISIBLE);
            }
            ivIcon.setImageResource (R.drawable.ic_followers);
        } else if (position == 6) {
            // Status
            if (mFeedBO.getStrStatusName() != null && !mFeedBO.getStrStatusName().equals("")) {
                // A non-null, non-empty status name is shown as the badge text on the status
                // background.
                tvCount.setBackgroundResource(R.drawable.bg_feed_menu_status);
                tvCount.setVisibility(View.VISIBLE);
                tvCount.setText(mFeedBO.getStrStatusName());
            } else {
                tvCount.setVisibility(View.GONE);
            }

            // The icon is chosen from the same status name even when that name is null or empty.
            ivIcon.setImageResource(LitmusUtilities.getStatusImage(mFeedBO.getStrStatusName()));
        }

        return convertView;
    }
}
