/*
 * Reads image records and folders through ImageFolderDao for the UI. queryPage returns the
 * newest-first list 300 rows at a time. It can also drop entries whose files are gone and pass
 * their paths to MediaUtil.scanFiles. listFolders builds AlbumModel entries with a cover image,
 * putting folders named in a bundled properties file first. One lazily created DAO is shared by
 * the paging and per-folder queries.
 */
package com.pelnemex.lightmv.ui.util;

import android.content.Context;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.pelnemex.common.AppProperties;
import com.pelnemex.common.storage.MediaUtil;
import com.pelnemex.lightmv.ui.model.AlbumModel;
import com.melvovan.odbc.dao.impl.ImageFolderDao;
import com.melvovan.odbc.entity.FolderItem;
import com.melvovan.odbc.entity.ImageItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileHelper {
    private static final String sortOrder = MediaStore.Files.FileColumns.DATE_MODIFIED + " desc";
    /**
     * Page template with 300 rows per page and the offset filled in by queryPage; offset 600
     * yields "date_modified desc limit 300 offset 600".
     */
    private static final String autoSortOrder = sortOrder + " limit " + 300 + " offset %s";
    private ImageFolderDao fileDao;
    private String logTag = FileHelper.class.getSimpleName();

    private FileHelper() {
    }

    private static class SingletonHolder {
        public static final FileHelper INSTANCE = new FileHelper();
    }

    public static FileHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Creates the DAO with the first caller's context and reuses it afterwards, only resetting the
     * internal flag on each call.
     */
    private ImageFolderDao getDao(Context context, boolean onlyInternal) {
        if (fileDao == null) {
            fileDao = new ImageFolderDao(context, onlyInternal);
        } else {
            fileDao.setInternal(onlyInternal);
        }
        return fileDao;
    }

    public List<ImageItem> queryPage(Context context, int offset, boolean dropMissing) {
        // The offset counts rows, not pages, so the third page needs offset 600.
        String sortOrder = autoSortOrder.replace("%s", offset + "");

        ImageFolderDao fileDao = getDao(context, false);

        List<ImageItem> fileList = fileDao.queryList(null, null, null, sortOrder);

        // A null or empty result is returned unchanged.
        if (fileList != null && fileList.size() != 0) {
            if (dropMissing) {
                List<ImageItem> removeList = new ArrayList<>();
                List<String> removePathList = new ArrayList<>();
                for (ImageItem model : fileList) {
                    if (!model.exists) {
                        removeList.add(model);
                        removePathList.add(model.path);
                    }
                }
                // Entries whose exists flag is false are removed from the returned list, and their
                // paths are passed to MediaUtil.scanFiles.
                if (removeList.size() > 0) {
                    fileList.removeAll(removeList);
                    MediaUtil.scanFiles(context, removePathList.toArray(new String[removePathList.size()]), true);

                }
            }
        }
        return fileList;
    }

    public List<ImageItem> queryByFolder(Context context, String folderId) {
        ImageFolderDao fileDao = getDao(context, false);
        return fileDao.queryInBucket(folderId);
    }

    public List<AlbumModel> listFolders(Context context) {
        // Uses its own DAO rather than the shared one, so it neither changes nor depends on the
        // shared internal flag.
        ImageFolderDao fileDao = new ImageFolderDao(context, false);
        List<FolderItem> list = fileDao.queryFolders();

        // Returns null, not an empty list, when there are no folders.
        if (list == null || list.size() == 0) {
            return null;
        }
        List<String> priorDirList = loadPriorDirNames();
        List<AlbumModel> finalList = new ArrayList<>();
        List<AlbumModel> priorFinalList = new ArrayList<>();
        List<AlbumModel> normalFinalList = new ArrayList<>();
        for (FolderItem folderItem : list) {
            // Folders with no items, or whose first item comes back null, are left out.
            if (folderItem.count < 1) {
                continue;
            }
            Log.d(logTag, "folderModel:" + folderItem.toString());
            ImageItem fileModel = fileDao.queryFirstInBucket(folderItem.folderId);
            if (fileModel == null) {
                continue;
            }
            AlbumModel albumModel = new AlbumModel();
            albumModel.initFromFolder(folderItem);
            albumModel.coverPath = fileModel.path;
            // 优先目录排在前面
            if (!TextUtils.isEmpty(albumModel.showName) && priorDirList.contains(albumModel.showName)) {
                priorFinalList.add(albumModel);
                continue;
            }
            normalFinalList.add(albumModel);
        }

        finalList.addAll(priorFinalList);
        finalList.addAll(normalFinalList);

        return finalList;
    }

    /**
     * Splits the priorDirNames property on commas without trimming, so "Camera, Screenshots"
     * yields "Camera" and " Screenshots". A missing or empty property gives an empty list.
     */
    private List<String> loadPriorDirNames() {
        AppProperties appProperties = new AppProperties("/assets/pelnemex.properties");
        String priorDirNamesStr = appProperties.getProperty("priorDirNames");
        Log.d(logTag, "load priorDirNames : " + priorDirNamesStr);
        ArrayList<String> priorDirList = new ArrayList<>();
        if (!TextUtils.isEmpty(priorDirNamesStr)) {
            Collections.addAll(priorDirList, priorDirNamesStr.split(","));
        }
        Log.d(logTag, "load priorDirList : " + priorDirList);
        return priorDirList;
    }
}
