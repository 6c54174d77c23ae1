/*
 * Streams multipart/form-data parts straight into a caller-supplied OutputStream. Each write
 * method emits the boundary line, its headers and a blank line, then the body and a trailing CRLF.
 * Passing isLast also writes the closing delimiter. The caller owns the stream and must write
 * parts in order, with exactly one marked last.
 */
package com.talrodex.litmus.core.connection;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;

/**
 * Writes multipart/form-data parts to a request body. The boundary is the one HttpConnection
 * announces in its Content-Type header; the part written with isLast set closes the body.
 */
public class AttachmentHelper {

    /**
     * This value must never appear inside any part's data.
     */
    private static final String BOUNDARY = "fdadf2df37MA4YWxkTrZu0gW";
    private static final String CRLF = "\r\n";

    private OutputStream mOutputStream;

    public AttachmentHelper(OutputStream outputStream) {
        mOutputStream = outputStream;
    }

    /** A text field. */
    public void writeObject(String strName, String strValue, boolean isLast) throws IOException {
        fnWriteHeader("Content-Disposition: form-data; name=\"" + strName + "\"" + CRLF);
        // A null value is sent as an empty field.
        mOutputStream.write((strValue == null ? "" : strValue).getBytes("UTF-8"));
        fnWriteEnd(isLast);
    }

    /** A file part from bytes in memory. */
    public void writeImageObject(String strName, String strFileName, byte[] arrImage, boolean isLast) throws IOException {
        fnWriteFileHeader(strName, strFileName);
        mOutputStream.write(arrImage);
        fnWriteEnd(isLast);
    }

    /** A file part read from strFilePath. */
    public void writeImageFromSavedLocation(String strName, String strFileName, String strFilePath, boolean isLast) throws IOException {
        fnWriteFileHeader(strName, strFileName);
        // The input file is closed in finally even when a read or write fails.
        InputStream oIn = new FileInputStream(strFilePath);
        try {
            byte[] arrBuffer = new byte[8192];
            int nRead;
            while ((nRead = oIn.read(arrBuffer)) != -1) {
                mOutputStream.write(arrBuffer, 0, nRead);
            }
        } finally {
            oIn.close();
        }
        fnWriteEnd(isLast);
    }

    private void fnWriteFileHeader(String strName, String strFileName) throws IOException {
        // The MIME type is guessed from the file name's extension; for example, "a.png" gives
        // image/png. An unknown extension falls back to application/octet-stream.
        String strMime = URLConnection.guessContentTypeFromName(strFileName);
        fnWriteHeader("Content-Disposition: form-data; name=\"" + strName + "\"; filename=\"" + strFileName + "\"" + CRLF
                + "Content-Type: " + (strMime != null ? strMime : "application/octet-stream") + CRLF);
    }

    private void fnWriteHeader(String strHeaders) throws IOException {
        // The trailing CRLF produces the blank line that ends the part's headers.
        mOutputStream.write(("--" + BOUNDARY + CRLF + strHeaders + CRLF).getBytes("UTF-8"));
    }

    private void fnWriteEnd(boolean isLast) throws IOException {
        // For writeObject("a", "1", true) the full output is: --B CRLF, Content-Disposition:
        // form-data; name="a" CRLF, CRLF, 1, CRLF, --B-- CRLF, where B is the boundary.
        mOutputStream.write((CRLF + (isLast ? "--" + BOUNDARY + "--" + CRLF : "")).getBytes("UTF-8"));
    }
}
