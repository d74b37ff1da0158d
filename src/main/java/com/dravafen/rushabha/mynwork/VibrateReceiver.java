/*
 * Handles a reminder broadcast whose data is a single to-do row URI. It vibrates for 60000 ms (one
 * minute), reads that row's title through the provider, and posts a notification showing it that
 * opens the list screen when tapped.
 */
package com.dravafen.rushabha.mynwork;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Vibrator;
import android.support.v7.app.NotificationCompat;
import android.util.Log;

import com.dravafen.rushabha.mynwork.ToDoContract.ToDoEntries;

public class VibrateReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {

        ((Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(60000);     //VIBRATE FOR MINUTE
        Uri uri = intent.getData();
        Log.v("Receiver",uri.toString());
        Cursor cursor = context.getContentResolver().query(uri,null,null,null,null);
        // moveToNext steps onto the first row before the title is read.
        cursor.moveToNext();
        String title = cursor.getString(cursor.getColumnIndex(ToDoEntries.TITLE));

        Intent my_intent = new Intent(context, MainActivity.class);                       //NOTIFICATION FOR USER TO CLICK AND TAKE HIM TO MAIN ACTVITY........
        // FLAG_UPDATE_CURRENT reuses a matching pending intent with request code 999 and replaces
        // its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 999, my_intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = (NotificationCompat.Builder) new NotificationCompat.Builder(context)
                .setContentTitle("YOU HAVE TO DO ONE TASK..")
                .setContentText(title)
                .setSmallIcon(R.mipmap.abc)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 2 means a later reminder replaces this notification rather than adding
        // another.
        notificationManager.notify(2,builder.build());

        Log.v("Receiver","Virbrating Yehhh");
        cursor.close();


    }
}
