package com.pelnemex.lightmv.ui.model;

import com.melvovan.odbc.entity.FolderItem;

/**
 * One album of the photo picker: a media-store bucket with its name, photo count and cover.
 */
public class AlbumModel {
    public String showName;
    public int count;
    public String coverPath;
    /**
     * The bucket id, which the photo list queries by.
     */
    public String path;

    /**
     * coverPath is not set here, so on a new instance it stays null.
     */
    public void initFromFolder(FolderItem folderItem) {
        showName = folderItem.showName;
        count = folderItem.count;
        path = folderItem.folderId;
    }
}
