/*
 * Shows a searchable account picker dialog and reports the tapped account to a
 * LitmusOnAccountClick callback. The constructor sorts the accounts, adding an "Others" entry when
 * the first account calls for it, then hands that list to a SearchAccountListAdapter and wires the
 * search field, list and label. Text typed in the SearchView's inner EditText goes through a
 * TextWatcher to the adapter's filter. Focusing the field moves the dialog to the top of the
 * window; losing focus centers it again. The watcher is attached in onStart and removed in onStop,
 * so filtering runs only while the dialog is started.
 */
package com.talrodex.litmusstoremanager;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.talrodex.litmus.core.businessobjects.AccountAccessBO;
import com.talrodex.litmus.core.interfaces.LitmusOnAccountClick;
import com.talrodex.litmusstoremanager.adapters.SearchAccountListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ListDialog extends Dialog implements View.OnClickListener{
    private Context mContext;
    private ListView list;
    private SearchView searchView;
    private EditText filterText = null;
    private TextView tvSelectProject = null;
    /**
     * Holds the list returned by sortArrayList, which is the caller's own list, sorted and
     * possibly extended. The adapter is built from this same reference.
     */
    private ArrayList oAccountAccessBO;
    private static final String TAG = "CityList";
    private EditText mSearchText;
    private LitmusOnAccountClick litmusOnAccountClick;
    private final SearchAccountListAdapter accountListAdapter;

    /**
     * On each text change, passes the whole current query, not just the changed span, to the
     * adapter's filter, so the visible rows always match the full query.
     */
    private TextWatcher filterTextWatcher = new TextWatcher() {

        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            accountListAdapter.getFilter().filter(s);
        }

    };


    public ListDialog(Context context, ArrayList oAccountAccessBO, LitmusOnAccountClick litmusOnAccountClick) {
        super(context);
        mContext = context;
        // This must run before the adapter is built below, because the adapter takes this field
        // and would otherwise receive a null list.
        this.oAccountAccessBO = sortArrayList(oAccountAccessBO);
        this.litmusOnAccountClick = litmusOnAccountClick;
        setContentView(R.layout.dialog_list_child);
        searchView = (SearchView) findViewById(R.id.search);
        tvSelectProject = (TextView) findViewById(R.id.tv_select_project);
        // Gets the SearchView's internal text field through its search_src_text id, so the focus
        // listener and filter watcher can be attached to the actual input view.
        filterText = (EditText) searchView.findViewById(R.id.search_src_text);
        list = (ListView) findViewById(R.id.List);
        accountListAdapter = new SearchAccountListAdapter(mContext, this.oAccountAccessBO);

        // Both branches call showDialog with the focus flag: gaining focus pins the dialog to the
        // top, and losing focus returns it to the center.
        filterText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showDialog(hasFocus);
                } else {
                    showDialog(hasFocus);
                }

            }
        });

        list.setAdapter(accountListAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition asks the list's adapter for the item, so the object returned
                // depends on how SearchAccountListAdapter maps a position after filtering.
                AccountAccessBO oAccountAccessBO = (AccountAccessBO) list.getItemAtPosition(position);
                // The callback may be null. In that case the tap only closes the dialog.
                if (litmusOnAccountClick != null) {
                    litmusOnAccountClick.onAccountClick(oAccountAccessBO);
                }
                dismiss();
            }
        });


        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the "select project" label while the search field is expanded. The close
                // listener below shows it again.
                tvSelectProject.setVisibility(View.GONE);
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                tvSelectProject.setVisibility(View.VISIBLE);
                // Returning false lets SearchView carry out its default collapse after the label
                // is restored.
                return false;
            }
        });


    }


    /**
     * Sets the window gravity and then calls show(). Both branches call show(), so a focus change
     * also (re)displays the dialog.
     */
    private void showDialog(boolean value) {
        if (value) {
            getWindow().setGravity(Gravity.TOP);
            show();
        } else {
            getWindow().setGravity(Gravity.CENTER);
            show();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the removal in onStop, so each start and stop cycle adds exactly one watcher
        // to the field.
        filterText.addTextChangedListener(filterTextWatcher);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Works on the list passed in and returns it, not a copy. The caller's list gains the "Others"
     * entry and ends up sorted.
     */
    private ArrayList<AccountAccessBO> sortArrayList(ArrayList<AccountAccessBO> oAccountAccessBO) {
        final ArrayList<AccountAccessBO> oSortedAccountAccessBO = new ArrayList<>();
        // Only the first account's flag decides whether "Others" is added. The list must not be
        // empty, because get(0) throws IndexOutOfBoundsException on an empty list.
        boolean isOtherAccess = oAccountAccessBO.get(0).isHasOtherAccess();
        if (isOtherAccess) {
            // The synthetic entry has the name "Others" and an empty id. It is sorted with the
            // real accounts rather than kept at the end.
            AccountAccessBO oOthersEntry = new AccountAccessBO();
            oOthersEntry.setName("Others");
            oOthersEntry.setId("");
            oAccountAccessBO.add(oOthersEntry);
        }
        Collections.sort(oAccountAccessBO, new Comparator<AccountAccessBO>() {
            @Override
            public int compare(final AccountAccessBO object1, final AccountAccessBO object2) {
                // Compares lowercased names, so the order ignores case. For example, "banana",
                // "Apple" and "Others" sort as Apple, banana, Others. A null name would throw
                // here.
                return object1.getName().toLowerCase().compareTo(object2.getName().toLowerCase());
            }
        });
        return oAccountAccessBO;
    }

    @Override
    public void onStop() {
        // Detaches the watcher added in onStart, so filtering stops while the dialog is not
        // started.
        filterText.removeTextChangedListener(filterTextWatcher);
    }
}
