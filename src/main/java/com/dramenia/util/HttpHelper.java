package com.dramenia.util;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/**
 * Posts a JSON object as one form field. The setting feedback.server (e.g.
 * http://127.0.0.1:8080) takes the place of the URL's scheme and host.
 */
public class HttpHelper {

    public static String post(JSONObject json, String url, String name) throws IOException {
        URL target = new URL(url);
        String server = System.getProperty("feedback.server");
        if (server != null)
            target = new URL(server + target.getFile());
        HttpURLConnection connection = (HttpURLConnection) target.openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = connection.getOutputStream();
        // The whole JSON is URL-encoded in UTF-8 as the value of a single field, name.
        out.write((name + "=" + URLEncoder.encode(json.toString(), "UTF-8")).getBytes("UTF-8"));
        out.close();
        // An error status makes getInputStream throw, so a refused post fails like a lost one.
        Scanner body = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
        // The \A delimiter makes next() return the whole body at once. An empty body makes next()
        // throw NoSuchElementException.
        String answer = body.next();
        body.close();
        return answer;
    }
}
