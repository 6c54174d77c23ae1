/*
 * Lists assignee candidates by manager name and marks those already assigned with a tick. getView
 * checks each row's manager id against the keys of the map passed to the constructor; only key
 * presence matters, not the mapped value. Rows are recycled through a ViewHolder stored in the
 * view's tag.
 */
package com.talrodex.litmus.core.adapter;

import android.content.Context;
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

public class FeedAssigneeListAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private Context mContext;
    /**
     * Rows are read from this list by position. It is held by reference, and a null list shows as
     * empty.
     */
    private ArrayList<AssigneeBO> mLstAssignee;
    private ArrayList<AssigneeBO> mTempLstAssignee;
    /**
     * Keyed by manager id. It must be non-null once rows are drawn, since getView calls
     * containsKey on it. Being held by reference, changes the caller makes to it take effect on
     * the next bind.
     */
    private HashMap<String, String> mHmAssignedManagers = null;

    // All the list items' view holder componnets
    private class ViewHolder {
        TextView tvManagerName;
        ImageView ivIsAssigned;
    }

    public FeedAssigneeListAdapter(final Context context, final ArrayList<AssigneeBO> objects,
                                   HashMap<String, String> hmAssignedManagers) {
        mLstAssignee = objects;
        mTempLstAssignee = objects;
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        mHmAssignedManagers = hmAssignedManagers;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getItem and getView never index into it.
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
        // Inflates the row once and caches the name and tick views; later binds take them from the
        // tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_assignee_list, parent, false);
            holder = new ViewHolder();
            holder.tvManagerName = (TextView) convertView.findViewById(R.id.item_assignee_tv_name);
            holder.ivIsAssigned = (ImageView) convertView.findViewById(R.id.item_assignee_iv_slected);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final AssigneeBO assigneeBO = mLstAssignee.get(position);

        // The font is reapplied on every bind, including recycled rows.
        holder.tvManagerName.setTypeface(TypefaceUtils.load(mContext.getAssets(),
                "fonts/roboto_regular.ttf"));
        holder.tvManagerName.setText(assigneeBO.getManagerName());
        // An assigned row gets the tick drawable set each time. An unassigned row uses GONE rather
        // than INVISIBLE, so its tick takes no space.
        if (mHmAssignedManagers.containsKey(assigneeBO.getManagerId())) {
            holder.ivIsAssigned.setVisibility(View.VISIBLE);
            holder.ivIsAssigned.setImageResource(R.drawable.ic_tick_selected);
        } else {
            holder.ivIsAssigned.setVisibility(View.GONE);
        }

        return convertView;
    }

}
