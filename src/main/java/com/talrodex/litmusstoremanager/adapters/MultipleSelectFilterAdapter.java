/*
 * Shows a checkbox list for choosing filters, where the rows are either all LitmusStatusBO or all
 * CustomShowFilterBO items and the type of element 0 decides how every row is read. The selection
 * is not kept in the adapter. Both the row click and the checkbox click write the flag straight
 * into the item objects through setChecked or setSelected. The getters return that same list, so
 * callers read the flags off the items. getView binds each row from those flags through a recycled
 * view holder and attaches fresh listeners on every bind.
 */
package com.talrodex.litmusstoremanager.adapters;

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

import com.talrodex.litmus.core.businessobjects.CustomShowFilterBO;
import com.talrodex.litmus.core.businessobjects.LitmusStatusBO;
import com.talrodex.litmusstoremanager.R;

import java.util.ArrayList;

public class MultipleSelectFilterAdapter extends BaseAdapter implements Filterable {
    Context mContext;
    LayoutInflater inflater;
    /**
     * Raw list shared with the caller and aliased by whichever typed field matches element 0, so
     * they refer to one list.
     */
    ArrayList mFilterList=new ArrayList();
    private static final String TAG = "MultipleSelectFilterAda";
    private ArrayList<LitmusStatusBO> statusBOArrayList;
    private ArrayList<CustomShowFilterBO> showFilterBOS;

    public MultipleSelectFilterAdapter(Context context, ArrayList list) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        mFilterList = list;
        // Only a non-empty list can be typed here. For an empty list or another element type, both
        // typed fields stay null, and so do the matching getters.
        if (mFilterList !=null && mFilterList.size()>0 && mFilterList.get(0) instanceof LitmusStatusBO){
            statusBOArrayList=mFilterList;
        }else if (mFilterList !=null && mFilterList.size()>0 && mFilterList.get(0) instanceof CustomShowFilterBO){
            showFilterBOS=mFilterList;
        }

    }

    public void clearCheckedList() {
        for (int i = 0; i < mFilterList.size(); i++) {
        }
    }

    public void lastSelectedList() {
    }

    /**
     * Returns the whole list, checked or not; a caller picks out the entries whose isChecked() is
     * true. The result is null unless the list holds LitmusStatusBO items.
     */
    public ArrayList<LitmusStatusBO> getSelectedStatusFilters() {
            return statusBOArrayList;
    }

    public ArrayList<CustomShowFilterBO> getSelectedShowFilters() {
        return showFilterBOS;
    }

    public ArrayList getSelectedFilters() {
        ArrayList selectedFiltersType = new ArrayList();
        return mFilterList;

    }

    @Override
    public int getCount() {
        // A null list counts as empty so the view shows no rows; getItem and getView do no such
        // check.
        if (mFilterList!= null)
        return mFilterList.size();
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return mFilterList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {

        final ViewHolderFilterList finalMViewHolderAccounts;

        // Inflates the row and looks up its views once, then reuses them through the tag when
        // Android passes back a recycled row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.feed_filter_list_item, parent, false);
            ViewHolderFilterList mViewHolderAccounts = new ViewHolderFilterList();
            mViewHolderAccounts.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            mViewHolderAccounts.cb_check = (CheckBox) convertView.findViewById(R.id.cb_selected);
            mViewHolderAccounts.ll_child_layout = convertView.findViewById(R.id.ll_child_layout);
            finalMViewHolderAccounts = mViewHolderAccounts;
            convertView.setTag(mViewHolderAccounts);
        } else {

            finalMViewHolderAccounts = (ViewHolderFilterList) convertView.getTag();
        }

            // getView only runs when getCount is above 0, so element 0 exists. In a list mixing
            // the two types, rows of the other type would fail the cast.
            if (mFilterList.get(0) instanceof LitmusStatusBO) {
                statusBOArrayList =mFilterList;
                Log.d(TAG, "getView: showFilterBOS: "+statusBOArrayList.get(pos).getStatusName()+" checked value: "+
                        statusBOArrayList.get(pos).isChecked());
                if (statusBOArrayList.get(pos).isChecked()) {
                    // The checkbox is set on every bind, including to false, because a recycled
                    // row still shows the previous item's state.
                    finalMViewHolderAccounts.cb_check.setChecked(true);
                } else {
                    finalMViewHolderAccounts.cb_check.setChecked(false);
                }
                finalMViewHolderAccounts.tv_name.setText(statusBOArrayList.get(pos).getStatusName());
            }else if (mFilterList.get(0) instanceof CustomShowFilterBO){
                showFilterBOS =mFilterList;
                Log.d(TAG, "getView: showFilterBOS: "+showFilterBOS.get(pos).getName()+" checked value: "+
                        showFilterBOS.get(pos).isSelected());
                if (showFilterBOS.get(pos).isSelected()) {
                    finalMViewHolderAccounts.cb_check.setChecked(true);
                } else {
                    finalMViewHolderAccounts.cb_check.setChecked(false);
                }

                finalMViewHolderAccounts.tv_name.setText(showFilterBOS.get(pos).getName());
            }


        // Listeners are replaced on each bind so that pos refers to the item now in this recycled
        // row, not the one it last showed.
        finalMViewHolderAccounts.ll_child_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mFilterList.get(0) instanceof LitmusStatusBO) {

                    // A tap on the row flips whatever the checkbox shows and writes the new value
                    // to both the item and the box.
                    if (finalMViewHolderAccounts.cb_check.isChecked()) {
                        statusBOArrayList.get(pos).setChecked(false);
                        finalMViewHolderAccounts.cb_check.setChecked(false);
                    } else {
                        statusBOArrayList.get(pos).setChecked(true);
                        finalMViewHolderAccounts.cb_check.setChecked(true);
                    }

                    Log.d(TAG, "onClick: "+statusBOArrayList.get(pos).isChecked());
                }else if (mFilterList.get(0) instanceof CustomShowFilterBO){
                    Log.d(TAG, "onClick: CustomShowFilterBO: "+finalMViewHolderAccounts.cb_check.isChecked());
                    if (finalMViewHolderAccounts.cb_check.isChecked()) {
                        showFilterBOS.get(pos).setSelected(false);
                        finalMViewHolderAccounts.cb_check.setChecked(false);
                    } else {
                        showFilterBOS.get(pos).setSelected(true);
                        finalMViewHolderAccounts.cb_check.setChecked(true);
                    }

                    Log.d(TAG, "onClick: "+showFilterBOS.get(pos).isSelected());
                }
            }
        });
// call for onClick of check button right here:

        finalMViewHolderAccounts.cb_check
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mFilterList.get(0) instanceof LitmusStatusBO) {
                            // A CheckBox toggles itself before its click listener runs, so
                            // isChecked() here is already the new state; for example, tapping an
                            // unchecked box sets the item to checked.
                            if (((CheckBox) v).isChecked()) {
                                statusBOArrayList.get(pos).setChecked(true);
                                finalMViewHolderAccounts.cb_check.setChecked(true);
                            } else {
                                statusBOArrayList.get(pos).setChecked(false);
                                finalMViewHolderAccounts.cb_check.setChecked(false);
                            }
                        }else if (mFilterList.get(0) instanceof CustomShowFilterBO){

                            if (((CheckBox) v).isChecked()) {
                                showFilterBOS.get(pos).setSelected(true);
                                finalMViewHolderAccounts.cb_check.setChecked(true);
                            } else {
                                showFilterBOS.get(pos).setSelected(false);
                                finalMViewHolderAccounts.cb_check.setChecked(false);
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

    /**
     * Holds the three views of one row so getView avoids repeated findViewById calls.
     */
    public class ViewHolderFilterList {

        TextView tv_name;
        CheckBox cb_check;
        View ll_child_layout;

    }

}
