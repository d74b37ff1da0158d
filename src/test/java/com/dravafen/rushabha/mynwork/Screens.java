package com.dravafen.rushabha.mynwork;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: rows put in through the provider, the app started as its launcher starts it. */
final class Screens {

    static final Uri TODOS = Uri.parse("content://com.dravafen.rushabha.mynwork.todos/todos");

    private Screens() {
    }

    static Uri insert(String title, int priority, String timestamp, String date, String time) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("priority", priority);
        values.put("timestamp", timestamp);
        values.put("remind_date", date);
        values.put("remind_time", time);
        return RuntimeEnvironment.getApplication().getContentResolver().insert(TODOS, values);
    }

    /** Starts the activity that the manifest names for the launcher intent. */
    @SuppressWarnings("unchecked")
    static ActivityController<MainActivity> launch() throws ClassNotFoundException {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.dravafen.rushabha.mynwork");
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return (ActivityController<MainActivity>) Robolectric.buildActivity(launcher, intent).setup();
    }

    /** Starts the activity that the given one asked for, with the intent that it sent. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The CursorLoader queries on a background thread: lets it and the main looper run until done. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The titles that the list shows, top to bottom; none when the no_item view shows instead. */
    static List<String> titles(MainActivity activity) {
        List<String> titles = new ArrayList<>();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.activity_main);
        if (list.getVisibility() == View.VISIBLE && list.getAdapter() != null) {
            for (int i = 0; i < list.getChildCount(); i++) {
                titles.add(((TextView) list.getChildAt(i).findViewById(R.id.content_main)).getText().toString());
            }
        }
        return titles;
    }
}
