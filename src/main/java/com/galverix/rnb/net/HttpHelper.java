/*
 * Sends a form-encoded POST with fixed timeouts and with credentials scoped to the target host and
 * port, and returns the body of a 200 response as text. makeRequest builds a fresh client on each
 * call and posts the optional parameters as UTF-8. It hands the response stream to
 * convertStreamToString, which rebuilds the body line by line. Every failure path ends in a null
 * result instead of an exception reaching the caller.
 */
package com.galverix.rnb.net;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class HttpHelper {

    // Timeout values (ms)
    private static final int CONNECT_TIMEOUT = 30000;
    private static final int POST_TIMEOUT = 30000;

    // Auth data
    private static final String usr = "";
    private static final String pwd = "";


    /**
     * Make request, and read the response as String data
     *
     * @return Response string
     */
    public static String makeRequest(String url, ArrayList<NameValuePair> arrParams)
            throws Exception {

        // Create HTTP parameters
        BasicHttpParams httpParams = new BasicHttpParams();
        // Connection setup and each socket read may each take up to 30 seconds before the request
        // fails.
        HttpConnectionParams.setConnectionTimeout(httpParams, CONNECT_TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpParams, POST_TIMEOUT);

        // Create client instance
        DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);

        // Create the POST instance
        HttpPost httpPost = new HttpPost(url);

        String strResult = null;

        try {

            // Setup authentication
            URL objURL = new URL(url);
            // The credentials apply only to the URL's host and port; for a URL with no explicit
            // port, getPort returns -1, which AuthScope treats as any port.
            httpClient.getCredentialsProvider().setCredentials(
                    new AuthScope(objURL.getHost(), objURL.getPort()),
                    new UsernamePasswordCredentials(HttpHelper.usr, HttpHelper.pwd)
            );

            // Set parameters
            if(arrParams != null) {
                // With null parameters the POST is sent with no body.
                httpPost.setEntity(new UrlEncodedFormEntity(arrParams, "UTF-8"));
            }

            // Run HTTP POST
            HttpResponse res = httpClient.execute(httpPost);

            // Get result
            if(res != null && (res.getStatusLine() != null ? res.getStatusLine().getStatusCode() : 1000) == 200) {
                // Only status 200 gets here; a missing status line is mapped to 1000 so it counts
                // as a failure, and any other status leaves the result null.
                strResult = HttpHelper.convertStreamToString(res.getEntity().getContent());
            }

        } catch(Exception ex) {
        }

        // Null means a non-200 status, a read error, or an exception anywhere above, which the
        // catch discards.
        return strResult;
    }

    /**
     * Convert input stream to string data
     */
    private static String convertStreamToString(InputStream iStream) {

        StringBuilder sb = new StringBuilder();
        String line;

        BufferedReader reader = new BufferedReader(new InputStreamReader(iStream));

        try {
            // readLine strips line terminators, so each line is rejoined with a single newline; a
            // two-line body with lines a and b becomes "a\nb\n" whatever its original line
            // endings.
            while((line = reader.readLine()) != null)
                sb.append(line + "\n");
        } catch (Exception ex) {
            // A read error discards the partial text and returns null, which makeRequest passes on
            // as its own result.
            return null;
        }

        return sb.toString();
    }
}
