/*
 * Lists followers by manager name and ticks those whose manager id is a key of the map given at
 * construction. Only key presence matters, not the mapped value. getView also logs each row's
 * manager id and the map's full key set at debug level. Rows are recycled through a ViewHolder
 * kept in the view's tag.
 */
package com.talrodex.litmus.core.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrodex.litmus.core.R;
import com.talrodex.litmus.core.businessobjects.AssigneeBO;

import java.util.ArrayList;
import java.util.HashMap;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class FeedFollowersListAdapter extends BaseAdapter {
    /**
     * Tag for the two debug log lines written in getView.
     */
    private static final String TAG = "FollowersAdapter" ;

    private LayoutInflater inflater;

    private Context mContext;
    /**
     * Rows are read from this list by position. It is held by reference, and a null list shows as
     * empty.
     */
    private ArrayList<AssigneeBO> mLstAssignee;
    private ArrayList<AssigneeBO> mTempLstAssignee;
    /**
     * Keyed by manager id. It must be non-null when rows are drawn, because getView both logs its
     * key set and calls containsKey on it.
     */
    private HashMap<String, String> mHmAssignedManagers = null;

    // All the list items' view holder componnets
    private class ViewHolder {
        TextView tvManagerName;
        ImageView ivIsAssigned;
    }

    public FeedFollowersListAdapter(final Context context, final ArrayList<AssigneeBO> objects,
                             HashMap<String, String> hmAssignedManagers) {
        mLstAssignee = objects;
        mTempLstAssignee = objects;
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        mHmAssignedManagers = hmAssignedManagers;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so no position is ever looked up in it.
        if (mLstAssignee == null) {
            return 0;
        }
        return mLstAssignee.size();
    }

    @Override
    public Object getItem(int position) {
        return mLstAssignee.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates the follower row once and caches its name and tick views in the tag for
        // recycled rows.
        if (convertView == null) {
            convertView = inflater.inflate (R.layout.item_follower_list, parent, false);
            holder = new ViewHolder();
            holder.tvManagerName = (TextView) convertView.findViewById (R.id.item_followers_tv_name);
            holder.ivIsAssigned = (ImageView) convertView.findViewById (R.id.item_followers_iv_slected);
            convertView.setTag (holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final AssigneeBO assigneeBO = mLstAssignee.get (position);

        holder.tvManagerName.setTypeface(TypefaceUtils.load(mContext.getAssets(),
                "fonts/roboto_regular.ttf"));
        holder.tvManagerName.setText (assigneeBO.getManagerName());
        // Both debug lines run for every bound row. The second prints the whole key set, so its
        // length grows with the map.
        Log.d(TAG, "getView:list manager id " + assigneeBO.getManagerId());
        Log.d(TAG, "getView: maps keyset " + mHmAssignedManagers.keySet());
        // An assigned row shows the tick drawable. Any other row hides it with GONE, so it takes
        // no space.
        if (mHmAssignedManagers.containsKey (assigneeBO.getManagerId())) {
            holder.ivIsAssigned.setVisibility(View.VISIBLE);
            holder.ivIsAssigned.setImageResource(R.drawable.ic_tick_selected);
        } else {
            holder.ivIsAssigned.setVisibility(View.GONE);
        }

        return convertView;
    }

}
