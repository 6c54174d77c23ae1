package com.talrodex.librarysearchablespinner;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A Spinner that opens a SearchableListDialog instead of its drop-down. The dialog reports the
 * picked item to the host activity, which hands it back through onSearchableItemClicked; the
 * spinner then selects that item. A host that does not implement both dialog interfaces gets the
 * usual drop-down. The identifier tells a host with several spinners which one was used.
 */
public class SearchableSpinner extends Spinner {

    private static final String TAG_SEARCHABLE_DIALOG = "searchable_list_dialog";

    private List arrList;
    private String strTitle;
    private String strSpinnerIdentifier;
    private String strHintText;
    private SearchableListDialog oSearchableListDialog;

    public SearchableSpinner(Context context) {
        super(context);
    }

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchableSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTitle(String strTitle) {
        this.strTitle = strTitle;
    }

    public void fnSetSpinnerIdentifier(String strIdentifier) {
        strSpinnerIdentifier = strIdentifier;
    }

    /** Shown in place of a selection while the list is empty. */
    public void fnSetHintText(String strHint) {
        strHintText = strHint;
    }

    /** Items are shown through their toString(). */
    public void fnSetList(List list) {
        arrList = list;
        ArrayAdapter oAdapter;
        if ((list == null || list.isEmpty()) && strHintText != null) {
            List<String> arrHint = new ArrayList<>();
            arrHint.add(strHintText);
            oAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, arrHint);
        } else {
            oAdapter = new ArrayAdapter<Object>(getContext(), android.R.layout.simple_spinner_item, list == null ? new ArrayList<Object>() : list);
        }
        oAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        setAdapter(oAdapter);
    }

    @Override
    public boolean performClick() {
        FragmentActivity oActivity = fnGetHostActivity();
        if (oActivity == null || !(oActivity instanceof SearchableListDialog.SearchableItem)
                || !(oActivity instanceof SearchableListDialog.OnSearchTextChanged)) {
            return super.performClick();
        }
        // The dialog gets its own copy (fnGetItems builds one), so filtering it leaves this
        // spinner's list alone.
        oSearchableListDialog = SearchableListDialog.newInstance(fnGetItems(), strSpinnerIdentifier);
        oSearchableListDialog.setTitle(strTitle);
        oSearchableListDialog.show(oActivity.getSupportFragmentManager(), TAG_SEARCHABLE_DIALOG);
        return true;
    }

    /** Selects the item picked in the dialog; position is used when the item is not in the list. */
    public void onSearchableItemClicked(Object item, int position, String strIdentifier) {
        int nIndex = fnGetItems().indexOf(item);
        if (nIndex == -1)
            nIndex = position;
        if (nIndex >= 0 && getAdapter() != null && nIndex < getAdapter().getCount())
            setSelection(nIndex);
    }

    /** Passes the no-result label and progress bar to the open dialog. */
    public void setNoResultsMatch(boolean showTextView, TextView textView, View progressBar) {
        if (oSearchableListDialog != null)
            oSearchableListDialog.setNoMatchResultView(showTextView, textView, progressBar);
    }

    private ArrayList<Object> fnGetItems() {
        ArrayList<Object> arrItems = new ArrayList<>();
        if (arrList != null) {
            arrItems.addAll(arrList);
        } else {
            SpinnerAdapter oAdapter = getAdapter();
            for (int i = 0; oAdapter != null && i < oAdapter.getCount(); i++)
                arrItems.add(oAdapter.getItem(i));
        }
        return arrItems;
    }

    private FragmentActivity fnGetHostActivity() {
        Context oContext = getContext();
        while (oContext instanceof ContextWrapper) {
            if (oContext instanceof FragmentActivity)
                return (FragmentActivity) oContext;
            oContext = ((ContextWrapper) oContext).getBaseContext();
        }
        return null;
    }
}
