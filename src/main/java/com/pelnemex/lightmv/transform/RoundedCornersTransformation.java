/*
 * Glide bitmap transformation that hands the rounding work to RoundedCornersUtils with a radius,
 * diameter, margin and corner type. These four values make up its identity. equals and hashCode
 * compare them for the memory cache, and updateDiskCacheKey hashes an id string plus the same four
 * ints, so different settings get different disk cache keys.
 */
package com.pelnemex.lightmv.transform;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class RoundedCornersTransformation extends BitmapTransformation {
    /**
     * The id string is Glide's own RoundedCorners class name, so the disk key tells settings apart
     * only through the four ints appended after it.
     */
    private static final byte[] ID_BYTES = "com.bumptech.glide.load.resource.bitmap.RoundedCorners".getBytes(CHARSET);
    private final int radius;
    private final int diameter;
    private final int margin;
    private final int cornerType;

    public RoundedCornersTransformation(int radius, int diameter, int margin, int cornerType) {
        this.radius = radius;
        this.diameter = diameter;
        this.margin = margin;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return RoundedCornersUtils.roundCorners(pool, toTransform, outWidth, outHeight, this.radius, this.diameter, this.margin, this.cornerType);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof RoundedCornersTransformation) {
            RoundedCornersTransformation other = (RoundedCornersTransformation)o;
            return other.margin == this.margin && other.radius == this.radius && other.cornerType == this.cornerType && other.diameter == this.diameter;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // The fields are simply summed, so radius 10 with margin 0 and radius 0 with margin 10
        // share a hash; equals still tells them apart.
        return "com.bumptech.glide.load.resource.bitmap.RoundedCorners".hashCode() + this.radius + this.margin + this.cornerType + this.diameter;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // The four ints fill exactly 16 bytes, written big-endian in radius, diameter, margin,
        // corner type order; changing that order changes every stored key.
        byte[] radiusData = ByteBuffer.allocate(16).putInt(this.radius).putInt(this.diameter).putInt(this.margin).putInt(this.cornerType).array();
        messageDigest.update(radiusData);
    }
}
