/*
 * Shows the to-do list, filters it by priority and hands off to the add and edit screens. A single
 * loader with id 1 queries the provider. Each filter method sets priorityValue and restarts that
 * loader, and onCreateLoader reads the value to build the selection, so the value must be set
 * before the restart. Each finished load either shows the empty view or builds a fresh
 * DisplayAdapter over the new cursor and stores it in a static field that the edit screen calls.
 * Swiping a card deletes its row through that adapter.
 */
package com.dravafen.rushabha.mynwork;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import static com.dravafen.rushabha.mynwork.ToDoContract.ToDoEntries.CONTENT_AUTHORITY;
import static com.dravafen.rushabha.mynwork.ToDoContract.ToDoEntries.PRIORITY;
import static com.dravafen.rushabha.mynwork.ToDoContract.ToDoEntries.TABLE_NAME;

public class MainActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    private RecyclerView mRecyclerView;
    /**
     * Set only in onLoadFinished when a load has at least one row; until then it is null.
     */
    public static DisplayAdapter mAdapter;              //TO UPDATE FROM OTHER ACTIVITIES DIRECTLY......
    private  CoordinatorLayout coordinatorLayout;

    private LinearLayout  mPriorityLayout;
    private CardView mAll ,mHigh , mMedium ,mLow;
    private TextView mAllView , mHighView , mMediumView , mLowView;
    /**
     * 0 means no filter; 1, 2 and 3 become the value the priority column must equal.
     */
    private int priorityValue = 0;
    private LinearLayout mFilterLayout;

    private LinearLayout mNoItemView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        coordinatorLayout = (CoordinatorLayout)findViewById(R.id.coordinatelayout);

        mNoItemView = (LinearLayout) findViewById(R.id.no_item);

        mPriorityLayout = (LinearLayout) findViewById(R.id.priorityLayout);
        mFilterLayout = (LinearLayout) findViewById(R.id.filterLayout);
        mAll = (CardView) findViewById(R.id.allCard);
        mHigh = (CardView) findViewById(R.id.highCard);
        mMedium = (CardView) findViewById(R.id.mediumCard);
        mLow = (CardView) findViewById(R.id.lowCard);

        mAllView = (TextView) findViewById(R.id.all_view);
        mHighView = (TextView) findViewById(R.id.high_view);
        mMediumView = (TextView) findViewById(R.id.medium_view);
        mLowView = (TextView) findViewById(R.id.low_view);

        mRecyclerView = (RecyclerView) findViewById(R.id.activity_main);

        // forceLoad asks the loader to run its query at once.
        getLoaderManager().initLoader(1,null,this).forceLoad();

        //SWIPE TO DISMISS........
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0 ,ItemTouchHelper.LEFT |ItemTouchHelper.RIGHT ) {

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // The adapter position at swipe time selects the cursor row whose _id is deleted.
                mAdapter.remove(viewHolder.getAdapterPosition());
            }       //REMOVES THE ITEM ACCORDING TO THE SWIPE...
        });

        itemTouchHelper.attachToRecyclerView(mRecyclerView);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, add.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads with the current filter each time the screen comes back, so rows added or
        // changed on other screens appear.
        getLoaderManager().restartLoader(1, null, MainActivity.this).forceLoad();
    }

    /**
     * Clears the filter: the filter bar returns, the priority row hides, and all rows are
     * reloaded.
     */
    public void all(View view)
    {
        mFilterLayout.setVisibility(View.VISIBLE);
        mPriorityLayout.setVisibility(View.GONE);

        priorityValue = 0;
        getLoaderManager().restartLoader(1, null, this).forceLoad();
    }

    /**
     * Priority 1 filter; the chosen card's text gets #FFC107 and the other three cards get
     * #8a000000.
     */
    public void high(View view)
    {
        priorityValue = 1;
        mHighView.setTextColor(Color.parseColor("#FFC107"));
        mLowView.setTextColor(Color.parseColor("#8a000000"));
        mMediumView.setTextColor(Color.parseColor("#8a000000"));
        mAllView.setTextColor(Color.parseColor("#8a000000"));

        getLoaderManager().restartLoader(1, null, this).forceLoad();
    }

    /**
     * Same pattern as high, with priority 3.
     */
    public void low(View view)
    {
        priorityValue = 3;
        mLowView.setTextColor(Color.parseColor("#FFC107"));
        mAllView.setTextColor(Color.parseColor("#8a000000"));
        mHighView.setTextColor(Color.parseColor("#8a000000"));
        mMediumView.setTextColor(Color.parseColor("#8a000000"));
        getLoaderManager().restartLoader(1, null, this).forceLoad();
    }

    /**
     * Same pattern as high, with priority 2.
     */
    public void medium(View view)
    {
        priorityValue = 2;
        mMediumView.setTextColor(Color.parseColor("#FFC107"));
        mHighView.setTextColor(Color.parseColor("#8a000000"));
        mLowView.setTextColor(Color.parseColor("#8a000000"));
        mAllView.setTextColor(Color.parseColor("#8a000000"));
        getLoaderManager().restartLoader(1, null, this).forceLoad();
    }

    /**
     * Shows the priority row in place of the filter bar, with All highlighted; priorityValue and
     * the loaded rows are not changed here.
     */
    public void slidefilter(View view)
    {
        mFilterLayout.setVisibility(View.GONE);
        mAllView.setTextColor(Color.parseColor("#FFC107"));
        mHighView.setTextColor(Color.parseColor("#8a000000"));
        mLowView.setTextColor(Color.parseColor("#8a000000"));
        mMediumView.setTextColor(Color.parseColor("#8a000000"));
        mPriorityLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        final Loader<Cursor> loader;

        // Example: priorityValue 2 gives the selection "priority = ?" with the argument "2". The
        // provider orders list queries newest timestamp first.
        if(priorityValue != 0)
        {
            String[] selectionArgs = {String.valueOf(priorityValue)};
            loader = new CursorLoader(this, Uri.parse("content://"+CONTENT_AUTHORITY+"/"+TABLE_NAME), null, PRIORITY+" = ?", selectionArgs, null);
        }
        else {
            loader = new CursorLoader(this, Uri.parse("content://" + CONTENT_AUTHORITY + "/" + TABLE_NAME), null, null, null, null);
        }

        return loader;

    }       //LOADER CALL BASED ON PRIORITY OF THE ITEMS

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        // Zero rows swaps the list for the empty-state view and leaves the old adapter in place.
        if(data.getCount() == 0)            //TO DETERMINE WHETHER TABLE IS EMPTY OR NOT AND THEN DISPLAY ACORDINGLY.....
        {
            mRecyclerView.setVisibility(View.GONE);
            mNoItemView.setVisibility(View.VISIBLE);
        }
        else
        {
            mRecyclerView.setVisibility(View.VISIBLE);
            mNoItemView.setVisibility(View.GONE);

            // The service is started on every non-empty load, including each reload.
            Intent intent = new Intent(MainActivity.this ,notificationService.class);
            startService(intent);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(linearLayoutManager);

            // A new adapter is made on each load, so MainActivity.mAdapter wraps the latest
            // cursor. The swapCursor call that follows sees the same cursor and returns null.
            mAdapter = new DisplayAdapter(MainActivity.this,data);
            mRecyclerView.setAdapter(mAdapter);                             //ASSINGS ADAPTER.....
            mAdapter.swapCursor(data);
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }
}
