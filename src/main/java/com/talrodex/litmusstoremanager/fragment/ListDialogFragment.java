/*
 * Shows a searchable dialog list of AccountAccessBO entries and reports the chosen entry to the
 * host. newInstance stores the list in the arguments; onCreateView sorts it, possibly adding an
 * "Others" entry, and binds it to SearchAccountListAdapter. Typing in the SearchView's text field
 * filters the adapter while the fragment is started, and focus on that field moves the window to
 * the top. Tapping a row calls the host's LitmusOnAccountClick and dismisses the dialog.
 */
package com.talrodex.litmusstoremanager.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;

import com.talrodex.litmus.core.businessobjects.AccountAccessBO;
import com.talrodex.litmus.core.interfaces.LitmusOnAccountClick;
import com.talrodex.litmusstoremanager.R;
import com.talrodex.litmusstoremanager.adapters.SearchAccountListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ListDialogFragment extends DialogFragment {

    private EditText              filterText = null;
    private TextView              tvSelectProject = null;
    private ListView              list;
    private SearchView            searchView;

    /**
     * Raw list holding the sorted accounts; it stays null when the fragment has no arguments.
     */
    private ArrayList                       oAccountAccessBO;
    private SearchAccountListAdapter        accountListAdapter;
    private LitmusOnAccountClick            litmusOnAccountClick;

    private static final String PARAM_ARRAYLIST = "params_arraylist";
    private static final String TAG           = "CityList";

   public static ListDialogFragment newInstance(Context context, ArrayList alAccountAccessBO) {

       Bundle           args            = new Bundle();
       args.putSerializable(PARAM_ARRAYLIST, alAccountAccessBO);

      ListDialogFragment fragment = new ListDialogFragment();
       fragment.setArguments(args);
       return fragment;
       }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is set only when the host context implements LitmusOnAccountClick;
        // otherwise a tap on an item just dismisses the dialog.
        if (context instanceof LitmusOnAccountClick) {
            litmusOnAccountClick = (LitmusOnAccountClick) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        litmusOnAccountClick = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (getArguments() != null) {
            oAccountAccessBO = sortArrayList((ArrayList<AccountAccessBO>)getArguments().getSerializable(
                    PARAM_ARRAYLIST));
        }

        View oView = inflater.inflate(R.layout.dialog_list_child, container, false);
        searchView = (SearchView) oView.findViewById(R.id.search);
        tvSelectProject = oView.findViewById(R.id.tv_select_project);

        // Reaches into the SearchView for its inner text field so focus and text listeners can be
        // attached to it directly.
        filterText = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        list = (ListView) oView.findViewById(R.id.List);

        accountListAdapter = new SearchAccountListAdapter(getActivity(), oAccountAccessBO);
        filterText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Both branches pass the same flag: gaining focus moves the dialog to the top and
                // losing it centres it again.
                if (b)
                    showDialog(b);
                else
                    showDialog(b);
            }
        });
        list.setAdapter(accountListAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The item is whatever the list view's adapter returns for that position at the
                // moment of the tap.
                Object o = list.getItemAtPosition(i);
                AccountAccessBO str = (AccountAccessBO) o;

                if (litmusOnAccountClick != null)
                    litmusOnAccountClick.onAccountClick(str);

                dismiss();
            }
        });

        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvSelectProject.setVisibility(View.GONE);
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                tvSelectProject.setVisibility(View.VISIBLE);
                // Returning false lets the SearchView carry out its default close handling.
                return false;
            }
        });



        return oView;

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The no-title feature has to be requested before the dialog's content is set, which is
        // why it happens here rather than in onCreateView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    /**
     * function to manage dialog window
     *
     * @param touch whether the search field has focus
     */
    private void showDialog(boolean touch) {
        if (touch)
            getDialog().getWindow().setGravity(Gravity.TOP);
        else
            getDialog().getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * Adds an "Others" entry when the first account has other access, then sorts the list by name.
     *
     * @param alAccountAccessBO
     * @return the sorted list
     */

    private ArrayList<AccountAccessBO> sortArrayList(ArrayList<AccountAccessBO> alAccountAccessBO) {
        ArrayList<AccountAccessBO> alSortAccountAccessBO = new ArrayList<>(alAccountAccessBO);
        // The "Others" entry is appended to a copy of the caller's list before sorting, so it
        // lands in name order rather than at the end. An empty list gets no such entry.
        if(!alAccountAccessBO.isEmpty() && alAccountAccessBO.get(0).isHasOtherAccess()){
            AccountAccessBO oAccountAccessBO= new AccountAccessBO();
            oAccountAccessBO.setName("Others");
            oAccountAccessBO.setId("");
            alSortAccountAccessBO.add(oAccountAccessBO);

        }
        Collections.sort(alSortAccountAccessBO,new Comparator<AccountAccessBO>(){
            public int compare(AccountAccessBO o1,AccountAccessBO o2){
           // Names are compared after lower-casing, so "apple" sorts before "Banana"; a null name
           // would throw during the sort.
           return (o1.getName().toLowerCase()).compareTo(o2.getName().toLowerCase());
    }});
        return  alSortAccountAccessBO;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Adding the watcher in onStart and removing it in onStop ties filtering to the started
        // state and keeps it from being added twice across restarts.
        filterText.addTextChangedListener(filterTextWatcher);
    }

    @Override
    public void onStop() {
        super.onStop();
        filterText.removeTextChangedListener(filterTextWatcher);
    }

    public TextWatcher filterTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Filtering goes through the adapter's Filter, which publishes its result
            // asynchronously.
            accountListAdapter.getFilter().filter(charSequence);


        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing after super removes what the superclass just saved, so a recreated dialog gets
        // no saved state from this bundle.
        outState.clear();
    }
}
