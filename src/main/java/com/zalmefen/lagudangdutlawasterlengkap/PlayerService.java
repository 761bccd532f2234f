/*
 * Started-only service holding at most one MediaPlayer: each play command releases the previous
 * player, streams the queue entry at AppState.playPos asynchronously, and starts it from
 * onPrepared. Callers must fill AppState.playingSongs and playPos before startService, since the
 * entry is read when the command arrives.
 */
package com.zalmefen.lagudangdutlawasterlengkap;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.zalmefen.model.EqualizerEvent;
import com.zalmefen.utils.AppState;
import com.zalmefen.utils.EventBusHolder;

/**
 * On "action.ACTION_PLAY" plays AppState.playingSongs at playPos in place of the song before, and
 * posts a sticky EqualizerEvent once it plays.
 */
public class PlayerService extends Service {

    private MediaPlayer player;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if ("action.ACTION_PLAY".equals(intent.getAction())) {
            release();
            player = new MediaPlayer();
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                    // Sticky, so a subscriber that registers after the song starts still receives
                    // the latest one.
                    EventBusHolder.getBus().postSticky(new EqualizerEvent());
                }
            });
            try {
                player.setDataSource(AppState.playingSongs.get(AppState.playPos).getUrl());
                player.prepareAsync();
            } catch (Exception e) {
                // A bad index or an unusable URL only logs here: nothing plays and no event is
                // posted.
                e.printStackTrace();
            }
        }
        return START_NOT_STICKY;
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onDestroy() {
        release();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
