/*
 * Shows a title-less dialog holding a list of items taken from the arguments, and reports the
 * tapped item to a LitmusOnAccountClick before closing. newInstance packs the list into the
 * arguments, and adds the optional header and listener only when they are non-null. onCreateView
 * unpacks them, fills the header and builds the list with FeedDetailsListAdapter. A listener can
 * also come from the host context in onAttach; one stored in the arguments replaces it, because
 * onCreateView runs after onAttach.
 */
package com.talrodex.litmus.core.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.talrodex.litmus.core.R;
import com.talrodex.litmus.core.adapter.FeedDetailsListAdapter;
import com.talrodex.litmus.core.interfaces.LitmusOnAccountClick;

import java.util.ArrayList;

public class ListDialogFragment extends DialogFragment {

    private static final String PARAM_ARRAYLIST = "params_arraylist";
    private static final String PARAM_LISTENER = "params_listener";
    private static final String PARAM_OPTIONAL_HEADER = "params_header";
    private static final String TAG = "CityList";

    private FeedDetailsListAdapter feedDetailsListAdapter;
    private ArrayList oAccountAccessBO;

    private Context mContext;
    private ListView list;
    private String mStrOptionalHeader;
    private LitmusOnAccountClick litmusOnAccountClick;

    /**
     * Passes a null listener, so clicks reach only a host context that implements
     * LitmusOnAccountClick.
     */
    public static ListDialogFragment newInstance(Context context, ArrayList oAccountAccessBO, String strOptionalHeader) {
        return newInstance(context, oAccountAccessBO, strOptionalHeader, null);
    }

    public static ListDialogFragment newInstance(Context context,
                                                 ArrayList oAccountAccessBO,
                                                 String strOptionalHeader,
                                                 LitmusOnAccountClick onAccountClick) {
        Bundle oBundle = new Bundle();
        oBundle.putSerializable(PARAM_ARRAYLIST, oAccountAccessBO);
        if (onAccountClick != null) {
            oBundle.putSerializable(PARAM_LISTENER, onAccountClick);
        }
        if (strOptionalHeader != null) {
            oBundle.putString(PARAM_OPTIONAL_HEADER, strOptionalHeader);
        }
        ListDialogFragment oListdialogframent = new ListDialogFragment();
        oListdialogframent.setArguments(oBundle);
        return oListdialogframent;

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof LitmusOnAccountClick) {
            litmusOnAccountClick = (LitmusOnAccountClick) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference on detach keeps the dialog from calling into a host that is gone.
        litmusOnAccountClick = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            this.oAccountAccessBO = (ArrayList) getArguments().getSerializable(PARAM_ARRAYLIST);
            if (getArguments().containsKey(PARAM_LISTENER)) {
                this.litmusOnAccountClick = (LitmusOnAccountClick) getArguments().getSerializable(PARAM_LISTENER);
            }
            if (getArguments().containsKey(PARAM_OPTIONAL_HEADER)) {
                this.mStrOptionalHeader = getArguments().getString(PARAM_OPTIONAL_HEADER);
            }
        }
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.dialog_list_child_no_search, container, false);
        // A null or empty header leaves the layout's own text in place.
        if (mStrOptionalHeader != null && mStrOptionalHeader.length() > 0) {
            TextView tvSelect = (TextView) view.findViewById(R.id.tv_select_project);
            tvSelect.setText(mStrOptionalHeader);
        }
        list = (ListView) view.findViewById(R.id.List);
        feedDetailsListAdapter = new FeedDetailsListAdapter(getActivity(), oAccountAccessBO);
        list.setAdapter(feedDetailsListAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The callback receives whatever object the adapter returns for the tapped
                // position, typed only as Object.
                Object obj = list.getItemAtPosition(i);
                if (litmusOnAccountClick != null) {
                    litmusOnAccountClick.onAccountClick(obj);
                }
                // Dismissal happens even without a listener, so any tap closes the dialog.
                dismiss();
            }
        });
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog d = super.onCreateDialog(savedInstanceState);
        // Title removal has to come before any content is set on the dialog, which is why it is
        // requested right after the base dialog is built.
        d.requestWindowFeature(Window.FEATURE_NO_TITLE); //Show dialog without title

        return d;
    }


    /**
     * Moves the dialog window to the top of the screen or centers it; it needs an existing dialog,
     * so it can only run after onCreateDialog.
     */
    private void showDialog(boolean top) {

        if (top) {
            getDialog().getWindow().setGravity(Gravity.TOP);
        } else {
            getDialog().getWindow().setGravity(Gravity.CENTER);
        }
    }
}
