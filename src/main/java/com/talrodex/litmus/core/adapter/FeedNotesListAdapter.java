/*
 * Binds notes to rows that show the note text and an "Added by <name> at <time> on <date>" caption
 * built from the note's added-at value. Rows are recycled through a ViewHolder in the view tag,
 * and the font is reapplied on every bind.
 */
package com.talrodex.litmus.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrodex.litmus.core.R;
import com.talrodex.litmus.core.businessobjects.FeedBO;
import com.talrodex.litmus.core.businessobjects.NotesBO;
import com.talrodex.litmus.core.utils.DateTimeUtils;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class FeedNotesListAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private Context mContext;
    /**
     * Held by reference, so the caller's list is read at bind time; a null list shows as empty.
     */
    private ArrayList<NotesBO> mLstNotes;

    // All the list items' view holder componnets
    private class ViewHolder {
        TextView tvNoteText;
        TextView tvNoteAddedBy;
    }

    public FeedNotesListAdapter (final Context context, final ArrayList<NotesBO> mLstNotes, FeedBO feedBO) {
        this.mLstNotes = mLstNotes;
        this.mContext = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView never indexes into it.
        if (mLstNotes == null) {
            return 0;
        }
        return mLstNotes.size();
    }

    @Override
    public Object getItem(int position) {
        return mLstNotes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates the note row once and caches its two text views in the tag for recycled rows.
        if (convertView == null) {
            convertView = inflater.inflate (R.layout.item_notes_list, parent, false);
            holder = new ViewHolder ();
            holder.tvNoteText = (TextView) convertView.findViewById (R.id.item_note_tv_text);
            holder.tvNoteAddedBy = (TextView) convertView.findViewById (R.id.item_note_tv_added_by);
            convertView.setTag (holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final NotesBO notesBO = mLstNotes.get (position);

        // Both views get the Roboto regular asset on every bind, recycled or not.
        holder.tvNoteText.setTypeface(TypefaceUtils.load(mContext.getAssets(), "fonts/roboto_regular.ttf"));
        holder.tvNoteAddedBy.setTypeface(TypefaceUtils.load(mContext.getAssets(), "fonts/roboto_regular.ttf"));

        holder.tvNoteText.setText(notesBO.getStrNoteText());
        // The same added-at value is formatted twice, once with the date pattern and once with the
        // time pattern, and the two results are joined into the caption with the added-by name as
        // returned.
        String date = DateTimeUtils.fnFormatTrendDate(notesBO.getStrAddedAt(), "dd-MM-yyyy");
        String time = DateTimeUtils.fnFormatTrendDate(notesBO.getStrAddedAt(), "hh:mm aa");
        holder.tvNoteAddedBy.setText("Added by " + notesBO.getStrAddedBy() + " at " + time + " on " + date);
        return convertView;
    }

}
