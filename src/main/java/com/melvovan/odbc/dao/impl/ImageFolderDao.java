/*
 * Reads images from the media store, either as folder summaries or as the images in one bucket.
 * The constructor picks the internal or external images URI. queryFolders appends a GROUP BY to
 * the selection to get one row per bucket with an image count, and toFolderItem turns each row
 * into a FolderItem whose path is the image's parent directory. queryFirstInBucket and
 * queryInBucket filter by bucket id, newest first, and map rows through toImageItem.
 */
package com.melvovan.odbc.dao.impl;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Images.ImageColumns;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore.MediaColumns;

import com.melvovan.odbc.entity.FolderItem;
import com.melvovan.odbc.entity.ImageItem;
import com.melvovan.odbc.util.StringUtils;
import com.melvovan.odbc.util.TimeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageFolderDao extends BaseDao {

	private static final Uri internalUri = Images.Media.INTERNAL_CONTENT_URI;
	private static final Uri externalUri = Images.Media.EXTERNAL_CONTENT_URI;

	@Override
	public Object mapRow(Cursor cursor) {
		return toImageItem(cursor);
	}

	/**
	 * Switches the uri used by every later query; it can be called again at any time.
	 */
	public void setInternal(boolean isOnlyInternal) {
		if (isOnlyInternal) {
			setUri(internalUri);
		} else {
			setUri(externalUri);
		}
	}

	public ImageFolderDao(Context context, boolean isOnlyInternal) {
		super(context);
		setInternal(isOnlyInternal);
	}

	public List<FolderItem> queryFolders() {
		// The selection "size>-1) GROUP BY (bucket_id" relies on the provider wrapping the
		// selection in parentheses. The query then becomes "(size>-1) GROUP BY (bucket_id)",
		// giving one row per bucket.
		Cursor cursor = queryCursor(uri, folderProjection, Media.SIZE + ">-1) GROUP BY (" + ImageColumns.BUCKET_ID, null, Media.DATE_MODIFIED
				+ " desc");
		if (cursor == null) {
			return null;
		}
		List<FolderItem> list = new ArrayList<FolderItem>();
		if (cursor.moveToFirst()) {
			do {
				// Rows whose data path is empty come back null and are skipped.
				FolderItem item = toFolderItem(cursor);
				if (item != null) {
					list.add(item);
				}
			} while (cursor.moveToNext());
		}
		closeCursor(cursor);
		return list;
	}

	public ImageItem queryFirstInBucket(String bucketId) {
		if (StringUtils.isEmpty(bucketId)) {
			return null;
		}
		// queryOne closes the cursor and returns only the newest image in the bucket, or null if
		// the bucket has none.
		return (ImageItem) queryOne(queryCursor(uri, imageProjection, ImageColumns.BUCKET_ID + " = ?", new String[] { bucketId }, Media.DATE_MODIFIED
				+ " desc"));
	}
	
    public List<ImageItem> queryInBucket(String bucketId) {
        if (StringUtils.isEmpty(bucketId)) {
            return null;
        }
        // Passes a null projection, so all columns are returned rather than imageProjection.
        return queryList(null, ImageColumns.BUCKET_ID + " = ?", new String[]{bucketId}, Media.DATE_MODIFIED + " desc");
    }

	public ImageItem toImageItem(Cursor cursor) {
		long modified = cursor.getLong(cursor.getColumnIndexOrThrow(Media.DATE_MODIFIED));
		long added = cursor.getLong(cursor.getColumnIndexOrThrow(Media.DATE_ADDED));
		ImageItem item = new ImageItem();
		item.mediaId = cursor.getString(cursor.getColumnIndexOrThrow(Media._ID));
		item.showName = cursor.getString(cursor.getColumnIndexOrThrow(Media.DISPLAY_NAME));
		item.path = cursor.getString(cursor.getColumnIndexOrThrow(MediaColumns.DATA));
		item.size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaColumns.SIZE));
		// TimeUtils turns millisecond values into seconds; values already in seconds pass through
		// unchanged.
		item.modifiedDate = TimeUtils.toSeconds(modified);
		item.addedDate = TimeUtils.toSeconds(added);

		item.path = item.path == null ? "" : item.path;
		File file = new File(item.path);
		if (file.exists()) {
			item.exists = true;
			item.canDelete = file.canWrite();
		} else {
			item.exists = false;
			item.canDelete = false;
		}

		if (StringUtils.isEmpty(item.showName)) {
			item.showName = StringUtils.fileName(item.path);
		}

		// Width and height are only added to imageProjection on Jelly Bean and later (see the
		// static block), so reading them on older versions would throw.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			String w = cursor.getString(cursor.getColumnIndexOrThrow(ImageColumns.WIDTH));
			String h = cursor.getString(cursor.getColumnIndexOrThrow(ImageColumns.HEIGHT));
			// Only a sign followed by digits parses, e.g. "1080" gives 1080, while "1080.0" or
			// null gives 0.
			item.width = (StringUtils.isInteger(w)) ? Long.valueOf(w) : 0;
			item.height = (StringUtils.isInteger(h)) ? Long.valueOf(h) : 0;
		}
		return item;
	}

	private FolderItem toFolderItem(Cursor cursor) {
		FolderItem item = new FolderItem();
		String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaColumns.DATA));
		if (StringUtils.isEmpty(data)) {
			return null;
		}
		// e.g. "/sdcard/DCIM/a.jpg" gives "/sdcard/DCIM"; a path with no slash is kept whole.
		int index = data.lastIndexOf("/");
		data = data.substring(0, index < 0 ? data.length() : index);

		item.folderId = cursor.getString(cursor.getColumnIndex(ImageColumns.BUCKET_ID));
		item.showName = cursor.getString(cursor.getColumnIndexOrThrow(ImageColumns.BUCKET_DISPLAY_NAME));
		// "total" is the COUNT(_data) alias declared in folderProjection.
		item.count = cursor.getInt(cursor.getColumnIndex("total"));
		item.path = data;

		File file = new File(item.path);
		if (file.exists()) {
			item.exists = true;
			item.canDelete = file.canWrite();
		} else {
			item.exists = false;
			item.canDelete = false;
		}

		if (StringUtils.isEmpty(item.showName)) {
			// Falls back to the last path segment, e.g. "DCIM".
			item.showName = StringUtils.fileName(item.path);
		}
		return item;
	}

	/**
	 * Not final, because the static block may replace it with a longer copy.
	 */
	private static String[] imageProjection = new String[] { ImageColumns.BUCKET_ID, ImageColumns.ORIENTATION, ImageColumns.TITLE, ImageColumns.MIME_TYPE, Media._ID,
			Media.DISPLAY_NAME, Media.SIZE, Media.DATE_TAKEN, MediaColumns.DATA, ImageColumns.BUCKET_DISPLAY_NAME, Media.DATE_ADDED, Media.DATE_MODIFIED };

	private static final String[] folderProjection = new String[] { Media.DATA, "COUNT(_data) " + "AS total ", ImageColumns.BUCKET_ID,
			ImageColumns.BUCKET_DISPLAY_NAME };
	static {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			// The copy keeps the original column order and adds two slots at the end for WIDTH and
			// HEIGHT.
			String[] projection = new String[imageProjection.length + 2];
			System.arraycopy(imageProjection, 0, projection, 0, imageProjection.length);
			projection[projection.length - 2] = Media.WIDTH;
			projection[projection.length - 1] = Media.HEIGHT;
			imageProjection = projection;
		}
	}

	

}
