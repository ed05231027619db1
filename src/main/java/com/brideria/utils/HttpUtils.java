/*
 * Sends a URL-encoded form by HTTP POST over HttpURLConnection and returns the response body as
 * one string. Failures are folded into a short marker string instead of an exception.
 */
package com.brideria.utils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class HttpUtils {

    public static String postForm(String url, Map<String,String> values){
        HttpURLConnection httpURLConnection = null;
        try {
            httpURLConnection = (HttpURLConnection) new
                    URL(url).openConnection();
            // Output must be enabled before connect for the body to be written; caching is off,
            // and connect and read each wait at most 20 seconds.
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setConnectTimeout(20000);
            httpURLConnection.setReadTimeout(20000);
            httpURLConnection.connect();
            OutputStream outputStream = httpURLConnection.getOutputStream();
            DataOutputStream out = new DataOutputStream(outputStream);
            String content = "";

            Set<String> keys = values.keySet();//集合是一个set集合,里面的数据是键的类型,只有键才能作为遍历增强的数据源
            for (Iterator<String> iterator = keys.iterator(); iterator.hasNext();) {
                String key = iterator.next();
                // Keys and values are URL-encoded in UTF-8, in the map's iteration order, and
                // always end in "&": {a=1, b=2} sends a=1&b=2&.
                content += URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(values.get(key), "UTF-8") + "&";
            }

            // The encoded body is ASCII, whatever the platform default charset.
            out.write(content.getBytes());
            out.close();
            InputStream in = httpURLConnection.getInputStream();
            // The response is decoded with the platform default charset.
            BufferedReader scan = new BufferedReader(new InputStreamReader(in));
            StringBuffer html = new StringBuffer();
            String lines;
            // Lines are joined with no separator, so a multi-line body comes back without its line
            // breaks.
            while ((lines = scan.readLine()) != null) {
                html.append(lines);
            }

            scan.close();
            return html.toString();
        } catch (Exception e) {
            e.printStackTrace();

            String res="";
            // String.valueOf on a Class gives "class " plus its name, so a read timeout returns
            // "class java.net.SocketTimeoutException". A refused connection returns
            // "ConnectException", and every other failure, including an HTTP error status, returns
            // "".
            if(String.valueOf(e.getClass()).contains("TimeoutException")){
                res=String.valueOf(e.getClass());
            } else if(String.valueOf(e.getClass()).contains("ConnectException")){
                res="ConnectException";
            }
            return res;
        } finally {
            // The connection is released on every path, whether the call succeeded or failed.
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }
}
