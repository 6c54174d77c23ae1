/*
 * Cursor adapter that stores a query text, a search type and a user object given at construction
 * and builds no rows from its cursor. newView returns null, and bindView does nothing.
 */
package com.talrodex.litmusstoremanager.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import androidx.cursoradapter.widget.CursorAdapter;

import com.talrodex.litmus.core.businessobjects.UserBO;

public class SearchUserEndlessAda extends CursorAdapter {

    private String queryText;
    private int searchType;
    private UserBO oUserBO;

    public SearchUserEndlessAda(Context context, Cursor c, boolean autoRequery, String queryText, int searchType, UserBO oUserBO) {
        super(context, c, autoRequery);
        this.queryText = queryText;
        this.searchType = searchType;
        this.oUserBO = oUserBO;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return null;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

    }
}
