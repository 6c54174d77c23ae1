/*
 * Builds a one-button alert as a DialogFragment. newInstance puts the title and message into the
 * fragment's arguments Bundle, and onCreateDialog reads them back from there to build the dialog.
 */
package com.talrodex.litmus.core.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * Dialog fragment that shows a title and a message with an OK button that closes it.
 */
public class AlertDialogFragment extends DialogFragment {
	private static final String PARAM_TITLE		=	"AlertDialogFragment.PARAM_TITLE";
	private static final String PARAM_MESSAGE	=	"AlertDialogFragment.PARAM_MESSAGE";

	/**
	 * Create a new instance of AlertDialogFragment
	 */
	public static AlertDialogFragment newInstance(String title, String message) {
		// Title and message go through setArguments rather than fields so that the fragment
		// manager restores them when it recreates the fragment, e.g. after rotation.
		Bundle args = new Bundle();
		args.putString(PARAM_TITLE, title);
		args.putString(PARAM_MESSAGE, message);
		AlertDialogFragment oAlertDialogFragment	=	new AlertDialogFragment();
		oAlertDialogFragment.setArguments(args);
		return	oAlertDialogFragment;
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
		// The OK button has a null listener, so a tap only closes the dialog.
		return new AlertDialog.Builder(getActivity())
				.setTitle(getArguments().getString(PARAM_TITLE))
				.setMessage(getArguments().getString(PARAM_MESSAGE))
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}
}
