/*
 * Shows a list of items in an AlertDialog with a SearchView above it, and passes both search and
 * selection back to the host activity. newInstance stores the list and an identifier in the
 * arguments, and onCreateDialog reads them through setData, which wires up the SearchView and a
 * ListView backed by an ArrayAdapter. onAttach requires the host to implement both nested
 * interfaces. Typed text goes to OnSearchTextChanged, which does the filtering itself, and a
 * tapped row goes to SearchableItem before the dialog closes.
 */
package com.talrodex.librarysearchablespinner;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;

import java.io.Serializable;
import java.util.List;

public class SearchableListDialog extends DialogFragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener {
	/**
	 * Argument keys shared by newInstance and setData; the identifier is passed back in every
	 * callback, so one host can tell several spinners apart.
	 */
	private static final String ITEMS = "items";
	private static final String SPINNER_IDENTIFIER = "spinner_identifier" ;
	private ListView _listViewItems;
	private SearchView _searchView;
	private SearchableItem _searchableItem;
	private OnSearchTextChanged _onSearchTextChanged;

	private DialogInterface.OnClickListener _onClickListener;
	private String _strPositiveButtonText;
	private String _strTitle;
	private ArrayAdapter listAdapter;
	private TextView noresults_match;
	private View progress_bar;

	String strSpinnerIdentifier;


	public static SearchableListDialog newInstance(List items, String strIdentifier) {
		SearchableListDialog multiSelectExpandableFragment = new SearchableListDialog();
		Bundle args = new Bundle();
		// The cast throws ClassCastException unless the list itself is Serializable.
		args.putSerializable(ITEMS, (Serializable) items);
		args.putSerializable(SPINNER_IDENTIFIER, strIdentifier);
		multiSelectExpandableFragment.setArguments(args);
		return multiSelectExpandableFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Relies on the dialog built in onCreateDialog already existing, and keeps the keyboard
		// closed when the dialog opens even though the SearchView is an input.
		Dialog dialog = getDialog();
		Window window = dialog.getWindow();
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.searchable_list_dialog, null);
		setData(view);

		final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setView(view);
		// Title and button text fall back to fixed strings when no setter was called; with a null
		// listener the button only closes the dialog.
		builder.setPositiveButton(_strPositiveButtonText == null ? "CLOSE" : _strPositiveButtonText, _onClickListener);
		builder.setTitle(_strTitle == null ? "Select Item" : _strTitle);

		AlertDialog dialog = builder.create();
		Window window = dialog.getWindow();
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		return dialog;
	}

	/**
	 * These setters only take effect if called before the dialog is created, because
	 * onCreateDialog reads the fields once.
	 */
	public void setTitle(String strTitle) {
		this._strTitle = strTitle;
	}

	public void setPositiveButton(String name) {
		this._strPositiveButtonText = name;
	}

	public void setPositiveButton(String name, DialogInterface.OnClickListener onClickListener) {
		_strPositiveButtonText = name;
		_onClickListener = onClickListener;
	}

	private void setOnSearchableItemClickListener(SearchableItem searchableItem) {
		this._searchableItem = searchableItem;
	}

	public void setOnSearchTextChangedListener(OnSearchTextChanged onSearchTextChanged) {
		this._onSearchTextChanged = onSearchTextChanged;
	}

	/**
	 * Ends a search round: hides the progress bar that onQueryTextChange showed, and shows the
	 * label only when showTextView is true; null views are skipped, and both views are kept for
	 * the next text change.
	 */
	public void setNoMatchResultView(boolean showTextView, TextView view, View pbar){
		this.noresults_match = view;
		this.progress_bar = pbar;
		if (progress_bar != null)
			this.progress_bar.setVisibility(View.GONE);
		if (noresults_match != null) {
			if (showTextView) this.noresults_match.setVisibility(View.VISIBLE);
			else this.noresults_match.setVisibility(View.GONE);
		}
	}

	private void setData(View view) {
		SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);

		_searchView = (SearchView) view.findViewById(R.id.search);
		// Uses the activity's searchable configuration; the clearFocus call and the keyboard
		// hiding below stop the field from opening the keyboard straight away.
		_searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
		_searchView.setIconifiedByDefault(false);
		_searchView.setOnQueryTextListener(this);
		_searchView.setOnCloseListener(this);
		_searchView.clearFocus();

		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(_searchView.getWindowToken(), 0);


		List items = (List) getArguments().getSerializable(ITEMS);
		strSpinnerIdentifier = getArguments().getString(SPINNER_IDENTIFIER);

		_listViewItems = (ListView) view.findViewById(R.id.listItems);
		ArrayAdapter adapter = new ArrayAdapter<Object>(getActivity(), android.R.layout.simple_list_item_1, items);
		listAdapter = adapter;
		_listViewItems.setAdapter(listAdapter);
		// The adapter shows each item's toString, and the host receives this same adapter on every
		// text change to filter it.
		_listViewItems.setTextFilterEnabled(true);
		_listViewItems.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View SpinnerFragmentView, int position, long id) {
				// Reads the row from listAdapter rather than the original list, so filtering the
				// host applied is respected; _searchableItem is set in onAttach and cleared in
				// onDetach.
				_searchableItem.onSearchableItemClicked(listAdapter.getItem(position), position, strSpinnerIdentifier);
				getDialog().dismiss();

			}
		});
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		_searchView.clearFocus();
		return true;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// Text changes do nothing without a listener; otherwise the progress bar shows first and
		// stays until the host calls setNoMatchResultView.
		if (_onSearchTextChanged != null) {
			if (progress_bar != null)
				progress_bar.setVisibility(View.VISIBLE);
			_onSearchTextChanged.onSearchTextChanged(newText, _listViewItems, listAdapter, noresults_match, progress_bar, strSpinnerIdentifier);
		}
		return true;
	}

	@Override
	public boolean onClose() {
		return false;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// Both interfaces are checked on the attaching context, so a host missing either one fails
		// at attach time rather than at the first keystroke or tap.
		if (!(context instanceof OnSearchTextChanged)) {
			throw new ClassCastException(context.toString()
					+ "must implement SearcahbleListDialog.OnSearchTextChanged interface");
		}
		_onSearchTextChanged = (OnSearchTextChanged) getActivity();

		if (!(context instanceof SearchableItem)) {
			throw new ClassCastException(context.toString()
					+ " must implement SearcahbleListDialog.SearchableItem interface");
		}
		SearchableListDialog.this.setOnSearchableItemClickListener((SearchableItem) context);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Drops the reference to the host on detach; the text listener is left as it is.
		SearchableListDialog.this.setOnSearchableItemClickListener(null);
	}


	/**
	 * Implemented by the host activity; T is the list's element type, and strIdentifier is the
	 * value given to newInstance.
	 */
	public interface SearchableItem<T> extends Serializable {
		void onSearchableItemClicked(T item, int position, String strIdentifier);
	}

	public interface OnSearchTextChanged {
		void onSearchTextChanged(String strText, ListView listViewAdapter, ArrayAdapter listAdapter, TextView noLabel, View progressBar, String strIdentifier);
	}

}
