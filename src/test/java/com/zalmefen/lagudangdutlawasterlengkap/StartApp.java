/*
 * Uses JUnit only for a Robolectric environment: it asserts nothing and passes whatever the screen
 * shows.
 */
package com.zalmefen.lagudangdutlawasterlengkap;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmefen.task.SongListTask;

import apiserver.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The start (README): serves the songs file, opens MainActivity and prints the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port from the port system property, 8080 by default, the same as SongListTask's default
        // serverUrl.
        ApiServer server = new ApiServer(Integer.getInteger("port", 8080), "stubs/songs.tsv");
        SongListTask.serverUrl = server.getUrl();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No executor override here, so requests run on real background threads; each short real
        // sleep gives a reply time to arrive before the next idle delivers it, ten seconds of
        // looper time in all.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        print(activity.getWindow().getDecorView());
        server.stop();
    }

    private static void print(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
