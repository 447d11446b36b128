/*
 * Folder summary holding a bucket id, a directory path and an image count. It extends BaseItem,
 * not MediaItem, so it has no size or dates.
 */
package com.melvovan.odbc.entity;

public class FolderItem extends BaseItem {

	public String folderId;
	
	public String path;
	
	/**
	 * Filled from the grouped "total" column.
	 */
	public int count;
	
	public String toString() {
		return "mID:" + this.mediaId + ", mShowName:" + this.showName
				+ ", bCanDelete:" + this.canDelete + ", bExist:"
				+ this.exists + ", mFolderId:" + this.folderId + ", mPath:"
				+ this.path + ", mCount:" + this.count;
	}
}
