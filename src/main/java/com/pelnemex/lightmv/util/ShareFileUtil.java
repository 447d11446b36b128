/*
 * Declares only a StartResult enum listing possible outcomes of starting something.
 */
package com.pelnemex.lightmv.util;

public class ShareFileUtil {

    public enum StartResult {
        NonExist,
        Illegal,
        Fail,
        Success,
        Unknown
    }



}
