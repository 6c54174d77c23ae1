package com.talrodex.litmusstoremanager.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import com.talrodex.litmus.core.businessobjects.UserBO;
import com.talrodex.litmusstoremanager.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for a list of feed users.
 * Each row shows the user's name and phone number.
 */
public class SearchFeedUsersAdapter extends CursorAdapter{


    private ArrayList<UserBO> userBOs;

    private boolean moreDataToLoad;
    private TextView userName;
    private TextView userNumber;
    private boolean isLoading;
    private ArrayList<String> items;


    /**
     * Constructor
     *
     * @param context context
     * @param c       cursor backing the list rows
     */

    public SearchFeedUsersAdapter(Context context, Cursor c,boolean answer,ArrayList<UserBO> bos) {
        // answer is passed to CursorAdapter as its autoRequery flag.
        super(context, c, answer);
        this.userBOs = bos;

    }

    /**
     * moreDataToLoad is set only by this constructor.
     */
    public SearchFeedUsersAdapter(Context context, Cursor c,int nFlags,ArrayList<UserBO> bos) {
        super(context, c, nFlags);
        this.userBOs = bos;
        moreDataToLoad = true;

    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.child_search_user, viewGroup, false);

        userName = v.findViewById(R.id.tv_feed_user_name);
        userNumber = v.findViewById(R.id.tv_feed_user_number);

        return v;
    }

    /**
     * Binds the user at the current cursor position
     *
     * @param view    view to bind
     * @param context context
     * @param cursor  cursor whose position selects the user
     */
    @Override
    public void bindView(View view, Context context, final Cursor cursor) {
        // The cursor position indexes userBOs, so the list must hold at least as many entries as
        // the cursor has rows.
        userName = view.findViewById(R.id.tv_feed_user_name);
        userNumber = view.findViewById(R.id.tv_feed_user_number);
        userName.setText(userBOs.get(cursor.getPosition()).getName());
        userNumber.setText(userBOs.get(cursor.getPosition()).getPhoneNumber());



    }


    /**
     * Appends to the list given to the constructor. The row count still comes from the cursor, so
     * new entries show only where the cursor has matching rows.
     */
    public void addEntriesToBottom(List<UserBO> entries) {
        userBOs.addAll(entries);
        notifyDataSetChanged();
    }
}
