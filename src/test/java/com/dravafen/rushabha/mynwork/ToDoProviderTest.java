/*
 * Tests the to-do content provider through the resolver. Insert returns an item URI, and queries
 * work on the whole table or on one item with the given sort order. Update and delete each act on
 * one item. Every check of notifications goes through notified(), which returns the URIs the
 * resolver has recorded since the last call and then clears them.
 */
package com.dravafen.rushabha.mynwork;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.List;

import static com.dravafen.rushabha.mynwork.Screens.TODOS;
import static com.dravafen.rushabha.mynwork.Screens.insert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ToDoProviderTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void queryInsertUpdateDeleteEachNotify() {
        Uri older = insert("older", 1, "2026-01-01 10:00:00", "Click to Choose", "Click to Choose");
        Uri newer = insert("newer", 2, "2026-01-02 10:00:00", "Click to Choose", "Click to Choose");
        // Ids start at 1 in each test's fresh database, so the second insert is row 2.
        assertEquals(Uri.parse(TODOS + "/2"), newer);
        // Each insert notifies its own item URI, not the table URI.
        assertEquals(List.of(older, newer), notified());

        // "title ASC" passes through as the sort order, and "newer" sorts before "older".
        assertEquals(List.of("newer", "older"), titles(resolver.query(TODOS, null, null, null, "title ASC")));
        assertEquals(List.of("older"), titles(resolver.query(older, null, null, null, null)));

        ContentValues values = new ContentValues();
        values.put("title", "renamed");
        assertEquals(1, resolver.update(older, values, null, null));
        assertEquals(List.of("renamed"), titles(resolver.query(older, null, null, null, null)));
        assertEquals(1, resolver.delete(newer, null, null));
        assertEquals(List.of("renamed"), titles(resolver.query(TODOS, null, null, null, null)));
        // The update notified the updated row and the delete notified the deleted one, in call
        // order.
        assertEquals(List.of(older, newer), notified());
    }

    @Test
    public void aMissingRowOrAFailedInsertChangesNothing() {
        Uri gone = insert("gone", 1, "2026-01-01 10:00:00", "Click to Choose", "Click to Choose");
        resolver.delete(gone, null, null);
        // Drops the insert and delete notifications so only what follows is counted.
        notified();

        ContentValues values = new ContentValues();
        values.put("title", "back");
        assertEquals(0, resolver.update(gone, values, null, null));
        assertEquals(0, resolver.delete(gone, null, null));
        try (Cursor cursor = resolver.query(gone, null, null, null, null)) {
            assertFalse(cursor.moveToFirst());
        }

        // No priority: the NOT NULL column refuses the row.
        assertNull(resolver.insert(TODOS, values));
        // One entry each for the update and the delete that matched no row; the rejected insert
        // adds none.
        assertEquals(List.of(gone, gone), notified());
        try (Cursor cursor = resolver.query(TODOS, null, null, null, null)) {
            assertEquals(0, cursor.getCount());
        }
    }

    private List<Uri> notified() {
        ShadowContentResolver shadow = shadowOf(resolver);
        List<Uri> uris = new ArrayList<>();
        for (ShadowContentResolver.NotifiedUri notified : shadow.getNotifiedUris()) {
            uris.add(notified.uri);
        }
        // Clearing the shadow's list makes each call see only the changes since the previous one.
        shadow.getNotifiedUris().clear();
        return uris;
    }

    private static List<String> titles(Cursor cursor) {
        List<String> titles = new ArrayList<>();
        while (cursor.moveToNext()) {
            titles.add(cursor.getString(cursor.getColumnIndex("title")));
        }
        // Closes the cursor it was given, so each call needs a fresh query.
        cursor.close();
        return titles;
    }
}
