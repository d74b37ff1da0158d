/*
 * Drives the app's screens under Robolectric as a user would. The launcher opens MainActivity, its
 * floating button opens add, and a row tap opens edit_delete; swipes, filter cards and menu items
 * then change the data. Rows are put in or read straight through the provider. Because the list
 * loads them off the main thread, every check of the list waits with await. The helpers tap and
 * swipe turn a row position into the click or touch drag the list reacts to; rows count from the
 * top, which holds the newest timestamp.
 */
package com.dravafen.rushabha.mynwork;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import static com.dravafen.rushabha.mynwork.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TodoJobsTest {

    @Test
    public void openShowsNoItemThenRowsNewestFirst() throws Exception {
        MainActivity main = launch().get();
        View noItem = main.findViewById(R.id.no_item);
        // The empty state appears only after the first load finishes, hence the wait.
        await(() -> noItem.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.activity_main).getVisibility());

        // Rows inserted after launch still reach the open list, so the list follows provider
        // changes.
        insert("older", 2, "2026-01-01 10:00:00", "Click to Choose", "Click to Choose");
        insert("newer", 1, "2026-01-02 10:00:00", "Click to Choose", "Click to Choose");
        await(() -> titles(main).size() == 2);
        assertEquals(Arrays.asList("newer", "older"), titles(main));
        assertEquals(View.GONE, noItem.getVisibility());
        RecyclerView list = (RecyclerView) main.findViewById(R.id.activity_main);
        // The timestamp text comes back with a trailing ".0" fraction, not exactly as it was
        // inserted.
        assertEquals("2026-01-02 10:00:00.0", ((TextView) list.getChildAt(0).findViewById(R.id.timestamp_main)).getText().toString());
    }

    @Test
    public void swipingEitherWayDeletesTheRowAndTheLastShowsNoItem() throws Exception {
        insert("first", 1, "2026-01-01 10:00:00", "Click to Choose", "Click to Choose");
        insert("second", 1, "2026-01-02 10:00:00", "Click to Choose", "Click to Choose");
        MainActivity main = launch().get();
        await(() -> titles(main).size() == 2);

        // Row 0 is "second", the newer row; a right swipe removes it.
        swipe(main, 0, 1);
        await(() -> titles(main).size() == 1);
        assertEquals(Collections.singletonList("first"), titles(main));

        // A left swipe deletes too, and removing the last row swaps the list for the no_item view.
        swipe(main, 0, -1);
        await(() -> main.findViewById(R.id.no_item).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.activity_main).getVisibility());
    }

    @Test
    public void fabAddsAToDoThatTheListShowsAndABlankTitleSavesNothing() throws Exception {
        MainActivity main = launch().get();
        main.findViewById(R.id.fab).performClick();
        add screen = next(main, add.class);
        // The placeholder text shows before any pick.
        assertEquals("Click to Choose", ((Button) screen.findViewById(R.id.date_edit)).getText().toString());

        ((EditText) screen.findViewById(R.id.content_edit)).setText("  buy milk ");
        ((RadioGroup) screen.findViewById(R.id.priority_edit)).getChildAt(1).performClick();
        screen.findViewById(R.id.date_edit).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 0 is January, so the stored date reads "2027/1/5".
        picker.updateDate(2027, 0, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the positive button's callback reach onDateSet before saving.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(screen).clickMenuItem(R.id.add_done);

        assertEquals("Successfully added!", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        try (Cursor row = main.getContentResolver().query(TODOS, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("buy milk", row.getString(row.getColumnIndex("title")));
            assertEquals(2, row.getInt(row.getColumnIndex("priority")));
            assertEquals("2027/1/5", row.getString(row.getColumnIndex("remind_date")));
            // The time picker was never opened, so the placeholder itself is stored.
            assertEquals("Click to Choose", row.getString(row.getColumnIndex("remind_time")));
        }
        // The list shows the new row without being relaunched.
        await(() -> titles(main).equals(Collections.singletonList("buy milk")));

        main.findViewById(R.id.fab).performClick();
        add blank = next(main, add.class);
        ((EditText) blank.findViewById(R.id.content_edit)).setText("   ");
        shadowOf(blank).clickMenuItem(R.id.add_done);
        assertEquals("Invalid Title", ShadowToast.getTextOfLatestToast());
        // A blank title keeps the screen open and leaves the table at one row.
        assertFalse(blank.isFinishing());
        try (Cursor rows = main.getContentResolver().query(TODOS, null, null, null, null)) {
            assertEquals(1, rows.getCount());
        }
    }

    @Test
    public void priorityCardsFilterTheListAndAllShowsEveryRowAgain() throws Exception {
        insert("high", 1, "2026-01-01 10:00:00", "Click to Choose", "Click to Choose");
        insert("medium", 2, "2026-01-02 10:00:00", "Click to Choose", "Click to Choose");
        insert("low", 3, "2026-01-03 10:00:00", "Click to Choose", "Click to Choose");
        MainActivity main = launch().get();
        await(() -> titles(main).size() == 3);

        // Opening the filter hides filterLayout and shows the priority cards in its place.
        main.findViewById(R.id.filterLayout).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.priorityLayout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.filterLayout).getVisibility());

        String[] titles = {"high", "medium", "low"};
        int[] cardIds = {R.id.highCard, R.id.mediumCard, R.id.lowCard};
        int[] labelIds = {R.id.high_view, R.id.medium_view, R.id.low_view};
        // Card i must leave only the row whose priority is i + 1. It must also colour its own
        // label #FFC107 while the other two labels stay #8a000000.
        for (int i = 0; i < 3; i++) {
            main.findViewById(cardIds[i]).performClick();
            String title = titles[i];
            await(() -> titles(main).equals(Collections.singletonList(title)));
            for (int j = 0; j < 3; j++) {
                int expected = i == j ? Color.parseColor("#FFC107") : Color.parseColor("#8a000000");
                assertEquals(expected, ((TextView) main.findViewById(labelIds[j])).getCurrentTextColor());
            }
        }

        // The all card brings back every row and restores the filter bar.
        main.findViewById(R.id.allCard).performClick();
        await(() -> titles(main).size() == 3);
        assertEquals(View.VISIBLE, main.findViewById(R.id.filterLayout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.priorityLayout).getVisibility());
    }

    @Test
    public void tappedRowOpensInEditAndSaveUpdatesIt() throws Exception {
        Uri uri = insert("old title", 3, "2026-01-01 10:00:00", "2027/1/5", "9:5");
        ContentValues reminded = new ContentValues();
        // Status starts at 1 so the test can show that saving puts it back to 0.
        reminded.put("status", 1);
        RuntimeEnvironment.getApplication().getContentResolver().update(uri, reminded, null, null);
        MainActivity main = launch().get();
        await(() -> titles(main).size() == 1);

        // Right after mAdapter.update(), a click on the first row starts no activity. The looper
        // is idled before the row is tapped for real.
        MainActivity.mAdapter.update();
        ((RecyclerView) main.findViewById(R.id.activity_main)).getChildAt(0).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();

        edit_delete edit = tap(main, 0);
        assertEquals(uri, edit.getIntent().getData());
        EditText title = (EditText) edit.findViewById(R.id.content_edit);
        RadioGroup priority = (RadioGroup) edit.findViewById(R.id.priority_edit);
        assertEquals("old title", title.getText().toString());
        // Priority 3 checks the third button, at index 2.
        assertTrue(((RadioButton) priority.getChildAt(2)).isChecked());
        assertEquals("2027/1/5", ((Button) edit.findViewById(R.id.date_edit)).getText().toString());
        assertEquals("9:5", ((Button) edit.findViewById(R.id.time_edit)).getText().toString());
        // The menu is read from the Toolbar with id action_bar, where the edit and delete items
        // must be.
        Menu menu = ((Toolbar) edit.findViewById(R.id.action_bar)).getMenu();
        assertNotNull(menu.findItem(R.id.edit_done).getIcon());
        assertNotNull(menu.findItem(R.id.delete_done));

        title.setText("new title");
        priority.getChildAt(0).performClick();
        edit.findViewById(R.id.time_edit).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Saved unpadded as "21:7"; the untouched date keeps "2027/1/5".
        picker.updateTime(21, 7);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(edit).clickMenuItem(R.id.edit_done);

        assertEquals("1 Successfully updated!", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
        try (Cursor row = main.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals(1, row.getInt(row.getColumnIndex("priority")));
            assertEquals("2027/1/5", row.getString(row.getColumnIndex("remind_date")));
            assertEquals("21:7", row.getString(row.getColumnIndex("remind_time")));
            // Saving resets status to 0 along with the edited fields.
            assertEquals(0, row.getInt(row.getColumnIndex("status")));
        }
        await(() -> titles(main).equals(Collections.singletonList("new title")));
    }

    @Test
    public void editRefusesABlankTitleReportsAGoneRowAndGoesUp() throws Exception {
        Uri uri = insert("kept", 2, "2026-01-01 10:00:00", "Click to Choose", "Click to Choose");
        MainActivity main = launch().get();
        await(() -> titles(main).size() == 1);

        edit_delete edit = tap(main, 0);
        ((EditText) edit.findViewById(R.id.content_edit)).setText(" ");
        shadowOf(edit).clickMenuItem(R.id.edit_done);
        assertEquals("Invalid Title", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        try (Cursor row = main.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("kept", row.getString(row.getColumnIndex("title")));
        }

        // The row is deleted behind the open screen, so the next save finds nothing to update.
        main.getContentResolver().delete(uri, null, null);
        ((EditText) edit.findViewById(R.id.content_edit)).setText("changed");
        shadowOf(edit).clickMenuItem(R.id.edit_done);
        // That failure shows the error toast and leaves the screen open.
        assertEquals("Error in adding!!", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());

        // Up finishes without saving.
        shadowOf(edit).clickMenuItem(android.R.id.home);
        assertTrue(edit.isFinishing());
    }

    @Test
    public void deleteItemRemovesOnlyTheTappedRow() throws Exception {
        insert("stays", 1, "2026-01-01 10:00:00", "Click to Choose", "Click to Choose");
        insert("goes", 1, "2026-01-02 10:00:00", "Click to Choose", "Click to Choose");
        insert("stays too", 1, "2026-01-03 10:00:00", "Click to Choose", "Click to Choose");
        MainActivity main = launch().get();
        await(() -> titles(main).size() == 3);

        // With the newest row first, "goes" sits at index 1, between the two kept rows.
        edit_delete edit = tap(main, 1);
        shadowOf(edit).clickMenuItem(R.id.delete_done);

        assertTrue(edit.isFinishing());
        await(() -> titles(main).size() == 2);
        assertEquals(Arrays.asList("stays too", "stays"), titles(main));
    }

    /**
     * Clicks a row and checks that edit_delete was started. It then builds that activity with the
     * same intent and idles 100 ms of main-looper time, so the screen's pending work runs before
     * the caller reads its fields.
     */
    private static edit_delete tap(MainActivity main, int row) {
        ((RecyclerView) main.findViewById(R.id.activity_main)).getChildAt(row).performClick();
        edit_delete edit = next(main, edit_delete.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return edit;
    }

    /** Drags a row sideways by touch, as a finger does: direction 1 right, -1 left. */
    private static void swipe(MainActivity main, int row, int direction) {
        RecyclerView list = (RecyclerView) main.findViewById(R.id.activity_main);
        View item = list.getChildAt(row);
        // The drag starts at the list's horizontal centre, on the row's vertical middle.
        float y = item.getTop() + item.getHeight() / 2f, x = list.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of a tenth of the width each, 10 ms apart. With a 1000-pixel list, a right
        // swipe moves x through 600, 700 and on to 1500, and the up event lands a full width from
        // the start.
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + direction * i * list.getWidth() / 10f, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x + direction * list.getWidth(), y, 0));
        // A second of looper time lets the swipe animation and the delete it triggers finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
