/*
 * Shows a dialog with no title bar whose only visible text is the message passed to newInstance;
 * the title is stored in the arguments but never read. show is overridden to add the fragment
 * through a transaction that is committed at once with state loss allowed. The dialog is therefore
 * attached before show returns, even after the host's state has been saved.
 */
package com.talrodex.litmus.core.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talrodex.litmus.core.R;

public class LitmusProgressDialogFragment extends DialogFragment {
	private static final String PARAM_TITLE		=	"LitmusProgressDialogFragment.PARAM_TITLE";
	private static final String PARAM_MESSAGE	=	"LitmusProgressDialogFragment.PARAM_MESSAGE";

	/**
	 * Create a new instance of LitmusProgressDialogFragment
	 */
	public static LitmusProgressDialogFragment newInstance(String title, String message) {
		Bundle args = new Bundle();
		args.putString(PARAM_TITLE, title);
		args.putString(PARAM_MESSAGE, message);
		LitmusProgressDialogFragment oLitmusProgressDialogFragment	=	new LitmusProgressDialogFragment();
		oLitmusProgressDialogFragment.setArguments(args);
		return	oLitmusProgressDialogFragment;
	}

	@Nullable
    @Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.litmus_progress_dialog, container, false);
	}

    @Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		 super.onViewCreated(view, savedInstanceState);
		    // The message is read from the arguments each time the view is made, so it survives
		    // recreation.
		    String message = getArguments().getString(PARAM_MESSAGE);

		    TextView tvMessage	=	(TextView)view.findViewById(R.id.text_message);
		    tvMessage.setText(message);
	}

    @NonNull
    @Override
	public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
		Dialog dialog	=	super.onCreateDialog(savedInstanceState);
		// The title feature has to be requested before the dialog gets its content view.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		return	dialog;
	}

    @Override
	public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // commitNow runs synchronously, so this must be called on the main thread.
        ft.commitNowAllowingStateLoss();
	}
}
