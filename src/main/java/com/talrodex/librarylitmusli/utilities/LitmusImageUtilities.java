/*
 * Decodes, scales, crops, rotates and recompresses bitmaps for image views. File-based helpers
 * first read only the image bounds, pick a sample size from them, then decode for real;
 * calculateInSampleSize serves fnScaleBitmap and fnReadImage this way. The in-memory resizers
 * build on each other: fnGetBitmapFitWidthHeight picks the width-first or height-first variant,
 * and each three-argument variant scales with its two-argument twin and then crops the centre.
 * fnSetImageViewFitWidth feeds a decoded file into that chain, and getExifRotation reads an angle
 * that fnRotateBitmap can then apply.
 */
package com.talrodex.librarylitmusli.utilities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class LitmusImageUtilities {

    /**
     * Shows a bitmap shrunk by the smaller of the integer width and height ratios; both standard
     * sizes must be non-zero, since the ratios use integer division.
     */
    public static void fnSetImageViewAspectFit(ImageView pImageView, String pImagePath, int pStandardWidth, int pStandardHeight) {
        // Get the dimensions of the bitmap
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and returns no
        // pixels, so this first pass is cheap.
        bitmapOptions.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(pImagePath, bitmapOptions);

        int imageWidth = bitmapOptions.outWidth;
        int imageHeight = bitmapOptions.outHeight;


        // Example: a 4000x3000 image for a 1000x1000 box gives min(4, 3) = 3, which the decoder
        // rounds down to the power of 2 below it, 2, giving 2000x1500. An image smaller than the
        // box gives 0, which the decoder treats as 1.
        int scaleFactor = Math.min(imageWidth / pStandardWidth, imageHeight / pStandardHeight);

        // Decode the image file into a Bitmap sized to fill the view
        bitmapOptions.inJustDecodeBounds = false;
        bitmapOptions.inSampleSize = scaleFactor;
        bitmapOptions.inPurgeable = true;

        // An unreadable file gives null here, and that null reaches setImageBitmap, which then
        // shows no image.
        Bitmap bitmapImage = BitmapFactory.decodeFile(pImagePath, bitmapOptions);

        pImageView.setImageBitmap(bitmapImage);
    }

    /**
     * Fits inside the box with the aspect ratio kept: width first, then height if that result is
     * too tall. Example: 400x300 into 200x200 gives 200x150; 300x600 first gives a height of 400,
     * too tall, so it becomes 100x200.
     */
    public static Bitmap fnGetBitmapAspectFit(Bitmap pSourceBitmap, int pMaxWidth, int pMaxHeight) {
        int imageWidth = pSourceBitmap.getWidth();
        int imageHeight = pSourceBitmap.getHeight();

        int newWidth = pMaxWidth;
        int newHeight = (int) (1.0 * pMaxWidth * imageHeight / imageWidth);

        if (newHeight > pMaxHeight) {
            newWidth = (int) (1.0 * pMaxHeight * imageWidth / imageHeight);
            newHeight = pMaxHeight;
        }

        // With filter false the scaling samples the nearest pixel instead of blending neighbours.
        Bitmap resizedBitmap = Bitmap.createScaledBitmap(pSourceBitmap, newWidth, newHeight, false);

        return resizedBitmap;
    }

    /**
     * Scales to exactly pMaxWidth with the height in proportion, so the result may be of any
     * height; 400x300 at width 200 gives 200x150.
     */
    public static Bitmap fnGetBitmapFitWidth(Bitmap pSourceBitmap, int pMaxWidth) {
        int imageWidth = pSourceBitmap.getWidth();
        int imageHeight = pSourceBitmap.getHeight();

        int newWidth = pMaxWidth;
        // The 1.0 factor makes the product a double, so it cannot overflow int, and the cast
        // truncates only the final quotient.
        int newHeight = (int) (1.0 * pMaxWidth * imageHeight / imageWidth);

        Bitmap resizedBitmap = Bitmap.createScaledBitmap(pSourceBitmap, newWidth, newHeight, false);

        return resizedBitmap;
    }

    /**
     * Fills the width and crops the height about the centre, so the result is at most pMaxWidth by
     * pMaxHeight.
     */
    public static Bitmap fnGetBitmapFitWidth(Bitmap pSourceBitmap, int pMaxWidth, int pMaxHeight) {
        Bitmap resizedBitmap = LitmusImageUtilities.fnGetBitmapFitWidth(pSourceBitmap, pMaxWidth);

        int measuredHeight = resizedBitmap.getHeight();
        int measuredWidth = resizedBitmap.getWidth();

        // Crops only when the scaled height overflows; startX is then 0, since the width already
        // equals pMaxWidth. Example: 400x800 into 200x200 scales to 200x400, startY = (400 - 200)
        // / 2 = 100, and rows 100 to 299 are kept.
        if ( measuredHeight > pMaxHeight) {
            // Calculate the origin coordinates to crop
            int startX = (measuredWidth - pMaxWidth) / 2;
            int startY = (measuredHeight - pMaxHeight) / 2;

            resizedBitmap = Bitmap.createBitmap(resizedBitmap, startX, startY, measuredWidth, pMaxHeight);
        }

        return resizedBitmap;
    }

    /**
     * Scales to exactly pMaxHeight with the width in proportion; 800x400 at height 200 gives
     * 400x200.
     */
    public static Bitmap fnGetBitmapFitHeight(Bitmap pSourceBitmap, int pMaxHeight) {
        int imageWidth = pSourceBitmap.getWidth();
        int imageHeight = pSourceBitmap.getHeight();

        int newWidth = (int) (1.0 * pMaxHeight * imageWidth / imageHeight);
        int newHeight = pMaxHeight;

        Bitmap resizedBitmap = Bitmap.createScaledBitmap(pSourceBitmap, newWidth, newHeight, false);

        return resizedBitmap;
    }

    public static Bitmap fnGetBitmapFitHeight(Bitmap pSourceBitmap, int pMaxWidth, int pMaxHeight) {
        Bitmap resizedBitmap = LitmusImageUtilities.fnGetBitmapFitHeight(pSourceBitmap, pMaxHeight);

        int measuredHeight = resizedBitmap.getHeight();
        int measuredWidth = resizedBitmap.getWidth();

        // Crops only when the scaled width overflows; startY is then 0, as the height already
        // equals pMaxHeight. Example: 800x400 into 200x200 scales to 400x200, startX = 100, and
        // columns 100 to 299 are kept.
        if ( measuredWidth > pMaxWidth) {
            // Calculate the origin coordinates to crop
            int startX = (measuredWidth - pMaxWidth) / 2;
            int startY = (measuredHeight - pMaxHeight) / 2;

            resizedBitmap = Bitmap.createBitmap(resizedBitmap, startX, startY, pMaxWidth, pMaxHeight);
        }

        return resizedBitmap;
    }


    /**
     * Fills the whole box and crops the overflow about the centre, so no empty band is left.
     */
    public static Bitmap fnGetBitmapFitWidthHeight(Bitmap pSourceBitmap, int pMaxWidth, int pMaxHeight) {
        int imageWidth = pSourceBitmap.getWidth();
        int imageHeight = pSourceBitmap.getHeight();

        int newHeight = (int) (1.0 * pMaxWidth * imageHeight / imageWidth);

        Bitmap resizedBitmap = null;
        // Too short at full width means height limits: fit height and crop width. Example: 800x400
        // into 200x200 gives newHeight 100, so 400x200 cropped to 200x200. When newHeight equals
        // pMaxHeight, the width branch runs and nothing is cropped.
        if ( newHeight < pMaxHeight ) {
            resizedBitmap = LitmusImageUtilities.fnGetBitmapFitHeight(pSourceBitmap, pMaxWidth, pMaxHeight);
        }
        else {
            resizedBitmap = LitmusImageUtilities.fnGetBitmapFitWidth(pSourceBitmap, pMaxWidth, pMaxHeight);
        }

        return resizedBitmap;
    }

    /**
     * Maps the EXIF orientation tag to a clockwise angle: 3 to 180, 6 to 90, 8 to 270. A missing
     * tag, any other value or any exception while reading gives 0.
     */
    public static int getExifRotation(String pImagePath) {
        int retExifRotation = 0;

        try {
            ExifInterface exif = new ExifInterface(pImagePath);
            String exifOrientation = exif.getAttribute(ExifInterface.TAG_ORIENTATION);

            // TextUtils.isEmpty catches both a null and an empty attribute; a non-numeric value
            // still throws in parseInt and is swallowed below.
            if (!TextUtils.isEmpty(exifOrientation)) {
                int orientation = Integer.parseInt(exifOrientation);
                switch(orientation) {
                    case 3:
                        retExifRotation = 180;
                        break;
                    case 6:
                        retExifRotation = 90;
                        break;
                    case 8:
                        retExifRotation = 270;
                }
            }
        }
        catch (Exception e) { }

        return retExifRotation;
    }

    /**
     * Rotates about the centre and recycles the source when a new bitmap results, so callers must
     * use only the returned bitmap. On OutOfMemoryError the source comes back unchanged and
     * unrecycled.
     */
    public static Bitmap fnRotateBitmap(Bitmap pSourceBitmap, int pRotation) {
        Matrix rotationMatrix = new Matrix();
        int imageCenterX = (int)(pSourceBitmap.getWidth() * 0.5);
        int imageCenterY = (int)(pSourceBitmap.getHeight() * 0.5);
        // createBitmap sizes its output to the rotated bounds, so a 90 degree turn of 400x300
        // yields 300x400.
        rotationMatrix.postRotate(pRotation, imageCenterX, imageCenterY);


        Bitmap retRotatedBitmap = pSourceBitmap;
        try {
            // Create a new rotated bitmap
            retRotatedBitmap  = Bitmap.createBitmap(pSourceBitmap, 0, 0, pSourceBitmap.getWidth(), pSourceBitmap.getHeight(), rotationMatrix, true);
            // createBitmap may hand back the source itself (e.g. for a rotation of 0)
            if (retRotatedBitmap != pSourceBitmap) {
                pSourceBitmap.recycle();
            }
        }
        catch (OutOfMemoryError e) { }

        return retRotatedBitmap;
    }

    /**
     * Samples by the width ratio alone, then fills the width and crops the height about the
     * centre. Example: 3000 wide for a width of 1000 gives 3, decoded as 2, so 1500 wide, then
     * scaled to 1000.
     */
    public static void fnSetImageViewFitWidth(ImageView pImageView, String pImagePath, int pStandardWidth, int pStandardHeight) {
        // Get the dimensions of the bitmap
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(pImagePath, bitmapOptions);

        int imageWidth = bitmapOptions.outWidth;
        int imageHeight = bitmapOptions.outHeight;

        int scaleFactor = (int) (imageWidth / pStandardWidth);

        // Decode the image file into a Bitmap sized to fill the view
        bitmapOptions.inJustDecodeBounds = false;
        bitmapOptions.inSampleSize = scaleFactor;
        bitmapOptions.inPurgeable = true;

        Bitmap bitmapImage = BitmapFactory.decodeFile(pImagePath, bitmapOptions);

        // A failed decode gives null, which the resize helpers would dereference, so only a real
        // bitmap is resized.
        if (bitmapImage != null) {
            bitmapImage = LitmusImageUtilities.fnGetBitmapFitWidth(bitmapImage, pStandardWidth, pStandardHeight);
        }

        pImageView.setImageBitmap(bitmapImage);
    }

    /**
     * Copies the source onto a new ARGB_8888 bitmap and clears a circle to full transparency. pX
     * and pY are the top-left corner of the circle's bounding square: pX = 0, pY = 0 and radius 10
     * clear a circle centred on (10, 10).
     */
    private Bitmap punchAHoleInABitmap(Bitmap pSourceBitmapImage, float pCircleRadius, float pX, float pY) {
        Bitmap mHoledBitmap = Bitmap.createBitmap(pSourceBitmapImage.getWidth(), pSourceBitmapImage.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(mHoledBitmap);
        Paint paint = new Paint();
        // The copy is drawn before CLEAR is set on the same paint; with CLEAR already set, drawing
        // the copy would clear it as well.
        canvas.drawBitmap(pSourceBitmapImage, 0, 0, paint);
        paint.setAntiAlias(true);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        canvas.drawCircle(pX + pCircleRadius, pY + pCircleRadius, pCircleRadius, paint);

        return mHoledBitmap;
    }

    /**
     * Draws the top bitmap over the bottom one at the origin into a new bitmap with the bottom's
     * size and config; any part of the top beyond that size is cut off.
     */
    private Bitmap combineTwoBitmaps(Bitmap pBottomBitmap, Bitmap pTopBitmapImage) {
        Bitmap combinedBitmap= Bitmap.createBitmap(pBottomBitmap.getWidth(), pBottomBitmap.getHeight(), pBottomBitmap.getConfig());

        Canvas canvas = new Canvas(combinedBitmap);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(pBottomBitmap, 0, 0, paint);
        canvas.drawBitmap(pTopBitmapImage, 0,0 , paint);

        return combinedBitmap;
    }

    /*
    Decodes the image downsampled by a power of 2 so that it stays near the desired size.
    */
    public static Bitmap fnScaleBitmap(String pImagePath, int pDesiredSize) {
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pImagePath, bitmapOptions);

        // The desired size is used for both sides, so the shorter side of the result stays at
        // least pDesiredSize; 4000x3000 at 500 decodes to 1000x750.
        bitmapOptions.inSampleSize = calculateInSampleSize(bitmapOptions, pDesiredSize, pDesiredSize);

        // A fresh options object leaves inJustDecodeBounds at its default of false, so this decode
        // returns pixels.
        BitmapFactory.Options bitmapOptions2 = new BitmapFactory.Options();
        bitmapOptions2.inSampleSize = bitmapOptions.inSampleSize;

        return BitmapFactory.decodeFile(pImagePath, bitmapOptions2);
    }

    /**
     * Returns the largest power of 2 that keeps both decoded sides at least the requested sizes,
     * or 1 when the image already fits. Example: 4000x3000 for 500x500: halves 2000 and 1500 pass
     * at 1 and at 2 (1000 and 750), but 1500 / 4 = 375 does not, so 4.
     */
    private static int calculateInSampleSize(BitmapFactory.Options bitmapOptions, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = bitmapOptions.outHeight;
        final int width = bitmapOptions.outWidth;
        int inSampleSize = 1;

        // A failed bounds decode leaves outWidth and outHeight at -1, which fails this test and
        // keeps 1.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Same two-pass decode as fnScaleBitmap, with separate width and height targets and one reused
     * options object; returns null when the file cannot be decoded.
     */
    public static Bitmap fnReadImage(String pImagePath, int pWidth, int pHeight) {
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pImagePath, bitmapOptions);

        bitmapOptions.inSampleSize = LitmusImageUtilities.calculateInSampleSize(bitmapOptions, pWidth, pHeight);

        // Without this reset, the second decodeFile would again return only bounds and no bitmap.
        bitmapOptions.inJustDecodeBounds = false;

        Bitmap scaledBitmap = BitmapFactory.decodeFile(pImagePath, bitmapOptions);

        return scaledBitmap;
    }

    /**
     * Overwrites the file in place as JPEG, whatever its original format. Throws when the file
     * cannot be written, as it may then be left damaged.
     */
    public static void fnCompressImage(String pSourceImagePath) throws IOException {
        Bitmap bitmapImage = BitmapFactory.decodeFile(pSourceImagePath);

        // 204800 bytes is 200 x 1024; starting streamLength there makes the loop run at least
        // once.
        final int avgPrecentage = 204800;
        int streamLength = avgPrecentage;
        // Each pass subtracts 5 before compressing, so the first quality tried is 99. The test
        // runs before the subtraction, so the last quality tried is 4, after 20 passes, and if
        // that is still too large, 4 is written anyway.
        int compressionRatio = 104;

        // Lower the JPEG quality in steps of 5 until the output is below 200 KB
        while (streamLength >= avgPrecentage && compressionRatio >= 5) {
            ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
            compressionRatio -= 5;
            bitmapImage.compress(Bitmap.CompressFormat.JPEG, compressionRatio, bytearrayoutputstream);
            streamLength = bytearrayoutputstream.toByteArray().length;
        }

        // Opening the stream truncates the file, and the chosen quality is encoded again instead
        // of reusing the measured bytes.
        try (FileOutputStream fileoutputstream = new FileOutputStream(pSourceImagePath)) {
            if (!bitmapImage.compress(Bitmap.CompressFormat.JPEG, compressionRatio, fileoutputstream))
                throw new IOException("Could not write " + pSourceImagePath);
            fileoutputstream.flush();
        }
    }
}
