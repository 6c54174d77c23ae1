/*
 * Shows the details of one offer passed in through fragment arguments: title, description, terms,
 * image, a 'new' label, an expiry countdown, a coupon-code button and four selectable action
 * icons. onViewCreated reads the arguments, binds the views, fills them from the offer, caps the
 * description width and attaches one shared click listener. That listener changes the offer's
 * selected-type code, and fnInitializeOffer mirrors the code onto the icons. Image loading from an
 * https URL, and the tutorial overlay when the arguments say it has not been shown yet, both wait
 * for the first layout so they can use measured sizes and on-screen positions.
 */
package com.talrodex.litmus.core.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.talrodex.litmus.core.R;
import com.talrodex.litmus.core.businessobjects.OffersBO;
import com.talrodex.litmus.core.components.CustomBitmapDisplayer;
import com.talrodex.litmus.core.fragment.dialog.AlertDialogFragment;
import com.talrodex.litmus.core.utils.DateTimeUtils;
import com.talrodex.litmus.core.utils.LitmusConstants;
import com.talrodex.litmus.core.utils.LitmusUtilities;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import uk.co.chrisjenx.calligraphy.CalligraphyUtils;

public class OffersDetailFragment extends Fragment implements LitmusConstants {

	/**
	 * Argument key for the serialized offer; getInstance writes it and onViewCreated reads it
	 * back.
	 */
	public static final String PARAM_OFFER_BO = "offer_bo";
	private static final String KEY_IS_TUTORIAL_SHOWN = "is_tutorial_shown";
	/**
	 * Request code checked in onActivityResult; a result carrying this code ends the host
	 * activity.
	 */
	private static final int YOUTUBE_VIDEO_VIEWED = 1000;
	private OffersBO oOffersBO;
	/**
	 * Static, so every instance shares it, and each onViewCreated rebuilds it. It is used for the
	 * feed thumbnail and shows the default offer drawable while loading, for an empty URI and on
	 * failure.
	 */
	static DisplayImageOptions options;
	/**
	 * Defaults to true, so a fragment created without arguments never shows the tutorial overlay.
	 */
	private boolean isTutorialShown = true;
	private TextView m_text_offer_title, m_text_offer_description, m_text_offers_expiry, m_text_terms_condition, m_text_terms_condition_description, m_text_delete, m_text_gift, m_text_rate, m_text_pin, m_text_redeem;
	TextView m_text_offer_new;

	private ImageView m_image_feed, m_image_offer_display, m_image_delete, m_image_gift, m_image_rate, m_image_pin, m_image_redeem;
	private RelativeLayout m_rl_root;
	private ImageView m_image_delete_text, m_image_gift_text, m_image_rate_text, m_image_pin_text, m_image_coupon_text;

	private LinearLayout m_ll_instruction_2;
	LinearLayout m_ll_text_offer;

	private View m_rl_overlay_tutorial;

	private Button m_button_coupon_code;

	/**
	 * Packs the offer and the tutorial flag into the arguments Bundle rather than into fields, so
	 * both come back when the framework recreates the fragment from its arguments.
	 */
	public static OffersDetailFragment getInstance(OffersBO oOffersBO, boolean isTutorialShown) {
		Bundle oBundle = new Bundle();
		oBundle.putSerializable(PARAM_OFFER_BO, oOffersBO);
		oBundle.putBoolean(KEY_IS_TUTORIAL_SHOWN, isTutorialShown);
		OffersDetailFragment oOfferDetailFragment = new OffersDetailFragment();
		oOfferDetailFragment.setArguments(oBundle);
		return oOfferDetailFragment;
	}

	/**
	 * Fragments need a public no-argument constructor so the framework can re-instantiate them;
	 * state must come from getArguments, not from this constructor.
	 */
	public OffersDetailFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_offers_details, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (getArguments() != null) {
			// A missing key yields false, which means the tutorial overlay will be shown.
			isTutorialShown = getArguments().getBoolean(KEY_IS_TUTORIAL_SHOWN);
			oOffersBO = (OffersBO) getArguments().getSerializable(PARAM_OFFER_BO);
		}

		m_rl_root = (RelativeLayout) view.findViewById(R.id.rl_root);
		m_text_offer_title = (TextView) view.findViewById(R.id.text_offer_title);
		m_text_offer_description = (TextView) view.findViewById(R.id.text_offer_description);
		m_image_feed = (ImageView) view.findViewById(R.id.image_feed);
		m_text_offers_expiry = (TextView) view.findViewById(R.id.text_offers_expiry);
		m_ll_text_offer = (LinearLayout) view.findViewById(R.id.ll_text_offer);

		m_text_offer_new = (TextView) view.findViewById(R.id.text_offer_new);

		m_image_offer_display = (ImageView) view.findViewById(R.id.image_offer_display);
		m_text_terms_condition = (TextView) view.findViewById(R.id.text_terms_condition);
		m_text_terms_condition_description = (TextView) view.findViewById(R.id.text_terms_description);

		m_text_delete = (TextView) view.findViewById(R.id.text_delete);
		m_image_delete = (ImageView) view.findViewById(R.id.image_delete);
		m_text_gift = (TextView) view.findViewById(R.id.text_gift);
		m_image_gift = (ImageView) view.findViewById(R.id.image_gift);
		m_text_rate = (TextView) view.findViewById(R.id.text_rate);
		m_image_rate = (ImageView) view.findViewById(R.id.image_rate);
		m_text_pin = (TextView) view.findViewById(R.id.text_pin);
		m_image_pin = (ImageView) view.findViewById(R.id.image_pin);
		m_text_redeem = (TextView) view.findViewById(R.id.text_redeem);
		m_image_redeem = (ImageView) view.findViewById(R.id.image_redeem);
		m_button_coupon_code = (Button) view.findViewById(R.id.button_coupon_code);

		m_rl_overlay_tutorial = view.findViewById(R.id.rl_overlay_tutorial);
		// The tutorial labels and the second instruction block are looked up inside the overlay,
		// so the overlay must exist in the layout even when it stays hidden.
		m_ll_instruction_2 = (LinearLayout) m_rl_overlay_tutorial.findViewById(R.id.ll_instruction_2);

		m_image_delete_text = (ImageView) m_rl_overlay_tutorial.findViewById(R.id.image_delete_text);
		m_image_gift_text = (ImageView) m_rl_overlay_tutorial.findViewById(R.id.image_gift_text);
		m_image_rate_text = (ImageView) m_rl_overlay_tutorial.findViewById(R.id.image_rate_text);
		m_image_pin_text = (ImageView) m_rl_overlay_tutorial.findViewById(R.id.image_pin_text);
		m_image_coupon_text = (ImageView) m_rl_overlay_tutorial.findViewById(R.id.image_coupon_text);

		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_offer)
				.showImageForEmptyUri(R.drawable.default_offer)
				.showImageOnFail(R.drawable.default_offer)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.build();

		String strCouponCodeHardCoded = getResources().getString(R.string.coupon_hardcoded);
		String strCouponCodeColon = getResources().getString(R.string.coupon_code_colon);
		// The button text is the upper-cased label, a space, then the coupon code. With a
		// 5-character label and the code "ABC" the whole string is 9 characters long.
		SpannableString ssCoupon = new SpannableString(strCouponCodeColon.toUpperCase() + " " + strCouponCodeHardCoded);
		//Style only Hardcoded coupon code.
		StyleSpan sb = new StyleSpan(Typeface.BOLD);
		// The bold span runs from the label's length to the end, so it covers the separating space
		// and the code. In the 9-character example that is indices 5 to 9.
		ssCoupon.setSpan(sb, strCouponCodeColon.length(), ssCoupon.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		//Shrink coupon code label
		RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(0.7f);
		// Shrinks only the label part, indices 0 to the label's length, to 70% size.
		ssCoupon.setSpan(relativeSizeSpan, 0, strCouponCodeColon.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		m_button_coupon_code.setText(ssCoupon);

		//Set the text and image resource as per the object passed in the arguments.
		if (oOffersBO != null) {

			m_text_offer_title.setText(oOffersBO.getName());
			m_text_offer_description.setText(oOffersBO.getOfferDescription());

			String strTermsCondition = oOffersBO.getTermsAndCondition();
			// A literal "null" string is treated the same as a missing value, and the description
			// view keeps its layout text.
			if (strTermsCondition != null && !strTermsCondition.equals("null"))
				m_text_terms_condition_description.setText(strTermsCondition);

			int nImageId = oOffersBO.getImageResource();
			// A non-zero bundled drawable takes priority over any URL, and both image views show
			// the same resource.
			if (nImageId != 0) {
				m_image_feed.setImageResource(nImageId);
				m_image_offer_display.setImageResource(nImageId);
			} else {

				//Use Image Loader to load image, sized to the measured view once it is laid out.
				final String strImageUrl = oOffersBO.getImageUrl();

				// Only URLs that start with "https" are fetched; anything else, including null,
				// falls back to the default offer drawable.
				if (strImageUrl != null && strImageUrl.startsWith("https")) {
					m_image_offer_display.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							// The listener is removed first so the load runs only on the first
							// layout pass. Before API 16 only the deprecated
							// removeGlobalOnLayoutListener exists.
							if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
								m_image_offer_display.getViewTreeObserver().removeGlobalOnLayoutListener(this);
							} else {
								m_image_offer_display.getViewTreeObserver().removeOnGlobalLayoutListener(this);
							}
							// The measured size is known only after layout, which is why this load
							// is deferred to the callback. The displayer receives it so the large
							// image is fitted to the view.
							int nWidthofImage = m_image_offer_display.getMeasuredWidth();
							int nHeight = m_image_offer_display.getMeasuredHeight();

							// This local options object shadows the static field and has no
							// loading placeholder, so the large image stays blank until the load
							// finishes or fails.
							DisplayImageOptions options = new DisplayImageOptions.Builder()
									.showImageForEmptyUri(R.drawable.default_offer)
									.showImageOnFail(R.drawable.default_offer)
									.cacheInMemory(true)
									.cacheOnDisk(true)
									.considerExifParams(true)
									.displayer(new CustomBitmapDisplayer(6, nWidthofImage, nHeight))
									.build();

							ImageLoader.getInstance().displayImage(strImageUrl, m_image_offer_display, options);
							ImageLoader.getInstance().displayImage(strImageUrl, m_image_feed, OffersDetailFragment.options);
						}
					});
				} else {
					m_image_feed.setImageResource(R.drawable.default_offer);
					m_image_offer_display.setImageResource(R.drawable.default_offer);
				}
			}

			//Set the 'New' label.
			if(oOffersBO.isNew()) {
				// The visibility checks avoid reapplying the font or visibility when the view is
				// already in the wanted state.
				if(m_text_offer_new.getVisibility() != View.VISIBLE) {
					CalligraphyUtils.applyFontToTextView(getActivity(), m_text_offer_new, "fonts/roboto_bold.ttf");
					m_text_offer_new.setVisibility(View.VISIBLE);
				}
			}
			else {
				if(m_text_offer_new.getVisibility() != View.GONE)
					m_text_offer_new.setVisibility(View.GONE);
			}

			//Compute the expiry of the offer and display as applicable.
			String strExpiryTextToShow = DateTimeUtils.fnGetFormattedOffersExpiryTimeRemaining(oOffersBO.getExpiryDate());
			// An empty string from the formatter means no expiry text is shown, so the view is
			// removed from layout with GONE.
			if (strExpiryTextToShow.length() > 0) {
				if (m_text_offers_expiry.getVisibility() != View.VISIBLE)
					m_text_offers_expiry.setVisibility(View.VISIBLE);

				m_text_offers_expiry.setText(strExpiryTextToShow);
			} else {
				if (m_text_offers_expiry.getVisibility() != View.GONE)
					m_text_offers_expiry.setVisibility(View.GONE);
			}

			// measure(0, 0) passes an UNSPECIFIED spec, so each view reports its natural,
			// unwrapped width before any real layout has happened.
			m_text_offer_description.measure(0, 0);
			m_ll_text_offer.measure(0, 0);
			m_text_offers_expiry.measure(0, 0);
			m_text_offer_new.measure(0, 0);

			int nMaxWidthOfferDescription = m_text_offer_description.getMeasuredWidth();
			int nWidthOfferDescReserved = m_ll_text_offer.getMeasuredWidth();
			// The expiry width includes its horizontal padding; a GONE expiry view still
			// contributes whatever width this measure reports.
			int nWidthOfferExpiryReserved = m_text_offers_expiry.getMeasuredWidth() + m_text_offers_expiry.getPaddingLeft() + m_text_offers_expiry.getPaddingRight();
			int nWidthOfferNewReserved = m_text_offer_new.getMeasuredWidth();
			DisplayMetrics oDisplayMetrics = LitmusUtilities.fnGetScreenSize(getActivity());

			// nMaxWidthOfferDescription : measured text width
			// nDeviceMaxWidth : max width of device
			// nWidthOfferDescReserved : reserved area for description tag
			// nWidthOfferExpiryReserved : reserved area for expiry text
			// nWidthOfferNewReserved : reserved area for new text

			int nDeviceMaxWidth = oDisplayMetrics.widthPixels;
			int TEXT_CONTAINER_BUFFER_DP = 130;
			int nPoorManBufferWidth = LitmusUtilities.dpToPx(TEXT_CONTAINER_BUFFER_DP, getActivity());
			// Worked example: screen 1080 px, a buffer of 390 px returned by dpToPx for 130 dp,
			// expiry 200 px and 'new' label 100 px give 1080 - 390 - 200 - 100 = 390 px.
			int nFinalMaxWidth = nDeviceMaxWidth - nPoorManBufferWidth - nWidthOfferExpiryReserved - nWidthOfferNewReserved;

			// The description keeps its natural width unless that width reaches the cap. A natural
			// width of 600 px against a 390 px cap becomes 390 px, so the text wraps instead of
			// pushing the labels off screen.
			if (nFinalMaxWidth <= nMaxWidthOfferDescription)
				nMaxWidthOfferDescription = nFinalMaxWidth;
			LinearLayout.LayoutParams oLayoutParams = (LinearLayout.LayoutParams) m_text_offer_description.getLayoutParams();
			// The existing params object is changed in place and takes effect when the view is
			// laid out.
			oLayoutParams.width = nMaxWidthOfferDescription;

			//Set the custom selection of the offer.
			fnInitializeOffer();

			m_image_delete.setOnClickListener(listener);
			m_image_gift.setOnClickListener(listener);
			m_image_pin.setOnClickListener(listener);
			m_image_redeem.setOnClickListener(listener);
			m_image_rate.setOnClickListener(listener);
			m_text_terms_condition.setOnClickListener(listener);

			// Process tutorial if required
			fnProcessTutorial();

		}
	}

	/**
	 * Rebuilds icon selection from the offer's selected-type code. It first clears all four icons,
	 * then selects one: 1 is pin, 2 is delete, 3 is gift and 4 is redeem. Any other value,
	 * including 0, leaves all four unselected, so at most one is ever selected; the rate icon is
	 * never touched.
	 */
	private void fnInitializeOffer() {

		if (oOffersBO == null)
			return;

		m_image_delete.setSelected(false);
		m_image_gift.setSelected(false);
		m_image_pin.setSelected(false);
		m_image_redeem.setSelected(false);

		int nOfferType = oOffersBO.getOfferSelectedType();

		switch (nOfferType) {
			case 4:
				m_image_redeem.setSelected(true);
				break;
			case 2:
				m_image_delete.setSelected(true);
				break;
			case 3:
				m_image_gift.setSelected(true);
				break;
			case 1:
				m_image_pin.setSelected(true);
				break;
			default:
				break;
		}
	}

	/**
	 * Shared by the action icons and the terms link, and dispatched on view id.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int nControlId = v.getId();

			// Each icon toggles. Tapping the selected one writes 0, which clears every selection;
			// tapping another writes its own code, which replaces any previous choice.
			// fnInitializeOffer then repaints from the code, so the offer object stays the single
			// source of truth.
			if (nControlId == R.id.image_redeem) {
				if (oOffersBO != null) {
					if (m_image_redeem.isSelected())
						oOffersBO.setOfferSelectedType(0);
					else
						oOffersBO.setOfferSelectedType(4);
					fnInitializeOffer();
				}
			} else if (nControlId == R.id.image_delete) {
				if (oOffersBO != null) {
					if (m_image_delete.isSelected())
						oOffersBO.setOfferSelectedType(0);
					else
						oOffersBO.setOfferSelectedType(2);
					fnInitializeOffer();
				}
			} else if (nControlId == R.id.image_pin) {
				if (oOffersBO != null) {
					if (m_image_pin.isSelected())
						oOffersBO.setOfferSelectedType(0);
					else
						oOffersBO.setOfferSelectedType(1);
					fnInitializeOffer();
				}
			} else if (nControlId == R.id.image_gift) {
				if (oOffersBO != null) {
					if (m_image_gift.isSelected())
						oOffersBO.setOfferSelectedType(0);
					else
						oOffersBO.setOfferSelectedType(3);
					fnInitializeOffer();
				}
			} else if (nControlId != R.id.image_rate && nControlId == R.id.text_terms_condition) {
				// The offer's own terms as shown on screen; an offer without terms shows the generic text.
				String strTerms = m_text_terms_condition_description.getText().toString();
				if (strTerms.trim().length() == 0)
					strTerms = getResources().getString(R.string.terms_description);
				AlertDialogFragment oAlert = AlertDialogFragment.newInstance(getResources().getString(R.string.terms_condition_colon), strTerms);
				FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
				// The dialog is added with a null tag and committed right away; this needs
				// getActivity() to be non-null, meaning the fragment is still attached.
				fragmentTransaction.add(oAlert, null).commit();
			}
		}
	};

	/**
	 * Shows the overlay only when the flag is false. Positions are taken inside a one-shot layout
	 * listener on the delete icon, because getLocationOnScreen returns meaningful coordinates only
	 * after layout.
	 */
	private void fnProcessTutorial() {
		if (isTutorialShown)
			return;

		m_image_delete.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {

				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					m_image_delete.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				} else {
					m_image_delete.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}

				//Show the tutorial overlay screen.
				m_rl_overlay_tutorial.setVisibility(View.VISIBLE);
				// Any tap on the overlay hides it for the rest of this view's life.
				m_rl_overlay_tutorial.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						m_rl_overlay_tutorial.setVisibility(View.GONE);
					}
				});

				// Put 10dp top margin on the second instruction block
				RelativeLayout.LayoutParams oInstructionParams = (RelativeLayout.LayoutParams) m_ll_instruction_2.getLayoutParams();
				int nMarginTopDp = 10;
				// The margin is converted from 10 dp to pixels, so the spacing scales with screen
				// density.
				oInstructionParams.topMargin = LitmusUtilities.dpToPx(nMarginTopDp, getActivity().getApplicationContext());

				// Put delete arrow above the delete icon
				// X coordinate -> Right edge of the text ends at the centre of the icon
				// Y coordinate -> Bottom of the text ends at the vertical centre of the icon

				int nTextWidth, nTextHeight, nOffsetForCenter, nOffsetRelativeToTop = 0;

				int nIconHeight = getResources().getDimensionPixelSize(R.dimen.offer_details_icon_size);

				int[] anLocation = new int[2];

				m_rl_root.getLocationOnScreen(anLocation);
				// Icon positions are screen coordinates, while the label margins are measured from
				// the root layout. Subtracting the root's top converts one into the other, for
				// example removing the status bar height.
				int nRootTop = anLocation[1];
				int nWidthofScreen = LitmusUtilities.fnGetScreenSize(getActivity().getApplicationContext()).widthPixels;
				int nHeightofScreen = LitmusUtilities.fnGetScreenSize(getActivity().getApplicationContext()).heightPixels;

				nTextHeight = getResources().getDimensionPixelSize(R.dimen.offer_details_delete_text_height);
				nTextWidth = getResources().getDimensionPixelSize(R.dimen.offer_details_delete_text_width);

				m_image_delete.getLocationOnScreen(anLocation);
				// Half the icon size is used as the centre offset on both axes, so it relies on
				// the icons being square.
				nOffsetForCenter = nIconHeight / 2;
				// Worked example: icon left 100, half icon 48 and label width 300 give 100 + 48 -
				// 300 = -152, which is clamped to 0 so the label starts at the left edge.
				int nLeftMargin = anLocation[0] + nOffsetForCenter - nTextWidth;
				if (nLeftMargin < 0)
					nLeftMargin = 0;

				// Worked example: icon top 1500, root top 75, label height 200 and half icon 48
				// give 1500 - 75 - 200 + 48 = 1273, placing the label's bottom at the icon's
				// centre.
				int nTopDelete = anLocation[1] - nOffsetRelativeToTop - nRootTop - nTextHeight + nOffsetForCenter;

				RelativeLayout.LayoutParams oLayoutParamsArrow = (RelativeLayout.LayoutParams) m_image_delete_text.getLayoutParams();
				oLayoutParamsArrow.topMargin = nTopDelete;

				// getLayoutParams returns the same object again, so both margins end up on one
				// params instance.
				oLayoutParamsArrow = (RelativeLayout.LayoutParams) m_image_delete_text.getLayoutParams();
				oLayoutParamsArrow.leftMargin = nLeftMargin;

				//Put gift arrow below the gift icon
				// X coordinate -> Right edge of the text aligned with the right edge of the icon
				// Y coordinate -> Top of the text at the vertical centre of the icon, kept within the screen

				nTextWidth = getResources().getDimensionPixelSize(R.dimen.offer_details_gift_text_width);
				nTextHeight = getResources().getDimensionPixelSize(R.dimen.offer_details_gift_text_height);

				m_image_gift.getLocationOnScreen(anLocation);
				// Adding the full icon size lines up the label's right edge with the icon's right
				// edge.
				nLeftMargin = anLocation[0] + nIconHeight - nTextWidth;
				if (nLeftMargin < 0)
					nLeftMargin = 0;

				int nTopGift = anLocation[1] - nOffsetRelativeToTop - nRootTop + nOffsetForCenter;
				// Labels below their icon are pulled up so their bottom does not pass the screen
				// height.
				if (nTopGift + nTextHeight > nHeightofScreen)
					nTopGift = nHeightofScreen - nTextHeight;

				oLayoutParamsArrow = (RelativeLayout.LayoutParams) m_image_gift_text.getLayoutParams();
				oLayoutParamsArrow.topMargin = nTopGift;

				oLayoutParamsArrow = (RelativeLayout.LayoutParams) m_image_gift_text.getLayoutParams();
				oLayoutParamsArrow.leftMargin = nLeftMargin;

				//Put rate arrow above the rate icon
				// X coordinate -> Left of the icon shifted left by half the text width
				// Y coordinate -> Bottom of the text ends at the vertical centre of the icon

				nTextWidth = getResources().getDimensionPixelSize(R.dimen.offer_details_rate_text_width);
				nTextHeight = getResources().getDimensionPixelSize(R.dimen.offer_details_rate_text_height);

				m_image_rate.getLocationOnScreen(anLocation);
				// The label is centred on the icon's left edge, with no clamping on either side.
				nLeftMargin = anLocation[0] - nTextWidth / 2;

				int nTopRate = anLocation[1] - nOffsetRelativeToTop - nRootTop - nTextHeight + nOffsetForCenter;

				oLayoutParamsArrow = (RelativeLayout.LayoutParams) m_image_rate_text.getLayoutParams();
				oLayoutParamsArrow.topMargin = nTopRate;

				oLayoutParamsArrow = (RelativeLayout.LayoutParams) m_image_rate_text.getLayoutParams();
				oLayoutParamsArrow.leftMargin = nLeftMargin;

				//Put pin arrow above the pin icon
				// X coordinate -> Left of the icon shifted right by a fifth of the icon size
				// Y coordinate -> Bottom of the text ends at the vertical centre of the icon

				int nTextWidthTemp = getResources().getDimensionPixelSize(R.dimen.offer_details_pin_text_width);
				nTextHeight = getResources().getDimensionPixelSize(R.dimen.offer_details_pin_text_height);

				m_image_pin.getLocationOnScreen(anLocation);
				// Starts the label a fifth of the icon size to the right of the icon's left edge.
				// The width read just above does not affect the position.
				nLeftMargin = anLocation[0] + nIconHeight / 5;

				int nTopPin = anLocation[1] - nOffsetRelativeToTop - nRootTop - nTextHeight + nOffsetForCenter;

				oLayoutParamsArrow = (RelativeLayout.LayoutParams) m_image_pin_text.getLayoutParams();
				oLayoutParamsArrow.topMargin = nTopPin;

				oLayoutParamsArrow = (RelativeLayout.LayoutParams) m_image_pin_text.getLayoutParams();
				oLayoutParamsArrow.leftMargin = nLeftMargin;

				//Put redeem arrow below the redeem icon
				// X coordinate -> Text centred on the icon, kept within the screen width
				// Y coordinate -> Top of the text at the vertical centre of the icon, kept within the screen

				nTextWidth = getResources().getDimensionPixelSize(R.dimen.offer_details_coupon_text_width);
				nTextHeight = getResources().getDimensionPixelSize(R.dimen.offer_details_coupon_text_height);
				m_image_redeem.getLocationOnScreen(anLocation);
				// Centres the label on the icon, then shifts it left if its right edge would pass
				// the screen width. Example: icon left 900, half icon 48, label 400 and screen
				// 1080 give 748; 748 + 400 = 1148 > 1080, so the label starts at 680.
				nLeftMargin = anLocation[0] + nOffsetForCenter - nTextWidth / 2;
				if (nLeftMargin + nTextWidth > LitmusUtilities.fnGetScreenSize(getActivity().getApplicationContext()).widthPixels)
					nLeftMargin = LitmusUtilities.fnGetScreenSize(getActivity().getApplicationContext()).widthPixels - nTextWidth;

				// Like the gift label, this one hangs below the icon's centre and is clamped so
				// its bottom stays within the screen height.
				int nTopRedeem = anLocation[1] - nOffsetRelativeToTop - nRootTop + nOffsetForCenter;
				if (nTopRedeem + nTextHeight > nHeightofScreen)
					nTopRedeem = nHeightofScreen - nTextHeight;

				oLayoutParamsArrow = (RelativeLayout.LayoutParams) m_image_coupon_text.getLayoutParams();
				oLayoutParamsArrow.topMargin = nTopRedeem;

				oLayoutParamsArrow = (RelativeLayout.LayoutParams) m_image_coupon_text.getLayoutParams();
				oLayoutParamsArrow.leftMargin = nLeftMargin;
			}
		});

	}

	@Override
	public void onActivityResult(int nRequestCode, int nResultCode, Intent oIntentData) {
		super.onActivityResult(nRequestCode, nResultCode, oIntentData);

		// Any result for this request code ends the host activity, whatever the result code or
		// data.
		if(nRequestCode == YOUTUBE_VIDEO_VIEWED) {
			getActivity().finish();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle oBundle) {
		super.onSaveInstanceState(oBundle);
		// Clearing the bundle after super runs drops everything written to it, so nothing is
		// restored from saved state. The offer and flag still come back through the fragment
		// arguments.
		oBundle.clear();
	}
}
