/*
 * Declares a class with no fields or methods in this package.
 */
package com.pelnemex.lightmv.viewmodel.livedata;

public class VideoEditData {
}
