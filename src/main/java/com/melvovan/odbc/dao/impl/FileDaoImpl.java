/*
 * Maps media-store rows to FileItem objects and holds a table from file categories to extensions.
 * toFileItem reads the id, name, path, size and dates from the row. It then checks the path on
 * disk to fill exists and canDelete, drops directories, and derives a name and an extension from
 * the path when needed. The constructor gives BaseDao a null context.
 */
package com.melvovan.odbc.dao.impl;

import android.database.Cursor;
import android.provider.MediaStore.MediaColumns;

import com.melvovan.odbc.entity.FileItem;
import com.melvovan.odbc.util.StringUtils;

import java.io.File;
import java.util.HashMap;

public class FileDaoImpl extends BaseDao {

    public static enum FileCategory {
        Doc, Ppt, Xls, Txt, Pdf, Epub, Zip, Apk, Chm, Html, Cbc, Cbr, Cbz, Djvu, Fb2, Lit, Lrf, Mobi, Odt, Pdb, Pml, Prc, Rb, Rtf, Snb, Tcr, Other, BigFile
    }

    protected FileDaoImpl() {
        super(null);
    }

    /**
     * Maps each category to extensions written without the dot. Other has no entry, so a lookup
     * returns null; BigFile maps to an empty array, so no extension matches either category.
     */
    public static final HashMap<FileCategory, String[]> extensionMap = new HashMap<FileCategory, String[]>();
        static {
        extensionMap.put(FileCategory.Doc, new String[]{
                "doc","docx"
        });
        extensionMap.put(FileCategory.Ppt, new String[]{
                "ppt","pptx"
        });
        extensionMap.put(FileCategory.Xls,new String[]{
                "xls","xlsx"
        });
        extensionMap.put(FileCategory.Txt,new String[]{
                "txt"
        });
        extensionMap.put(FileCategory.Pdf,new String[]{
                "pdf"
        });
        extensionMap.put(FileCategory.Epub,new String[]{
                "epub"
        });
        // The archive group also covers rar, 7z and gz besides zip.
        extensionMap.put(FileCategory.Zip,new String[]{
                "zip","rar","7z","gz"
        });
        extensionMap.put(FileCategory.Apk,new String[]{
                "apk"
        });
        extensionMap.put(FileCategory.Chm,new String[]{
                "chm"
        });
        extensionMap.put(FileCategory.Html,new String[]{
                "html","htm"
        });
        extensionMap.put(FileCategory.Cbc,new String[]{
                "cbc"
        });
        extensionMap.put(FileCategory.Cbr,new String[]{
                "cbr"
        });
        extensionMap.put(FileCategory.Cbz,new String[]{
                "cbz"
        });
        extensionMap.put(FileCategory.Djvu,new String[]{
                "djvu"
        });
        extensionMap.put(FileCategory.Fb2,new String[]{
                "fb2"
        });
        extensionMap.put(FileCategory.Lit,new String[]{
                "lit"
        });
        extensionMap.put(FileCategory.Lrf,new String[]{
                "lrf"
        });
        extensionMap.put(FileCategory.Mobi,new String[]{
                "mobi"
        });
        extensionMap.put(FileCategory.Odt,new String[]{
                "odt"
        });
        extensionMap.put(FileCategory.Pdb,new String[]{
                "pdb"
        });
        extensionMap.put(FileCategory.Pml,new String[]{
                "pml"
        });
        extensionMap.put(FileCategory.Prc,new String[]{
                "prc"
        });
        extensionMap.put(FileCategory.Rb,new String[]{
                "rb"
        });
        extensionMap.put(FileCategory.Rtf,new String[]{
                "rtf"
        });
        extensionMap.put(FileCategory.Snb,new String[]{
                "snb"
        });
        extensionMap.put(FileCategory.Tcr,new String[]{
                "tcr"
        });
        extensionMap.put(FileCategory.BigFile,new String[]{
        });
    }

    /**
     * Returns null for directories, which toList then leaves out of the list.
     */
    @Override
	public Object mapRow(Cursor cursor) {
        return toFileItem(cursor);
	}

    public FileItem toFileItem(Cursor cursor) {
        FileItem item = new FileItem();
        // Each column must be present in the cursor's projection, or getColumnIndexOrThrow throws.
        item.mediaId = cursor.getString(cursor.getColumnIndexOrThrow(MediaColumns._ID));
        item.showName = cursor.getString(cursor.getColumnIndexOrThrow(MediaColumns.DISPLAY_NAME));
        item.path = cursor.getString(cursor.getColumnIndexOrThrow(MediaColumns.DATA));
        item.size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaColumns.SIZE));
        // Dates are copied as stored, without the seconds conversion that ImageFolderDao applies.
        item.modifiedDate = cursor.getLong(cursor.getColumnIndexOrThrow(MediaColumns.DATE_MODIFIED));
        item.addedDate = cursor.getLong(cursor.getColumnIndexOrThrow(MediaColumns.DATE_ADDED));
        
        // A null path becomes "". new File("") neither exists nor is a directory, so such rows get
        // exists and canDelete set to false.
        item.path = item.path == null ? "" : item.path;
        File file = new File(item.path);
        if(file.isDirectory())
        	return null;
        // Always false here, because directories returned above.
        item.isDirectory = file.isDirectory();
        if(file.exists()) {
            item.exists = true;
            // Write permission on the file itself is what decides canDelete.
            item.canDelete = file.canWrite();
        }
        else {
            item.exists = false;
            item.canDelete = false;
        }

        if(StringUtils.isEmpty(item.showName)) {
            // e.g. "/sdcard/a/b.txt" gives "b.txt".
            item.showName = StringUtils.fileName(item.path);
        }

        if(!StringUtils.isEmpty(item.path)) {
            // e.g. "b.tar.gz" gives "gz", and a path ending in "." gives "".
            item.extension = StringUtils.extension(item.path);
        }
        return item;
    }
   
}
