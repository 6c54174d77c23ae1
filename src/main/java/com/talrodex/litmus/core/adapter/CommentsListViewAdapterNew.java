/*
 * Binds comments to chat-style rows, each holding two alternative bubbles of which exactly one is
 * shown. getView compares each comment author's id with the id of the user who created the feed
 * activity passed to the constructor. A match fills the "user" bubble with a "commented at"
 * caption, and any other author fills the "my" bubble with a "replied at" caption. Rows are
 * recycled through a ViewHolder kept in the view's tag.
 */
package com.talrodex.litmus.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrodex.litmus.core.R;
import com.talrodex.litmus.core.businessobjects.FeedBO;
import com.talrodex.litmus.core.businessobjects.LikeCommentBO;
import com.talrodex.litmus.core.utils.DateTimeUtils;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class CommentsListViewAdapterNew extends BaseAdapter {

    private LayoutInflater inflater;
    private Context mContext;
    private ArrayList<LikeCommentBO> arrCommentsBOs;
    /**
     * Its activity-by user id decides which bubble each comment uses. It must be non-null and have
     * a non-null activity user with a non-null id, since getView dereferences all three for every
     * row.
     */
    private FeedBO mFeedBO;

    public CommentsListViewAdapterNew(final Context context, final ArrayList<LikeCommentBO> objects,
                                      FeedBO feedBO) {
        arrCommentsBOs = objects;
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        this.mFeedBO = feedBO;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getItem is never reached with it.
        if (arrCommentsBOs == null) {
            return 0;
        }
        return arrCommentsBOs.size();
    }

    @Override
    public Object getItem(int position) {
        return arrCommentsBOs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row is inflated once and all six child views are cached in the holder; recycled
        // rows reuse them from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_chat_list, parent, false);
            holder = new ViewHolder();
            holder.rlMyChat = (RelativeLayout) convertView.findViewById(R.id.item_comment_rl_my_chat);
            holder.tvMyMsg = (TextView) convertView.findViewById(R.id.item_comment_tv_my_msg);
            holder.tvMyName = (TextView) convertView.findViewById(R.id.item_comment_tv_my_name);
            holder.rlUserChat = (RelativeLayout) convertView.findViewById(R.id.item_comment_rl_user_chat);
            holder.tvUserMsg = (TextView) convertView.findViewById(R.id.item_comment_tv_user_msg);
            holder.tvUserName = (TextView) convertView.findViewById(R.id.item_comment_tv_user_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The Roboto regular asset is applied to all four text views on every bind, whether the
        // row is new or recycled.
        holder.tvMyMsg.setTypeface(TypefaceUtils.load(mContext.getAssets(), "fonts/roboto_regular.ttf"));
        holder.tvMyName.setTypeface(TypefaceUtils.load(mContext.getAssets(), "fonts/roboto_regular.ttf"));
        holder.tvUserMsg.setTypeface(TypefaceUtils.load(mContext.getAssets(), "fonts/roboto_regular.ttf"));
        holder.tvUserName.setTypeface(TypefaceUtils.load(mContext.getAssets(), "fonts/roboto_regular.ttf"));

        String currentUserId = mFeedBO.getActivityByUserBO().getId();
        final LikeCommentBO comment = (LikeCommentBO) getItem(position);
        // equals is called on the feed's id, so a null comment author id just falls to the else
        // branch.
        if (currentUserId.equals(comment.getUserBO().getId())) {
            // Both bubbles get their visibility set on each bind because a recycled row may have
            // shown the other bubble.
            holder.rlUserChat.setVisibility(View.VISIBLE);
            holder.rlMyChat.setVisibility(View.GONE);
            holder.tvUserMsg.setText(comment.getComment());
            // The same created date is formatted twice, once with the date pattern and once with
            // the time pattern. The caption then reads "<name> commented at <time> on <date>".
            String date = DateTimeUtils.fnFormatTrendDate(comment.getCreatedDate(), "dd-MM-yyyy");
            String time = DateTimeUtils.fnFormatTrendDate(comment.getCreatedDate(), "hh:mm aa");
            holder.tvUserName.setText(comment.getUserBO().getName() + " commented at " + time + " on " + date);
        } else {
            holder.rlMyChat.setVisibility(View.VISIBLE);
            holder.rlUserChat.setVisibility(View.GONE);
            holder.tvMyMsg.setText(comment.getComment());
            // Same date and time formatting as the other branch; only the target view and the verb
            // "replied" differ.
            String date = DateTimeUtils.fnFormatTrendDate(comment.getCreatedDate(), "dd-MM-yyyy");
            String time = DateTimeUtils.fnFormatTrendDate(comment.getCreatedDate(), "hh:mm aa");
            holder.tvMyName.setText(comment.getUserBO().getName() + " replied at " + time + " on " + date);
        }

        return convertView;
    }

    /**
     * Caches the two bubble containers and their message and name views so recycled rows skip the
     * lookups.
     */
    private class ViewHolder {
        RelativeLayout rlMyChat;
        TextView tvMyMsg;
        TextView tvMyName;
        RelativeLayout rlUserChat;
        TextView tvUserMsg;
        TextView tvUserName;


    }

}
