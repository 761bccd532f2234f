/*
 * Runs one API call in three steps: onPreExecute tells the callback on the main thread,
 * doInBackground posts the request form to serverUrl and reads the JSON reply into songs, code,
 * message and status on a worker thread, and onPostExecute hands them back on the main thread. As
 * with any AsyncTask an instance executes once, so each load or retry builds a new task.
 */
package com.zalmefen.task;

import android.os.AsyncTask;

import com.zalmefen.listener.OnSongsCallback;
import com.zalmefen.model.Song;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * Posts an API request and hands the server's JSON reply to the callback; an unreachable server
 * gives status "0".
 */
public class SongListTask extends AsyncTask<String, String, String> {

    /** The API server's address, the one setting of the app. */
    public static String serverUrl = "http://127.0.0.1:8080/";

    private final OnSongsCallback callback;
    private final String request;
    /**
     * Stays "0" whenever a step throws, for example on a refused connection, and SearchFragment
     * shows its server error for anything but "1".
     */
    private String status = "0";
    private String code = "";
    private String message = "";
    private final ArrayList<Song> songs = new ArrayList<>();

    public SongListTask(OnSongsCallback callback, String request) {
        this.callback = callback;
        this.request = request;
    }

    @Override
    protected void onPreExecute() {
        callback.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl).openConnection();
            connection.setConnectTimeout(10000);
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(request.getBytes("UTF-8"));
            out.close();
            // The "\A" delimiter reads the whole body as one token; an empty body throws here and
            // leaves status at "0".
            JSONObject reply = new JSONObject(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
            // Null when the reply has no "songs" array, as in an error reply with only status,
            // code and message; the list then stays empty.
            JSONArray list = reply.optJSONArray("songs");
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject song = list.getJSONObject(i);
                songs.add(new Song(song.getString("id"), song.getString("title"), song.getString("artist"),
                        song.getString("url")));
            }
            code = reply.optString("code");
            message = reply.optString("message");
            // Read last, so a reply whose songs fail to parse, or that lacks status, leaves "0".
            status = reply.getString("status");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }

    @Override
    protected void onPostExecute(String status) {
        callback.onPostExecute(status, code, message, songs);
    }
}
