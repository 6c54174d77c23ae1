/*
 * Previews a captured picture scaled to fit the screen, and lets the user edit its caption before
 * returning to the caller. The path, title and caption arrive as intent extras. The two buttons,
 * the keyboard's done or enter action and the up button all end in fnCloseActivityProperly.
 * Confirm returns the caption with RESULT_PICTURE_PREVIEW_CONFIRM and discard returns
 * RESULT_PICTURE_PREVIEW_DISCARD; up sets no result, so the caller gets RESULT_CANCELED.
 */
package com.talrodex.litmus.core;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrodex.litmus.core.utils.LitmusImageUtilities;
import com.talrodex.litmus.core.utils.LitmusUtilities;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class LitmusCapturePhotoActivity extends Activity {
	/**
	 * Extra keys; PICTURE_CAPTION is read as input and is also the key for the edited caption in
	 * the result intent.
	 */
	public static final String PICTURE_PATH = "picture_path";

	public static final String PICTURE_TITLE = "picture_title";
	public static final String PICTURE_CAPTION = "picture_caption";

	private ImageView m_image_picture;
	private EditText m_edit_caption;
	private Button m_button_discard;
	private Button m_button_confirm;

	private String mPicturePath;
	private String mPictureTitle;
	private String mPictureCaption;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.litmus_activity_picture_preview);
		if (getIntent() != null){
			mPicturePath = getIntent().getStringExtra(PICTURE_PATH);
			mPictureTitle = getIntent().getStringExtra(PICTURE_TITLE);
			mPictureCaption = getIntent().getStringExtra(PICTURE_CAPTION);
		}
		// getActionBar exists only from API level 11.
		if (Build.VERSION.SDK_INT >= 11) {
			ActionBar actionBar = getActionBar();
			if (actionBar != null){
				if (mPictureTitle != null){
					actionBar.setTitle(mPictureTitle);
				}
				actionBar.setDisplayHomeAsUpEnabled(true);
			}
		}
		m_image_picture = (ImageView) findViewById(R.id.image_picture);
		m_edit_caption = (EditText) findViewById(R.id.edit_add_caption);
		m_button_discard = (Button) findViewById(R.id.button_discard);
		m_button_confirm = (Button) findViewById(R.id.button_confirm);

		if (mPictureCaption != null){
			m_edit_caption.setText(mPictureCaption);
		}
		if (mPicturePath != null){
			DisplayMetrics displayMetrics = LitmusUtilities.fnGetScreenSize(this);
			int nScreenWidth = displayMetrics.widthPixels;
			// The 110 passed to dpToPx is taken off the height for the action bar and padding, so
			// the image fits the space left; for example, if it gives 330, a 1920-pixel-tall
			// screen leaves 1590 pixels.
			int nActionBarAndPadding = LitmusUtilities.dpToPx(110,this);

			int nScreenHeight = displayMetrics.heightPixels - nActionBarAndPadding;
			LitmusImageUtilities.fnSetImageViewAspectFit(m_image_picture, mPicturePath, nScreenWidth, nScreenHeight);
		}

		m_button_discard.setOnClickListener(listener);
		m_button_confirm.setOnClickListener(listener);

		m_edit_caption.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// With no key event, from the soft keyboard, only done and next confirm. With a
				// key event, only IME_NULL (enter) on key down confirms, and the matching key up
				// is consumed so it triggers nothing else.
				if (event == null) {
					if (actionId != EditorInfo.IME_ACTION_DONE
							&& actionId != EditorInfo.IME_ACTION_NEXT) {
						// Let the system handle all other null KeyEvents
						return false;
					}
				} else {
					if (actionId != EditorInfo.IME_NULL) {
						// Let the system handle all other actions
						return false;
					}
					if (event.getAction() != KeyEvent.ACTION_DOWN) {
						// Do nothing and let other observers handle up events
						return true;
					}
				}

				fnConfirm();
				return true;
			}

		});

	}
	/**
	 * Shared by both buttons and dispatched on the view id.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.button_confirm){
				fnConfirm();
			}
			if(v.getId() == R.id.button_discard){
				fnDiscard();
			}
		}
	};

	protected void fnConfirm() {
		//return image caption
		Intent intent = new Intent();

		intent.putExtra(PICTURE_CAPTION, m_edit_caption.getText().toString());
		setResult(LitmusRatingActivity.RESULT_PICTURE_PREVIEW_CONFIRM,intent);
		fnCloseActivityProperly();
	}

	protected void fnDiscard() {
		setResult(LitmusRatingActivity.RESULT_PICTURE_PREVIEW_DISCARD);
		fnCloseActivityProperly();
	}

	private void fnCancel() {
		fnCloseActivityProperly();
	}

	/**
	 * The keyboard is hidden first, and finish is delayed by 200 ms so the keyboard can close
	 * before the activity goes away.
	 */
	private void fnCloseActivityProperly(){
		LitmusUtilities.hideSoftKeyboard(this);
		// finish shortly after hiding the keyboard
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				LitmusCapturePhotoActivity.this.finish();
			}
		}, 200);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Home finishes without setting a result, but super is still called and its return value
		// is used.
		if (id == android.R.id.home) {
			fnCancel();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wraps the base context for the Calligraphy font library.
		super.attachBaseContext(new CalligraphyContextWrapper(newBase));
	}
}
