// Stands in for the device's media store (the "media" ContentProvider behind MediaStore URIs) that
// the photo picker queries. Rows live in an in-memory SQLite database, one table per volume and
// kind (external/internal x images/video/audio; "files" URIs use the images tables). Queries are
// run as written by the app, SELECT <projection> FROM <table> WHERE (<selection>) ORDER BY
// <sortOrder>, so the app's own tricks work: ") GROUP BY (bucket_id" inside the selection,
// "COUNT(_data) AS total" in the projection and "limit N offset M" in the sort order.
// Tests register it with Robolectric.setupContentProvider(MediaStoreProvider.class, "media") and
// add photos with addImage(...).
package com.pelnemex.standins;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MediaStoreProvider extends ContentProvider {

    private static final String[] KINDS = {"images", "video", "audio"};
    private static final String[] VOLUMES = {"external", "internal"};

    private static final String COLUMNS = "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "_data TEXT, _display_name TEXT, title TEXT, _size INTEGER, mime_type TEXT, "
            + "bucket_id TEXT, bucket_display_name TEXT, date_added INTEGER, date_modified INTEGER, "
            + "datetaken INTEGER, orientation INTEGER DEFAULT 0, width INTEGER, height INTEGER, "
            + "duration INTEGER, is_pending INTEGER DEFAULT 0";

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        for (String v : VOLUMES) {
            for (String k : KINDS) {
                // Each kind gets its own table with its own AUTOINCREMENT counter, so the same _id
                // can turn up in images and in video here. On a device, images, video and audio
                // all share the numbering of one files table.
                db.execSQL("CREATE TABLE " + v + "_" + k + " (" + COLUMNS + ")");
            }
        }
        return true;
    }

    /** content://media/<volume>/<kind>/media[/id] or content://media/<volume>/file[/id]. */
    private static final class Target {
        String table;
        String volume;
        String kind;
        Long id;
    }

    private static Target target(Uri uri) {
        List<String> seg = uri.getPathSegments();
        if (seg.size() < 2) {
            throw new IllegalArgumentException("unknown media URI " + uri);
        }
        Target t = new Target();
        t.volume = seg.get(0).toLowerCase(Locale.ROOT);
        if (!t.volume.equals("internal")) {
            t.volume = "external"; // external, external_primary, or a named volume
        }
        int idAt;
        if (seg.get(1).equals("file") || seg.get(1).equals("files")) {
            // On a device, the files URI covers every kind of media. Here it reads and writes only
            // the images table, so video and audio rows never appear through it.
            t.kind = "images";
            idAt = 2;
        } else if (seg.size() >= 3 && seg.get(2).equals("media")
                && (seg.get(1).equals("images") || seg.get(1).equals("video") || seg.get(1).equals("audio"))) {
            t.kind = seg.get(1);
            idAt = 3;
        } else {
            throw new IllegalArgumentException("unknown media URI " + uri);
        }
        if (seg.size() > idAt) {
            t.id = Long.parseLong(seg.get(idAt));
        }
        t.table = t.volume + "_" + t.kind;
        return t;
    }

    private static String where(Target t, String selection) {
        String w = selection == null || selection.trim().isEmpty() ? null : "(" + selection + ")";
        if (t.id != null) {
            w = w == null ? "_id = " + t.id : "_id = " + t.id + " AND " + w;
        }
        return w;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Target t = target(uri);
        StringBuilder sql = new StringBuilder("SELECT ");
        if (projection == null || projection.length == 0) {
            sql.append('*');
        } else {
            for (int i = 0; i < projection.length; i++) {
                sql.append(i == 0 ? "" : ", ").append(projection[i]);
            }
        }
        sql.append(" FROM ").append(t.table);
        String w = where(t, selection);
        if (w != null) {
            sql.append(" WHERE ").append(w);
        }
        if (sortOrder != null && !sortOrder.trim().isEmpty()) {
            sql.append(" ORDER BY ").append(sortOrder);
        }
        Cursor c = db.rawQuery(sql.toString(), selectionArgs);
        if (getContext() != null) {
            c.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return c;
    }

    @Override
    public String getType(Uri uri) {
        Target t = target(uri);
        String sub = t.kind.equals("images") ? "image" : t.kind;
        return (t.id == null ? "vnd.android.cursor.dir/" : "vnd.android.cursor.item/") + sub;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Target t = target(uri);
        ContentValues v = new ContentValues(values);
        String data = v.getAsString("_data");
        long nowSec = System.currentTimeMillis() / 1000;
        if (data != null) {
            File f = new File(data);
            if (!v.containsKey("_display_name")) {
                v.put("_display_name", f.getName());
            }
            if (!v.containsKey("title")) {
                String n = f.getName();
                v.put("title", n.lastIndexOf('.') > 0 ? n.substring(0, n.lastIndexOf('.')) : n);
            }
            String parent = f.getParent() == null ? "" : f.getParent();
            if (!v.containsKey("bucket_id")) {
                v.put("bucket_id", String.valueOf(parent.toLowerCase(Locale.ROOT).hashCode()));
            }
            if (!v.containsKey("bucket_display_name")) {
                v.put("bucket_display_name", new File(parent).getName());
            }
            if (!v.containsKey("_size")) {
                v.put("_size", f.length());
            }
        }
        if (!v.containsKey("date_added")) {
            v.put("date_added", nowSec);
        }
        if (!v.containsKey("date_modified")) {
            v.put("date_modified", nowSec);
        }
        if (!v.containsKey("datetaken")) {
            v.put("datetaken", v.getAsLong("date_modified") * 1000);
        }
        long id = db.insert(t.table, null, v);
        if (id < 0) {
            return null;
        }
        Uri row = ContentUris.withAppendedId(uri, id);
        notifyChange(row);
        return row;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Target t = target(uri);
        int n = db.delete(t.table, where(t, selection), selectionArgs);
        if (n > 0) {
            notifyChange(uri);
        }
        return n;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Target t = target(uri);
        int n = db.update(t.table, values, where(t, selection), selectionArgs);
        if (n > 0) {
            notifyChange(uri);
        }
        return n;
    }

    private void notifyChange(Uri uri) {
        if (getContext() != null) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
    }

    // ================================================================ helpers for tests

    /** content://media/external/images/media, where the app's picker looks. */
    public static final Uri EXTERNAL_IMAGES = Uri.parse("content://media/external/images/media");

    /**
     * Adds a row for a real image file to the external images table: its path, name, size and
     * modification time, its pixel size (when it decodes), a mime type from the extension, and
     * the given album name (bucket id from the parent directory, as the media store does).
     */
    public static Uri addImage(ContentResolver resolver, File file, String bucketName) {
        ContentValues v = new ContentValues();
        v.put("_data", file.getAbsolutePath());
        v.put("_display_name", file.getName());
        v.put("_size", file.length());
        String parent = file.getAbsoluteFile().getParent() == null ? "" : file.getAbsoluteFile().getParent();
        v.put("bucket_id", String.valueOf(parent.toLowerCase(Locale.ROOT).hashCode()));
        v.put("bucket_display_name", bucketName != null ? bucketName : new File(parent).getName());
        long modified = file.lastModified() / 1000;
        if (modified <= 0) {
            modified = System.currentTimeMillis() / 1000;
        }
        v.put("date_modified", modified);
        v.put("date_added", modified);
        v.put("mime_type", mimeType(file.getName()));
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        try {
            BitmapFactory.decodeFile(file.getAbsolutePath(), o);
        } catch (RuntimeException ignored) {
            // leave the size unknown
        }
        v.put("width", Math.max(0, o.outWidth));
        v.put("height", Math.max(0, o.outHeight));
        return resolver.insert(EXTERNAL_IMAGES, v);
    }

    public static Uri addImage(Context context, File file, String bucketName) {
        return addImage(context.getContentResolver(), file, bucketName);
    }

    /** Paths of the rows in the external images table, newest first. */
    public static List<String> imagePaths(ContentResolver resolver) {
        List<String> out = new ArrayList<>();
        try (Cursor c = resolver.query(EXTERNAL_IMAGES, new String[]{"_data"}, null, null, "date_modified desc, _id desc")) {
            while (c != null && c.moveToNext()) {
                out.add(c.getString(0));
            }
        }
        return out;
    }

    private static String mimeType(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".png")) {
            return "image/png";
        }
        if (n.endsWith(".gif")) {
            return "image/gif";
        }
        if (n.endsWith(".webp")) {
            return "image/webp";
        }
        if (n.endsWith(".bmp")) {
            return "image/bmp";
        }
        if (n.endsWith(".heic")) {
            return "image/heic";
        }
        return "image/jpeg";
    }
}
