/*
 * Video media item that adds duration, width and height to the shared media fields.
 */
package com.melvovan.odbc.entity;

public class VideoItem extends MediaItem {
	 
	 public long duration;
	 public long width;
	 public long height;
	 
	 /**
	  * Lists the shared fields, except mediaType, followed by duration and size in pixels.
	  */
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
	                ", mDuration:" +this.duration + 
	                ", mWidth:" +this.width + 
	                ", mHeight:" +this.height;
	    }
}
