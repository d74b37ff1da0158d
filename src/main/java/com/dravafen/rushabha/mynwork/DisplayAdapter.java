/*
 * Binds the rows of a to-do cursor to list cards showing the title and creation time, and turns a
 * tap on a card into a launch of the edit screen for that row. The cursor sits in one static
 * field, so the adapter, its view holders and outside callers all reach the same rows. Each bind,
 * tap and remove first moves that cursor to the list position and then reads the row there. Row
 * identity leaves this class as a content URI built from the _id column.
 */
package com.dravafen.rushabha.mynwork;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravafen.rushabha.mynwork.ToDoContract.ToDoEntries;

import java.sql.Timestamp;

public class DisplayAdapter extends RecyclerView.Adapter<DisplayAdapter.DisplayViewHolder> {

        public final Context mContext;
        /**
         * Static so the static view holder can read it; every new adapter replaces the cursor for
         * all instances.
         */
        public static Cursor mCursor;
        public static int lastPosition = -1;

    public DisplayAdapter(Context context, Cursor cursor) {
        this.mContext = context;
        mCursor = cursor;
    }

    @Override
    public DisplayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DisplayViewHolder(LayoutInflater.from(mContext).inflate(R.layout.add_item,parent,false));
    }

    @Override
    public void onBindViewHolder(DisplayViewHolder holder, int position) {

        // List position n is cursor row n, so the cursor must be moved before each read.
        mCursor.moveToPosition(position);

        if(mCursor != null) {
            holder.mContentView.setText(mCursor.getString(mCursor.getColumnIndex(ToDoEntries.TITLE)));
            // Timestamp.valueOf needs the yyyy-mm-dd hh:mm:ss form that CURRENT_TIMESTAMP stores;
            // the shown text comes from Timestamp.toString, which adds a fractional part such as
            // ".0".
            holder.mTimeStampView.setText(String.valueOf(Timestamp.valueOf(mCursor.getString(mCursor.getColumnIndex(ToDoEntries.TIMESTAMP)))));
        }
    }

    @Override
    public int getItemCount() {
        return mCursor.getCount();
    }

    public static class DisplayViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView mContentView;
        TextView mTimeStampView;


        public DisplayViewHolder(View itemView) {
            super(itemView);
            mContentView = (TextView) itemView.findViewById(R.id.content_main);
            mTimeStampView = (TextView) itemView.findViewById(R.id.timestamp_main);
            itemView.setOnClickListener(this);                           //ONCLICK LISTENER IS SET FOR EACH ITEM

        }

        @Override
        public void onClick(View v) {
            Context context = v.getContext();
            Intent intent = new Intent(context,edit_delete.class);

            // getAdapterPosition gives RecyclerView.NO_POSITION (-1) while the adapter is being
            // updated, and such a tap is ignored.
            int position = getAdapterPosition();    //TO MAINTAIN POSITION.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            mCursor.moveToPosition(position);       //MOVE CURSOR TO THAT POSITION.

            int id = mCursor.getInt(mCursor.getColumnIndex(ToDoEntries._ID));
            Uri uri = Uri.parse("content://"+ToDoEntries.CONTENT_AUTHORITY+"/todos/"+id);

            intent.putExtra("POSITION",position);    //POSITION OF THE ITEM IN THE LIST
            intent.setData(uri);                     //FOR IDENTFYING WHICH ROW SHOULD BE UPDATED....
            context.startActivity(intent);
        }

    }

    /**
     * Returns the old cursor, or null when the same cursor is passed again; a null new cursor is
     * stored without a refresh.
     */
    public Cursor swapCursor(Cursor c) {
        if (c == mCursor) {                  //CHECKS WHETHER NEW CURSOR IS DIFFERENT OR NOT....
            return null;
        }
        Cursor temp = mCursor;
        mCursor = c;                         //ASSING NEW CURSOR......
        if (c != null) {
            this.notifyDataSetChanged();     //NOTIFYDATASETCHANGE WILL CALL ALL ONBINDVIEWHOLDER....
        }
        return temp;
    }   //THE METHOD IS CREATED FOR THE CURSORLOADERS

    /**
     * Deletes the row at the given position through the provider by its _id; the provider then
     * posts a change on that row's URI.
     */
    public void remove(int position) {

        mCursor.moveToPosition(position);
        int id = mCursor.getInt(mCursor.getColumnIndex(ToDoEntries._ID));
        mContext.getContentResolver().delete(Uri.parse("content://"+ToDoEntries.CONTENT_AUTHORITY+"/todos/"+id),null,null);
        notifyItemChanged(position);

    }

    /**
     * Rebinds every row from the current static cursor.
     */
    public void update()
    {
        notifyItemRangeChanged(0,getItemCount());
        notifyDataSetChanged();
    }

    public void update(int position)
    {
        notifyItemChanged(position);
        notifyDataSetChanged();
    }
}
