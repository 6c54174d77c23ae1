/*
 * Binds a list of comment objects to rows that each show the author's name with a formatted time,
 * the comment text and a profile picture. getView reuses inflated rows through a ViewHolder stored
 * in the view's tag, builds the title line with fnGetTitle, and hands the picture URL to the
 * shared ImageLoader. The constructor must run before any row is drawn, because it builds the
 * static display options that getView passes to the loader.
 */
package com.talrodex.litmus.core.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrodex.litmus.core.R;
import com.talrodex.litmus.core.businessobjects.LikeCommentBO;
import com.talrodex.litmus.core.components.CustomBitmapDisplayer;
import com.talrodex.litmus.core.utils.DateTimeUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The adapter class for comments list
 */
public class CommentsListViewAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private Context context;
    /**
     * Held by reference, so the adapter reads whatever the caller's list holds at bind time; a
     * null list is treated as empty by getCount.
     */
    private ArrayList<LikeCommentBO> arrCommentsBOs;

    // All the list items' view holder componnets
    static class ViewHolder {
        TextView m_text_username;
        TextView m_text_comment;
        ImageView m_image_user;
    }

    /**
     * Static, so every instance shares one options object, and each constructor call rebuilds it,
     * replacing the options that all existing instances use.
     */
    static DisplayImageOptions profileDisplayOptions;

    public CommentsListViewAdapter (final Context context, final ArrayList<LikeCommentBO> objects) {
        arrCommentsBOs = objects;
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Pixel size of the feed profile dimension, passed as both width and height to the bitmap
        // displayer.
        final int size = context.getResources().getDimensionPixelSize(R.dimen.feed_profile_size);
        // The boss drawable covers the loading, empty-URI and failure states. Images are cached in
        // memory and on disk, and EXIF orientation is honoured.
        profileDisplayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.boss)
                .showImageForEmptyUri(R.drawable.boss)
                .showImageOnFail(R.drawable.boss)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new CustomBitmapDisplayer(4, size, size ))
                .build();
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the list asks for no item and getItem never indexes
        // into null.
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
        // A fresh row is inflated and its three child views are looked up once. The holder kept in
        // the tag lets recycled rows skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate (R.layout.item_comment_list, parent, false);
            holder = new ViewHolder ();
            holder.m_text_username = (TextView) convertView.findViewById (R.id.text_username);
            holder.m_text_comment = (TextView) convertView.findViewById (R.id.text_comment);
            holder.m_image_user = (ImageView) convertView.findViewById (R.id.image_user);
            convertView.setTag (holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The cast holds because getItem returns an element of the LikeCommentBO list. getUserBO
        // must be non-null, since both the title and the URL read it.
        final LikeCommentBO comment = (LikeCommentBO) getItem (position);
        SpannableString userName = fnGetTitle (comment);
        holder.m_text_username.setText (userName);
        holder.m_text_comment.setText (comment.getComment());
        String url = comment.getUserBO().getProfileUrl();
        // Only a non-null, non-empty URL shows the picture. Visibility is changed only when it
        // differs from the wanted state.
        if (url != null && url.length() > 0) {
            if (holder.m_image_user.getVisibility() != View.VISIBLE) {
                holder.m_image_user.setVisibility (View.VISIBLE);
            }
            ImageLoader.getInstance().displayImage (url, holder.m_image_user, profileDisplayOptions);
        } else {
            if (holder.m_image_user.getVisibility() != View.GONE) {
                holder.m_image_user.setVisibility (View.GONE);
            }
            // The hidden image is reset to the placeholder, so a recycled row no longer holds the
            // previous user's picture.
            holder.m_image_user.setImageResource (R.drawable.boss);
        }
        return convertView;
    }

    /**
     * Builds "name | time" with the name bold and gray and the time text at 0.7 of normal size.
     * For a name of length 3, bold and color cover indices 0 to 3, and the small span starts at 3
     * + 3 = 6, just past the three-character " | " separator, and runs to the end.
     */
    private SpannableString fnGetTitle (LikeCommentBO comment) {
        /*
         * FORMAT: Name | Time
         */
        // 1. Name
        String name = comment.getUserBO().getName();
        // A null or empty name, or one equal to the R.string.Null resource text, is replaced by a
        // fixed placeholder. The span indices below are then computed on the name that is actually
        // printed.
        if (null == name || name.isEmpty()
                || name.equals (context.getResources().getString (R.string.Null))) {
            name = "A Litmus User";
        }

        // Line
        String likeTitle = name + " | " + DateTimeUtils.fnGetFormattedTime (comment.getCreatedDate());

        int colorGray = context.getResources().getColor (R.color.color_gray_feed_text);

        // 2. SpannableString
        SpannableString ssString = new SpannableString (likeTitle);
        ssString.setSpan (new StyleSpan (Typeface.BOLD), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssString.setSpan (new ForegroundColorSpan (colorGray), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssString.setSpan (new RelativeSizeSpan (0.7f), name.length() + 3, likeTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ssString;
    }
}
