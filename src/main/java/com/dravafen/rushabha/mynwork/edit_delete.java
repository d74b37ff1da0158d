/*
 * Edits or deletes one to-do row chosen from the list. onCreate reads the row named by the
 * intent's data URI and fills the title field, the priority radio group and the reminder date and
 * time buttons. The buttons open pickers seeded from their own text, and the pickers write new
 * text back. Saving writes all fields through the provider and refreshes the shared list adapter.
 * Deleting goes through the same adapter using the list position passed in the intent, so both
 * rely on the list's cursor still holding the row at that position.
 */
package com.dravafen.rushabha.mynwork;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TimePicker;
import android.widget.Toast;

import com.dravafen.rushabha.mynwork.ToDoContract.ToDoEntries;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class edit_delete extends AppCompatActivity implements DatePickerDialog.OnDateSetListener,TimePickerDialog.OnTimeSetListener {

    /**
     * List position from the intent's POSITION extra, 0 when absent; used only for the adapter
     * calls.
     */
    private int mPosition;
    private EditText mTitle;
    /**
     * Priority 1 to 3, matched to radio children 0 to 2 by index.
     */
    private int mPriority;
    private RadioGroup radioGroup;
    private Uri mUri;
    private Button mDate,mTime;
    private int mDay, mMonth, mYear, mHour, mMinute;
    /**
     * Shared by both picker listeners; holds the last parsed date or, before any parse succeeds,
     * the time this screen was created.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Last parsed reminder; a failed parse leaves the earlier value, or null at first.
     */
    Date date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_delete);

        Intent intent = getIntent();
        mPosition = intent.getIntExtra("POSITION",0);
        mUri = intent.getData();
        Cursor cursor = getContentResolver().query(mUri,null,null,null,null);
        // The row URI yields one row; moveToNext steps onto it before reading.
        cursor.moveToNext();

        mDate = (Button) findViewById(R.id.date_edit);
        mTime = (Button) findViewById(R.id.time_edit);

        int titleIndex = cursor.getColumnIndex(ToDoEntries.TITLE);
        int priorityIndex = cursor.getColumnIndex(ToDoEntries.PRIORITY);
        int dateIndex = cursor.getColumnIndex("remind_date");
        int timeIndex = cursor.getColumnIndex("remind_time");

        String title = cursor.getString(titleIndex);
        mPriority = cursor.getInt(priorityIndex);
        String Date = cursor.getString(dateIndex);
        String time = cursor.getString(timeIndex);
        cursor.close();

        radioGroup = (RadioGroup) findViewById(R.id.priority_edit);

        // Example: priority 2 gives index 1, so the second radio child is checked and the others
        // are cleared.
        int value = mPriority-1;

        for(int i=0;i< radioGroup.getChildCount();i++)
        {
            RadioButton btn = (RadioButton) radioGroup.getChildAt(i);
            if(i == value)
            {
                btn.setChecked(true);
            }
            else
                btn.setChecked(false);
        }

        mTitle = (EditText) findViewById(R.id.content_edit);
        mTitle.setText(title);
        mDate.setText(Date);
        mTime.setText(time);

        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        mDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The two button texts are joined as "date time" and read with the pattern
                // yyyy/MM/dd HH:mm, the same order that onDateSet and onTimeSet write.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                try {
                    date = dateFormat.parse(mDate.getText().toString()+" "+mTime.getText().toString());
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                if(date != null) {
                    calendar.setTime(date);
                }

                mDay = calendar.get(Calendar.DAY_OF_MONTH);
                mMonth = calendar.get(Calendar.MONTH);
                mYear = calendar.get(Calendar.YEAR);

                // The month from Calendar is 0-based, which is what DatePickerDialog expects.
                DatePickerDialog datePickerDialog = new DatePickerDialog(edit_delete.this, edit_delete.this, mYear, mMonth, mDay);
                datePickerDialog.show();


            }
        });

        mTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                try {
                    date = dateFormat.parse(mDate.getText().toString()+" "+mTime.getText().toString());
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                if(date != null) {
                    calendar.setTime(date);
                }

                mHour = calendar.get(Calendar.HOUR_OF_DAY);
                mMinute = calendar.get(Calendar.MINUTE);

                // The clock style follows the device's 24-hour setting.
                TimePickerDialog timePickerDialog = new TimePickerDialog(edit_delete.this, edit_delete.this, mHour, mMinute, DateFormat.is24HourFormat(edit_delete.this));
                timePickerDialog.show();
            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Child index i maps to priority i + 1.
                int count = group.getChildCount();
                for (int i=0;i<count;i++) {
                    RadioButton button = (RadioButton) group.getChildAt(i);
                    if (button.isChecked()) {
                        mPriority = i + 1;
                    }
                }
            }//PRIORITY FOLLOWS THE CHECKED RADIO BUTTON
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.edit_delete, menu);
        MenuItem saveItem = menu.findItem(R.id.edit_done);

        Drawable newIcon = saveItem.getIcon();

        // mutate gives this icon its own drawable state, so the white tint does not reach other
        // users of the same drawable.
        newIcon.mutate().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        saveItem.setIcon(newIcon);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        String date,time;

        if(id == R.id.edit_done)
        {
            date = mDate.getText().toString();
            time = mTime.getText().toString();
            ContentValues values = new ContentValues();
            // An all-blank title is rejected before any write.
            if(!mTitle.getText().toString().trim().equals(""))
            {
                values.put(ToDoEntries.TITLE, mTitle.getText().toString().trim());
                // Priority is read again from the radio group, so the saved value matches what is
                // checked.
                for (int i = 0; i < radioGroup.getChildCount(); i++) {
                    RadioButton btn = (RadioButton) radioGroup.getChildAt(i);
                    if (btn.isChecked()) {
                        mPriority = i + 1;
                    }
                }
                values.put(ToDoEntries.PRIORITY, mPriority);
                values.put("remind_date", date);
                values.put("remind_time", time);
                // Saving resets status to 0 along with the other fields.
                values.put("status", 0);

                // No selection is passed, so the row URI alone picks the row and at most one row
                // is updated.
                int updated = getContentResolver().update(mUri, values, null, null);

                if (updated <= 0) {
                    Toast.makeText(edit_delete.this, "Error in adding!!", Toast.LENGTH_SHORT).show();
                }
                else {
                    // Rebinds the row at the passed position; the reload in MainActivity.onResume
                    // brings the new values from the database.
                    MainActivity.mAdapter.update(mPosition);

                    Toast.makeText(edit_delete.this, updated + " Successfully updated!", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
            else
            {
                Toast.makeText(edit_delete.this, "Invalid Title", Toast.LENGTH_SHORT).show();
            }
        }
        else if (id == android.R.id.home)
        {
            finish();
        }
        else if(id == R.id.delete_done)
        {

            // The adapter moves its cursor to mPosition and deletes that row's _id, which is the
            // row the list showed at that position.
            MainActivity.mAdapter.remove(mPosition);
            finish();
        }

        return true;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

        // month is 0-based, so month 2 is written as 3; no zero padding is added.
        mDate.setText(year+"/"+(month+1)+"/"+dayOfMonth);
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

        // Example: 9 and 5 give "9:5"; the minute is not zero padded.
        mTime.setText(hourOfDay+":"+minute);
    }


}
