/*
 * Names the provider authority, table and column keys shared by the database, provider, list, edit
 * screen and receiver; the reminder and status columns are written as literals elsewhere.
 */
package com.dravafen.rushabha.mynwork;

import android.provider.BaseColumns;

public class ToDoContract {

    public static class ToDoEntries implements BaseColumns {

        public static final String CONTENT_AUTHORITY = "com.dravafen.rushabha.mynwork.todos";
        public static final String TABLE_NAME = "todos";
        public static final String _ID = "_id";
        public static final String TITLE = "title";
        public static final String TIMESTAMP = "timestamp";
        public static final String PRIORITY = "priority";

    }
}
