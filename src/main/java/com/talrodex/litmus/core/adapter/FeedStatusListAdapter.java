/*
 * Backs a list of statuses, one row per status, and marks the row whose status id matches the one
 * given to the constructor. Each row shows the status name in Roboto Regular, an icon that
 * LitmusUtilities picks from the status name, and a tick on the current status only. Rows are
 * recycled through a ViewHolder that is stored as the view's tag, so the child views are looked up
 * only once for each inflated row.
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
import com.talrodex.litmus.core.businessobjects.LitmusStatusBO;
import com.talrodex.litmus.core.utils.LitmusUtilities;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class FeedStatusListAdapter extends BaseAdapter{

    private ArrayList<LitmusStatusBO> mLstStatus;
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Id of the status to mark as current; getView compares each row's status id against it with
     * equals.
     */
    private String mCurrentStatusId;

    public FeedStatusListAdapter(Context context,
                            ArrayList<LitmusStatusBO> status, String strStatusId) {
        this.mLstStatus = status;
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        this.mCurrentStatusId = strStatusId;
    }

    @Override
    public int getCount() {
        // A null list is shown as an empty list instead of throwing.
        if (mLstStatus == null) {
            return 0;
        } else {
            return mLstStatus.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return mLstStatus.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // A new row is inflated only when no recycled view is passed in; its three child views are
        // cached in a ViewHolder so later binds can skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_status_list, parent,
                    false);

            holder = new ViewHolder();

            holder.tvStatusText = (TextView) convertView.findViewById(R.id.item_note_tv_added_by);
            holder.ivStatusIcon = (ImageView) convertView.findViewById(R.id.item_status_iv_icon);
            holder.ivStatusSelected = (ImageView) convertView.findViewById(R.id.item_status_iv_slected);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        LitmusStatusBO status = mLstStatus.get(position);
        holder.tvStatusText.setTypeface(TypefaceUtils.load(
                mContext.getAssets(), "fonts/roboto_regular.ttf"));
        holder.tvStatusText.setText(status.getStatusName());

        // Each row's getStatusId must be non-null, because equals is called on it. The tick must
        // be set to GONE in the else branch, because a recycled row may still show the tick from
        // the status it showed before.
        if (status.getStatusId().equals(mCurrentStatusId)) {
            holder.ivStatusSelected.setVisibility(View.VISIBLE);
            holder.ivStatusSelected
                    .setImageResource(R.drawable.ic_tick_selected);
        } else {
            holder.ivStatusSelected.setVisibility(View.GONE);
        }
        holder.ivStatusIcon.setImageResource(LitmusUtilities
                .getStatusImage(status.getStatusName()));

        return convertView;
    }

    private class ViewHolder {
        TextView tvStatusText;
        ImageView ivStatusSelected;
        ImageView ivStatusIcon;
    }
}
