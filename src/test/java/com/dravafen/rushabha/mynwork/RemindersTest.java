/*
 * Checks the reminder path end to end under Robolectric. Rows go in through the provider, and the
 * launcher activity starts notificationService. The test runs that service on the intent it
 * received, then reads the alarms AlarmManager holds. Only a row whose date and time lie ahead
 * gets an alarm and has its status set to 1. Firing that alarm's broadcast makes VibrateReceiver
 * vibrate and post a notification whose tap reopens MainActivity.
 */
package com.dravafen.rushabha.mynwork;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowPendingIntent;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import static com.dravafen.rushabha.mynwork.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Taken from the real clock so the "future" row stays ahead of now whenever the suite runs.
     */
    private final int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;

    @Test
    public void onlyFutureRemindersAreScheduledAndMarked() throws Exception {
        Uri future = insert("future", 1, "2026-01-01 10:00:00", nextYear + "/1/5", "9:5");
        Uri unchosen = insert("unchosen", 1, "2026-01-02 10:00:00", "Click to Choose", "9:5");
        // The placeholder date and a date in the past must both be skipped.
        Uri past = insert("past", 1, "2026-01-03 10:00:00", "2020/1/5", "9:5");

        List<ScheduledAlarm> alarms = scheduleReminders(3);

        assertEquals(1, alarms.size());
        ScheduledAlarm alarm = alarms.get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The row's "yyyy/M/d" date and "H:m" time map to local wall-clock fields, so nextYear/1/5
        // at 9:5 is month 0 (January), day 5, at 09:05.
        assertEquals(new GregorianCalendar(nextYear, 0, 5, 9, 5).getTimeInMillis(), alarm.getTriggerAtMs());
        ShadowPendingIntent broadcast = shadowOf(alarm.operation);
        assertTrue(broadcast.isBroadcastIntent());
        assertEquals(VibrateReceiver.class.getName(), broadcast.getSavedIntent().getComponent().getClassName());
        // The broadcast carries the row's URI as its data, which ties the alarm to that row.
        assertEquals(future, broadcast.getSavedIntent().getData());
        assertEquals(1, status(future));
        assertEquals(0, status(unchosen));
        assertEquals(0, status(past));
    }

    @Test
    public void theAlarmVibratesAndPostsTheToDosNotification() throws Exception {
        insert("call mom", 2, "2026-01-01 10:00:00", nextYear + "/3/1", "18:30");
        PendingIntent alarm = scheduleReminders(1).get(0).operation;

        alarm.send();
        // send() only queues the broadcast; idling the main looper delivers it to the receiver.
        shadowOf(Looper.getMainLooper()).idle();

        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(60000, shadowOf(vibrator).getMilliseconds());
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2);
        assertEquals("YOU HAVE TO DO ONE TASK..", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("call mom", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.mipmap.abc, notification.getSmallIcon().getResId());
        ShadowPendingIntent tap = shadowOf(notification.contentIntent);
        assertTrue(tap.isActivityIntent());
        assertEquals(MainActivity.class.getName(), tap.getSavedIntent().getComponent().getClassName());
    }

    /** Opens the list, which starts notificationService, and runs the service on the intent it was sent. */
    private List<ScheduledAlarm> scheduleReminders(int rows) throws Exception {
        MainActivity main = launch().get();
        // Waits for the list to show every row, so the loader has finished before the started
        // service is read.
        await(() -> titles(main).size() == rows);
        Intent started = shadowOf(main).getNextStartedService();
        assertEquals(notificationService.class.getName(), started.getComponent().getClassName());
        // Calling onHandleIntent directly runs the service's work synchronously on the test
        // thread, so the alarms exist when the next line reads them.
        Robolectric.buildService(notificationService.class, started).create().get().onHandleIntent(started);
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    private int status(Uri uri) {
        try (Cursor row = app.getContentResolver().query(uri, null, null, null, null)) {
            // Assumes the row exists; the result of moveToFirst is not checked.
            row.moveToFirst();
            return row.getInt(row.getColumnIndex("status"));
        }
    }
}
