package com.pelnemex.common.encode;

import java.net.URLEncoder;

public class FileNameEncoder {

    /**
     * URL-encodes a file name as UTF-8 for a Content-Disposition header, with spaces as %20.
     */
    public static String encode(String name) {
        try {
            // URLEncoder writes spaces as "+", e.g. "my file.mp4" becomes "my%20file.mp4".
            return URLEncoder.encode(name, "UTF-8").replace("+", "%20");
        } catch (Exception e) {
            return name;
        }
    }
}
