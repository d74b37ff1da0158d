/*
 * Sets wake-up alarms for to-do rows whose status is 0. Each row's reminder date and time are
 * parsed, and if that moment is still ahead, an RTC_WAKEUP alarm is set to broadcast to
 * VibrateReceiver with the row's URI as its data. The row's status is then set to 1, so later runs
 * skip it.
 */
package com.dravafen.rushabha.mynwork;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class notificationService extends IntentService
{
	private Cursor mCursor;
	public notificationService()
	{
		super("NotificationThread");
		// If the process dies before the intent is fully handled, the intent is delivered again,
		// so scheduling runs again.
		setIntentRedelivery(true);
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		SimpleDateFormat simpleDateFormat =new SimpleDateFormat("yyyy/MM/dd HH:mm");
		Intent my_intent=new Intent(this,VibrateReceiver.class);
		
		String[] select = new String[] {String.valueOf(0)};
	    mCursor= getContentResolver().query(Uri.parse("content://com.dravafen.rushabha.mynwork.todos/todos"),
	            null, "status = ?", select, null);
		AlarmManager alarmManager =(AlarmManager)getSystemService(ALARM_SERVICE);
		while(mCursor!=null && mCursor.moveToNext())
		{
			if(mCursor!=null)
			{
				String Date_of_remind=mCursor.getString(mCursor.getColumnIndex("remind_date"));
				String Time_of_remind=mCursor.getString(mCursor.getColumnIndex("remind_time"));
				int id = mCursor.getInt(mCursor.getColumnIndex("_id"));
				my_intent.setData(Uri.parse("content://com.dravafen.rushabha.mynwork.todos/todos/"+id));
				// The row id as request code, plus a per-row data URI, gives each row its own
				// PendingIntent; a repeat for the same row reuses it, so the alarm is replaced,
				// not doubled.
				PendingIntent pendingIntent =PendingIntent.getBroadcast(this,id, my_intent, PendingIntent.FLAG_UPDATE_CURRENT);
				Calendar calendar= Calendar.getInstance();
				Date date=null;
				try
				{
					// Date or time not chosen yet: the hint text is stored instead
					String null_date_and_time_hint = "Click to Choose";
					if(null_date_and_time_hint.equals(Date_of_remind) || null_date_and_time_hint.equals(Time_of_remind))
						continue;
					
					// Strings that don't fit yyyy/MM/dd HH:mm throw here and leave date null, so
					// the row keeps status 0.
					date = simpleDateFormat.parse(Date_of_remind+" "+Time_of_remind);
				} 
				catch (ParseException e)
				{
					e.printStackTrace();
				}
				
				// Reminders due now or earlier get no alarm and keep status 0, so each run checks
				// them again.
				if(date!=null && date.getTime()>calendar.getTime().getTime())
				{
					Log.v("Alarm Get SEt","OHH YEEHHHHHH!!!");
					alarmManager.set(AlarmManager.RTC_WAKEUP,date.getTime(),pendingIntent);
					Log.v("Service","Updating the status value");
					ContentValues values = new ContentValues();
					values.put("status",1);
					getContentResolver().update(Uri.parse("content://com.dravafen.rushabha.mynwork.todos/todos/"+id),values,null,null);
				}
			}
		}
		if(mCursor!=null)
			mCursor.close();
	}
}
