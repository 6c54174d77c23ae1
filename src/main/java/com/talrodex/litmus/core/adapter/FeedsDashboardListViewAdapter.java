/*
 * Backs the dashboard feed list from a growing list of MergeBO entries that addEntriesToBottom
 * appends to. Rows with a place id become zero-size placeholders. Every other row shows a title, a
 * time, a status icon, a rating wheel and an expandable comment for its FeedBO. The expand or
 * collapse state of each comment is stored by row position in the onExpand and onShrink callbacks.
 * getView reads it back so that recycled rows reopen the same way. The static fnGet helpers pull
 * the title, user name, place, comment and score out of a FeedBO, and a row click is passed to the
 * FeedsItemListener.
 */
package com.talrodex.litmus.core.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talrodex.litmus.core.R;
import com.talrodex.litmus.core.businessobjects.ActionOnBO;
import com.talrodex.litmus.core.businessobjects.ActionOnRatingBO;
import com.talrodex.litmus.core.businessobjects.FeedBO;
import com.talrodex.litmus.core.businessobjects.LitmusBrandBO;
import com.talrodex.litmus.core.businessobjects.LitmusQuestionPropertyBO;
import com.talrodex.litmus.core.businessobjects.LitmusQuestionRatingBO;
import com.talrodex.litmus.core.businessobjects.MergeBO;
import com.talrodex.litmus.core.businessobjects.UserAddedTopicBO;
import com.talrodex.litmus.core.components.LitmusRatingWheelImageView;
import com.talrodex.litmus.core.interfaces.FeedsItemListener;
import com.talrodex.litmus.core.utils.DateTimeUtils;
import com.talrodex.litmus.core.utils.ExpandableTextView;
import com.talrodex.litmus.core.utils.LitmusConstants;
import com.talrodex.litmus.core.utils.LitmusUtilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class FeedsDashboardListViewAdapter extends BaseAdapter implements LitmusConstants, ExpandableTextView.OnExpandListener {

	private static final String TAG = "FeedsDashboardListViewA";
	private Context context;
	private int nFeedType;
	private LayoutInflater inflater;
	private ArrayList<MergeBO> arrFeedsBOs;
	private Fragment callerFragment;
	ListView mListView;
	ViewHolderFeed mViewHolderFeeds = null;
    /**
     * Maps each row position to the ExpandableTextView state last reported for it. Positions stay
     * valid because entries are only ever appended, so existing rows never shift. A position with
     * no entry is treated as state 0.
     */
    private SparseArray<Integer> mPositionsAndStates = new SparseArray<>();
	private FeedsItemListener oFeedsItemListener;
	private String m_strUserAccessToken;
	private boolean m_isUserElseManager;
	private int m_nRaterType;

    private boolean isLoading = true;
	LitmusBrandBO oLitmusBrandBO;
    static String strFeedId;
    /**
     * Width of the comment view, read once after its first layout. It stays 0 until then, and that
     * 0 is what updateForRecyclerView receives on the first binds.
     */
    private int etvWidth;

	/**
	 * Sentinel that fnGetRatingScore returns for feeds that are not ratings; getView hides the
	 * wheel (INVISIBLE) when it sees this value.
	 */
	public static final int INVALID_RATING_VALUE = -1234;

	private HashMap<String, LitmusQuestionPropertyBO> m_oValuePropertyHashMap;

    public FeedsDashboardListViewAdapter(Context context, int nFeedType, Fragment callerFragment,
                                         FeedsItemListener oFeedsItemListener, String m_strUserAccessToken, boolean m_isUserElseManager, int m_nRaterType,
                                         HashMap<String, LitmusQuestionPropertyBO> m_oValuePropertyHashMap, LitmusBrandBO oLitmusBrandBO) {
		this.context = context;
		this.nFeedType = nFeedType;
		this.inflater = LayoutInflater.from(context);
		this.arrFeedsBOs = new ArrayList<MergeBO>();
        this.callerFragment = callerFragment;
		this.oFeedsItemListener = oFeedsItemListener;
		this.m_strUserAccessToken = m_strUserAccessToken;
		this.m_isUserElseManager = m_isUserElseManager;
		this.m_nRaterType = m_nRaterType;
		this.m_oValuePropertyHashMap = m_oValuePropertyHashMap;
		this.oLitmusBrandBO = oLitmusBrandBO;
	}

	@Override
	public void onExpand(ExpandableTextView view) {
        // The comment view carries its row position as an Integer tag (set in getView), so the new
        // expand state can be filed under that position. A view without such a tag is ignored.
        final Object positionObj = view.getTag();
        if (positionObj != null && positionObj instanceof Integer) {
            mPositionsAndStates.put((Integer) positionObj, view.getExpandState());
        }
	}

	@Override
	public void onShrink(ExpandableTextView view) {
        final Object positionObj = view.getTag();
        if (positionObj != null && positionObj instanceof Integer) {
            mPositionsAndStates.put((Integer) positionObj, view.getExpandState());
        }
	}

    /**
     * Appends the entries after the existing ones and redraws. Earlier positions, and therefore
     * the saved expand states, stay where they are.
     */
    public void addEntriesToBottom(List<MergeBO> items) {
        arrFeedsBOs.addAll(items);
        isLoading = false;
        notifyDataSetChanged();
    }

	@Override
	public int getCount() {
		return arrFeedsBOs.size();
	}

	@Override
	public Object getItem(int arg0) {
		return arrFeedsBOs.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		// Rows whose MergeBO has a place with a non-null id are type 2 and are drawn as empty
		// placeholders; every other row is type 1, a full feed row.
		if (arrFeedsBOs.get(position).getPlaceBO() != null && arrFeedsBOs.get(position).getPlaceBO().getId() != null) {
			return 2;
		} else {
			return 1;
		}
	}

	/**
	 * Returns the adapter's own list, so changes made through it show only after
	 * notifyDataSetChanged.
	 */
	public ArrayList<MergeBO> fnGetFeedBOs() {
		return this.arrFeedsBOs;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
			if (getItemViewType(position) == 1) {
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.item_dashboard_feed_list, parent, false);
					mViewHolderFeeds = new ViewHolderFeed();

					mViewHolderFeeds.m_rl_root = (RelativeLayout) convertView.findViewById(R.id.rl_root);
					mViewHolderFeeds.m_text_title = (TextView) convertView.findViewById(R.id.text_feed_title);
					mViewHolderFeeds.m_text_user_comment = (ExpandableTextView) convertView.findViewById(R.id.text_user_comment);
					mViewHolderFeeds.m_text_feed_time = (TextView) convertView.findViewById(R.id.text_feed_time);
					mViewHolderFeeds.m_image_feed_status = (ImageView) convertView.findViewById(R.id.image_feed_status);
					mViewHolderFeeds.m_image_rating_score = (LitmusRatingWheelImageView) convertView.findViewById(R.id.image_rating_score);
					convertView.setTag(mViewHolderFeeds);
				} else {
					mViewHolderFeeds = (ViewHolderFeed) convertView.getTag();
				}

				// For feed type 34 the centre block is placed between the profile image and the
				// rating wheel, with 10dp top, right and bottom margins. This is redone on every
				// bind because recycled rows keep their old layout params.
				if (nFeedType == 34) {
					LinearLayout llCenterContainer = (LinearLayout) convertView.findViewById(R.id.ll_center);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					params.addRule(RelativeLayout.LEFT_OF, R.id.image_rating_score);
					params.addRule(RelativeLayout.RIGHT_OF, R.id.image_profile);
					params.addRule(RelativeLayout.CENTER_VERTICAL);
					params.topMargin = LitmusUtilities.dpToPx(10, context);
					params.rightMargin = LitmusUtilities.dpToPx(10, context);
					params.bottomMargin = LitmusUtilities.dpToPx(10, context);
					llCenterContainer.setLayoutParams(params);
				}

				final FeedBO oFeedBO = ((MergeBO) getItem(position)).getFeedBO();
				// Tags the comment view with its current position so that onExpand and onShrink
				// file the state under the row it now shows, not the row it showed before
				// recycling.
				mViewHolderFeeds.m_text_user_comment.setTag(Integer.valueOf(position));

				mViewHolderFeeds.m_text_title.setText(fnGetFeedTitleNew(oFeedBO, oLitmusBrandBO, context));
				mViewHolderFeeds.m_text_feed_time.setText(fnGetDate(oFeedBO, nFeedType));

				String strStatusName = oFeedBO.getStrStatusName();
				String strStatusId = oFeedBO.getStrStatusId();
				mViewHolderFeeds.m_image_feed_status.setImageResource(LitmusUtilities.getNewStatusImage(strStatusId, oLitmusBrandBO.getLitmusStatusBOSHashMap(), strStatusName));

				mViewHolderFeeds.m_text_feed_time.setTypeface(TypefaceUtils.load(context.getAssets(), "fonts/roboto_regular.ttf"));
				mViewHolderFeeds.m_text_user_comment.setTypeface(TypefaceUtils.load(context.getAssets(), "fonts/roboto_regular.ttf"));

				int nRatingValue = fnGetRatingScore(oFeedBO);

				// When the brand's extended rater type is 4, the raw score is passed through
				// fnGetHalfRating before it is drawn.
				if (oLitmusBrandBO.getExtendedRaterType() == 4) {
					nRatingValue = LitmusUtilities.fnGetHalfRating(nRatingValue);
				}

				mViewHolderFeeds.m_image_rating_score.setCustomValuePropertyHashMap(this.m_oValuePropertyHashMap);

				boolean isRatingNull = oFeedBO.getActionOnBO().getActionOnRatingBO().getUserRatingBO().isNullRating();
				boolean bIsRatingDeleted = false;
				// Any null along the path to the brand's "primary_rating" entry throws and is
				// caught, so a missing entry counts as not deleted. Boolean.parseBoolean gives
				// true only for "true", in any letter case.
				try {
					String strIsRatingDeleted = ((LitmusQuestionRatingBO) oLitmusBrandBO.getDetailedFeedbackHashMap().get("primary_rating")).getIs_deleted();
					if (strIsRatingDeleted != null && !strIsRatingDeleted.isEmpty()) {
						bIsRatingDeleted = Boolean.parseBoolean(((LitmusQuestionRatingBO) oLitmusBrandBO.getDetailedFeedbackHashMap().get("primary_rating")).getIs_deleted());
					}
				} catch (NullPointerException npe) {
					bIsRatingDeleted = false;
				}

				// A null or deleted primary rating takes precedence over the score: the wheel is
				// switched to display type 3 and text-only mode and then hidden with GONE, which
				// also removes its space in the row.
				if (isRatingNull || bIsRatingDeleted) {
					mViewHolderFeeds.m_image_rating_score.setDisplayType(3);
					mViewHolderFeeds.m_image_rating_score.setTextSize(15);
					mViewHolderFeeds.m_image_rating_score.setVisibility(View.GONE);
					mViewHolderFeeds.m_image_rating_score.setTextOnly(true);
					mViewHolderFeeds.m_image_rating_score.setBoldText(false);
				} else if (nRatingValue == INVALID_RATING_VALUE) {
					if(mViewHolderFeeds.m_image_rating_score.getVisibility() != View.INVISIBLE) {
						mViewHolderFeeds.m_image_rating_score.setVisibility(View.INVISIBLE);
					}
				} else {
					if(mViewHolderFeeds.m_image_rating_score.getVisibility() != View.VISIBLE) {
						mViewHolderFeeds.m_image_rating_score.setVisibility(View.VISIBLE);
					}

					nRatingValue = Math.round(nRatingValue);
					mViewHolderFeeds.m_image_rating_score.setValue(nRatingValue);
					mViewHolderFeeds.m_image_rating_score.setRaterType(m_nRaterType);
					mViewHolderFeeds.m_image_rating_score.setDisplayType(1);

					// Rater type 5 draws the score as text only, at size 27; every other rater
					// type draws the wheel with text at size 22.
					if (m_nRaterType == 5) {
						mViewHolderFeeds.m_image_rating_score.setTextSize(27);
						mViewHolderFeeds.m_image_rating_score.setTextOnly(true);
					} else {
						mViewHolderFeeds.m_image_rating_score.setTextSize(22);
						mViewHolderFeeds.m_image_rating_score.setTextOnly(false);
					}
					mViewHolderFeeds.m_image_rating_score.setBoldText(true);
				}

				mViewHolderFeeds.m_image_rating_score.invalidate();
				String strRatingAndUserComment = fnGetRatingAndUserComment(oFeedBO).toString();

				// The comment is hidden when it is empty or equals the app's R.string.Null text.
				// That guards against a literal null string coming from the data.
				if (strRatingAndUserComment != null && !strRatingAndUserComment.isEmpty() && !strRatingAndUserComment.equals(context.getResources().getString(R.string.Null))) {
					mViewHolderFeeds.m_text_user_comment.setText(strRatingAndUserComment);
					if (mViewHolderFeeds.m_text_user_comment.getVisibility() != View.VISIBLE) {
						mViewHolderFeeds.m_text_user_comment.setVisibility(View.VISIBLE);
					}
				} else {
					if (mViewHolderFeeds.m_text_user_comment.getVisibility() != View.GONE) {
						mViewHolderFeeds.m_text_user_comment.setVisibility(View.GONE);
					}
				}

				//set width of ETV if not set
				if (etvWidth == 0) {
					//measure the width once the view has been laid out
					mViewHolderFeeds.m_text_user_comment.post(new Runnable() {
						@Override
						public void run() {
							etvWidth = mViewHolderFeeds.m_text_user_comment.getWidth();
						}
					});
				}

				mViewHolderFeeds.m_text_user_comment.setExpandListener(this);
				Integer positionObj = mPositionsAndStates.get(position);
				// Restores the row's saved expand state, or 0 if none was saved, together with the
				// measured width, so a recycled view does not show the previous row's state.
				mViewHolderFeeds.m_text_user_comment.updateForRecyclerView(strRatingAndUserComment, etvWidth, positionObj == null ? 0 : positionObj);

				// The click handler closes over this row's FeedBO. It is replaced on every bind,
				// so a recycled row opens the feed it now shows.
				mViewHolderFeeds.m_rl_root.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						fnFeedOpenFeedDetails(oFeedBO);
					}
				});
			} else if (getItemViewType(position) == 2) {
				// Placeholder rows get a plain View with a 0x0 size so they take no space in the
				// list.
				if (convertView == null) {
					convertView = new View(context);
					convertView.setLayoutParams(new AbsListView.LayoutParams(0, 0));
				}
			} else {
				if (convertView == null) {
					convertView = new View(context);
					convertView.setLayoutParams(new AbsListView.LayoutParams(0, 0));
				}
			}
		return convertView;
	}

	/**
	 * For feed type "1" the title is "user | place". It is all bold when the interaction status,
	 * lowercased, equals the unread string. Otherwise the name is normal and the italic starts two
	 * characters past the name. For example, "Ana | Cafe" puts italic on indices 5 to 10, which is
	 * the space and then "Cafe". Type "2" uses the user-added topic title, and any other type
	 * gives an empty title.
	 */
	public static SpannableString fnGetFeedTitleNew(FeedBO oFeedBO, LitmusBrandBO oLitmusBrandBO, Context context) {
		ActionOnBO oActionOnBO = oFeedBO.getActionOnBO();
		SpannableString ssFeedTitle;
		switch (oActionOnBO.getFeedType()) {
			case "1":
				ActionOnRatingBO oActionOnRatingBO = oActionOnBO.getActionOnRatingBO();
				String strPlaceName = fnGetPlaceName(oFeedBO, oLitmusBrandBO);
				String strDotSeparator = " | ";
				String strUserNameAndPlace = fnGetUserName(oFeedBO, context) + strDotSeparator + strPlaceName;
				int nColorUserNameAndPlace = context.getResources().getColor(R.color.color_white);
				ssFeedTitle = new SpannableString(strUserNameAndPlace);
				String strInteractionStatus = oFeedBO.getStrInteractionStatus();
				String strUnread = context.getResources().getString(R.string.unread);
				if (strInteractionStatus.toLowerCase().equals(strUnread)) {
					ssFeedTitle.setSpan(new StyleSpan(Typeface.BOLD), 0, strUserNameAndPlace.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else {
					ssFeedTitle.setSpan(new StyleSpan(Typeface.NORMAL), 0, fnGetUserName(oFeedBO, context).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					ssFeedTitle.setSpan(new StyleSpan(Typeface.ITALIC), fnGetUserName(oFeedBO, context).length() + 2, strUserNameAndPlace.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				break;
			case "2":
				UserAddedTopicBO oUserAddedTopicBO = oActionOnBO.getUserAddedTopicBO();
				ssFeedTitle = new SpannableString(oUserAddedTopicBO.getTitle());
				break;
			default:
				ssFeedTitle = new SpannableString("");
		}
		return ssFeedTitle;
	}

	/**
	 * Only rating feeds (type "1") have a comment; a null or empty comment and every other feed
	 * type give an empty string.
	 */
	public static SpannableString fnGetRatingAndUserComment(FeedBO oFeedBO) {
		ActionOnBO oActionOnBO = oFeedBO.getActionOnBO();
		SpannableString ssTemp;
		switch (oActionOnBO.getFeedType()) {
			case "1":
				ActionOnRatingBO oActionOnRatingBO = oActionOnBO.getActionOnRatingBO();
				String strUserComment = oActionOnRatingBO.getUserRatingBO().getUserComment();
				if (strUserComment == null || strUserComment.length() == 0) {
					strUserComment = "";
				}
				ssTemp = new SpannableString(strUserComment);
				break;
			default:
				ssTemp = new SpannableString("");
		}
		return ssTemp;
	}

	/**
	 * Uses the feed's own user name when it is non-null and non-empty. Otherwise it uses the
	 * activity user's name when that is non-null, non-empty and not the R.string.Null text.
	 * Failing both, it returns "Anonymous". The activity user object is read before any of these
	 * checks, so it must be present even when the feed has its own name.
	 */
	public static String fnGetUserName(FeedBO oFeedBO, Context context) {
		String strSamplePathToGetUsername = oFeedBO.getActivityByUserBO().getName();
		String strUserName;
		if (oFeedBO.getStrUserName() != null) {
			if (oFeedBO.getStrUserName().isEmpty() || oFeedBO.getStrUserName().equals("")) {
				String strAllOtherPossiblePathsToGetUsername = strSamplePathToGetUsername;
				if (strAllOtherPossiblePathsToGetUsername != null && !strAllOtherPossiblePathsToGetUsername.isEmpty() && !strAllOtherPossiblePathsToGetUsername.equals(context.getResources().getString(R.string.Null))) {
					strUserName = oFeedBO.getActivityByUserBO().getName();
				} else {
					strUserName = "Anonymous";
				}
			} else {
				strUserName = oFeedBO.getStrUserName();
			}
		} else {
			String strAllOtherPossiblePathsToGetUsername = strSamplePathToGetUsername;
			if (strAllOtherPossiblePathsToGetUsername != null && !strAllOtherPossiblePathsToGetUsername.isEmpty() && !strAllOtherPossiblePathsToGetUsername.equals(context.getResources().getString(R.string.Null))) {
				strUserName = oFeedBO.getActivityByUserBO().getName();
			} else {
				strUserName = "Anonymous";
			}
		}
		return strUserName;
	}

	/**
	 * Starts from the rating's title, with null turned into an empty string. For single-touchpoint
	 * brands a non-empty lowest hierarchy value replaces that title. A null brand keeps the title.
	 */
	public static String fnGetPlaceName(FeedBO oFeedBO, LitmusBrandBO oLitmusBrandBO) {
		ActionOnRatingBO oActionOnRatingBO = oFeedBO.getActionOnBO().getActionOnRatingBO();
		String strPlaceName = oActionOnRatingBO.getTitle();
		if (strPlaceName == null || strPlaceName.length() == 0) {
			strPlaceName = "";
		}
		if (oLitmusBrandBO != null) {
			if (oLitmusBrandBO.isSingleTouchpoint()) {
				String strFeedLocation = oFeedBO.fnGetLowestHierarchyValueIfAny();
				if (strFeedLocation != null && strFeedLocation.length() > 0) {
					strPlaceName = strFeedLocation;
				}
			}
		}
		return strPlaceName;
	}

	/**
	 * Only type "1" feeds carry a rating value; any other type returns INVALID_RATING_VALUE.
	 */
	public static int fnGetRatingScore(final FeedBO oFeedBO) {
		int nRatingScore;
		ActionOnBO oActionOnBO = oFeedBO.getActionOnBO();
		switch (oActionOnBO.getFeedType()) {
			case "1":
				ActionOnRatingBO oActionOnRatingBO = oActionOnBO.getActionOnRatingBO();
				nRatingScore = oActionOnRatingBO.getUserRatingBO().getRatingValue();
				break;
			default:
				nRatingScore = INVALID_RATING_VALUE; //invalid rating value
				break;
		}
		return nRatingScore;
	}

	/**
	 * Formats the feed's creation date through DateTimeUtils.fnGetFormattedTime.
	 */
	private SpannableString fnGetDate(FeedBO oFeedBO, int nFeedType) {
		SpannableString ssDate;
		String strCreatedOn = DateTimeUtils.fnGetFormattedTime(oFeedBO.getCreatedDate());
		ssDate = new SpannableString(strCreatedOn);
		return ssDate;
	}

	/**
	 * Caches a feed row's child views; it is stored as the row's tag when the row is inflated.
	 */
	private static class ViewHolderFeed {
		TextView m_text_title;
		ExpandableTextView m_text_user_comment;
		TextView m_text_feed_time;
		RelativeLayout m_rl_root;
		ImageView m_image_feed_status;
		LitmusRatingWheelImageView m_image_rating_score;
		TextView tvSeeMore;
	}

	/**
	 * Clicks are dropped when no listener was given to the constructor.
	 */
	private void fnFeedOpenFeedDetails(final FeedBO oFeedBO) {
		if (this.oFeedsItemListener != null) {
			this.oFeedsItemListener.fnOpenFeedDetails(oFeedBO);
		}
	}

	@Override
	public int getViewTypeCount() {
		// view types 1 and 2 are used, so the count must cover index 2
		return 3;
	}

}
