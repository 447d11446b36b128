/*
 * Generic base for reading content-provider rows into items of type E. Subclasses set uri and
 * implement mapRow. queryList queries uri, converts each row with toList and closes the cursor.
 * queryOne maps only the first row of a cursor supplied by the caller, then closes it. The uri
 * must be set before calling queryList.
 */
package com.melvovan.odbc.dao.impl;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDao<E> {

	protected Context context;
	protected Uri uri;
	
	public BaseDao(Context context) {
		this.context = context;
	}
	
	public void setUri(Uri uri) {
		this.uri = uri;
	}
	
	/**
	 * Called once per row with the cursor positioned on that row; returning null drops the row in
	 * toList.
	 */
	public abstract E mapRow(Cursor cursor);
	
    public List<E> queryList(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = queryCursor(this.uri, projection, selection, selectionArgs, sortOrder);
        // When the resolver returns null, the result is null rather than an empty list.
        if (cursor == null || cursor.isClosed()) {
            return null;
        }

        List<E> list = toList(cursor);
        closeCursor(cursor);
        return list;
    }
    
    
    /**
     * Always closes the cursor, so the caller must not use it afterwards; an exception thrown by
     * mapRow is swallowed and the result is null.
     */
    public E queryOne(Cursor cursor) {
    	E item = null;
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    item = mapRow(cursor);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return item;
    }
    
    public Cursor queryCursor(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return context.getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
    }

    public void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }
	
	/**
	 * Starts at the first row whatever the cursor's current position, and leaves closing the
	 * cursor to the caller.
	 */
	public List<E> toList(Cursor cursor) {
		if(cursor == null)
			return null;
		List<E> list = new ArrayList<E>();
        if(cursor.moveToFirst()) {
            do {
            	E item = mapRow(cursor);
                if(item != null){
                    list.add(item);
                }
            } while (cursor.moveToNext());
        }
		return list;
	}
}
