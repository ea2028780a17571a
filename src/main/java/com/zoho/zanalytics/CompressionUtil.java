/*
 * Single-instance enum that JPEG-encodes bitmaps into byte streams. Each method encodes at a
 * quality, and when a sample size is in use it decodes that JPEG again with BitmapFactory's
 * inSampleSize and re-encodes the smaller bitmap. The preset methods choose the quality (70 or 40)
 * and the sample size, with 0 meaning no downsampling, while compressScaled computes the sample
 * size from the image's own bounds.
 */
package com.zoho.zanalytics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public enum CompressionUtil {
    INSTANCE;

    public static CompressionUtil fromName(String name) {
        return Enum.valueOf(CompressionUtil.class, name);
    }

    public static CompressionUtil[] allValues() {
        return values().clone();
    }

    public interface CompressionCallback {
        public void onCompressed(ByteArrayOutputStream data);
    }

    /**
     * With sampling, the bitmap is encoded twice, the second time from the decoded smaller image,
     * and only the second stream is returned.
     */
    public ByteArrayOutputStream compressSampled(Bitmap bitmap, int quality, boolean useInSampleSize, int inSampleSize) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        if (useInSampleSize) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = inSampleSize;
            Bitmap rotatedBitmap = BitmapFactory.decodeByteArray(bos.toByteArray(), 0, bos.size(), options);
            bos = new ByteArrayOutputStream();
            rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        }
        return bos;
    }

    public ByteArrayOutputStream compressScaled(Bitmap bitmap, int quality, boolean useInSampleSize) {
        if (useInSampleSize) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bos.toByteArray(), 0, bos.size(), options);
            // Only the bounds were decoded above (inJustDecodeBounds), so a fresh Options object
            // is needed for the decode that returns pixels.
            int inSampleSize = calculateSampleSize(options, 1600, 1200);
            options = new BitmapFactory.Options();
            options.inSampleSize = inSampleSize;
            Bitmap rotatedBitmap = BitmapFactory.decodeByteArray(bos.toByteArray(), 0, bos.size(), options);
            bos = new ByteArrayOutputStream();
            rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
            return bos;
        } else {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
            return bos;
        }
    }

    public ByteArrayOutputStream compressDefault(Bitmap bitmap, boolean highQuality) {
        return compressPreset(bitmap, highQuality, 0);
    }

    public ByteArrayOutputStream compressAtQuality(Bitmap bitmap, int quality) {
        return compressAtQualityDownsampled(bitmap, quality, 0);
    }

    public ByteArrayOutputStream compressAtQualityDownsampled(Bitmap bitmap, int quality, int inSampleSize) {
        return inSampleSize == 0 ? compressSampled(bitmap, quality, false, inSampleSize) : compressSampled(bitmap, quality, true, inSampleSize);
    }

    public ByteArrayOutputStream compressForUpload(Bitmap bitmap, boolean highQuality) {
        // Quality is always 70 here; the flag only chooses sample size 2 or 3.
        return compressPreset(bitmap, true, highQuality ? 2 : 3);
    }

    public ByteArrayOutputStream compressPreset(Bitmap bitmap, boolean highQuality, int inSampleSize) {
        int quality = highQuality ? 70 : 40;
        return inSampleSize == 0 ? compressSampled(bitmap, quality, false, inSampleSize) : compressSampled(bitmap, quality, true, inSampleSize);
    }

    /**
     * Doubles the sample size while the halved image, divided by it, still meets the requested
     * size in both dimensions. Example: 4000x3000 against 1600x1200 gives halves of 2000x1500;
     * since 1500 >= 1200 and 2000 >= 1600 the size becomes 2, then 750 < 1200 stops the loop and 2
     * is returned. An image within the limits keeps 1.
     */
    public static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                //noinspection NumericOverflow
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
