/*
 * Common fields for file-backed media: path, type code, size, and modified and added dates.
 */
package com.melvovan.odbc.entity;

public class MediaItem extends BaseItem {

    public String path;
    
    public int mediaType;
	
	 public long size;
	 public long modifiedDate;
	 public long addedDate;
}
