/*
 * Audio media item that adds duration, album, artist and an audio type code to the shared media
 * fields. toString lists the shared fields and then these, for logging.
 */
package com.melvovan.odbc.entity;

public class AudioItem extends MediaItem {
	 public long duration;
	 
	 public long albumId;
	 public String albumName;
	 public long artistId;
	 public String artistName;
	 public int audioType;
	 
	/**
	 * Lists every inherited field except mediaType, followed by all of the audio fields.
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
                ", mAlbumId:" +this.albumId +
                ", mAlbumName:" +this.albumName +
                ", mArtistId:" +this.artistId  +
                ", mArtistName:" +this.artistName + 
                ", mAudioType:" +this.audioType;
    }
}
