/*
 * Sends one HTTP request with the given method and turns the reply into a UTF-8 string. A body is
 * written only when data has text, and the whole response is buffered in memory before it is
 * decoded. Any IOException along the way gives null, and the connection is closed in every case.
 */
package com.torvavel.motion.videodownloader.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Makes one HTTP request and returns the response body, or null when the request fails.
 */
public class httpurlconnection
{
    public static String httpRequest(String httpUrl, String method, String data)
    {
        HttpURLConnection connection = null;
        try
        {
            connection = (HttpURLConnection) new URL(httpUrl).openConnection();
            connection.setRequestMethod(method);
            // With null or empty data, no body is written and doOutput stays unset.
            if (data != null && !data.isEmpty())
            {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(data.getBytes("UTF-8"));
                out.close();
            }
            // For an error status such as 404, HttpURLConnection throws here, so the method
            // returns null instead of the error body.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // A read may fill less than the buffer, so only read bytes are copied; -1 marks the
            // end of the stream.
            for (int read; (read = in.read(buffer)) != -1; )
            {
                body.write(buffer, 0, read);
            }
            in.close();
            // Decoding only after all bytes are collected keeps a multi-byte character that spans
            // two chunks intact.
            return body.toString("UTF-8");
        }
        catch (IOException e)
        {
            return null;
        }
        finally
        {
            // Connection is still null when the URL is malformed, because MalformedURLException is
            // an IOException.
            if (connection != null)
                connection.disconnect();
        }
    }
}
