package com.mirario.platform.core.common.util;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.SimpleHttpConnectionManager;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.params.HttpConnectionManagerParams;
import org.springframework.util.StreamUtils;

/**
 * HTTP客户端工具(commons-httpclient 3.1)
 */
public class HttpClientUtil {

    private HttpClientUtil() {
    }

    /**
     * Posts params as an application/x-www-form-urlencoded body and returns the response body,
     * whatever the response status (an OAuth error comes back as a 4xx with a JSON body).
     *
     * @param url     target URL
     * @param headers request headers; may be null
     * @param params  form fields; may be null
     * @param charset charset of the form body, and of the response when it names none
     * @param timeout connect and read timeout in milliseconds; 0 waits without limit
     * @return the response body, or null when the response has none
     */
    public static String post(String url, Header[] headers, NameValuePair[] params, String charset, int timeout)
            throws IOException {
        // One connection per call, closed when the call ends.
        SimpleHttpConnectionManager connectionManager = new SimpleHttpConnectionManager(true);
        HttpConnectionManagerParams managerParams = connectionManager.getParams();
        // Connect timeout and socket read timeout take the same value. The read timeout limits
        // each wait for data, not the whole response.
        managerParams.setConnectionTimeout(timeout);
        managerParams.setSoTimeout(timeout);
        HttpClient client = new HttpClient(connectionManager);

        PostMethod method = new PostMethod(url);
        try {
            if (charset != null) {
                // Without a charset the library's default content charset applies to the form
                // body.
                method.getParams().setContentCharset(charset);
            }
            if (headers != null) {
                for (Header header : headers) {
                    method.addRequestHeader(header);
                }
            }
            if (params != null) {
                method.addParameters(params);
            }
            // The returned status code is not checked, so error responses are read like successful
            // ones.
            client.executeMethod(method);

            // The whole body is read into memory before it is decoded.
            InputStream in = method.getResponseBodyAsStream();
            if (in == null) {
                return null;
            }
            // The charset named by the response's Content-Type, else the content charset set above.
            return new String(StreamUtils.copyToByteArray(in), method.getResponseCharSet());
        } finally {
            // Runs on success and on failure. Because the manager belongs to this call alone, no
            // connection outlives the call.
            method.releaseConnection();
            connectionManager.shutdown();
        }
    }
}
