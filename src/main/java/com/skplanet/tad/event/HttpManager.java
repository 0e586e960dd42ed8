/*
 * Wraps one HttpURLConnection per instance for a single JSON exchange. The constructor opens and
 * configures a POST with a JSON content type and the caller's user agent. send writes the body and
 * returns the status, and readResponse then reads the reply. Calls must go in that order, and the
 * connection is never reopened, so each request needs a new instance.
 */
package com.skplanet.tad.event;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import com.skplanet.tad.common.AdLog;

public class HttpManager { //posts JSON and reads the reply

    private URL url;
    private HttpURLConnection connection;

    public HttpManager(String url, String userAgent) throws IOException {
        super();
        openConnection(url, userAgent);
    }

    private void openConnection(String url, String userAgent) throws IOException {
        this.url = new URL(url);
        connection = (HttpURLConnection) this.url.openConnection();
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setUseCaches(false);

        connection.setRequestProperty("Content-Type", "application/json");

        connection.setRequestMethod("POST");
        connection.setRequestProperty("User-Agent", userAgent);
    }

    public int send(String msg) throws IOException {

        OutputStreamWriter putDataStream = null;
        try {
            // Writing the body and closing the writer must finish before getResponseCode, which
            // completes the request.
            putDataStream = new OutputStreamWriter(connection.getOutputStream());
            putDataStream.write(msg);
            putDataStream.flush();
        } finally {
            if (putDataStream != null) {
                putDataStream.close();
            }
        }

        AdLog.logPayload(url.toString(), msg);

        int responseCode = connection.getResponseCode();
        AdLog.debug("HttpManager.send() responseCode : " + responseCode);

        return responseCode;
    }

    /**
     * Only meaningful after send. HttpURLConnection's getInputStream throws IOException for error
     * statuses, so callers read only after checking for 200.
     */
    public String readResponse() throws IOException {
        StringBuilder jsonReturn = new StringBuilder();
        BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream()));

        String inputLine;

        try {
            // readLine drops line breaks, so a multi-line body is joined into one line. That is
            // harmless for JSON.
            while ((inputLine = br.readLine()) != null) {
                jsonReturn.append(inputLine);
            }
        } finally {
            br.close();
        }

        AdLog.logPayload(url.toString(), jsonReturn.toString());

        return jsonReturn.toString();
    }
}
