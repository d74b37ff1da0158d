/*
 * Collects a new to-do's title, priority and reminder date and time, then inserts it through the
 * content resolver when the menu's done item is picked. The date and time buttons open picker
 * dialogs whose callbacks, onDateSet and onTimeSet, write the chosen values back as button text,
 * and onOptionsItemSelected copies that text unchanged into the row. A failed insert keeps the
 * screen open; a successful one finishes it.
 */
package com.dravafen.rushabha.mynwork;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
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

import java.util.Calendar;

/**
 * Adds one to-do on edit_delete's screen. The date and time buttons read "Click to Choose" until a
 * picker sets them, and that text is what is stored otherwise.
 */
public class add extends AppCompatActivity implements DatePickerDialog.OnDateSetListener,TimePickerDialog.OnTimeSetListener {

    private EditText mTitle;
    private RadioGroup radioGroup;
    private Button mDate,mTime;
    /**
     * Read once when the activity object is built, so the pickers start from that instant. Nothing
     * here writes a choice back into it, so reopening a picker shows that same start again rather
     * than the last pick.
     */
    private Calendar calendar = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_delete);

        mTitle = (EditText) findViewById(R.id.content_edit);
        radioGroup = (RadioGroup) findViewById(R.id.priority_edit);
        mDate = (Button) findViewById(R.id.date_edit);
        mTime = (Button) findViewById(R.id.time_edit);

        // The up arrow arrives as android.R.id.home, which only finishes the activity and saves
        // nothing.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The pickers open on the current date and time.
        mDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(add.this, add.this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });

        mTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last argument only picks the dialog's clock style from the device setting;
                // onTimeSet still receives a 0 to 23 hour either way.
                TimePickerDialog timePickerDialog = new TimePickerDialog(add.this, add.this, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), DateFormat.is24HourFormat(add.this));
                timePickerDialog.show();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.add, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The title is trimmed, and a blank title saves nothing.
        if(id == R.id.add_done)
        {
            if(!mTitle.getText().toString().trim().equals(""))
            {
                ContentValues values = new ContentValues();
                values.put(ToDoEntries.TITLE, mTitle.getText().toString().trim());
                // Priority is the checked button's position plus one, so checking the second child
                // gives 2. With none checked it stays 0. Every child is cast to RadioButton, so
                // the group must hold nothing else, and the order of the children fixes the
                // numbers.
                int priority = 0;
                for (int i = 0; i < radioGroup.getChildCount(); i++) {
                    RadioButton btn = (RadioButton) radioGroup.getChildAt(i);
                    if (btn.isChecked()) {
                        priority = i + 1;
                    }
                }
                values.put(ToDoEntries.PRIORITY, priority);
                // These raw column names, unlike the contract constants above, must match the
                // provider's columns exactly.
                values.put("remind_date", mDate.getText().toString());
                values.put("remind_time", mTime.getText().toString());

                // The provider signals a failed insert with a null URI; the screen then stays open
                // so the user can retry.
                Uri uri = getContentResolver().insert(Uri.parse("content://"+ToDoEntries.CONTENT_AUTHORITY+"/"+ToDoEntries.TABLE_NAME), values);

                if (uri == null) {
                    Toast.makeText(add.this, "Error in adding!!", Toast.LENGTH_SHORT).show();
                }
                else {
                    // MainActivity requeries on resume, so the new row shows on return.
                    Toast.makeText(add.this, "Successfully added!", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
            else
            {
                Toast.makeText(add.this, "Invalid Title", Toast.LENGTH_SHORT).show();
            }
        }
        else if (id == android.R.id.home)
        {
            finish();
        }

        // Every item is reported as handled, so nothing falls through to the superclass.
        return true;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

        // The same form as edit_delete writes, "yyyy/M/d".
        mDate.setText(year+"/"+(month+1)+"/"+dayOfMonth);
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

        // "H:m", as edit_delete writes it.
        mTime.setText(hourOfDay+":"+minute);
    }
}
