/*
 * Wraps outbound HTTP calls in static helpers that share no state between calls: GET requests
 * returning text or bytes, POST requests with a raw body, form fields or a multipart entity, and a
 * hand-built multipart file upload. The GET helpers first pass the URL through trimUrl to
 * percent-encode spaces. Each helper then builds a fresh client or connection, sends one request,
 * and sends the response stream through readFullys, directly or via convertStreamToString, which
 * reads and closes it. Most failures are turned into a return value (null, an empty string or the
 * exception message) instead of being thrown, and no helper branches on the HTTP status code.
 */
package sa.com.dorberex.biomapp.networking;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class ServerPageNew {

    /**
     * Ten minutes in milliseconds; postDateWithFiles uses it as both its connect timeout and its
     * read timeout.
     */
    private static final int CONNECTION_TIMEOUT = 600000;
    private static final int READ_TIMEOUT = 15000;

    /**
     * Reads bytes from the stream and always closes it.
     *
     * @param in       stream to read
     * @param length   expected length; when not positive the stream is read until its end
     * @param isLength when set and the length is unknown, reading stops after the first chunk and null is returned
     * @return the bytes read, or null
     */
    public static byte[] readFullys(InputStream in, int length, boolean isLength) {

        byte[] buffer = null;
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        try {
            if (length > 0) {
                // The chunk is capped at 8192 bytes, and each read asks only for what is still
                // missing. For length 20000 the reads are at most 8192, 8192 and then 3616 bytes,
                // so nothing past the declared length is consumed.
                byte[] chunk = new byte[Math.min(length, 8192)];
                int nbread = 0;
                while (nbread < length) {

                    int n = in.read(chunk, 0, Math.min(chunk.length, length - nbread));
                    // If the stream ends early, the bytes read so far are returned, so the result
                    // can be shorter than length.
                    if (n < 0) {
                        break;
                    }
                    received.write(chunk, 0, n);
                    nbread += n;
                }
                buffer = received.toByteArray();
            } else {
                // A length that is zero or negative, such as the negative value getContentLength
                // gives when no length is sent, means reading to the end of the stream.
                byte[] data = new byte[1024];
                int len;
                while ((len = in.read(data)) >= 0) {
                    received.write(data, 0, len);
                    // With isLength set, any non-empty stream returns null after its first read.
                    // An already-empty stream skips the loop and returns an empty array. The
                    // finally block still closes the stream on this early return.
                    if (isLength) {
                        return null;
                    }
                }

                buffer = received.toByteArray();
            }
        } catch (IOException e) {
            // whatever has been read so far is returned
            buffer = received.toByteArray();
        } finally {

            try {
                in.close();
            } catch (IOException e) {
                // ignored
            }
        }

        return buffer;
    }

    private static String trimUrl(String urlpath) {

        String regex = " ";
        int index = 0;
        // Each pass replaces the first remaining space with %20 and searches again from the start,
        // so "a b c" becomes "a%20b%20c". Other characters are left as they are, and a null URL
        // throws NullPointerException here.
        index = urlpath.indexOf(regex);
        while (index >= 0) {
            urlpath = urlpath.substring(0, index) + "%20"
                    + ((urlpath.length() > index) ? urlpath.substring(index + 1, urlpath.length()) : "");
            index = urlpath.indexOf(regex);
        }
        return urlpath;

    }

    public static String getData(String urlpath) {
        String result = "";

        // This call sits before the try, so a null URL escapes as NullPointerException instead of
        // being turned into a message.
        urlpath = trimUrl(urlpath);

        try {
            // Create a new HttpClient and GET request
            HttpClient httpclient = new DefaultHttpClient();
            HttpGet httpget = new HttpGet(urlpath);
            // Only a 60 s connect timeout is set; no limit is set here on waiting for response
            // data.
            int timeoutConnection = 60000;
            HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), timeoutConnection);
            HttpResponse response = httpclient.execute(httpget);
            if (response != null) {
                // The body is decoded with the charset the response declares, or the library
                // default when it declares none.
                result = EntityUtils.toString(response.getEntity());
            }
            httpget.abort();
        } catch (SocketException e) {
            // On failure the exception message is returned in place of a body, so callers cannot
            // tell it from server text, and it may be null.
            return e.getMessage();
        } catch (UnknownHostException e) {
            return e.getMessage();
        } catch (Exception e) {
            return e.getMessage();
        }
        return result;
    }

    public static byte[] httpConnect(String urlpath) {

        byte[] result = null;
        urlpath = trimUrl(urlpath);
        try {
            // Create a new HttpClient and GET request
            HttpClient httpclient = new DefaultHttpClient();
            HttpGet httpget = new HttpGet(urlpath);
            // 3 s connect timeout only; no read timeout is set.
            int timeoutConnection = 3000;
            HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), timeoutConnection);
            HttpResponse response = httpclient.execute(httpget);
            if (response != null) {
                InputStream inputStream = response.getEntity().getContent();
                // With isLength false, readFullys does not return null here. A missing
                // Content-Length makes it read to the end.
                result = readFullys(inputStream, (int) response.getEntity().getContentLength(), false);
                inputStream.close();
            }
            httpget.abort();
        } catch (SocketException e) {
            // Error text is returned as bytes in the platform charset, indistinguishable from a
            // response body. The result is null when the exception has no message.
            return e.getMessage() == null ? null : e.getMessage().getBytes();
        } catch (UnknownHostException e) {
            return e.getMessage() == null ? null : e.getMessage().getBytes();
        } catch (Exception e) {

            return e.getMessage() == null ? null : e.getMessage().getBytes();
        }

        return result;
    }

    public static byte[] httpConnect(String urlpath, boolean isSpecial) {

        byte[] result = null;
        urlpath = trimUrl(urlpath);
        try {
            // Create a new HttpClient and GET request
            HttpClient httpclient = new DefaultHttpClient();
            HttpGet httpget = new HttpGet(urlpath);
            // No timeouts are set on this client, so a stalled server blocks the call.
            HttpResponse response = httpclient.execute(httpget);
            if (response != null) {
                InputStream inputStream = response.getEntity().getContent();
                // isSpecial is passed as readFullys' isLength. With no Content-Length a non-empty
                // body yields null; with a known length the body is read normally.
                result = readFullys(inputStream, (int) response.getEntity().getContentLength(), isSpecial);
                inputStream.close();
            }
            httpget.abort();
        } catch (Exception e) {
            // failures yield whatever result holds
        }

        return result;
    }

    public static InputStream doPost(String serverUrl, String postData,
                                     String contentType) throws IOException {

        URL url = new URL(serverUrl);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod("POST");

        // add request header
        conn.setRequestProperty("Content-Type", contentType);
        // Content-Length comes from the same getBytes() call, in the platform charset, that is
        // used to write the body, so the two agree.
        conn.setRequestProperty("Content-Length",
                String.valueOf(postData.getBytes().length));

        // Send post request
        conn.setDoOutput(true);
        conn.setDoInput(true);
        conn.connect();
        OutputStream os = conn.getOutputStream();
        os.write(postData.getBytes());
        os.flush();
        os.close();

        // The caller owns the returned stream and must close it. HttpURLConnection throws
        // IOException here for error statuses such as 404 or 500.
        return conn.getInputStream();
    }

    public static String httpPostConnect(String url, String data,
                                         String contentType) {
        String result = null;
        InputStream inputStream = null;
        try {
            // An IOException is printed and leaves inputStream null, so the method returns null.
            inputStream = doPost(url, data, contentType);
        } catch (IOException e) {

            e.printStackTrace();
        }
        if (inputStream != null) {
            // The length is unknown here (available() only counts the bytes already buffered), so
            // the whole stream is read.
            result = convertStreamToString(inputStream, -1);
        }

        return result;
    }

    public static String httpConnect(String urlpath, List<NameValuePair> data) {
        String result = null;
        try {

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(urlpath);
            HttpParams httpParameters = httpclient.getParams();

            // 30 s is used both for connecting and for waiting for data.
            int socketConntimeoutTime = 30000;
            HttpConnectionParams.setConnectionTimeout(httpParameters,
                    socketConntimeoutTime);
            // Set the default socket timeout (SO_TIMEOUT)
            // in milliseconds which is the timeout for waiting for data.
            HttpConnectionParams.setSoTimeout(httpParameters,
                    socketConntimeoutTime);
            // The fields are sent form-urlencoded. Unlike the GET helpers, urlpath is not passed
            // through trimUrl.
            httppost.setEntity(new UrlEncodedFormEntity(data));
            HttpResponse response = httpclient.execute(httppost);

            if (response != null) {

                InputStream inputStream = response.getEntity().getContent();
                result = convertStreamToString(inputStream, (int) response
                        .getEntity().getContentLength());
                inputStream.close();
            }
            httppost.abort();
        } catch (Exception e) {
            // failures yield whatever result holds
        }
        return result;
    }

    private static String convertStreamToString(InputStream is, int length) {
        // With isLength false, readFullys does not return null, so a read failure gives truncated
        // text instead of an exception. The bytes are decoded with the platform default charset.
        return new String(readFullys(is, length, false));
    }

    public static String uploadFile(String fileName, String Url) {
        String msg = "";

        File file = new File(fileName);
        String[] route = fileName.split("/");

        String shortName = route[route.length - 1];

        FileInputStream fileInputStream = null;

        int bytesAvailable = 1024 * 1024;

        String lineEnd = "\r\n";
        String twoHyphens = "--";
        // The boundary written before and after the file bytes must match this header value. The
        // body is --*****, the part headers, a blank line, the file bytes, CRLF, and then
        // --*****--.
        String boundary = "*****";

        int bytesRead, bufferSize;
        byte[] buffer;

        try {

            fileInputStream = new FileInputStream(file);

            URL url = new URL(Url);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST"); // Use a post method.
            connection.setRequestProperty("Connection", "Keep-Alive");

            connection.setRequestProperty("ENCTYPE", "multipart/form-data");
            connection.setRequestProperty("Content-Type",
                    "multipart/form-data;boundary=" + boundary);
            connection.setRequestProperty("uploaded_file", fileName);

            DataOutputStream dataOutputStream = new DataOutputStream(
                    connection.getOutputStream());

            dataOutputStream.writeBytes(twoHyphens + boundary + lineEnd);
            // The full path given as fileName goes into the filename parameter, not just its last
            // segment.
            dataOutputStream
                    .writeBytes("Content-Disposition: form-data; name=\"uploaded_file\";filename=\""
                            + fileName + "\"" + lineEnd);

            dataOutputStream.writeBytes(lineEnd);

            // create a buffer of maximum size
            bytesAvailable = fileInputStream.available();

            // Chunks are capped at 1 MiB. A 2.5 MiB file goes out as 1 MiB, 1 MiB and 0.5 MiB;
            // then available() is 0, read returns 0 and the loop ends. An empty file sends no data
            // bytes.
            bufferSize = Math.min(bytesAvailable, 1024 * 1024);
            buffer = new byte[bufferSize];

            // read file and write it into form...
            bytesRead = fileInputStream.read(buffer, 0, bufferSize);

            while (bytesRead > 0) {

                dataOutputStream.write(buffer, 0, bytesRead);
                bytesAvailable = fileInputStream.available();
                bufferSize = Math.min(bytesAvailable, 1024 * 1024);
                bytesRead = fileInputStream.read(buffer, 0, bufferSize);

            }
            // send multipart form data necesssary after file data...

            dataOutputStream.writeBytes(lineEnd);

            dataOutputStream.writeBytes(twoHyphens + boundary + twoHyphens
                    + lineEnd);

            // Responses from the server (code and message)
            int serverResponseCode = connection.getResponseCode();
            String serverResponseMessage = connection.getResponseMessage();
            // Only the status reason phrase is returned, not the response body. It stays empty if
            // an exception is caught, and can be null if the server sends none.
            msg = serverResponseMessage;

            // closing the input and output streams
            fileInputStream.close();
            dataOutputStream.flush();
            dataOutputStream.close();

        } catch (FileNotFoundException e) {

            e.printStackTrace();
        } catch (MalformedURLException e) {

            e.printStackTrace();
        } catch (IOException e) {

            e.printStackTrace();
        }

        return msg;
    }

    public static String postDateWithFiles(String uri, MultipartEntity reqEntity) {
        String result = "";

        try {
            HttpClient httpclient = new DefaultHttpClient();
            HttpParams httpParameters = httpclient.getParams();

            // Ten minutes for both connecting and socket reads.
            int socketConntimeoutTime = CONNECTION_TIMEOUT;
            HttpConnectionParams.setConnectionTimeout(httpParameters,
                    socketConntimeoutTime);
            // Set the default socket timeout (SO_TIMEOUT)
            // in milliseconds which is the timeout for waiting for data.
            HttpConnectionParams.setSoTimeout(httpParameters,
                    socketConntimeoutTime);
            HttpPost httppost = new HttpPost(uri);
            httppost.setEntity(reqEntity);
            HttpResponse response = httpclient.execute(httppost);
            // Throwable is caught, errors included, so any failure returns an empty string. The
            // body is returned whatever the status code.
            result = EntityUtils.toString(response.getEntity());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }
}
