/*
 * Robolectric tests that drive MainActivity against a local ApiServer: each test launches the
 * activity, idles the main looper so replies are delivered, and asserts on the lists, error views,
 * dialogs and the started PlayerService. setUp points SongListTask at a fresh server on a free
 * port, registers fake media for ids 1 to 10 and captures each MediaPlayer created, so assertPlays
 * can start the service by hand and inspect what it streams. The shadows do no real playback, so
 * only the data source and the playing state are checked.
 */
package com.zalmefen.lagudangdutlawasterlengkap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpExchange;
import com.zalmefen.model.EqualizerEvent;
import com.zalmefen.model.PlaylistEvent;
import com.zalmefen.task.SongListTask;
import com.zalmefen.utils.AppState;
import com.zalmefen.utils.EventBusHolder;

import apiserver.ApiServer;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.concurrent.Executor;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ApiServer server;
    private MainActivity activity;
    private MediaPlayer player;
    private int playlistEvents;

    @Before
    public void setUp() throws Exception {
        // AppState is static, so the queue left by one test is cleared before the next.
        AppState.addedFrom = "";
        AppState.playingSongs.clear();
        server = new ApiServer(0, "stubs/songs.tsv");
        SongListTask.serverUrl = server.getUrl();
        for (int id = 1; id <= 10; id++) {
            // Duration 180000 ms and no preparation delay for media ids 1 to 10, so prepareAsync
            // completes on the next idle.
            ShadowMediaPlayer.addMediaInfo(media(id), new ShadowMediaPlayer.MediaInfo(180000, 0));
        }
        // Requests run at once: idling the main looper delivers the reply.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
        // Keeps the last player created, which assertPlays inspects after starting PlayerService.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer mediaPlayer, ShadowMediaPlayer shadow) {
                player = mediaPlayer;
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Subscribe
    public void onPlaylistEvent(PlaylistEvent event) {
        playlistEvents++;
    }

    @Test
    public void listsTheFirstPageOfSongs() {
        RecyclerView list = launch();
        assertSongs(10, list);
        assertEquals(View.GONE, activity.findViewById(R.id.pb_song_by_cat).getVisibility());
        // Page 1 holds the first ten lines of the data file in file order, so row 0 is its first
        // song.
        assertEquals("Rindu Malam", text(list, 0, R.id.tv_song_title));
        assertEquals("Citra Ayu", text(list, 0, R.id.tv_song_artist));
    }

    @Test
    public void showsTheNativeAdPlaceholder() {
        launch();
        assertEquals(800, ((ViewGroup) activity.findViewById(R.id.ll_adView)).getChildAt(0).getLayoutParams().height);
        // No assertion follows: rebuilding the activity with the ad shown must only not throw.
        activity.recreate();
        idle();
    }

    @Test
    public void scrollingToTheBottomLoadsPagesUntilAnEmptyOne() {
        RecyclerView list = launch();
        AppState.addedFrom = "all";
        EventBusHolder.getBus().register(this);
        ConnectivityManager network = activity.getSystemService(ConnectivityManager.class);
        NetworkInfo online = network.getActiveNetworkInfo();
        // Offline, the scroll must not load: the count stays at 10.
        shadowOf(network).setActiveNetworkInfo(null);
        scrollDown(list);
        idle();
        assertSongs(10, list);
        shadowOf(network).setActiveNetworkInfo(online);
        scrollDown(list);
        // Before the reply is delivered, position 10 holds the null footer row.
        assertEquals(1, list.getAdapter().getItemViewType(10));
        idle();
        assertSongs(20, list);
        // With addedFrom "all" the test expects the new page to join the play queue too and one
        // PlaylistEvent to be posted.
        assertEquals(20, AppState.playingSongs.size());
        assertEquals(1, playlistEvents);
        scrollDown(list);
        idle();
        scrollDown(list);
        idle();
        scrollDown(list);
        // Page 3 brings the last song and page 4 comes back empty; after that a scroll adds no
        // footer, so the count is 21 even without idling.
        assertSongs(21, list);
        EventBusHolder.getBus().unregister(this);
    }

    @Test
    public void errorStatesShowTheirMessageAndRetryLoads() throws Exception {
        // Nothing is expected to listen on port 1, so the request fails and status stays "0".
        SongListTask.serverUrl = "http://127.0.0.1:1/";
        assertError(launch(), R.string.err_server);
        EventBusHolder.getBus().postSticky(new EqualizerEvent());
        // greenrobot EventBus logs under this tag when an event has no subscriber or a subscriber
        // throws.
        assertTrue(ShadowLog.getLogsForTag("EventBus").isEmpty());
        activity.findViewById(R.id.nestedSc).scrollTo(0, 1000);
        SongListTask.serverUrl = server.getUrl();
        activity.findViewById(R.id.btn_empty_try).performClick();
        idle();
        assertSongs(10, (RecyclerView) activity.findViewById(R.id.rv_song_by_cat));

        server.stop();
        // An empty data file gives status "1" with no songs, the empty-result case.
        server = new ApiServer(0, "/dev/null");
        SongListTask.serverUrl = server.getUrl();
        assertError(launch(), R.string.err_no_songs_found);

        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertError(launch(), R.string.err_internet_not_conn);
    }

    @Test
    public void anUnauthorizedReplyShowsTheErrorDialog() throws Exception {
        server.stop();
        server = new ApiServer(0, "stubs/songs.tsv") {
            @Override
            protected String answer(HttpExchange exchange) {
                // Status "1" but code "-1" and no songs array: the reply's message must reach the
                // dialog.
                return "{\"status\":\"1\",\"code\":\"-1\",\"message\":\"Session expired\"}";
            }
        };
        SongListTask.serverUrl = server.getUrl();
        launch();
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(activity.getString(R.string.error_unauth_access), dialog.getTitle());
        assertEquals("Session expired", dialog.getMessage());
    }

    @Test
    public void tappingASongPlaysItAndMarksItsRow() {
        RecyclerView list = launch();
        list.getChildAt(2).performClick();
        assertEquals(10, AppState.playingSongs.size());
        assertEquals(2, AppState.playPos);
        assertPlays(3);
        // PlayerService posts it sticky once playback starts; by the time the looper idles the
        // test expects it gone.
        assertNull(EventBusHolder.getBus().getStickyEvent(EqualizerEvent.class));
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.view_playing).getVisibility());
        assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.view_playing).getVisibility());

        // Cleared first so the assertion shows whether the second tap refilled the queue.
        AppState.isNewAdded = false;
        list.getChildAt(5).performClick();
        assertFalse("the queue is kept", AppState.isNewAdded);
        assertPlays(6);
    }

    @Test
    public void searchListsTheMatchesPlaysOneAndBackReturnsToTheList() {
        RecyclerView list = launch();
        // The server decodes the %20 in the query and matches it in titles and artists, ignoring
        // case.
        RecyclerView found = search("Rindu Malam");
        assertSongs(3, found);
        assertEquals("Kopi Pahit", text(found, 1, R.id.tv_song_title));
        assertFalse(list.isShown());
        found.getChildAt(1).performClick();
        assertEquals(3, AppState.playingSongs.size());
        assertPlays(3);

        activity.onBackPressed();
        idle();
        assertTrue(list.isShown());
        assertError(search("tidak ada"), R.string.err_no_songs_found);
    }

    private DataSource media(int id) {
        return DataSource.toDataSource(server.getUrl() + "media/" + id + ".mp3");
    }

    private RecyclerView launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity.findViewById(R.id.rv_song_by_cat);
    }

    private RecyclerView search(String text) {
        ((SearchView) shadowOf(activity).getOptionsMenu().findItem(R.id.menu_search).getActionView()).setQuery(text, true);
        idle();
        return activity.getSupportFragmentManager().findFragmentByTag(activity.getString(R.string.search))
                .getView().findViewById(R.id.rv_song_by_cat);
    }

    private void assertPlays(int id) {
        // Each call takes the next started-service intent, so calls must follow the taps in order.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("action.ACTION_PLAY", intent.getAction());
        Robolectric.buildService(PlayerService.class, intent).create().startCommand(0, 1);
        // Lets the prepared callback run, which starts the player.
        idle();
        assertEquals(media(id), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
    }

    private static void idle() {
        // 100 ms of looper time runs the posted AsyncTask results and MediaPlayer callbacks that
        // are due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private void scrollDown(RecyclerView list) {
        // Scrolling to the top first makes the second scroll a real change even when already at
        // the bottom, since an unchanged position reports no scroll.
        activity.findViewById(R.id.nestedSc).scrollTo(0, 0);
        activity.findViewById(R.id.nestedSc).scrollTo(0, list.getBottom());
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    private void assertError(RecyclerView list, int message) {
        // Error layouts go into fl_empty beside the list, as in SearchFragment, so the message is
        // looked up through the list's parent.
        assertEquals(activity.getString(message), ((TextView) ((View) list.getParent()).findViewById(R.id.tv_empty_msg)).getText());
    }

    private static void assertSongs(int count, RecyclerView list) {
        // The count includes a null footer row while a page is loading.
        assertEquals(count, list.getAdapter().getItemCount());
    }
}
