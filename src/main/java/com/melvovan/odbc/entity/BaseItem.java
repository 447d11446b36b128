/*
 * Root of the item types. It holds the media id, the display name and the exists and canDelete
 * flags, both of which start true until a mapper sets them. Equality and the hash code use mediaId
 * when it is non-empty and fall back to object identity otherwise.
 */
package com.melvovan.odbc.entity;

import android.text.TextUtils;

public class BaseItem {

	 public String mediaId;
	
    public String showName;
    public boolean canDelete = true;
    public boolean exists = true;
    
	 @Override
    public boolean equals(Object o) {
        if (o instanceof BaseItem) {
        	BaseItem item = (BaseItem) o;
            // Only this object's id is checked, so an ImageItem and a FileItem that both have id
            // "5" compare equal.
            if (!TextUtils.isEmpty(mediaId))
                return mediaId.equals(item.mediaId);
        }
        return super.equals(o);
    }


    @Override
    public int hashCode() {
        // Mirrors equals so that equal items land in the same hash bucket.
        if (!TextUtils.isEmpty(mediaId))
            return mediaId.hashCode();
        return super.hashCode();
    }
}
