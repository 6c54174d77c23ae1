/*
 * Shows a list of account access objects with one name per row, and narrows that list by a
 * case-insensitive substring match on the name. The constructor stores the given list in two
 * fields. The list view reads count, items and rows from the first field. Every filter pass
 * searches the second. UpdateList and publishResults replace only the first field, so a later
 * filter still searches the list passed to the constructor.
 */
package com.talrodex.litmusstoremanager.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.talrodex.litmus.core.businessobjects.AccountAccessBO;
import com.talrodex.litmusstoremanager.R;

import java.util.ArrayList;

public class SearchAccountListAdapter extends BaseAdapter implements Filterable {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * List the rows are read from; UpdateList and every filter result replace it.
     */
    private ArrayList<AccountAccessBO> accountAccessBOS;
    /**
     * Source that filtering searches; set only in the constructor, so each filter pass starts from
     * the original accounts.
     */
    private ArrayList<AccountAccessBO> finalAccesBos;
    private AccountFilter accountFilter;



    public SearchAccountListAdapter(Context mContext, ArrayList<AccountAccessBO> accountAccessBOS) {
        this.mContext = mContext;
        this.accountAccessBOS = accountAccessBOS;
        // Both fields start as the same list object, so before any filtering the shown rows and
        // the search source are identical.
        this.finalAccesBos = accountAccessBOS;
        inflater = LayoutInflater.from(mContext);

    }

    public void UpdateList(ArrayList<AccountAccessBO> arrayList) {
        this.accountAccessBOS = arrayList;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return accountAccessBOS.size();
    }

    @Override
    public Object getItem(int position) {
        return accountAccessBOS.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }


    public View getView(final int tempPos, View convertView, ViewGroup parent){
        ViewHolderAccountList holder;
        // A new row is inflated and its TextView looked up once and cached in the tag, so recycled
        // rows skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.search_account_list_item, parent, false);
            holder = new ViewHolderAccountList();
            holder.tv_account_name = (TextView) convertView.findViewById(R.id.tv_account_name);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolderAccountList) convertView.getTag();
        }

        AccountAccessBO oAccountAccessBO = accountAccessBOS.get(tempPos);
        holder.tv_account_name.setText(oAccountAccessBO.getName());

        return convertView;

    }

    @Override
    public Filter getFilter() {
        // Created on first use and then reused, so every call returns the same filter.
        if (accountFilter == null) {
            accountFilter = new AccountFilter();
        }
        return accountFilter;
    }

    public class AccountFilter extends Filter{
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults filterResults = new FilterResults();
            if (charSequence != null && charSequence.length() > 0) {
                ArrayList<AccountAccessBO> tempBO = new ArrayList<>();

                for (int i = 0; i < finalAccesBos.size(); i++) {
                    // Both sides are lowercased before the contains test, so the query "nor"
                    // matches "North Store"; each match is rebuilt as a new AccountAccessBO from
                    // its id, name and other-access flag.
                    if (finalAccesBos.get(i).getName().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                        tempBO.add(new AccountAccessBO(finalAccesBos.get(i).getId(),finalAccesBos.get(i).getName(), finalAccesBos.get(i).isHasOtherAccess()));
                    }
                }

                filterResults.count = tempBO.size();
                filterResults.values = tempBO;
            }
            else{
                filterResults.count = finalAccesBos.size();
                // A null or empty query returns the source list object itself, not a copy, so
                // publishing it makes both fields point at the same list again.
                filterResults.values = finalAccesBos;
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Runs on the UI thread after filtering and swaps in the matches for display.
            accountAccessBOS = (ArrayList<AccountAccessBO>) filterResults.values;
            notifyDataSetChanged();
        }
    }

    public class ViewHolderAccountList {
        TextView tv_account_name;
    }

}
