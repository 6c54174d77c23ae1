package com.talrodex.litmus.core.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Helpers for files picked through the system picker (closure form attachments): a local File for
 * a content or file Uri, its display name, mime type and type (extension).
 */
public class FileUtils {

    private static final String FOLDER_PICKED_FILES = "picked_files";

    /**
     * Returns a local file with the content of the Uri. A file:// Uri (or a plain path) is used in
     * place; a content:// Uri is copied into the app's cache under its display name.
     * @return the file, or null when the Uri cannot be read
     */
    public static File getFile(Context context, String strUri) {
        if (context == null || TextUtils.isEmpty(strUri))
            return null;

        Uri uri = Uri.parse(strUri);
        String strScheme = uri.getScheme();
        if (strScheme == null || ContentResolver.SCHEME_FILE.equalsIgnoreCase(strScheme)) {
            String strPath = strScheme == null ? strUri : uri.getPath();
            return strPath == null ? null : new File(strPath);
        }

        File folder = new File(context.getCacheDir(), FOLDER_PICKED_FILES);
        if (!folder.isDirectory() && !folder.mkdirs())
            return null;

        String strFileName = getFileName(uri, context);
        if (strFileName != null)
            strFileName = new File(strFileName).getName();
        if (TextUtils.isEmpty(strFileName) || ".".equals(strFileName) || "..".equals(strFileName))
            strFileName = "file_" + System.currentTimeMillis();
        File file = new File(folder, strFileName);

        InputStream is = null;
        OutputStream os = null;
        try {
            is = context.getContentResolver().openInputStream(uri);
            if (is == null)
                return null;
            os = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int nRead;
            while ((nRead = is.read(buffer)) != -1) {
                os.write(buffer, 0, nRead);
            }
            os.flush();
            return file;
        } catch (IOException | SecurityException e) {
            return null;
        } finally {
            try {
                if (is != null)
                    is.close();
                if (os != null)
                    os.close();
            } catch (IOException e) { }
        }
    }

    /**
     * The name the Uri's provider gives for display, else the last segment of its path.
     */
    public static String getFileName(Uri uri, Context context) {
        if (uri == null)
            return null;

        String strFileName = null;
        if (context != null && ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME},
                        null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int nIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (nIndex >= 0)
                        strFileName = cursor.getString(nIndex);
                }
            } catch (RuntimeException e) {
                strFileName = null;
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }

        if (TextUtils.isEmpty(strFileName)) {
            strFileName = uri.getLastPathSegment();
            // Some providers put a path in the last segment
            if (strFileName != null && strFileName.contains("/"))
                strFileName = strFileName.substring(strFileName.lastIndexOf('/') + 1);
        }
        return strFileName;
    }

    /**
     * The mime type the provider reports for the Uri, else the one of its extension, else
     * "application/octet-stream".
     */
    public static String getMimeType(Uri uri, Context context) {
        String strMimeType = null;
        if (uri != null) {
            if (context != null && ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme()))
                strMimeType = context.getContentResolver().getType(uri);

            if (TextUtils.isEmpty(strMimeType)) {
                String strExtension = fnGetExtension(getFileName(uri, context));
                if (!TextUtils.isEmpty(strExtension))
                    strMimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(strExtension);
            }
        }
        return TextUtils.isEmpty(strMimeType) ? "application/octet-stream" : strMimeType;
    }

    /**
     * The file's type as sent with an upload: its extension in lower case ("pdf", "jpg"), "" when
     * it has none.
     */
    public static String getFileType(File file) {
        if (file == null)
            return "";
        return fnGetExtension(file.getName());
    }

    private static String fnGetExtension(String strFileName) {
        if (strFileName == null)
            return "";
        int nDot = strFileName.lastIndexOf('.');
        if (nDot < 0 || nDot == strFileName.length() - 1)
            return "";
        return strFileName.substring(nDot + 1).toLowerCase(Locale.US);
    }
}
