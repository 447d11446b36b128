/*
 * Image media item that adds pixel width and height; toString lists them after the shared fields,
 * for logging.
 */
package com.melvovan.odbc.entity;

public class ImageItem extends MediaItem {
	 
	 /**
	  * Set to 0 when the media store gives no numeric value, and never set before Jelly Bean (see
	  * ImageFolderDao.toImageItem).
	  */
	 public long width;
	 public long height;
	 
	 public ImageItem ()
	 {}
	    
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
	                ", mWidth:" +this.width +
	                ", mHeight:" +this.height;
	    }
}
