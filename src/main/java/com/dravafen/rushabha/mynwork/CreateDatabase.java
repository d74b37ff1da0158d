package com.dravafen.rushabha.mynwork;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dravafen.rushabha.mynwork.ToDoContract.ToDoEntries;

public class CreateDatabase extends SQLiteOpenHelper {        //CREATES THE MAIN DATABASE

    private static final String DATABASE_NAME = "todos.db";

    private static final int VERSION_NO = 7;    //UP THIS NUMBER FOR ANY UPGRADE AND ONUPGRADE WILL BE CALLED......

    public CreateDatabase(Context context) {
        super(context, DATABASE_NAME, null, VERSION_NO);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Columns are an auto-numbered _id, a required title and priority, a timestamp filled with
        // the insert time when none is given, reminder date and time text that start as NULL, and
        // a status that starts at 0.
        String CREATE_DATABASE = "CREATE TABLE " + ToDoEntries.TABLE_NAME + " ("
                + ToDoEntries._ID + " INTEGER PRIMARY KEY AUTOINCREMENT , "
                + ToDoEntries.TITLE + " STRING NOT NULL , "
                + ToDoEntries.TIMESTAMP + " TIMESTAMP DEFAULT CURRENT_TIMESTAMP, "
                + ToDoEntries.PRIORITY + " INTEGER NOT NULL , "
                + "remind_date STRING DEFAULT NULL, "
                + "remind_time STRING DEFAULT NULL, "
                + "status INTEGER DEFAULT 0)";
        db.execSQL(CREATE_DATABASE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
