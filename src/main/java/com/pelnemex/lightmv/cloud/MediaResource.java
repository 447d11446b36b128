/*
 * Describes one remote file by its URL. It takes the file name and the lower-cased extension from
 * the last path segment and classes the file by that extension. Each URL getter returns the same
 * url, and the is-methods decide which local folder and which getter CopyToLocalTask uses.
 */
package com.pelnemex.lightmv.cloud;

import java.util.Locale;

public class MediaResource {

    String url;
    String fileName;
    String extension;

    public MediaResource(String url){
        this.url = url;
        int lastSlash,lastPoint,lastUrlMark;

        lastUrlMark = url.lastIndexOf('?');
        lastSlash = url.lastIndexOf('/');
        if (lastSlash != -1){
            String[] splitArr = url.split("/");
            fileName = splitArr[splitArr.length - 1];
            if (lastUrlMark != -1){
                fileName = fileName.split("\\?")[0];
            }
            lastPoint = fileName.lastIndexOf(".");
            extension = fileName.substring(lastPoint+1, fileName.length()).toLowerCase(Locale.ROOT);
        }else {
            fileName = null;
        }

    }

    /**
     * Since the constructor sets both fields together, this is true only for a URL without a
     * slash.
     */
    public boolean isUnsupported(){
        return fileName == null || extension == null;
    }

    /**
     * The extension is kept in lower case, so "JPG" is recognized as an image.
     */
    public boolean isImage() {
        if (fileName != null){
            return "bmp".equals(extension) || "gif".equals(extension) || "jpg".equals(extension) || "jpeg".equals(extension) || "png".equals(extension);
        }
        return false;
    }

    public String getImageUrl() {
        return url;
    }

    public boolean isVideo() {
        if (fileName != null){
            return "avi".equals(extension) || "mov".equals(extension) || "qt".equals(extension) || "mpeg".equals(extension)
                    || "mpg".equals(extension) || "flv".equals(extension) || "wmv".equals(extension) || "mp4".equals(extension);
        }
        return false;
    }

    public String getVideoUrl() {
        return url;
    }

    public boolean isAudio() {
        if (fileName != null){
            return  "wav".equals(extension) || "aiff".equals(extension) || "aif".equals(extension) || "mp3".equals(extension);
        }
        return false;
    }

    public String getAudioUrl() {
        return url;
    }

    public String getDocumentUrl() {
        return url;
    }

    public boolean isDocument() {
        if (fileName != null){
            return  "txt".equals(extension) || "doc".equals(extension) || "xls".equals(extension) || "rar".equals(extension)
                    || "zip".equals(extension) || "pdf".equals(extension) || "ppt".equals(extension);
        }
        return false;
    }

    public String getFileName() {
        return fileName;
    }
}
