/*
 * Shows a selectable list whose items may be LitmusStatusBO objects or plain strings, with a check
 * image on status objects marked as checked. UpdateList swaps in a new list and asks the list view
 * to redraw. getCount, getItem and getView all read whichever list was set last. Rows are recycled
 * through ViewHolderAccountList in the view tag.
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

import java.util.ArrayList;

public class FeedDetailsListAdapter extends BaseAdapter {

    LayoutInflater inflater;
    private Context mContext;

    /**
     * A raw list, so getView decides each item's type with instanceof. This is the current source
     * of every row.
     */
    private ArrayList litmusStatusBOS;
    /**
     * Keeps the list given to the constructor; UpdateList leaves it unchanged.
     */
    private ArrayList finalAccesBos;

    public FeedDetailsListAdapter(Context context, ArrayList litmusStatusBO) {
        this.mContext = context;
        this.litmusStatusBOS = litmusStatusBO;
        this.finalAccesBos = litmusStatusBO;
        this.inflater = LayoutInflater.from(mContext);
    }

    /**
     * Replaces the list reference without copying it and calls notifyDataSetChanged so the view
     * rebinds. Passing null empties the list, because getCount returns 0.
     */
    public void UpdateList(ArrayList<LitmusStatusBO> litmusStatusBOS) {
        this.litmusStatusBOS = litmusStatusBOS;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (litmusStatusBOS != null) {
            return litmusStatusBOS.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return litmusStatusBOS.get(position);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderAccountList viewHolderAccountList;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.single_select_list_item, parent, false);
            viewHolderAccountList = new ViewHolderAccountList();
            viewHolderAccountList.tv_account_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolderAccountList.iv_check = (ImageView) convertView.findViewById(R.id.iv_select_item);
            convertView.setTag(viewHolderAccountList);
        } else {
            viewHolderAccountList = (ViewHolderAccountList) convertView.getTag();
        }

        // These defaults cover items of any other type, which show empty text and no check.
        String strAccountName = "";
        boolean isChecked = false;

        Object object = litmusStatusBOS.get(position);
        if (object instanceof LitmusStatusBO) {
            LitmusStatusBO litmusStatusBO = (LitmusStatusBO) object;
            strAccountName = litmusStatusBO.getStatusName();
            isChecked = litmusStatusBO.isChecked();
        } else if (object instanceof String) {
            strAccountName = (String) object;
        }

        viewHolderAccountList.tv_account_name.setText(strAccountName);

        if (isChecked) {
            viewHolderAccountList.iv_check.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the check's space, so names stay aligned whether or not an item is
            // checked.
            viewHolderAccountList.iv_check.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    public class ViewHolderAccountList {
        TextView tv_account_name;
        ImageView iv_check;
    }
}
