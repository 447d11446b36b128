/*
 * File media item that adds the extension taken from the path and a directory flag. toString, used
 * for logging, omits isDirectory and mediaType.
 */
package com.melvovan.odbc.entity;

public class FileItem extends MediaItem {
	 
   
	 /**
	  * Text after the last dot, without the dot; it is "" when there is no usable dot and stays
	  * null when the path is empty.
	  */
	 public String extension;
	   
	 public boolean isDirectory;
	   
	 
	   public String toString ()
	    {

	        return "mID:" +this.mediaId +
	                ", mShowName:" +this.showName +
	                ", bCanDelete:" +this.canDelete +
	                ", bExist:" +this.exists  +
	                ", mPath:" +this.path +
	                ", mSize:" +this.size +
	                ", mModifiedDate:" +this.modifiedDate  +
	                ", mAddedDate:" +this.addedDate +
	                ", mExt:" +this.extension;
	    }
}
