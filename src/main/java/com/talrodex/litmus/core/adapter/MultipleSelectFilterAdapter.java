/*
 * Shows a list of filter items, each row a name and a checkbox, and keeps each item's checked or
 * selected flag in step with what the user taps. The list holds either LitmusStatusBO or
 * CustomShowFilterBO items, and the type of the first element decides which accessors getView and
 * the click handlers use. Rows are inflated once and then reused through a ViewHolder stored in
 * the view's tag. Taps change the items themselves, so getSelectedStatusFilters,
 * getSelectedShowFilters and getSelectedFilters return the same objects with their flags updated
 * rather than a filtered subset.
 */
package com.talrodex.litmus.core.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.talrodex.litmus.core.R;
import com.talrodex.litmus.core.businessobjects.CustomShowFilterBO;
import com.talrodex.litmus.core.businessobjects.LitmusStatusBO;

import java.util.ArrayList;

public class MultipleSelectFilterAdapter extends BaseAdapter implements Filterable {

    /**
     * The caller's list is kept as is, not copied, so flag changes made here show up in the
     * caller's objects too.
     */
    ArrayList mFilterList = new ArrayList();
    private static final String TAG = "MultipleSelectFilterAda";
    Context mContext;
    LayoutInflater inflater;
    /**
     * Typed views of mFilterList; at most one of the two is set, depending on the element type.
     */
    private ArrayList<LitmusStatusBO> statusBOArrayList;
    private ArrayList<CustomShowFilterBO> showFilterBOS;

    public MultipleSelectFilterAdapter(Context context, ArrayList arrFilterList) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        this.mFilterList = arrFilterList;
        // Only the first element is checked, so a mixed list is treated by its first item's type;
        // a null or empty list leaves both typed lists null.
        if ((this.mFilterList != null) && (this.mFilterList.size() > 0) && this.mFilterList.get(0) instanceof LitmusStatusBO) {
            statusBOArrayList = this.mFilterList;
        } else if ((this.mFilterList != null) && (this.mFilterList.size() > 0) && this.mFilterList.get(0) instanceof CustomShowFilterBO) {
            showFilterBOS = this.mFilterList;
        }
    }

    public void clearCheckedList() {

        for (int i = 0; i < mFilterList.size(); i++) {
        }
    }

    /**
     * Returns the whole status list, checked and unchecked alike; callers read each item's
     * isChecked to find the selection.
     */
    public ArrayList<LitmusStatusBO> getSelectedStatusFilters() {
        return statusBOArrayList;
    }

    public ArrayList<CustomShowFilterBO> getSelectedShowFilters() {
        return showFilterBOS;
    }

    public void lastSelectedList() {

    }

    /**
     * Returns the list passed to the constructor, whose items carry the checked or selected flags
     * set by row taps.
     */
    public ArrayList getSelectedFilters() {

        ArrayList tempArray = new ArrayList();
        return mFilterList;
    }

    @Override
    public int getCount() {

        // A null list counts as zero rows, so getView is never asked for a row.
        int size = 0;
        if (mFilterList != null)
            size = mFilterList.size();
        return size;
    }

    @Override
    public Object getItem(int position) {

        return mFilterList.get(position);
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    public class ViewHolderFilterList {

        TextView tv_name;
        CheckBox cb_check;
        View ll_child_layout;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolderFilterList holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.feed_filter_list_item, parent, false);
            holder = new ViewHolderFilterList();

            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.cb_check = (CheckBox) convertView.findViewById(R.id.cb_selected);
            holder.ll_child_layout = convertView.findViewById(R.id.ll_child_layout);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolderFilterList) convertView.getTag();
        }
        // Reading index 0 is safe here because getView only runs when getCount is above zero; the
        // typed list is assigned again so it matches the current mFilterList.
        if (mFilterList.get(0) instanceof LitmusStatusBO) {
            statusBOArrayList = this.mFilterList;
            Log.d(TAG, "getView: showFilterBOS: " + statusBOArrayList.get(position).getStatusName() +
                    " checked value: " + statusBOArrayList.get(position).isChecked());
            // The checkbox is set on both branches because a reused row may still show the
            // previous item's state.
            if (statusBOArrayList.get(position).isChecked()) {
                holder.cb_check.setChecked(true);
            } else {
                holder.cb_check.setChecked(false);
            }
            holder.tv_name.setText(statusBOArrayList.get(position).getStatusName());
        } else if (mFilterList.get(0) instanceof CustomShowFilterBO) {
            showFilterBOS = this.mFilterList;
            Log.d(TAG, "getView: showFilterBOS: " + showFilterBOS.get(position).getName() +
                    " checked value: " + showFilterBOS.get(position).isSelected());
            if (showFilterBOS.get(position).isSelected()) {
                holder.cb_check.setChecked(true);
            } else {
                holder.cb_check.setChecked(false);
            }
            holder.tv_name.setText(showFilterBOS.get(position).getName());
        }
        final ViewHolderFilterList holder1 = holder;
        // A tap on the row body reads the checkbox's current state and flips both the model flag
        // and the checkbox, so a checked row becomes unchecked and the other way round.
        holder.ll_child_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (mFilterList.get(0) instanceof LitmusStatusBO) {
                    if (holder1.cb_check.isChecked()) {
                        statusBOArrayList.get(position).setChecked(false);
                        holder1.cb_check.setChecked(false);
                    } else {
                        statusBOArrayList.get(position).setChecked(true);
                        holder1.cb_check.setChecked(true);
                    }
                    Log.d(TAG, "onClick: " + statusBOArrayList.get(position).isChecked());
                } else if (mFilterList.get(0) instanceof CustomShowFilterBO) {
                    Log.d(TAG, "onClick: CustomShowFilterBO: " + holder1.cb_check.isChecked());
                    if (holder1.cb_check.isChecked()) {
                        showFilterBOS.get(position).setSelected(false);
                        holder1.cb_check.setChecked(false);
                    } else {
                        showFilterBOS.get(position).setSelected(true);
                        holder1.cb_check.setChecked(true);
                    }
                    Log.d(TAG, "onClick: " + showFilterBOS.get(position).isSelected());
                }
            }
        });

        // A CheckBox toggles itself before its click listener runs, so this handler copies the
        // checkbox's new state into the model instead of flipping it again.
        holder.cb_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mFilterList.get(0) instanceof LitmusStatusBO) {
                    if (((CheckBox) view).isChecked()) {
                        statusBOArrayList.get(position).setChecked(true);
                        holder1.cb_check.setChecked(true);
                    } else {
                        statusBOArrayList.get(position).setChecked(false);
                        holder1.cb_check.setChecked(false);
                    }
                } else if (mFilterList.get(0) instanceof CustomShowFilterBO) {
                    if (((CheckBox) view).isChecked()) {
                        showFilterBOS.get(position).setSelected(true);
                        holder1.cb_check.setChecked(true);
                    } else {
                        showFilterBOS.get(position).setSelected(false);
                        holder1.cb_check.setChecked(false);
                    }
                }
            }
        });

        return convertView;

    }

    @Override
    public Filter getFilter() {
        return null;
    }
}
