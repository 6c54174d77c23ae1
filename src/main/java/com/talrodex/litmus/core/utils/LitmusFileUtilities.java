package com.talrodex.litmus.core.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * File helpers: the app's folders in external storage, temporary camera files, saving bitmaps and
 * reading streams.
 */
public class LitmusFileUtilities {

    // Folders the app keeps under the external storage root
    public static final String FOLDER_LITMUS = "Litmus";
    public static final String FOLDER_UPLOADS = FOLDER_LITMUS + "/Uploads";
    public static final String FOLDER_IMAGES = FOLDER_LITMUS + "/Images";

    // Set once the storage permission is known to be granted (SplashActivity)
    private static boolean isStoragePermissionGranted = false;

    public static void setStoragePermission(boolean isGranted) {
        isStoragePermissionGranted = isGranted;
    }

    /**
     * Reads the whole stream as UTF-8 text and closes it. Returns null for a null stream.
     */
    public static String readStreamToString(InputStream inputStream) throws IOException {
        if (inputStream == null)
            return null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int nRead;
            while ((nRead = inputStream.read(buffer)) != -1) {
                baos.write(buffer, 0, nRead);
            }
            return baos.toString("UTF-8");
        } finally {
            inputStream.close();
        }
    }

    /**
     * Creates the Litmus, Litmus/Uploads and Litmus/Images folders in external storage when missing.
     * @return true if all of them exist afterwards
     */
    public static boolean fnCreateAllDirectories() {
        String strRootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        boolean isCreated = true;
        for (String strFolder : new String[]{FOLDER_LITMUS, FOLDER_UPLOADS, FOLDER_IMAGES}) {
            File folder = new File(strRootPath, strFolder);
            if (!folder.isDirectory() && !folder.mkdirs())
                isCreated = false;
        }
        return isCreated;
    }

    /**
     * Creates an empty, uniquely named JPEG file for the camera to write into: in Litmus/Images of
     * external storage once the storage permission is granted, else in the app's temp folder.
     */
    public static File createTempImageFile() throws IOException {
        String strTimeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        String strFilePrefix = "JPEG_" + strTimeStamp + "_";

        File storageDir = null;
        if (isStoragePermissionGranted && fnCreateAllDirectories())
            storageDir = new File(Environment.getExternalStorageDirectory(), FOLDER_IMAGES);
        if (storageDir == null || !storageDir.isDirectory())
            storageDir = new File(System.getProperty("java.io.tmpdir"));

        return File.createTempFile(strFilePrefix, ".jpg", storageDir);
    }

    /**
     * Saves the bitmap as a JPEG (PNG for a .png name) into the folder, creating it if needed.
     * @param isReplaceExisting when false an existing file of that name is kept untouched
     * @return the saved file, or null when nothing was written
     */
    public static File fnSaveImage(Bitmap bitmap, String strFileName, String strFolderPath, boolean isReplaceExisting) {
        if (bitmap == null || strFileName == null || strFolderPath == null)
            return null;

        File folder = new File(strFolderPath);
        if (!folder.isDirectory() && !folder.mkdirs())
            return null;

        File file = new File(folder, strFileName);
        if (file.exists()) {
            if (!isReplaceExisting || !file.delete())
                return null;
        }

        Bitmap.CompressFormat format = strFileName.toLowerCase(Locale.US).endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            if (!bitmap.compress(format, 100, fos))
                return null;
            fos.flush();
            return file;
        } catch (IOException e) {
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) { }
            }
        }
    }
}
