/*
 * Lets the user pick a server from a single-choice list, with the server given to newInstance
 * preselected. A tap converts the list position to a server preference value and saves it. It then
 * forwards the click to the host activity if that activity is a DialogInterface.OnClickListener,
 * clears the cookies held by LitmusCore, and dismisses the dialog. List labels and both index
 * mappings come from LitmusUtilities.
 */
package com.talrodex.litmus.core.fragment.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.talrodex.litmus.core.LitmusCore;
import com.talrodex.litmus.core.databases.LitmusApplicationSharedPreferences;
import com.talrodex.litmus.core.utils.LitmusConstants;
import com.talrodex.litmus.core.utils.LitmusUtilities;

public class LitmusServerSelectorDialogFragment extends DialogFragment implements LitmusConstants {
	private static final String PARAM_SELECTED_SERVER_INDEX	=	"LitmusServerSelectorDialogFragment.PARAM_SELECTED_SERVER_INDEX";

	/**
	 * Shared static array; each time a dialog is built, its four labels are overwritten with
	 * display names, so every reader sees the latest values.
	 */
	public	static CharSequence[]	SERVER_LISTS	=	{"Prod India","Production","Demo","Staging"};
	private DialogInterface.OnClickListener listener;

	/**
	 * Create a new instance of LitmusServerSelectorDialogFragment with the given params.
	 *
	 * @param preferredServer
	 * @return {@link LitmusServerSelectorDialogFragment}
	 */
	public static LitmusServerSelectorDialogFragment newInstance(int preferredServer) {
		Bundle args	=	new Bundle();
		args.putInt(PARAM_SELECTED_SERVER_INDEX, preferredServer);
		LitmusServerSelectorDialogFragment oLitmusServerSelectorDialogFragment	=	new LitmusServerSelectorDialogFragment();
		oLitmusServerSelectorDialogFragment.setArguments(args);
		return oLitmusServerSelectorDialogFragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// A host that doesn't implement the listener is allowed; the selection is still saved.
		if (activity instanceof DialogInterface.OnClickListener) {
			listener	=	(DialogInterface.OnClickListener) activity;
		}
	}

	@NonNull
    @Override
	public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
		SERVER_LISTS[0]	=	LitmusUtilities.fnGetUserFriendlyServerNameFromIndex(0);
		SERVER_LISTS[2]	=	LitmusUtilities.fnGetUserFriendlyServerNameFromIndex(2);
		SERVER_LISTS[3]	=	LitmusUtilities.fnGetUserFriendlyServerNameFromIndex(3);
		SERVER_LISTS[1]	=	LitmusUtilities.fnGetUserFriendlyServerNameFromIndex(1);

		// The argument holds a server preference, not a list position, so it is converted to an
		// index; a missing argument is passed on as -1.
		int checkedServer	=	LitmusUtilities.fnGetIndexFromServerPreference(getArguments().getInt(PARAM_SELECTED_SERVER_INDEX, -1));

		return	new AlertDialog.Builder(getActivity())
			.setTitle("Select Server")
			.setSingleChoiceItems(SERVER_LISTS, checkedServer, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// which is the tapped list position; it is turned back into a preference value
					// before saving.
					int	mSelectedServerForPreference	=	LitmusUtilities.fnGetServerPreferenceFromIndex(which);
					LitmusApplicationSharedPreferences.getInstance(getActivity()).fnSaveServerPreference(mSelectedServerForPreference);
					if (listener != null) {
						listener.onClick(dialog, which);
					}

					LitmusCore oLitmusCore = LitmusCore.getInstance(getActivity());
					// Existing cookies are cleared after the new server is saved and the host has
					// been told.
					oLitmusCore.fnClearAllCookies(oLitmusCore.getCookies(), null);
					dialog.dismiss();
				}
			}).create();
	}
}
