package com.dravafen.rushabha.mynwork;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.annotation.Nullable;

import static com.dravafen.rushabha.mynwork.ToDoContract.ToDoEntries.CONTENT_AUTHORITY;
import static com.dravafen.rushabha.mynwork.ToDoContract.ToDoEntries.TABLE_NAME;
import static com.dravafen.rushabha.mynwork.ToDoContract.ToDoEntries.TIMESTAMP;
import static com.dravafen.rushabha.mynwork.ToDoContract.ToDoEntries._ID;

public class ToDoProvider extends ContentProvider {       //CONTENTPROVIDER

    //PROVIDERS CREATED FOR THE NEW ADDITION TO THE DATABASE WHENEVER ANY NEW ADDITION IS MADE THE CONTENTRESOLVER USES THIS PROVIDER....

    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * Match codes returned by uriMatcher; any other URI gives NO_MATCH.
     */
    private static final int ALL_TODO = 100;

    private static final int ONE_TODO = 101;

    static {
        uriMatcher.addURI(CONTENT_AUTHORITY,TABLE_NAME,ALL_TODO);
        uriMatcher.addURI(CONTENT_AUTHORITY,TABLE_NAME+"/#",ONE_TODO);
    }

    private CreateDatabase mDataBase;

    @Override
    public boolean onCreate() {
        mDataBase = new CreateDatabase(getContext());
        return true;
    }   //FOR INITIALZATION

    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        int match = uriMatcher.match(uri);
        Cursor cursor = null;
        SQLiteDatabase db = mDataBase.getReadableDatabase();

        if(match == ALL_TODO)
        {
            // The caller's sort order is not used here; rows always come newest timestamp first.
            cursor = db.query(TABLE_NAME,projection,selection,selectionArgs,null,null,TIMESTAMP+" DESC",null);
        }

        else if (match == ONE_TODO)
        {
            // For a single row, the caller's selection and arguments are replaced by the _id taken
            // from the URI.
            selection = _ID+" = ?";
            selectionArgs = new String[]{String.valueOf(ContentUris.parseId(uri))};
            cursor = db.query(TABLE_NAME,projection,selection,selectionArgs,null,null,null,sortOrder);
        }//RETURNS THE PROPER CURSOR ACCORDING TO THE MATCHED URI.....

        // Registering the cursor on the queried URI lets a CursorLoader holding it reload when
        // notifyChange is posted for that URI.
        cursor.setNotificationUri(getContext().getContentResolver(),uri);

        return cursor;
    }

    @Nullable
    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues values) {

        // Only the whole-table URI accepts inserts; any other URI returns null.
        Uri result = null;
        int match = uriMatcher.match(uri);
        SQLiteDatabase db = mDataBase.getWritableDatabase();

        if(match == ALL_TODO)
        {
            // db.insert returns -1 when the row is not inserted, and then null is returned.
            long id = db.insert(TABLE_NAME,null,values);
            if(id == -1)
                return null;
            result = ContentUris.withAppendedId(uri,id);
            getContext().getContentResolver().notifyChange(result,null);   //FOR GETTING DATA AFTER ADDING.....
        }

        return result;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        int match = uriMatcher.match(uri), affected = 0;
        SQLiteDatabase db = mDataBase.getReadableDatabase();

        if(match == ALL_TODO)
        {
            affected = db.delete(TABLE_NAME,selection,selectionArgs);
        }
        else if(match == ONE_TODO)
        {
            selection = _ID+" = ?";
            selectionArgs = new String[]{String.valueOf(ContentUris.parseId(uri))};
            affected = db.delete(TABLE_NAME,selection,selectionArgs);
        }

        // The notification goes to the URI passed in, whatever the match and even when no row was
        // affected.
        getContext().getContentResolver().notifyChange(uri, null);
        return affected;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {

        // Same URI handling as delete: the whole table uses the caller's selection, and a row URI
        // replaces it with that row's _id.
        int match = uriMatcher.match(uri), affected = 0;
        SQLiteDatabase db = mDataBase.getReadableDatabase();

        if(match == ALL_TODO)
        {
            affected = db.update(TABLE_NAME,values,selection,selectionArgs);
        }
        else if(match == ONE_TODO)
        {
            selection = _ID+" = ?";
            selectionArgs = new String[]{String.valueOf(ContentUris.parseId(uri))};
            affected = db.update(TABLE_NAME,values,selection,selectionArgs);
        }
        getContext().getContentResolver().notifyChange(uri,null);
        return affected;
    }

}
