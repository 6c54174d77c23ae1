/*
 * Builds the expandable sections of one feed's detail screen, one group per entry in the menu
 * array, each with a header row and, when opened, that section's content. For every group and
 * child the adapter asks FragmentFeedHome for the position's sequence and field id; the field id
 * (parameter, chat, profile, transaction, notes, status, assignee, follower, tag, category) picks
 * the header badge and the child layout. Child content is filled from the FeedBO, brand data and
 * manager, status and category lists handed to the constructor. Actions inside children set
 * FragmentFeedHome.sOperationPerformedOn and call back into the fragment to add comments, notes,
 * tags or assignees, or to change status or category.
 */
package com.talrodex.litmus.core.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.talrodex.litmus.core.R;
import com.talrodex.litmus.core.businessobjects.AssigneeBO;
import com.talrodex.litmus.core.businessobjects.FeedBO;
import com.talrodex.litmus.core.businessobjects.FollowersBO;
import com.talrodex.litmus.core.businessobjects.LikeCommentBO;
import com.talrodex.litmus.core.businessobjects.LitmusBrandBO;
import com.talrodex.litmus.core.businessobjects.LitmusCategoryBO;
import com.talrodex.litmus.core.businessobjects.LitmusQuestionPropertyBO;
import com.talrodex.litmus.core.businessobjects.LitmusQuestionRatingBO;
import com.talrodex.litmus.core.businessobjects.LitmusStatusBO;
import com.talrodex.litmus.core.businessobjects.LitmusTagBO;
import com.talrodex.litmus.core.businessobjects.NotesBO;
import com.talrodex.litmus.core.businessobjects.TransactionDetails;
import com.talrodex.litmus.core.businessobjects.UserBO;
import com.talrodex.litmus.core.fragment.FragmentFeedHome;
import com.talrodex.litmus.core.interfaces.LitmusDeleteTagListener;
import com.talrodex.litmus.core.interfaces.LitmusFeedDetailChange;
import com.talrodex.litmus.core.utils.DateTimeUtils;
import com.talrodex.litmus.core.utils.LitmusConstants;
import com.talrodex.litmus.core.utils.LitmusUtilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

/**
 * Adapter class contains custom Feed Accordian menus , with their custom child views.
 */
public class FeedMenusListAdapterNew extends BaseExpandableListAdapter implements LitmusConstants
{
    private static final String TAG = FeedMenusListAdapterNew.class.getSimpleName();
    /**
     * Read once from the R.bool.isTablet resource in the constructor; being final, it cannot
     * change for the life of this adapter.
     */
    private final boolean isTablet;
    private LitmusBrandBO m_oLitmusBrandBO;
    private String m_strUserAccessToken;
    private UserBO o_userBO;

    /**
     * Context
     */
    private Context mContext;
    /**
     * Menu list in string format  .
     */
    private String[] mGroupArr;
    /**
     * Current feed object which manages the data of one feed .
     */
    private FeedBO mFeedBO;

    private int mFollowersCount;

    /**
     * Hashmap for Question and respective Id
     */
    private HashMap<String, LitmusQuestionRatingBO> mFieldIdQuestionParamsHashmap;
    /**
     * List of all managers.
     */
    private ArrayList<AssigneeBO> mLstAllManagers = new ArrayList<AssigneeBO>();

    /**
     * List of statuses to show in status list .
     */
    private ArrayList<LitmusStatusBO> mLstStatus = null;

    /**
     * Hashmap of assigned managers with their manager Id  .
     */
    private HashMap<String, String> mHmManagers = null;

    /**
     * List of Assigned managers to show in assignee list .
     */
    private ArrayList<AssigneeBO> mLstAssignedManagers = new ArrayList<AssigneeBO>();

    /**
     * List of UnAssigned managers to show in assignee list .
     */
    private ArrayList<AssigneeBO> mLstUnAssignedManagers = new ArrayList<AssigneeBO>();

    /**
     * Instance variable of FragmentFeedHome  .
     */
    private FragmentFeedHome mFragmentFeedHome;

    /**
     * Whether the current user can reply to the feed.
     */
    private boolean mIsUserCanReply;

    /**
     * Flag passed along when adding a comment.
     */
    private boolean mIsUserElseManager;

    /**
     * Category path chosen so far, ordered by level: index 0 is the top-level category and each
     * later entry is a child of the one before. It is rebuilt from scratch whenever the top
     * spinner reports a selection and trimmed to the right length by each child spinner in
     * setChildDropdown.
     */
    private ArrayList<LitmusCategoryBO> selectedCategoryBOS;
    /**
     * Update button and dropdown container of the category child view built most recently.
     * setChildDropdown adds spinners to llCategory and enables btnUpdate, so the category branch
     * of getChildView must have set both before any child dropdown is created.
     */
    private View btnUpdate;
    private LinearLayout llCategory;
    private ArrayList<String> mBrandIDs;
    /**
     * Top-level categories offered in the first spinner; when this is null or empty the category
     * group reports no child and no spinner is built.
     */
    private ArrayList<LitmusCategoryBO> categoryBOS;

    /**
     * Stores each argument by reference, so lists and maps such as hmManagers and lstStatus are
     * the caller's own instances and changes made here, for example adding an assignee to
     * hmManagers, are seen by the caller too. The context is cast to Activity in several methods,
     * so it must be an Activity.
     */
    public FeedMenusListAdapterNew(Context context, FragmentFeedHome fragmentFeedHome, String[] strGroupArr, FeedBO feedBO, int iFollowersCount, HashMap<String,
            LitmusQuestionRatingBO> mFieldIdQuestionParamsHashmap, ArrayList<AssigneeBO> lstAllManagers, ArrayList<LitmusStatusBO> lstStatus,
                                   HashMap<String, String> hmManagers, boolean isUserElseManager, boolean isUserCanReply, LitmusBrandBO m_oLitmusBrandBO,
                                   String m_strUserAccessToken, UserBO o_userBO, ArrayList<String> mBrandIDs, ArrayList<LitmusCategoryBO> categoryBOS,
                                   LitmusFeedDetailChange litmusFeedDetailChange)
    {
        this.mContext = context;
        this.mFragmentFeedHome = fragmentFeedHome;
        this.mGroupArr = strGroupArr;
        this.mFeedBO = feedBO;
        this.mFollowersCount = iFollowersCount;
        this.mFieldIdQuestionParamsHashmap = mFieldIdQuestionParamsHashmap;
        this.mLstAllManagers = lstAllManagers;
        this.mLstStatus = lstStatus;
        this.mHmManagers = hmManagers;
        this.mIsUserElseManager = isUserElseManager;
        this.mIsUserCanReply = isUserCanReply;
        this.m_oLitmusBrandBO = m_oLitmusBrandBO;
        this.m_strUserAccessToken = m_strUserAccessToken;
        this.o_userBO = o_userBO;
        this.mBrandIDs = mBrandIDs;
        this.categoryBOS = categoryBOS;
        this.litmusFeedDetailChange = litmusFeedDetailChange;
        isTablet = context.getResources().getBoolean(R.bool.isTablet);
    }

    private LitmusFeedDetailChange litmusFeedDetailChange;

    @Override
    public int getGroupCount()
    {
        // A null or empty menu array gives zero groups, so the list shows nothing.
        if ((this.mGroupArr != null) && (this.mGroupArr.length > 0))
        {
            return mGroupArr.length;
        }
        else
        {
            return 0;
        }
    }

    @Override
    public long getGroupId(int i)
    {
        // Every group shares id 0; hasStableIds returns false, so the list does not use these ids
        // to keep track of rows when data changes.
        return 0;
    }

    @Override
    public boolean hasStableIds()
    {
        return false;
    }

    @Override
    public View getGroupView(final int iGroupPosition, boolean isExpanded, View convertView, ViewGroup viewGroup)
    {
        View view;

        // Reuses the recycled header row when the list supplies one; only a brand-new row inflates
        // item_feed_menu_list, which is why every branch below sets the badge, icon and arrow
        // state again.
        if (convertView == null)
        {
            LayoutInflater layoutInflater = ((Activity) mContext).getLayoutInflater();
            view = layoutInflater.inflate(R.layout.item_feed_menu_list, null);
        }
        else
        {
            view = convertView;
        }

        // The sequence is requested for this position before its field id is read, and the field
        // id, not the menu text, chooses the branch below. Positions at or beyond accordianCount
        // that match no known field id get the custom-field handling near the end.
        mFragmentFeedHome.getSequence(iGroupPosition);
        final int mAccordian_count = mFragmentFeedHome.accordianCount;
        final String fieldId = mFragmentFeedHome.getFieldId(iGroupPosition);
        String strGroupName;

        // A position past the end of the menu array still gets a row, titled with a single space.
        if (iGroupPosition >= mGroupArr.length)
        {
            strGroupName = " ";
        }
        else
        {
            strGroupName = mGroupArr[iGroupPosition];
        }
        final View view_bg = view.findViewById(R.id.rl_layout_main);
        ImageView ivListIcon = (ImageView) view.findViewById(R.id.item_feed_iv_menu_icon);
        TextView tvListText = (TextView) view.findViewById(R.id.item_feed_tv_menu);
        TextView tvListCount = (TextView) view.findViewById(R.id.item_feed_tv_count);
        ImageView ivForwardArrow = (ImageView) view.findViewById(R.id.item_feed_iv_arrow);
        Typeface font = TypefaceUtils.load(mContext.getAssets(), "fonts/roboto_regular.ttf");
        tvListText.setTypeface(font);
        tvListText.setText(strGroupName);

        if (isExpanded)
        {
            ivForwardArrow.setImageResource(R.drawable.ic_downwardarrow);
        }
        else
        {
            ivForwardArrow.setImageResource(R.drawable.ic_forwardarrow);
        }

        // Both images are reset to visible first because a recycled row may have been hidden by
        // the custom-field or fallback branches at the end of this method.
        ivListIcon.setVisibility(View.VISIBLE);
        ivForwardArrow.setVisibility(View.VISIBLE);
        if ("parameter".equals(fieldId))
        {
            tvListCount.setVisibility(View.GONE);
            ivListIcon.setImageResource(R.drawable.ic_parameters);
        }
        else if ("chat".equals(fieldId))
        {
            ivForwardArrow.setImageResource(R.drawable.ic_forwardarrow);
            // The badge shows the comment count, or "0" when the list is null or empty; three
            // comments show "3".
            if ((mFeedBO.getFeedActivitiesBO().getCommentsList() != null) && (mFeedBO.getFeedActivitiesBO().getCommentsList().size() > 0))
            {
                tvListCount.setVisibility(View.VISIBLE);
                tvListCount.setText("" + mFeedBO.getFeedActivitiesBO().getCommentsList().size());
                tvListCount.setBackgroundResource(R.drawable.bg_feed_menu_count);
            }
            else
            {
                tvListCount.setVisibility(View.VISIBLE);
                tvListCount.setText("0");
                tvListCount.setBackgroundResource(R.drawable.bg_feed_menu_count);
            }

            ivListIcon.setImageResource(R.drawable.ic_chat);

            // Collapsing the chat section hides the soft keyboard, which may still be open from
            // the message box inside it.
            if (!isExpanded)
            {
                LitmusUtilities.hideSoftKeyboard((Activity) this.mContext);
            }
        }
        else if ("profile".equals(fieldId))
        {
            tvListCount.setVisibility(View.GONE);
            ivListIcon.setImageResource(R.drawable.ic_contact_details);
        }
        else if ("transaction".equals(fieldId))
        {
            tvListCount.setVisibility(View.GONE);
            ivListIcon.setImageResource(R.drawable.ic_transactions);
        }
        else if ("notes".equals(fieldId))
        {
            ivForwardArrow.setImageResource(R.drawable.ic_forwardarrow);
            // Same counting rule as chat: the number of notes, or "0" for a null or empty list.
            if ((mFeedBO.getNotesBO() != null) && (mFeedBO.getNotesBO().size() > 0))
            {
                tvListCount.setVisibility(View.VISIBLE);
                tvListCount.setText(mFeedBO.getNotesBO().size() + "");
                tvListCount.setBackgroundResource(R.drawable.bg_feed_menu_count);
            }
            else
            {
                tvListCount.setVisibility(View.VISIBLE);
                tvListCount.setText("0");
                tvListCount.setBackgroundResource(R.drawable.bg_feed_menu_count);
            }

            ivListIcon.setImageResource(R.drawable.ic_notes);
        }
        else if ("status".equals(fieldId))
        {
            ivForwardArrow.setImageResource(R.drawable.ic_forwardarrow);
            // The status badge appears only for a non-null, non-empty status name; otherwise it is
            // hidden while the icon below is still set.
            if ((mFeedBO.getStrStatusName() != null) && (!mFeedBO.getStrStatusName().equals("")))
            {
                tvListCount.setBackgroundResource(R.drawable.bg_feed_menu_status);
                tvListCount.setVisibility(View.VISIBLE);
                tvListCount.setText(mFeedBO.getStrStatusName());

                // The cast needs bg_feed_menu_status to resolve to a GradientDrawable shape. Its
                // colour starts as black and stays black when none of the rules below match.
                GradientDrawable bgShape = (GradientDrawable) tvListCount.getBackground();
                bgShape.setColor(Color.BLACK);

                // An explicit status colour wins and must be a string Color.parseColor accepts,
                // such as "#RRGGBB". Otherwise the lowercased name is tested for the open,
                // progress, hold and closed resource strings in that order, and the first one
                // contained sets the default colour.
                if ((mFeedBO.getStrStatusColour() != null) && !mFeedBO.getStrStatusColour().isEmpty())
                {
                    bgShape.setColor(Color.parseColor(mFeedBO.getStrStatusColour()));
                }
                else if (mFeedBO.getStrStatusName().toLowerCase().contains(mContext.getResources().getString(R.string.open)))
                {
                    bgShape.setColor(mContext.getResources().getColor(R.color.default_status_color_open));
                }
                else if (mFeedBO.getStrStatusName().toLowerCase().contains(mContext.getResources().getString(R.string.progress)))
                {
                    bgShape.setColor(mContext.getResources().getColor(R.color.default_status_color_progress));
                }
                else if (mFeedBO.getStrStatusName().toLowerCase().contains(mContext.getResources().getString(R.string.hold)))
                {
                    bgShape.setColor(mContext.getResources().getColor(R.color.default_status_color_hold));
                }
                else if (mFeedBO.getStrStatusName().toLowerCase().contains(mContext.getResources().getString(R.string.closed)))
                {
                    bgShape.setColor(mContext.getResources().getColor(R.color.default_status_color_close));
                }
            }
            else
            {
                tvListCount.setVisibility(View.GONE);
            }

            // The icon is resolved from the status id, the brand's status map and the status name
            // together.
            ivListIcon.setImageResource(LitmusUtilities.getNewStatusImage(mFeedBO.getStrStatusId(), m_oLitmusBrandBO.getLitmusStatusBOSHashMap(),
                    mFeedBO.getStrStatusName()));
        }
        else if ("assignee".equals(fieldId))
        {
            ivForwardArrow.setImageResource(R.drawable.ic_forwardarrow);
            // Assignees are counted by collecting their user ids; a null assignee list counts as
            // 0, and two assignees show "2".
            List<String> lstAss = new ArrayList<>();
            if (mFeedBO.getAssigneeBOS() != null)
            {
                for (AssigneeBO bo : mFeedBO.getAssigneeBOS())
                {
                    lstAss.add(bo.getAssaignedUserId());
                }
            }
            if (lstAss.size() == 0)
            {
                tvListCount.setVisibility(View.VISIBLE);
                tvListCount.setText("0");
                tvListCount.setBackgroundResource(R.drawable.bg_feed_menu_count);
            }
            else
            {
                tvListCount.setText(lstAss.size() + "");
                tvListCount.setVisibility(View.VISIBLE);
                tvListCount.setBackgroundResource(R.drawable.bg_feed_menu_count);
            }

            ivListIcon.setImageResource(R.drawable.ic_followers);
        }
        else if ("follower".equals(fieldId))
        {
            ivForwardArrow.setImageResource(R.drawable.ic_forwardarrow);
            // Followers are counted the same way as assignees and share the same followers icon.
            List<String> lstAss = new ArrayList<>();
            if (mFeedBO.getFollowersBOS() != null)
            {
                for (FollowersBO bo : mFeedBO.getFollowersBOS())
                {
                    lstAss.add(bo.getFollowerUserId());
                }
            }
            if (lstAss.size() == 0)
            {
                tvListCount.setVisibility(View.VISIBLE);
                tvListCount.setText("0");
                tvListCount.setBackgroundResource(R.drawable.bg_feed_menu_count);
            }
            else
            {
                tvListCount.setText(lstAss.size() + "");
                tvListCount.setVisibility(View.VISIBLE);
                tvListCount.setBackgroundResource(R.drawable.bg_feed_menu_count);
            }

            ivListIcon.setImageResource(R.drawable.ic_followers);
        }

        else if ("tag".equals(fieldId))
        {
            ivForwardArrow.setImageResource(R.drawable.ic_forwardarrow);
            ivListIcon.setImageResource(R.drawable.ic_tag);

            // A null tag list skips the badge update altogether; an empty list shows "0" and a
            // list of four shows "4".
            if (mFeedBO.getTagBOS() != null)
            {
                if (mFeedBO.getTagBOS().size() == 0)
                {
                    tvListCount.setVisibility(View.VISIBLE);
                    tvListCount.setText("0");
                    tvListCount.setBackgroundResource(R.drawable.bg_feed_menu_count);
                }
                else
                {
                    tvListCount.setText(mFeedBO.getTagBOS().size() + "");
                    tvListCount.setVisibility(View.VISIBLE);
                    tvListCount.setBackgroundResource(R.drawable.bg_feed_menu_count);
                }
            }
        }
        else if ("category".equals(fieldId))
        {

            // category
            if (mFeedBO.getCategoryBOS() != null && mFeedBO.getCategoryBOS().size() > 0)
            {
                // With two or more categories the badge shows the second one's name, otherwise the
                // first one's, but only the first entry's name is checked for null. A feed with
                // categories [A, B] shows "B".
                if (mFeedBO.getCategoryBOS().get(0).getName() != null)
                {
                    if (mFeedBO.getCategoryBOS().size() > 1)
                    {
                        tvListCount.setText(mFeedBO.getCategoryBOS().get(1).getName());
                    }
                    else
                    {
                        tvListCount.setText(mFeedBO.getCategoryBOS().get(0).getName());
                    }
                }

                tvListCount.setVisibility(View.VISIBLE);
                tvListCount.setBackgroundResource(R.drawable.bg_category_menu_name);
            }
            else
            {
                // No categories makes the badge INVISIBLE rather than GONE, so it still keeps its
                // space in the row.
                tvListCount.setVisibility(View.INVISIBLE);
            }

            ivForwardArrow.setVisibility(View.VISIBLE);

            ivListIcon.setImageResource(R.drawable.ic_category);
        }

        else if (iGroupPosition >= mAccordian_count)
        {
            tvListCount.setVisibility(View.INVISIBLE);

            if (m_oLitmusBrandBO.getLitmusBrandCustomFieldBOS() != null)
            {
                if (m_oLitmusBrandBO.getLitmusBrandCustomFieldBOS().size() == 0)
                {
                    view_bg.setVisibility(View.INVISIBLE);
                    ivForwardArrow.setVisibility(View.INVISIBLE);
                    ivListIcon.setVisibility(View.GONE);
                }
                else
                {
                    ivListIcon.setImageResource(R.drawable.ic_closure_form_new);
                }
            }
        }
        else
        {
            // Any other unmatched position below accordianCount shows only its title.
            tvListCount.setVisibility(View.INVISIBLE);
            ivListIcon.setVisibility(View.INVISIBLE);
            ivForwardArrow.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    @Override
    public Object getChild(int i, int i1)
    {
        // Child content is read straight from mFeedBO and the other fields in getChildView, not
        // through getChild, which returns null for every position.
        return null;
    }

    @Override
    public long getChildId(int i, int i1)
    {
        return 0;
    }

    @Override
    public View getChildView(final int iGroupPosition, final int iChildPosition, boolean b, View view, ViewGroup viewGroup)
    {
        // Each handled field id inflates a fresh layout and drops the recycled view; a follower
        // group, an unknown field id or an empty category list returns the view argument
        // unchanged.
        LayoutInflater layoutInflater = ((Activity) this.mContext).getLayoutInflater();

        mFragmentFeedHome.getSequence(iGroupPosition);
        final String fieldId = mFragmentFeedHome.getFieldId(iGroupPosition);

        if ("parameter".equals(fieldId))
        {
            view = layoutInflater.inflate(R.layout.item_feed_paramter_rating, null);

            TableLayout tableLayout = (TableLayout) view.findViewById(R.id.fragment_parameter_rating_tl);

            // The ratings are reached through the action, its rating and the user rating objects,
            // so each of these must be non-null here.
            ArrayList<LitmusQuestionRatingBO> lstOptionsQuestionRatingBOS = mFeedBO.getActionOnBO().getActionOnRatingBO().getUserRatingBO()
                    .getQuestionRatingBOs();

            // The rating table is shown only for a non-null, non-empty list; otherwise it is
            // hidden.
            if ((lstOptionsQuestionRatingBOS != null) && ((lstOptionsQuestionRatingBOS == null) || (lstOptionsQuestionRatingBOS.size() != 0)))
            {
                tableLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < lstOptionsQuestionRatingBOS.size(); i++)
                {
                    String strQuestion, strAnswer;

                    LitmusQuestionRatingBO questionRatingBO = lstOptionsQuestionRatingBOS.get(i);

                    String strFeedbackItemId = questionRatingBO.getId();

                    String strFeedbackItemGroupId = questionRatingBO.getGroupId();

                    // Grouped items are looked up by their group id and single items by their own
                    // id; an item with id q7 and group g2 uses g2.
                    String strFieldId = strFeedbackItemId;

                    if (strFeedbackItemGroupId != null)
                    {
                        strFieldId = strFeedbackItemGroupId;
                    }

                    // The question text comes from the feed's field map first, then the brand's
                    // detailed feedback map, and finally falls back to the raw item id, so every
                    // row has some label.
                    strQuestion = fnGetQuestionFromFeedbackItems(mFieldIdQuestionParamsHashmap, strFieldId);
                    if (strQuestion == null)
                    {
                        if (m_oLitmusBrandBO != null)
                        {
                            strQuestion = fnGetQuestionFromFeedbackItems(m_oLitmusBrandBO.getDetailedFeedbackHashMap(), strFieldId);
                        }
                    }

                    if (strQuestion == null)
                    {
                        strQuestion = strFeedbackItemId;
                    }

                    // The answer tries the same two maps; when both give null or an empty string
                    // the stored rating value is shown, and a null value or one equal, ignoring
                    // case, to the R.string.Null text is shown blank.
                    strAnswer = fnGetAnswerFromFeedbackItems(mFieldIdQuestionParamsHashmap, strFieldId, strFeedbackItemGroupId, questionRatingBO);
                    if (strAnswer == null)
                    {
                        if (m_oLitmusBrandBO != null)
                        {
                            strAnswer = fnGetAnswerFromFeedbackItems(m_oLitmusBrandBO.getDetailedFeedbackHashMap(), strFieldId,
                                    strFeedbackItemGroupId, questionRatingBO);
                        }
                    }

                    if ((strAnswer == null) || strAnswer.isEmpty())
                    {
                        strAnswer = questionRatingBO.getRatingValue();
                    }

                    if ((strAnswer == null) || strAnswer.equalsIgnoreCase(mContext.getResources().getString(R.string.Null)))
                    {
                        strAnswer = "";
                    }

                    // Each row is a TableRow holding a horizontal LinearLayout split by weight out
                    // of a sum of 1: question 0.7, a 1 px divider, then answer 0.3.
                    TableRow tableRow = new TableRow(mContext);
                    TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
                            TableRow.LayoutParams.WRAP_CONTENT);

                    tableRow.setLayoutParams(layoutParams);

                    LinearLayout linearLayout = new LinearLayout(mContext);
                    TableRow.LayoutParams layoutParamsLinearLayout = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT);

                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    linearLayout.setLayoutParams(layoutParamsLinearLayout);
                    linearLayout.setWeightSum(1);

                    LitmusUtilities.dpToPx(5, this.mContext);

                    TextView tvQuestion = new TextView(mContext);
                    tvQuestion.setText(strQuestion);
                    tvQuestion.setTextColor(Color.BLACK);
                    tvQuestion.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    tvQuestion.setPadding(10, 10, 10, 10);
                    Typeface font2 = TypefaceUtils.load(mContext.getAssets(), "fonts/roboto_regular.ttf");
                    tvQuestion.setTypeface(font2);

                    View view1 = new View(mContext);
                    view1.setBackgroundColor(Color.DKGRAY);

                    TextView tvAnswer = new TextView(mContext);
                    tvAnswer.setText(strAnswer);
                    tvAnswer.setTextColor(Color.BLACK);
                    tvAnswer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    tvAnswer.setGravity(Gravity.CENTER_HORIZONTAL);
                    tvAnswer.setPadding(10, 10, 10, 10);

                    Typeface font1 = TypefaceUtils.load(mContext.getAssets(), "fonts/roboto_regular.ttf");
                    tvAnswer.setTypeface(font1);
                    LinearLayout.LayoutParams question_params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                    question_params.weight = 0.7f;

                    LinearLayout.LayoutParams divider_params = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);

                    LinearLayout.LayoutParams answer_params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);

                    answer_params.weight = 0.3f;
                    tvQuestion.setLayoutParams(question_params);
                    view1.setLayoutParams(divider_params);
                    tvAnswer.setLayoutParams(answer_params);

                    linearLayout.addView(tvQuestion);
                    linearLayout.addView(view1);
                    linearLayout.addView(tvAnswer);

                    // A 1 px dark gray line is built for every row but added only between rows, so
                    // n rows get n - 1 separators; three questions get two lines.
                    View counter_view = new View(mContext);
                    counter_view.setBackgroundColor(Color.DKGRAY);
                    LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 1);

                    counter_view.setLayoutParams(layoutParams1);

                    tableRow.addView(linearLayout);
                    TableLayout.LayoutParams layoutParamsTableLayout = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
                            TableLayout.LayoutParams.WRAP_CONTENT);
                    tableLayout.addView(tableRow, layoutParamsTableLayout);

                    if (i != lstOptionsQuestionRatingBOS.size() - 1)
                    {
                        tableLayout.addView(counter_view);
                    }
                }
            }
            else
            {
                tableLayout.setVisibility(View.GONE);
            }
        }
        else if ("chat".equals(fieldId))
        {
            // The message-entry row is used when there are no comments or the position is one past
            // the last comment. With the one chat child that getChildrenCount reports, position 0
            // shows the entry box for an empty list and the first comment otherwise.
            if ((mFeedBO.getFeedActivitiesBO().getCommentsList() == null) || (mFeedBO.getFeedActivitiesBO().getCommentsList().size() == 0) ||
                    (iChildPosition == mFeedBO.getFeedActivitiesBO().getCommentsList().size()))
            {
                view = layoutInflater.inflate(R.layout.item_chat_send_msg, null);
                final EditText etChatMessage = (EditText) view.findViewById(R.id.fragment_feed_chat_et_msg);
                ImageView ivSend = (ImageView) view.findViewById(R.id.fragment_feed_chat_iv_send);
                ivSend.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // Clears any earlier error; whitespace-only text is ignored, only the
                        // trimmed text reaches fnAddComment, and afterwards the box is emptied and
                        // the keyboard hidden.
                        etChatMessage.setError(null);
                        if (etChatMessage.getText().toString().trim().length() != 0)
                        {
                            // sOperationPerformedOn is a static field on FragmentFeedHome set just
                            // before each callback, with a distinct value per action here: 1
                            // comment, 4 note, 5 status, 6 assignee, 8 tag.
                            FragmentFeedHome.sOperationPerformedOn = 1;
                            mFragmentFeedHome.fnAddComment(etChatMessage.getText().toString().trim(), mIsUserElseManager);
                            etChatMessage.setText("");
                            LitmusUtilities.hideSoftKeyboard((Activity) mContext);
                        }
                    }
                });
            }
            else
            {
                view = layoutInflater.inflate(R.layout.item_chat_list, null);
                RelativeLayout rl_my_chat = (RelativeLayout) view.findViewById(R.id.item_comment_rl_my_chat);
                TextView tv_my_msg = (TextView) view.findViewById(R.id.item_comment_tv_my_msg);
                TextView tv_my_name = (TextView) view.findViewById(R.id.item_comment_tv_my_name);
                RelativeLayout rl_user_chat = (RelativeLayout) view.findViewById(R.id.item_comment_rl_user_chat);
                TextView tv_user_msg = (TextView) view.findViewById(R.id.item_comment_tv_user_msg);
                TextView tv_user_name = (TextView) view.findViewById(R.id.item_comment_tv_user_name);

                Typeface font2 = TypefaceUtils.load(mContext.getAssets(), "fonts/roboto_regular.ttf");
                tv_my_msg.setTypeface(font2);
                tv_my_name.setTypeface(font2);
                tv_user_msg.setTypeface(font2);
                tv_user_name.setTypeface(font2);

                // A comment whose author id equals the feed author's id goes in the user bubble
                // worded "commented"; any other author goes in the other bubble worded "replied".
                // The feed author's id must be non-null for the equals call.
                String strUserId = mFeedBO.getActivityByUserBO().getId();

                // The cast requires the comments list to hold LikeCommentBO entries.
                LikeCommentBO likeCommentBO = (LikeCommentBO) mFeedBO.getFeedActivitiesBO().getCommentsList().get(iChildPosition);

                String strIsByUserId = likeCommentBO.getUserBO().getId();

                if (strUserId.equals(strIsByUserId))
                {
                    rl_user_chat.setVisibility(View.VISIBLE);
                    rl_my_chat.setVisibility(View.GONE);
                    tv_user_msg.setText(likeCommentBO.getComment());

                    // The same created-date string is formatted twice, once as day-month-year and
                    // once as 12-hour time with an AM/PM marker, and the two are joined into the
                    // caption.
                    String createDate = DateTimeUtils.fnFormatTrendDate(likeCommentBO.getCreatedDate(), "dd-MM-yyyy");
                    String createTime = DateTimeUtils.fnFormatTrendDate(likeCommentBO.getCreatedDate(), "hh:mm aa");

                    tv_user_name.setText(likeCommentBO.getUserBO().getName() + " commented at " + createTime + " on " + createDate);
                }
                else
                {
                    rl_my_chat.setVisibility(View.VISIBLE);
                    rl_user_chat.setVisibility(View.GONE);
                    tv_my_msg.setText(likeCommentBO.getComment());

                    String createDate = DateTimeUtils.fnFormatTrendDate(likeCommentBO.getCreatedDate(), "dd-MM-yyyy");

                    String createTime = DateTimeUtils.fnFormatTrendDate(likeCommentBO.getCreatedDate(), "hh:mm aa");

                    tv_my_name.setText(likeCommentBO.getUserBO().getName() + " replied at " + createTime + " on " + createDate);
                }
            }
        }
        else if ("transaction".equals(fieldId))
        {
            view = layoutInflater.inflate(R.layout.fragment_feed_transaction, null);

            TableLayout tableLayout = (TableLayout) view.findViewById(R.id.fragment_transaction_details_tl);

            ArrayList<TransactionDetails> lstTransactionDetails = mFeedBO.getListTransactionDetails();

            if ((lstTransactionDetails != null) && (lstTransactionDetails.size() != 0))
            {
                tableLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < lstTransactionDetails.size(); i++)
                {
                    TransactionDetails objTransactionDetails = lstTransactionDetails.get(i);

                    String strKey = objTransactionDetails.getKey();

                    String strValue = objTransactionDetails.getValue();

                    // Null, empty or R.string.Null values become blank here and are shown as " NA
                    // " further down.
                    if ((strValue == null) || (strValue.equals("")) || (strValue.equals(mContext.getResources().getString(R.string.Null))))
                    {
                        strValue = "";
                    }
                    else
                    {
                        // Values that DateTimeUtils.isValidDate accepts are parsed with a pattern
                        // ending in a literal Z, shifted by the brand offset and reformatted. If
                        // that parse fails the exception is swallowed and the raw string is shown.
                        if (DateTimeUtils.isValidDate(strValue))
                        {
                            SimpleDateFormat sdfInputDate = null;
                            sdfInputDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

                            try
                            {
                                String strConvertDate;
                                //formatting date to user time zone date
                                Date convertedDate = sdfInputDate.parse(strValue);

                                // The brand offset is in minutes and is subtracted, so an offset
                                // of -330 adds 330 minutes and turns 10:00:00 into 15:30:00; the
                                // 60L and 1000L keep the product in long arithmetic.
                                long dateLongValueAfterOffset = convertedDate.getTime() - this.m_oLitmusBrandBO.getTime_offset() * 60L * 1000L;

                                Date updatedUserDate = new Date(dateLongValueAfterOffset);

                                SimpleDateFormat sdfOutputDate = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
                                strConvertDate = sdfOutputDate.format(updatedUserDate);
                                // The brand's time-zone label is appended in brackets, with two
                                // spaces on each side, after the dd-MMM-yyyy HH:mm:ss text.
                                strConvertDate = strConvertDate + "  (" + m_oLitmusBrandBO.getTimezone_Str() + ")  ";
                                strValue = strConvertDate;
                            }
                            catch (ParseException e)
                            {

                            }
                        }
                    }

                    // Rows are built the same way as in the parameter table, but key and value
                    // each take weight 0.5.
                    TableRow tableRow = new TableRow(mContext);
                    TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
                            TableRow.LayoutParams.WRAP_CONTENT);

                    tableRow.setLayoutParams(layoutParams);

                    LinearLayout linearLayout = new LinearLayout(mContext);
                    TableRow.LayoutParams layoutParamsLinearLayout = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT);

                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    linearLayout.setLayoutParams(layoutParamsLinearLayout);
                    linearLayout.setWeightSum(1);

                    LitmusUtilities.dpToPx(5, this.mContext);

                    TextView tvKey = new TextView(mContext);
                    tvKey.setText(strKey);
                    tvKey.setTextColor(Color.BLACK);
                    tvKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    tvKey.setPadding(10, 10, 10, 10);
                    Typeface font2 = TypefaceUtils.load(mContext.getAssets(), "fonts/roboto_regular.ttf");
                    tvKey.setTypeface(font2);

                    View view1 = new View(mContext);
                    view1.setBackgroundColor(Color.DKGRAY);

                    TextView tvValue = new TextView(mContext);

                    // An empty value shows " NA " instead of a blank cell.
                    if ((strValue == null) || (strValue.isEmpty()))
                    {
                        tvValue.setText(" NA ");
                    }
                    else
                    {
                        tvValue.setText(strValue);
                    }

                    tvValue.setTextColor(Color.BLACK);
                    tvValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    tvValue.setGravity(Gravity.CENTER_HORIZONTAL);
                    tvValue.setPadding(10, 10, 10, 10);

                    Typeface font1 = TypefaceUtils.load(mContext.getAssets(), "fonts/roboto_regular.ttf");
                    tvValue.setTypeface(font1);
                    LinearLayout.LayoutParams question_params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                    question_params.weight = .5f;

                    LinearLayout.LayoutParams divider_params = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);

                    LinearLayout.LayoutParams answer_params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);

                    answer_params.weight = .5f;
                    tvKey.setLayoutParams(question_params);
                    view1.setLayoutParams(divider_params);
                    tvValue.setLayoutParams(answer_params);

                    linearLayout.addView(tvKey);
                    linearLayout.addView(view1);
                    linearLayout.addView(tvValue);

                    View counter_view = new View(mContext);
                    counter_view.setBackgroundColor(Color.DKGRAY);
                    LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 1);

                    counter_view.setLayoutParams(layoutParams1);

                    tableRow.addView(linearLayout);
                    TableLayout.LayoutParams layoutParamsTableLayout = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
                            TableLayout.LayoutParams.WRAP_CONTENT);
                    tableLayout.addView(tableRow, layoutParamsTableLayout);

                    if (i != lstTransactionDetails.size() - 1)
                    {
                        tableLayout.addView(counter_view);
                    }
                }
            }
            else
            {
                tableLayout.setVisibility(View.GONE);
            }
        }
        else if ("profile".equals(fieldId))
        {
            view = layoutInflater.inflate(R.layout.fragment_feed_contact, null);
            TextView tvUserName = (TextView) view.findViewById(R.id.fragment_contact_tv_username);
            TextView tvEmail = (TextView) view.findViewById(R.id.fragment_contact_tv_email);
            TextView tvContact = (TextView) view.findViewById(R.id.fragment_contact_tv_contact);
            TextView tvCustomerId = (TextView) view.findViewById(R.id.tag_customer_id);
            ImageView ivEmail = (ImageView) view.findViewById(R.id.fragment_contact_iv_email_icon);
            ImageView ivContact = (ImageView) view.findViewById(R.id.fragment_contact_iv_msg);
            ImageView ivCall = (ImageView) view.findViewById(R.id.fragment_contact_iv_call);
            LinearLayout llEmail = (LinearLayout) view.findViewById(R.id.fragment_contact_ll_email);
            LinearLayout llhContact = (LinearLayout) view.findViewById(R.id.fragment_contact_ll_contact);

            Typeface font2 = TypefaceUtils.load(mContext.getAssets(), "fonts/roboto_regular.ttf");
            tvUserName.setTypeface(font2);
            tvEmail.setTypeface(font2);
            tvContact.setTypeface(font2);

            // Each contact field appears only when non-null, non-empty and not a null placeholder:
            // name and customer id are tested against the literal "null", email and phone against
            // the R.string.Null text. A missing field hides its own view or row.
            if ((mFeedBO.getActivityByUserBO().getName() != null) && (!mFeedBO.getActivityByUserBO().getName().equals("")) &&
                    (!mFeedBO.getActivityByUserBO().getName().equals("null")))
            {
                tvUserName.setText(mFeedBO.getActivityByUserBO().getName());
            }
            else
            {
                tvUserName.setVisibility(View.GONE);
            }

            if ((mFeedBO.getActivityByUserBO().getEmailId() != null) && (!mFeedBO.getActivityByUserBO().getEmailId().equals("")) &&
                    (!mFeedBO.getActivityByUserBO().getEmailId().equals(mContext.getResources().getString(R.string.Null))))
            {
                tvEmail.setText(mFeedBO.getActivityByUserBO().getEmailId());
                ivEmail.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // ACTION_SEND with type message/rfc822 offers apps that handle mail
                        // messages, and the address goes in as a one-element EXTRA_EMAIL array.
                        Intent intent = new Intent(android.content.Intent.ACTION_SEND);

                        // Set type to "email"
                        intent.setType("message/rfc822");

                        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{mFeedBO.getActivityByUserBO().getEmailId()});

                        mContext.startActivity(Intent.createChooser(intent, "Send mail via."));
                    }
                });
            }
            else
            {
                llEmail.setVisibility(View.GONE);
            }

            if ((mFeedBO.getActivityByUserBO().getPhoneNumber() != null) && (!mFeedBO.getActivityByUserBO().getPhoneNumber().equals("")) &&
                    (!mFeedBO.getActivityByUserBO().getPhoneNumber().equals(mContext.getResources().getString(R.string.Null))))
            {
                tvContact.setText(mFeedBO.getActivityByUserBO().getPhoneNumber());
                ivContact.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // An smsto: URI with ACTION_SENDTO opens a messaging app addressed to the
                        // number; request code 1 is passed to startActivityForResult.
                        Uri uri = Uri.parse("smsto:" + mFeedBO.getActivityByUserBO().getPhoneNumber());
                        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                        ((Activity) mContext).startActivityForResult(intent, 1);
                    }
                });

                ivCall.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // ACTION_DIAL opens the dialer with the number filled in and does not
                        // place the call itself.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + mFeedBO.getActivityByUserBO().getPhoneNumber()));
                        mContext.startActivity(intent);
                    }
                });
            }
            else
            {
                llhContact.setVisibility(View.GONE);
            }

            if ((mFeedBO.getActivityByUserBO().getCustomerID() != null) && (!mFeedBO.getActivityByUserBO().getCustomerID().equals("")) &&
                    (!mFeedBO.getActivityByUserBO().getCustomerID().equals("null")))
            {
                tvCustomerId.setText(mFeedBO.getActivityByUserBO().getCustomerID());
            }
            else
            {
                tvCustomerId.setVisibility(View.GONE);
            }
        }
        else if ("notes".equals(fieldId))
        {
            // With no notes every position is the add-note row; otherwise a position equal to the
            // note count is the add row and lower positions show notes.
            if ((mFeedBO.getNotesBO() == null) || (mFeedBO.getNotesBO().size() == 0) || (iChildPosition == mFeedBO.getNotesBO().size()))
            {
                view = layoutInflater.inflate(R.layout.item_feed_add_note, null);
                final EditText etNotes = (EditText) view.findViewById(R.id.fragment_notes_et_note);
                ImageView ivAddNote = (ImageView) view.findViewById(R.id.fragment_notes_iv_add);

                ivAddNote.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Whitespace-only input is ignored. The trimmed text only gates the call:
                        // fnAddNewNote receives the text as typed, along with the feed id, "1" and
                        // the brand id.
                        if (etNotes.getText().toString().trim().length() > 0)
                        {
                            LitmusUtilities.hideSoftKeyboard((Activity) mContext);
                            FragmentFeedHome.sOperationPerformedOn = 4;
                            mFragmentFeedHome.fnAddNewNote(mFeedBO.getId(), etNotes.getText().toString(), "1", mFeedBO.getStrBrandId());
                            etNotes.setText("");
                        }
                    }
                });
            }
            else
            {
                view = layoutInflater.inflate(R.layout.item_notes_list, null);
                TextView tvNoteText = (TextView) view.findViewById(R.id.item_note_tv_text);
                TextView tvAddedBy = (TextView) view.findViewById(R.id.item_note_tv_added_by);

                // The cast requires getNotesBO to hold NotesBO entries at the child position.
                NotesBO notesBO = (NotesBO) mFeedBO.getNotesBO().get(iChildPosition);

                Typeface font2 = TypefaceUtils.load(mContext.getAssets(), "fonts/roboto_regular.ttf");
                tvNoteText.setTypeface(font2);
                tvAddedBy.setTypeface(font2);
                tvNoteText.setText(notesBO.getStrNoteText());

                String strCreatedDate = DateTimeUtils.fnFormatTrendDate(notesBO.getStrAddedAt(), "dd-MM-yyyy");
                String strCreatedTime = DateTimeUtils.fnFormatTrendDate(notesBO.getStrAddedAt(), "hh:mm aa");
                tvAddedBy.setText("Added by " + notesBO.getStrAddedBy() + " at " + strCreatedTime + " on " + strCreatedDate);
            }
        }
        else if ("assignee".equals(fieldId))
        {
            // Child 0 is the add-assignee row and child n shows assigned manager n - 1, so
            // assigned managers start at position 1.
            if ((iChildPosition == 0))
            {
                view = layoutInflater.inflate(R.layout.item_assignee_add_assignee, null);
                ArrayList<String> lstManagers = new ArrayList<String>();
                // Rebuilds both manager lists from mHmManagers each time row 0 is drawn. Later
                // rows read mLstAssignedManagers, so they depend on row 0 having filled it first.
                fnFillManagerLists();

                if ((mLstUnAssignedManagers != null) && (mLstUnAssignedManagers.size() > 0))
                {
                    for (int j = 0; j < mLstUnAssignedManagers.size(); j++)
                    {
                        lstManagers.add(mLstUnAssignedManagers.get(j).getManagerName());
                    }
                }
                final AutoCompleteTextView atvManagers = (AutoCompleteTextView) view.findViewById(R.id.item_assignee_atv_assignee);
                ImageView ivAssignColl = (ImageView) view.findViewById(R.id.item_assignee_iv_assignee);

                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.mContext, android.R.layout.simple_list_item_1, lstManagers);

                atvManagers.setAdapter(adapter);

                // Touching the field closes an open suggestion popup; returning false lets the
                // touch carry on to the text field.
                atvManagers.setOnTouchListener(new View.OnTouchListener()
                {
                    @Override
                    public boolean onTouch(View v, MotionEvent event)
                    {
                        if (atvManagers.isPopupShowing())
                        {
                            atvManagers.dismissDropDown();
                        }
                        return false;
                    }
                });

                ivAssignColl.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The icon only opens the suggestion list, never closes it, and hides the
                        // keyboard both through InputMethodManager and through the utility helper.
                        if (!atvManagers.isPopupShowing())
                        {
                            atvManagers.showDropDown();
                            InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(
                                    Context.INPUT_METHOD_SERVICE);

                            if (inputManager != null)
                            {
                                inputManager.hideSoftInputFromWindow(atvManagers.getWindowToken(), 0);
                            }
                            LitmusUtilities.hideSoftKeyboard((Activity) mContext);
                        }
                    }
                });

                atvManagers.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                    {
                        // The chosen name is matched back to an id by scanning the unassigned
                        // managers; with duplicate names the last match wins, and no match leaves
                        // the id as an empty string.
                        String strSelectedName = (String) parent.getItemAtPosition(position);
                        String strSelectedId = "";
                        if ((mLstUnAssignedManagers != null) && (mLstUnAssignedManagers.size() > 0))
                        {
                            for (int j = 0; j < mLstUnAssignedManagers.size(); j++)
                            {
                                if (strSelectedName.equals(mLstUnAssignedManagers.get(j).getManagerName()))
                                {
                                    strSelectedId = mLstUnAssignedManagers.get(j).getManagerId();
                                }
                            }
                        }

                        // The new id goes into mHmManagers, the map the caller passed in, and
                        // every key in it, old and new, is sent, so the fragment receives the full
                        // assignee set rather than just the new one.
                        mHmManagers.put(strSelectedId, strSelectedName);
                        ArrayList<String> lstAssigneeIds = new ArrayList<>();

                        Iterator keys = mHmManagers.keySet().iterator();

                        while (keys.hasNext())
                        {
                            String key = (String) keys.next();
                            lstAssigneeIds.add(key);
                        }

                        FragmentFeedHome.sOperationPerformedOn = 6;
                        mFragmentFeedHome.addAssigneesForFeed(lstAssigneeIds, true);
                    }
                });
            }
            else
            {
                view = layoutInflater.inflate(R.layout.item_assignee_list, null);
                TextView tvName = (TextView) view.findViewById(R.id.item_assignee_tv_name);
                ImageView ivSelected = (ImageView) view.findViewById(R.id.item_assignee_iv_slected);

                AssigneeBO objAssigneeBO = mLstAssignedManagers.get(iChildPosition - 1);

                Typeface font2 = TypefaceUtils.load(mContext.getAssets(), "fonts/roboto_regular.ttf");
                tvName.setTypeface(font2);
                tvName.setText(objAssigneeBO.getManagerName());

                ivSelected.setVisibility(View.VISIBLE);

                ivSelected.setImageResource(R.drawable.ic_tick_selected);
                view.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {

                    }
                });
            }
        }
        else if ("status".equals(fieldId))
        {
            view = layoutInflater.inflate(R.layout.item_status_list, null);

            String strStatusId = mFeedBO.getStrStatusId();

            TextView tvStatusName = (TextView) view.findViewById(R.id.item_note_tv_added_by);
            ImageView ivStatus = (ImageView) view.findViewById(R.id.item_status_iv_icon);
            ImageView ivSelected = (ImageView) view.findViewById(R.id.item_status_iv_slected);

            // One status per child position from mLstStatus; a tick appears only on the status
            // whose id equals the feed's current status id.
            LitmusStatusBO objLitmusStatusBO = mLstStatus.get(iChildPosition);

            Typeface font2 = TypefaceUtils.load(mContext.getAssets(), "fonts/roboto_regular.ttf");
            tvStatusName.setTypeface(font2);
            tvStatusName.setText(objLitmusStatusBO.getStatusName());

            if (objLitmusStatusBO.getStatusId().equals(strStatusId))
            {
                ivSelected.setVisibility(View.VISIBLE);
                ivSelected.setImageResource(R.drawable.ic_tick_selected);
            }
            else
            {
                ivSelected.setVisibility(View.GONE);
            }

            ivStatus.setImageResource(LitmusUtilities.getNewStatusImage(objLitmusStatusBO.getStatusId(), m_oLitmusBrandBO.getLitmusStatusBOSHashMap(),
                    objLitmusStatusBO.getStatusName()));
            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Clears the checked flag on every status, then sends the tapped one to the
                    // fragment as a one-element id list together with its name and id.
                    if ((mLstStatus != null) && (mLstStatus.size() > 0))
                    {
                        for (int i = 0; i < mLstStatus.size(); i++)
                        {
                            mLstStatus.get(i).setChecked(false);
                        }
                    }
                    FragmentFeedHome.sOperationPerformedOn = 5;
                    ArrayList<String> lstStatusId = new ArrayList<>();
                    lstStatusId.add(mLstStatus.get(iChildPosition).getStatusId());
                    mFragmentFeedHome.changeStatusofFeed(lstStatusId, mLstStatus.get(iChildPosition).getStatusName(),
                            mLstStatus.get(iChildPosition).getStatusId());
                }
            });
        }
        else if ("tag".equals(fieldId))
        {
            // With tags present, child 0 shows the chips and every later child is the add-tag
            // input; with none, every child is the input. The add-note layout is reused with an
            // "Add tags" hint.
            if ((mFeedBO.getTagBOS() == null) || (mFeedBO.getTagBOS().size() == 0) || (iChildPosition >= 1))
            {
                view = layoutInflater.inflate(R.layout.item_feed_add_note, null);
                final EditText etNotes = (EditText) view.findViewById(R.id.fragment_notes_et_note);
                etNotes.setHint("Add tags");
                ImageView ivAddNote = (ImageView) view.findViewById(R.id.fragment_notes_iv_add);

                ivAddNote.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Whitespace-only input is ignored; fnAddTag gets the untrimmed text along
                        // with the feed and brand ids.
                        if (etNotes.getText().toString().trim().length() > 0)
                        {
                            LitmusUtilities.hideSoftKeyboard((Activity) mContext);
                            FragmentFeedHome.sOperationPerformedOn = 8;
                            mFragmentFeedHome.fnAddTag(mFeedBO.getId(), etNotes.getText().toString(), mFeedBO.getStrBrandId());
                            etNotes.setText("");
                        }
                    }
                });
            }
            else
            {
                view = layoutInflater.inflate(R.layout.item_tags_list, null);
                TextView tvNoteText = (TextView) view.findViewById(R.id.item_note_tv_text);
                TagChipsAdapter tagChipsAdapter = new TagChipsAdapter(mContext, mFeedBO.getTagBOS(), new LitmusDeleteTagListener()
                {
                    @Override
                    public void fnOnDelete(LitmusTagBO litmusTagBO)
                    {
                        // Removing a chip edits the feed's own tag list in place, then sends the
                        // ids of the tags left; deleting one of three tags sends two ids.
                        ArrayList<LitmusTagBO> listTag = mFeedBO.getTagBOS();

                        listTag.remove(litmusTagBO);

                        ArrayList<String> listTags = new ArrayList<>();
                        for (int i = 0; i < listTag.size(); i++)
                        {
                            listTags.add(listTag.get(i).getTagId());
                        }

                        mFragmentFeedHome.fnRemoveTag(mFeedBO.getId(), listTags);

                    }
                });
                RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_list);
                // A single-row horizontal staggered grid lays the chips out side by side.
                recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
                recyclerView.setAdapter(tagChipsAdapter);
            }
        }
        else if ("category".equals(fieldId))
        {
            // Without categories no spinner is built and the incoming view is returned as is;
            // getChildrenCount reports no child in that case too.
            if (categoryBOS == null || categoryBOS.size() == 0)
            {
                return view;
            }
            view = layoutInflater.inflate(R.layout.item_category_list, null);
            Spinner spinner = (Spinner) view.findViewById(R.id.sp_category_list);
            llCategory = (LinearLayout) view.findViewById(R.id.ll_category);
            btnUpdate = view.findViewById(R.id.btn_update);
            // Entry 0 is the placeholder, so spinner position p maps to categoryBOS.get(p - 1);
            // three categories give a four-entry array.
            String[] strCategory = new String[categoryBOS.size() + 1];
            strCategory[0] = "Select From Categories";
            for (int i = 0; i < categoryBOS.size(); i++)
            {
                strCategory[i + 1] = categoryBOS.get(i).getName();
            }


            ArrayAdapter arrayAdapter = new ArrayAdapter(mContext, R.layout.spinner_child_item, strCategory);
            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); // The drop down view
            spinner.setAdapter(arrayAdapter);

            btnUpdate.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {

                    // Update goes ahead only when something is selected and the last selection has
                    // a null or empty child list. A non-empty child list counts as
                    // unfinished. The toast asks for a category when only the top spinner is
                    // present, and for a sub category otherwise.
                    if (selectedCategoryBOS == null || selectedCategoryBOS.size() < 1 || (selectedCategoryBOS.get(selectedCategoryBOS.size() - 1).getChildCategories() != null
                            && selectedCategoryBOS.get(selectedCategoryBOS.size() - 1).getChildCategories().size() > 0))
                    {
                        if (llCategory.getChildCount() < 2)
                        {
                            Toast.makeText(mContext, "Please Select Category ", Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            Toast.makeText(mContext, "Please Select Sub category", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else
                    {
                        // The whole ordered path, top category first, is passed to
                        // fnUpdateCategory with the feed and brand ids.
                        mFragmentFeedHome.fnUpdateCategory(mFeedBO.getId(), selectedCategoryBOS, mFeedBO.getStrBrandId());
                    }
                }
            });

            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {

                public void onItemSelected(AdapterView<?> parent, View view, final int position, long id)
                {
                    // Any top-level choice, including the placeholder, resets the path and removes
                    // all sub-category spinners. Picking the placeholder leaves the path empty, so
                    // Update then shows the category toast.
                    selectedCategoryBOS = new ArrayList<>();
                    // Remove every sub category dropdown, keeping only the top level one
                    for (int i = llCategory.getChildCount() - 1; i >= 1; i--)
                    {
                        llCategory.removeViewAt(i);
                    }

                    if (position != 0)
                    {
                        LitmusCategoryBO litmusCategoryBO = categoryBOS.get(position - 1);
                        selectedCategoryBOS.add(litmusCategoryBO);
                        ArrayList<LitmusCategoryBO> lstLitmusCategoryBO = categoryBOS.get(position - 1).getChildCategories();
                        // A category with children adds a level-1 dropdown through
                        // setChildDropdown; a leaf category enables Update.
                        if (lstLitmusCategoryBO != null && lstLitmusCategoryBO.size() > 0)
                        {
                            setChildDropdown(lstLitmusCategoryBO);
                        }
                        else
                        {
                            btnUpdate.setEnabled(true);

                        }
                    }
                }

                public void onNothingSelected(AdapterView<?> parent)
                {
                }

            });
        }
        return view;
    }

    /**
     * Appends a spinner for one level of child categories to llCategory and keeps
     * selectedCategoryBOS in step with it. It calls itself for deeper levels, so nesting follows
     * the category tree. It relies on llCategory, selectedCategoryBOS and btnUpdate having been
     * set by the category branch of getChildView.
     */
    private void setChildDropdown(final ArrayList<LitmusCategoryBO> childCategories)
    {
        // As in the top spinner, entry 0 is a placeholder and position p maps to
        // childCategories.get(p - 1).
        String[] strCategory = new String[childCategories.size() + 1];
        strCategory[0] = "Select Sub category";
        for (int i = 0; i < childCategories.size(); i++)
        {
            strCategory[i + 1] = childCategories.get(i).getName();
        }

        View childView = LayoutInflater.from(mContext).inflate(R.layout.child_dropdown_layout, null);
        final Spinner childDropDown = (Spinner) childView.findViewById(R.id.sp_child_category_list);

        ArrayAdapter arrayAdapter = new ArrayAdapter(mContext, R.layout.spinner_child_item, strCategory);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); // The drop down view
        childDropDown.setAdapter(arrayAdapter);
        llCategory.addView(childView);

        childDropDown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {

            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {


                // Any choice first removes the dropdowns below this one. With level 1, clearIndex
                // is 2: layout children from index 2 onward are removed, and the selections from
                // index 1 onward are dropped. Choosing the placeholder stops there; it is also
                // reported when the dropdown first appears.
                int clearIndex = childCategories.get(0).getLevel() + 1;

                // Remove the dropdowns below this level
                for (int i = llCategory.getChildCount() - 1; i >= clearIndex; i--)
                {
                    llCategory.removeViewAt(i);
                }

                // Trims the path to a length equal to this level so the new pick lands at index
                // level; a path of three entries at level 1 drops to one entry before the choice
                // is inserted at index 1.
                while (selectedCategoryBOS.size() > childCategories.get(0).getLevel())
                {
                    selectedCategoryBOS.remove(selectedCategoryBOS.size() - 1);
                }

                if (position != 0)
                {
                    LitmusCategoryBO litmusCategoryBO = childCategories.get(position - 1);
                    selectedCategoryBOS.add(childCategories.get(0).getLevel(), litmusCategoryBO);
                    ArrayList<LitmusCategoryBO> childList = childCategories.get(position - 1).getChildCategories();
                    if (childList != null && childList.size() > 0)
                    {
                        setChildDropdown(childList);
                    }
                    else
                    {
                        btnUpdate.setEnabled(true);
                    }
                }


            }

            public void onNothingSelected(AdapterView<?> parent)
            {

            }

        });
    }

    @Override
    public int getChildrenCount(int i)
    {
        // Parameter, chat, profile and transaction report one child, and category reports one when
        // categoryBOS has entries; every other field id, including notes, status, assignee, tag
        // and follower, reports 0.
        mFragmentFeedHome.getSequence(i);

        final String fieldId = mFragmentFeedHome.getFieldId(i);

        int count = 0;

        if ("parameter".equals(fieldId) || "chat".equals(fieldId) || "profile".equals(fieldId) ||
                "transaction".equals(fieldId))
        {
            count = 1;
        }
        else if ("category".equals(fieldId))
        {
            if (categoryBOS != null && categoryBOS.size() > 0)
            {
                count = 1;
            }
        }

        return count;
    }

    @Override
    public Object getGroup(int i)
    {
        return null;
    }

    @Override
    public void onGroupCollapsed(int i)
    {
        super.onGroupCollapsed(i);
    }

    @Override
    public void onGroupExpanded(int iGroupPosition)
    {
        super.onGroupExpanded(iGroupPosition);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        // Children take no selection; taps inside them are handled by the listeners each child
        // view sets up.
        return false;
    }

    /**
     * Splits all managers into assigned and unassigned lists by the assigned manager map.
     */
    private void fnFillManagerLists()
    {
        // Both lists are cleared first so repeated calls do not duplicate entries. A manager is
        // assigned when its id is a key of mHmManagers; a null map leaves every manager
        // unassigned, and a null manager list leaves both lists empty.
        mLstAssignedManagers.clear();
        mLstUnAssignedManagers.clear();
        if (mLstAllManagers != null)
        {
            for (AssigneeBO assigneeBO : mLstAllManagers)
            {
                if ((mHmManagers != null) && mHmManagers.containsKey(assigneeBO.getManagerId()))
                {
                    mLstAssignedManagers.add(assigneeBO);
                }
                else
                {
                    mLstUnAssignedManagers.add(assigneeBO);
                }
            }
        }
    }

    /**
     * Returns the question text stored under the id, or null when the map is null or lacks the
     * key, so the caller can fall back to another map.
     */
    private String fnGetQuestionFromFeedbackItems(HashMap<String, LitmusQuestionRatingBO> fieldIdQuestionParams, String strFeedbackItemId)
    {
        if (fieldIdQuestionParams != null)
        {
            if (fieldIdQuestionParams.containsKey(strFeedbackItemId))
            {
                return fieldIdQuestionParams.get(strFeedbackItemId).getQuestion();
            }
            else
            {
                return null;
            }
        }
        else
        {
            return null;
        }
    }

    /**
     * Builds the shown answer for one rating item from one map of field definitions. It returns
     * null when the map or the rating is null, the id is absent or nothing matches, so the caller
     * can try the brand map next.
     */
    private String fnGetAnswerFromFeedbackItems(HashMap<String, LitmusQuestionRatingBO> fieldIdQuestionParams, String strFeedbackItemId,
                                                String strFeedbackItemGroupId, LitmusQuestionRatingBO questionRatingBO)
    {
        String strAnswer, strRatingPropValue;
        strAnswer = null;

        if ((fieldIdQuestionParams != null) && (questionRatingBO != null))
        {
            strRatingPropValue = questionRatingBO.getRatingValue();
            if (fieldIdQuestionParams.containsKey(strFeedbackItemId))
            {
                LitmusQuestionRatingBO fieldRatingBO = fieldIdQuestionParams.get(strFeedbackItemId);
                //Question has a group id, so append the question of each answered option to the answer string
                if (strFeedbackItemGroupId != null)
                {
                    // For grouped items, each option whose id is in the map and whose rating value
                    // is a key of that option's value map adds its question text, joined with ",
                    // "; two matching options A and B give "A, B".
                    ArrayList<LitmusQuestionRatingBO> lstOptionsQuestionRatingBOS = questionRatingBO.getOptionsQuestionRatingBOs();
                    if (lstOptionsQuestionRatingBOS != null)
                    {
                        for (int k = 0; k < lstOptionsQuestionRatingBOS.size(); k++)
                        {
                            LitmusQuestionRatingBO optionsQuestionRatingBO = lstOptionsQuestionRatingBOS.get(k);
                            if (fieldIdQuestionParams.containsKey(optionsQuestionRatingBO.getId()))
                            {
                                LitmusQuestionRatingBO optionsFieldRatingBO = fieldIdQuestionParams.get(optionsQuestionRatingBO.getId());
                                if ((optionsFieldRatingBO.getValuePropertyHashMap() != null) && (optionsFieldRatingBO.getValuePropertyHashMap()
                                        .containsKey(optionsQuestionRatingBO.getRatingValue())))
                                {
                                    if (strAnswer == null)
                                    {
                                        strAnswer = optionsFieldRatingBO.getQuestion();
                                    }
                                    else
                                    {
                                        strAnswer = strAnswer + ", " + optionsFieldRatingBO.getQuestion();
                                    }

                                }
                            }
                        }
                    }
                }
                else
                {
                    // A single item maps its rating value through the field's value map to a
                    // LitmusQuestionPropertyBO and uses that property's label as the answer.
                    if ((fieldRatingBO.getValuePropertyHashMap() != null) && (fieldRatingBO.getValuePropertyHashMap().containsKey(strRatingPropValue)))
                    {
                        strAnswer = ((LitmusQuestionPropertyBO) fieldRatingBO.getValuePropertyHashMap().get(strRatingPropValue)).getLabel();
                    }
                }

            }
        }

        return strAnswer;
    }

}
