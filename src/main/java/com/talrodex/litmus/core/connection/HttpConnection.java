/*
 * Wraps HttpsURLConnection for the app's network calls: GETs with a query string, form-encoded and
 * JSON bodies, multipart uploads of images and files, bitmap downloads, and reading a redirect
 * target. Several methods first call LitmusUtilities.isConnected with the stored Context and
 * return null when it is false. Most methods attach the SSL socket factory that
 * fnVerifyCertificateAndGetSocketFactory builds from the R.raw.talrodex certificate. The
 * User-Agent string is computed once in the constructor and reused by each request that sends it.
 * Failures are caught inside the methods and usually reach callers as a null result.
 */
package com.talrodex.litmus.core.connection;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import com.talrodex.litmus.core.R;
import com.talrodex.litmus.core.utils.LitmusConstants;
import com.talrodex.litmus.core.utils.LitmusFileUtilities;
import com.talrodex.litmus.core.utils.LitmusUtilities;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class HttpConnection implements LitmusConstants {
    /**
     * Used for connectivity checks, for the tablet check in getUser_agent and for opening the raw
     * certificate resource, so it must not be null.
     */
    private Context context;
    /**
     * Built once per instance; requests skip the header when this is null or empty.
     */
    private String user_agent;

    private static final String CONTENT_TYPE_HEADER = "Content-Type";
    private static final String ACCEPT_LANGUAGE_HEADER = "Accept-Language";
    private static final String USER_AGENT_HEADER = "User-Agent";
    /**
     * Read by fnGetRedirectorUrl, but only when the status is 302.
     */
    private static final String REDIRECT_URL_HEADER = "Location";

    /**
     * getUser_agent needs the Context, so the field is assigned first.
     */
    public HttpConnection(Context context) {
        this.context = context;
        this.user_agent = getUser_agent(context);
    }

    /**
     * Returns the body as text, or null when offline or when any exception occurs, including
     * certificate loading and error statuses.
     */
    public StringBuffer fnGet(String url,List<NameValuePair> postparameters, String RequestMethodType) {
        if (postparameters!= null){
            url += "?"+ URLEncodedUtils.format(postparameters, "UTF-8");
        }

        boolean connected = LitmusUtilities.isConnected(context);
        StringBuffer response = null;
        if (connected) {
            BufferedReader in = null;
            try{
                URL object = new URL(url);
                HttpsURLConnection con = (HttpsURLConnection)object.openConnection();
                // If the certificate cannot be read or parsed, the exception lands in the catch
                // below and the result stays null.
                con.setSSLSocketFactory(fnVerifyCertificateAndGetSocketFactory(R.raw.talrodex));

                if(user_agent !=null && !user_agent.isEmpty()){
                    con.setRequestProperty(USER_AGENT_HEADER,user_agent);
                }


                // No body is written, so this method suits methods that send only the URL.
                con.setRequestMethod(RequestMethodType);
                // The read timeout is 40 s and the connect timeout is 45 s. The POST methods use
                // different values.
                con.setReadTimeout(40000);
                con.setConnectTimeout(45000);

                in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                // The buffer is created only after getInputStream succeeds. getInputStream throws
                // for statuses of 400 and above, so an error response gives null rather than an
                // empty buffer.
                response = new StringBuffer("");
                String line;
                String newline = System.getProperty("line.separator");
                // readLine strips the line terminators, and each line then gets the platform
                // separator. A body "a\r\nb" comes back as "a" + sep + "b" + sep, with a trailing
                // separator added.
                while ((line = in.readLine()) != null) {
                    response.append(line+newline);
                }

                response.toString().getBytes();

            }catch (Exception e){
                // The exception is only printed, so the caller cannot tell an offline device from
                // a failed request.
                System.out.println(e.toString());
                //catch exception
            }finally {
                // The reader is closed whether or not the read succeeded. A close failure is
                // ignored.
                if(in != null){
                    try {
                        in.close();
                    }catch (IOException e){}
                }
            }
        }

        return response;
    }

    /**
     * Skips the connectivity check and uses the connection's default socket factory. Returns null
     * for a null or blank src and for any IOException. BitmapFactory.decodeStream also yields null
     * when the bytes are not an image.
     */
    public Bitmap fnGetBitmapFromURL(String src) {
        try {
            if(src!=null && src.trim().length() != 0){
                src = src.trim().replace(" ","%20");
                URL url = new URL(src);
                HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();

                conn.setDoInput(true);
                conn.connect();
                InputStream input = conn.getInputStream();
                try {
                    return BitmapFactory.decodeStream(input);
                } finally {
                    input.close();
                    conn.disconnect();
                }
            }
        } catch (IOException e) {
            return null;
        }

        return null;
    }


    /**
     * Sends the single string as a form field named "key".
     */
    public String fnPost(String url, String string) {
        List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
        postParameters.add(new BasicNameValuePair("key", string));
        return fnPost(url, postParameters);
    }

    public String fnPost(String url, List<NameValuePair> postParameters){
        return fnPost(url, postParameters, "POST");
    }

    /**
     * Writes the parameters as a UTF-8 form body and returns the response as a string. Returns
     * null when offline, on error statuses or on any exception.
     */
    public String fnPost(String url,List<NameValuePair> postParameters, String RequestMethodType) {
	    boolean connected = LitmusUtilities.isConnected(context);
	    String response = null;

	    if (connected) {
            // Do network action in this function
		    HttpsURLConnection con;
		    try{
				Log.d("Request", url);
				URL object = new URL(url);
				con = (HttpsURLConnection) object.openConnection();
				con.setSSLSocketFactory(fnVerifyCertificateAndGetSocketFactory(R.raw.talrodex));

			    if(user_agent !=null && !user_agent.isEmpty()){
				    con.setRequestProperty(USER_AGENT_HEADER,user_agent);
			    }

				con.setReadTimeout(40000);
				// Both timeouts are 40 s here.
				con.setConnectTimeout(40000);
				con.setRequestMethod(RequestMethodType);
				con.setDoInput(true);
				// setDoOutput must be set before getOutputStream, or the request cannot carry a
				// body.
				con.setDoOutput(true);

				OutputStream os = con.getOutputStream();
				BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
				// A null postParameters list makes getQuery throw a NullPointerException. The
				// generic catch prints it and response stays null.
				writer.write(getQuery(postParameters));
				writer.flush();
				writer.close();
				os.close();
				con.connect();
				// For statuses of 400 and above, getInputStream throws an IOException, which the
				// empty catch swallows silently.
				response = LitmusFileUtilities.readStreamToString(con.getInputStream());
			}catch (IOException e){
			}catch (Exception e){
				System.out.println(e.toString());
			}
		    if(response != null){
			    // The whole response body is printed to standard output on every successful call.
			    System.out.println("--------------------API Response ---------------\n" + response);
		    }
	    }

        return response;
    }

	/**
	 * Joins the pairs as name=value separated by "&", each side form-encoded. For example, [(key,
	 * "a b"), (x, "1&2")] gives "key=a+b&x=1%262". An empty list gives "", and a null name or
	 * value makes URLEncoder throw.
	 */
	private String getQuery(List<NameValuePair> params) throws UnsupportedEncodingException
	{
		StringBuilder result = new StringBuilder();
		// The flag puts a separator before every pair except the first, so the result has no
		// leading "&".
		boolean first = true;

		for(NameValuePair pair : params) {
			if (first) {
				first = false;
			} else{
				result.append("&");
			}
			result.append(URLEncoder.encode(pair.getName(), "UTF-8"));
			result.append("=");
			result.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
		}

		return result.toString();
	}

    /**
     * These three constants are used only by fnFileuploadPost, which writes its multipart body by
     * hand with this boundary.
     */
    private static final String boundary = "*****";
    private static final String crlf = "\r\n";
    private static final String twoHyphens = "--";

    /**
     * Posts caller-supplied preamble bytes followed by an image part written by AttachmentHelper.
     * There is no connectivity check. Returns the response body, including error bodies, or null
     * on any exception.
     */
    public String fnStreamPost(String url, String strPreamble, String strFieldName, byte[] image) {

        OutputStream os = null;
        InputStream is = null;
        HttpsURLConnection conn = null;

        try {
            URL oUrl = new URL(url);
            conn = (HttpsURLConnection) oUrl.openConnection();
            String mime = getMimeContentType();
            // The Content-Type header declares the boundary from getMimeContentType, so the
            // preamble and the parts AttachmentHelper writes must use that same boundary for the
            // server to split them.
            conn.setRequestProperty(CONTENT_TYPE_HEADER, mime);
            conn.setRequestProperty(ACCEPT_LANGUAGE_HEADER, Locale.getDefault().toString());

            conn.setSSLSocketFactory(fnVerifyCertificateAndGetSocketFactory(R.raw.talrodex));

            // A chunk length of 0 selects the default chunk size, so the body streams without a
            // Content-Length.
            conn.setChunkedStreamingMode(0);
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            conn.setDoOutput(true);
            os = new BufferedOutputStream(conn.getOutputStream());
            // getBytes uses the platform default charset. A null preamble throws here, and the
            // method returns null.
            os.write(strPreamble.getBytes());

            AttachmentHelper attachment = new AttachmentHelper(os);
            attachment.writeImageObject(strFieldName, strFieldName, image, true);

            // getResponseCode finishes sending the request. For 400 and above the error stream is
            // read, so the caller receives the server's error body as if it were a normal
            // response.
            if (conn.getResponseCode() >= 400) {
                is = conn.getErrorStream();
            } else {
                is = conn.getInputStream();
            }
            return LitmusFileUtilities.readStreamToString(is);
        } catch (MalformedURLException ex) {
        } catch (IOException ex) {
        } catch (Exception ex) {
        } finally {
            // Cleanup runs after the return value has been computed. Close failures are ignored.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ex) { }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ex) { }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    /**
     * strFieldName is used both as the part field name and as the file name.
     */
    public String fnStreamPost(String url,String strKey, String strFieldName, String strFilePath) {

        // The key travels as a form field named "key", and strFieldName is passed as both the file
        // name and the field name.
        ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
        postParameters.add(new BasicNameValuePair("key", strKey));
        return fnStreamPost(url, postParameters, strFieldName, strFilePath, strFieldName);
    }

    /**
     * Uploads form fields and then a file part built from a resized copy of the image. There is no
     * connectivity check and no timeouts are set. Returns the response body, error bodies
     * included, or null on any exception inside the try.
     */
    public String fnStreamPost(String url, ArrayList<NameValuePair> postParameters, String strFileName, String strFilePath, String strFieldName) {

        OutputStream os = null;
        InputStream is = null;
        HttpsURLConnection conn = null;

        // This call runs before the try, so anything it throws reaches the caller instead of being
        // turned into null.
        String filepathToUpload = LitmusUtilities.fnResizeAndSaveImageForUpload(strFilePath);
        try {
            URL oUrl = new URL(url);
            conn = (HttpsURLConnection) oUrl.openConnection();
            SSLSocketFactory sslSocketFactory = fnVerifyCertificateAndGetSocketFactory(R.raw.talrodex);
            conn.setSSLSocketFactory(sslSocketFactory);
            conn.setDoInput(true);  // Allow Inputs
            conn.setDoOutput(true); // Allow Outputs
            conn.setUseCaches(false); // Don't use a Cached Copy
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            String mime = getMimeContentType();
            conn.setRequestProperty(CONTENT_TYPE_HEADER, mime);
            os = conn.getOutputStream();

            AttachmentHelper attachment = new AttachmentHelper(os);

            // Each pair becomes its own multipart field, written before the file part. A null list
            // sends only the file.
            if (postParameters != null) {
                for (int j = 0; j < postParameters.size(); j++) {
                    NameValuePair tempValue = postParameters.get(j);
                    attachment.writeObject(tempValue.getName(), tempValue.getValue(), false);
                }
            }
            attachment.writeImageFromSavedLocation(strFieldName, strFileName, filepathToUpload, true);

            // The stream is flushed before getResponseCode so that all buffered parts are sent
            // first.
            os.flush();

            if (conn.getResponseCode() >= 400) {
                is = conn.getErrorStream();
            } else {
                is = conn.getInputStream();
            }
            return LitmusFileUtilities.readStreamToString(is);
        } catch (MalformedURLException ex) {
        } catch (IOException ex) {
        } catch (Exception ex) {
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ex) { }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ex) { }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }

        return null;
    }

    /**
     * Sends jsonString as a UTF-8 body with a JSON Content-Type and returns the response text.
     * Returns null when offline, on error statuses or on any exception.
     */
    public String fnJSONPost(String url,String jsonString, String RequestMethodType, ArrayList<NameValuePair> headers) {
        boolean connected = LitmusUtilities.isConnected(context);
        HttpsURLConnection con = null;
        String response = null;
        if (connected) {
            try {
                URL object = new URL(url);
                con = (HttpsURLConnection) object.openConnection();
                con.setSSLSocketFactory(fnVerifyCertificateAndGetSocketFactory(R.raw.talrodex));


                if(user_agent !=null && !user_agent.isEmpty()){
                    con.setRequestProperty(USER_AGENT_HEADER,user_agent);
                }

                con.setReadTimeout(40000);
                con.setConnectTimeout(45000);
                con.setRequestMethod(RequestMethodType);

                // The JSON type is set before the custom headers. setRequestProperty replaces an
                // existing value, so a "Content-Type" entry in headers overrides it.
                con.setRequestProperty(CONTENT_TYPE_HEADER, "application/json");
                if (headers != null){
                    for(int j = 0;j<headers.size();j++){
                        NameValuePair tempValue = headers.get(j);
                        con.setRequestProperty(tempValue.getName(),tempValue.getValue());
                    }
                }

                con.setDoInput(true);
                con.setDoOutput(true);

                OutputStream os = con.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(jsonString);
                writer.flush();
                writer.close();
                os.close();
                con.connect();
                // The status is fetched but not checked. For 400 and above, the next
                // getInputStream throws and the result is null.
                con.getResponseCode();
                response = LitmusFileUtilities.readStreamToString(con.getInputStream());
            } catch (IOException ex) {
            } catch (Exception ex) {
                System.out.println(ex.toString());
            }

            // The URL is logged only when the device is online, after the request has finished or
            // failed.
            Log.d("Request",url);
        }
        return response;
    }

    /**
     * Builds a multipart body by hand with three parts, file_type, brand_id and file, each opened
     * by "--*****" CRLF and closed together by "--*****--" CRLF. Returns the body text, or null
     * when offline or on an exception before any body is read.
     */
    public String fnFileuploadPost(String url,File file, String fileType, String contentType, String brandID) {
        boolean connected = LitmusUtilities.isConnected(context);
        HttpsURLConnection con = null;
        String response = null;
        if (connected) {
            try {
                InputStream is = null;

                Log.v("Request",url);
                URL object = new URL(url);
                con = (HttpsURLConnection) object.openConnection();
                con.setUseCaches(false);
                con.setDoOutput(true);
                con.setDoInput(true);

                con.setSSLSocketFactory(fnVerifyCertificateAndGetSocketFactory(R.raw.talrodex));
                con.setRequestMethod("POST");

                con.setRequestProperty("Connection", "Keep-Alive");
                con.setRequestProperty("Cache-Control", "no-cache");
                // The header quotes the boundary, while the delimiter lines in the body use the
                // bare value.
                con.setRequestProperty("Content-Type",
                        "multipart/form-data;boundary=\"" + boundary +"\"");

                DataOutputStream requestContent = new DataOutputStream(con.getOutputStream());


                requestContent.writeBytes(twoHyphens + boundary + crlf);
                requestContent.writeBytes("Content-Disposition: form-data; name=\"file_type\""+crlf);

                // The caller's contentType is declared on the file_type text part. The file part
                // itself gets no Content-Type line.
                requestContent.writeBytes("Content-Type: " + contentType+"; charset=UTF-8" + crlf);
                requestContent.writeBytes(crlf);

                // The values are concatenated as strings, so a null fileType or brandID is sent as
                // the text "null".
                requestContent.writeBytes(fileType + crlf);
                requestContent.flush();

                requestContent.writeBytes(twoHyphens + boundary + crlf);
                requestContent.writeBytes("Content-Disposition: form-data; name=\"brand_id\""+crlf);
                requestContent.writeBytes(crlf);

                requestContent.writeBytes(brandID + crlf);
                requestContent.flush();

                byte[] buffer;
                int maxBufferSize = 4096;
                String filename = file.getName();

                requestContent.writeBytes(twoHyphens + boundary + crlf);
                requestContent.writeBytes("Content-Disposition: form-data; name=\"file\";filename=\""
                        + filename +"\"" + crlf);
                requestContent.writeBytes(crlf);

                buffer = new byte[maxBufferSize];
                int bytesRead = -1;

                // The whole file is loaded into memory before it is written. A missing file throws
                // FileNotFoundException, which is printed, and the method returns null.
                ByteArrayOutputStream bas = new ByteArrayOutputStream();
                FileInputStream fis = new FileInputStream(file);

                try {
                    while ((bytesRead = fis.read(buffer)) != -1) {
                        bas.write(buffer, 0, bytesRead);
                    }
                } finally {
                    fis.close();
                }
                byte[] FileBytes = bas.toByteArray();

                requestContent.write(FileBytes);
                requestContent.writeBytes(crlf);

                // The closing delimiter adds a trailing "--" to the boundary, which marks the end
                // of the body.
                requestContent.writeBytes(twoHyphens + boundary + twoHyphens + crlf);

                requestContent.flush();
                requestContent.close();
                // Reading the status completes the request once the body has been sent.
                int responseCode=con.getResponseCode();

                // As in the other requests, 400 and above carry their body in the error stream.
                if(responseCode >= 400)
                {
                    is = new BufferedInputStream(con.getErrorStream());
                    // The error body is read and stored in response before the exception below is
                    // thrown.
                    BufferedReader br = new BufferedReader(new InputStreamReader(is));
                    String line;
                    StringBuilder respon = new StringBuilder();
                    while ((line = br.readLine()) != null) {
                        respon.append(line);
                        respon.append("\n");
                    }
                    br.close();
                    response = respon.toString();
                    con.disconnect() ;
                    // The IOException catch prints this exception and does not reset response, so
                    // the caller gets the server's error text rather than null.
                    throw new IOException("Server returned non-OK status: " + responseCode);
                }

                is = new BufferedInputStream(con.getInputStream());
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                String line;
                StringBuilder respon = new StringBuilder();
                // Each line gets "\n", so CRLF endings in the response become LF, and a final
                // newline is always added.
                while ((line = br.readLine()) != null) {
                    respon.append(line);
                    respon.append("\n");
                }
                br.close();
                response = respon.toString();
                con.disconnect() ;
            } catch (UnsupportedEncodingException e1) {
                // Every catch only prints the exception, so the null or partial result is the only
                // signal to the caller.
                e1.printStackTrace();
            } catch (ClientProtocolException e2) {
                e2.printStackTrace();
            } catch (IOException e3) {
                e3.printStackTrace();
            } catch (Exception ex) {
                System.out.println(ex.toString());
            }

            if (response != null) {
                System.out.println("--------------------API Response ---------------\n" + response);
            }

        }

        return response;
    }


    /**
     * Returns the Location header only when the status is 302, and null for any other
     * status. If Location is absent, appending a null String leaves the text "null" in the buffer.
     */
    public StringBuffer fnGetRedirectorUrl(String url, List<NameValuePair> postparameters, String RequestMethodType) {
        // Same query building as in fnGet: the parameters are form-encoded and appended after "?".
        if (postparameters != null) {
            url += "?" + URLEncodedUtils.format(postparameters, "UTF-8");
        }

        boolean connected = LitmusUtilities.isConnected(context);
        StringBuffer response = null;
        if (connected) {

            try {
                Log.d("Request", url);

                HttpsURLConnection con;
                URL object = new URL(url);
                // No custom socket factory is set, so this request uses the connection's default
                // trust settings.
                con = (HttpsURLConnection) object.openConnection();
                con.setRequestMethod(RequestMethodType);
                // Automatic redirects are turned off. Otherwise the connection would follow the
                // Location and report the final status instead of 302.
                con.setInstanceFollowRedirects(false);
                int res = 200;
                res = con.getResponseCode();
                if(res == 302){
                    response = new StringBuffer("");
                    response.append(con.getHeaderField(REDIRECT_URL_HEADER));
                }

            } catch (Exception e) {
                System.out.println(e.toString());
                //catch exception
            }
        }

        return response;
    }

    /**
     * Returns a fixed boundary shared by both fnStreamPost variants. The multipart parts they
     * write must be delimited with it.
     */
    private static String getMimeContentType() {
        return String.format("multipart/form-data;boundary=%s", "fdadf2df37MA4YWxkTrZu0gW");
    }

    /**
     * Wraps the platform's default trust manager. Server chains must pass a validity-period check
     * on the first certificate and then the default chain check. Any failure, including an empty
     * chain, is rethrown as one CertificateException with a fixed message. Returns null if TLS is
     * unavailable or the context fails to initialise.
     */
    private SSLSocketFactory fnVerifyAllCertificateAndGetSocketFactory(){
        SSLSocketFactory sslSocketFactory = null;
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            try {
                // Initialising with a null KeyStore makes the factory use the platform's default
                // CA set.
                trustManagerFactory.init((KeyStore) null);
            } catch (KeyStoreException e) {
            }
            // The first trust manager is assumed to be an X509TrustManager; the cast fails
            // otherwise.
            final X509TrustManager origTrustmanager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];

            TrustManager[] wrappedTrustManagers = new TrustManager[]{
                    new X509TrustManager() {
                        public X509Certificate[] getAcceptedIssuers() {
                            return origTrustmanager.getAcceptedIssuers();
                        }

                        public void checkClientTrusted(X509Certificate[] certs, String authType) {
                            try {
                                origTrustmanager.checkClientTrusted(certs, authType);
                            } catch (CertificateException e) {
                            }
                        }

                        public void checkServerTrusted(X509Certificate[] certs, String authType) throws java.security.cert.CertificateException {
                            try {
                                certs[0].checkValidity();
                                origTrustmanager.checkServerTrusted(certs, authType);
                            } catch (Exception e) {
                                throw new java.security.cert.CertificateException("Certificate not valid or trusted.");
                            }
                        }
                    }
            };


            // Create an SSLContext that uses the custom TrustManager
            SSLContext sslcontext = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered.
            sslcontext.init(null, wrappedTrustManagers, new SecureRandom());
            sslSocketFactory = sslcontext.getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
        } catch (KeyManagementException e) {

        }
        return sslSocketFactory;
    }

    /**
     * Reads one X.509 certificate from the raw resource and builds a TLS socket factory whose
     * trust store holds only that certificate, so server chains must lead to it. The resource is
     * parsed again on every call. Any failure is thrown to the request method that called it.
     */
    private SSLSocketFactory fnVerifyCertificateAndGetSocketFactory(int sourceId) throws CertificateException, IOException, KeyStoreException, NoSuchAlgorithmException, KeyManagementException{
        SSLSocketFactory sslSocketFactory = null;
        // Load CAs from an InputStream
        CertificateFactory cf = CertificateFactory.getInstance("X.509");

        InputStream caInput = context.getResources().openRawResource(sourceId);
        Certificate ca;
        try {
            ca = cf.generateCertificate(caInput);
            // The certificate's subject is printed to standard output each time a factory is
            // built.
            System.out.println("ca=" + ((X509Certificate) ca).getSubjectDN());
        } finally {
            caInput.close();
        }

// Create a KeyStore containing our trusted CAs
        String keyStoreType = KeyStore.getDefaultType();
        KeyStore keyStore = KeyStore.getInstance(keyStoreType);
        // Loading with nulls creates an empty store. setCertificateEntry throws KeyStoreException
        // on a store that was never loaded.
        keyStore.load(null, null);
        keyStore.setCertificateEntry("ca", ca);

// Create a TrustManager that trusts the CAs in our KeyStore
        String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
        tmf.init(keyStore);

// Create an SSLContext that uses our TrustManager
        SSLContext context = SSLContext.getInstance("TLS");
        // Null key managers and a null SecureRandom leave those to the default implementation.
        context.init(null, tmf.getTrustManagers(), null);

        sslSocketFactory = context.getSocketFactory();
        return sslSocketFactory;
    }

    /**
     * Joins the fixed app prefix, the OS release, the device brand and a form-factor suffix. For
     * release "9" and brand "X" on a phone, the tail is "(Android9; X )Mobile", with no space
     * after "Android".
     */
    private static String getUser_agent(Context context){
        return "SampleApp-Android/1.0.0"+
                "(Android"+ Build.VERSION.RELEASE +"; "+ Build.BRAND +" )" +
                (RequestManager.isTablet(context) ? "Tablet" : "Mobile");

    }
}
