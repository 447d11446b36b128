/*
 * Holds an upload grant parsed from JSON: temporary credentials, the storage endpoint and bucket,
 * a Path naming one folder per media kind, and a Callback with the server callback address, body
 * and body type. The class and its nested types have getters but no setters, so parse2Bean fills
 * their private fields directly. Any part missing from the JSON stays null, including the nested
 * objects.
 */
package com.pelnemex.lightmv.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;

/**
 * The upload grant from /authentications: STS credentials, endpoint and bucket of the object
 * storage, the object folders per media type and the server callback for each upload.
 */
public class OssToken {
    private String access_id;
    private String access_secret;
    private String security_token;
    private String endpoint;
    private String bucket;
    /**
     * Null when the JSON has no path object; the same holds for callback.
     */
    private Path path;
    private Callback callback;

    /**
     * Returns null when the JSON does not parse.
     */
    public static OssToken parse2Bean(String json) {
        try {
            // Feature.SupportNonPublicField lets fastjson fill these private fields, which have no
            // setters.
            return JSON.parseObject(json, OssToken.class, Feature.SupportNonPublicField);
        } catch (Exception e) {
            // Malformed JSON prints its stack trace and returns null, so callers must check for
            // null before using any getter.
            e.printStackTrace();
            return null;
        }
    }

    public String getAccess_id() {
        return access_id;
    }

    public String getAccess_secret() {
        return access_secret;
    }

    public String getSecurity_token() {
        return security_token;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getBucket() {
        return bucket;
    }

    public Path getPath() {
        return path;
    }

    public Callback getCallback() {
        return callback;
    }

    /**
     * Each field holds the storage folder for one kind of media.
     */
    public static class Path {
        private String images;
        private String videos;
        private String audios;
        private String resources;

        public String getImages() {
            return images;
        }

        public String getVideos() {
            return videos;
        }

        public String getAudios() {
            return audios;
        }

        public String getResources() {
            return resources;
        }
    }

    /**
     * These values are carried as received; nothing here reads or changes them.
     */
    public static class Callback {
        private String callbackUrl;
        private String callbackBody;
        private String callbackBodyType;

        public String getCallbackUrl() {
            return callbackUrl;
        }

        public String getCallbackBody() {
            return callbackBody;
        }

        public String getCallbackBodyType() {
            return callbackBodyType;
        }
    }
}
