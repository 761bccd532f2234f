/*
 * Shows a paged list of songs fetched with "all_songs" requests, plus a native ad and a search
 * menu. loadSongs runs a SongListTask for the current page; its callback appends the results,
 * advances page and builds or refreshes the adapter, while empty or failed results go to
 * showEmptyState, which inflates an error layout with a retry button. Scrolling to the bottom adds
 * a null placeholder row and reloads with loadingMore set, and onPreExecute removes that
 * placeholder again. The play-request callback copies the list into AppState.playingSongs when the
 * queue came from elsewhere and starts PlayerService. Event bus registration spans onStart to
 * onStop so equalizer events redraw the rows.
 */
package com.zalmefen.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmefen.adapter.SongAdapter;
import com.zalmefen.task.SongListTask;
import com.zalmefen.lagudangdutlawasterlengkap.PlayerService;
import com.zalmefen.lagudangdutlawasterlengkap.R;
import com.zalmefen.listener.OnItemClickCallback;
import com.zalmefen.listener.OnPlayRequestCallback;
import com.zalmefen.listener.OnSongsCallback;
import com.zalmefen.model.EqualizerEvent;
import com.zalmefen.model.PlaylistEvent;
import com.zalmefen.model.Song;
import com.zalmefen.utils.AppState;
import com.zalmefen.utils.EventBusHolder;
import com.zalmefen.utils.SongPageLoader;
import com.zalmefen.utils.SongPlaybackHelper;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SongByCatFragment extends Fragment {

    private NestedScrollView scrollView;
    private FrameLayout emptyContainer;
    private CircularProgressBar progressBar;
    /**
     * Source tag compared with AppState.addedFrom; it is not reassigned anywhere in this class, so
     * it stays "all".
     */
    private String category = "all";
    private SongAdapter songAdapter;
    private RecyclerView songRecycler;
    /**
     * Backing list handed to the adapter; while a next page loads, it ends with a null placeholder
     * entry.
     */
    private ArrayList<Song> songs;
    private SongPlaybackHelper songHelper;
    /**
     * Page number sent with the next request; it starts at 1 and is incremented only after a
     * non-empty page arrives.
     */
    private int page = 1;

    /**
     * Set when a page comes back empty; it stops any further scroll-triggered loads.
     */
    private Boolean noMoreSongs = false;
    /**
     * Once true, onPreExecute drops the trailing placeholder, and refreshAdapter notifies the
     * existing adapter instead of building a new one.
     */
    private Boolean loadingMore = false;
    /**
     * Guard so that only one scroll-triggered load runs at a time; it is cleared when a response
     * is handled or when there is no network.
     */
    private Boolean loading = false;
    /**
     * Holds one of three string resources; showEmptyState compares against them to choose the
     * error layout.
     */
    private String errorMessage;
    private NativeAd nativeAd;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menu.clear();
        menuInflater.inflate(R.menu.menu_search, menu);
        MenuItemCompat.setShowAsAction(menu.findItem(R.id.menu_search), MenuItemCompat.SHOW_AS_ACTION_IF_ROOM | MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(this.queryListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_song_by_cat, container,false);
        // The helper must exist before loadSongs runs, because loadSongs asks it whether the
        // network is available.
        songHelper = new SongPlaybackHelper(getActivity(), new OnPlayRequestCallback() {
            @Override public void onPlayRequest(int position, String ads) {
                AppState.isOnline = true;
                // The queue is replaced by a copy of this list only when it came from another
                // source; otherwise the queue is kept and just the position changes.
                if (!AppState.addedFrom.equals(category)) {
                    AppState.playingSongs.clear();
                    AppState.playingSongs.addAll(songs);
                    AppState.addedFrom = category;
                    AppState.isNewAdded = true;
                }

                AppState.playPos = position;
                // The play action is sent to PlayerService as an Intent with action string
                // "action.ACTION_PLAY".
                Intent playService = new Intent(getActivity(), PlayerService.class);
                playService.setAction("action.ACTION_PLAY");
                getActivity().startService(playService);
            }
        });

        songs = new ArrayList<>();
        emptyContainer = view.findViewById(R.id.fl_empty);
        progressBar = view.findViewById(R.id.pb_song_by_cat);
        songRecycler = view.findViewById(R.id.rv_song_by_cat);
        scrollView = view.findViewById(R.id.nestedSc);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        songRecycler.setLayoutManager(layoutManager);
        songRecycler.setItemAnimator(new DefaultItemAnimator());
        songRecycler.setHasFixedSize(true);

        // Load the next page once the user scrolls down to the bottom
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The last child is the scrolled content; the null check skips the case where the
                // scroll view has no children yet.
                if(nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1) != null) {
                    // Fires at the bottom edge while scrolling down; for example, with content
                    // 2000 px tall and a viewport of 800 px, it fires once scrollY reaches 1200
                    // and exceeds oldScrollY.
                    if(scrollY>=nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1).getMeasuredHeight()-nestedScrollView.getMeasuredHeight() && scrollY>oldScrollY){
                        // A fresh loader is built on every qualifying scroll event, and onLoadMore
                        // is called on it directly with the current page and 10.
                        new SongPageLoader(layoutManager) {
                            @Override
                            public void onLoadMore(int nextPage, int totalItems) {
                                // Skips the load if one is already running, if paging has ended,
                                // or if the first page has not yet created the adapter.
                                if(loading == false && !noMoreSongs && songAdapter != null){
                                    loading = true;
                                    // A null entry is appended as a placeholder row; the
                                    // callback's onPreExecute or the no-network branch removes it.
                                    songs.add(null);
                                    songAdapter.notifyItemInserted(songs.size() - 1);
                                    // A zero delay still posts loadSongs to the message queue, so
                                    // it runs after the insert notification has been handled.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadingMore = true;
                                            loadSongs();
                                        }
                                    }, 0);
                                }
                            }
                        }.onLoadMore(page, 10);
                    }
                }
            }
        });
        // The ad id comes from a string resource; when the ad loads, it is rendered into ll_adView
        // at a height of 800 pixels.
        nativeAd = new NativeAd(getContext(), getString(R.string.facebook_native_1));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad failures are only logged; the song list is unaffected.
                Log.e("AdFailedLoad","adFailed"+adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                View adView = NativeAdView.render(getContext(), nativeAd);
                LinearLayout adlayout = view.findViewById(R.id.ll_adView);
                adlayout.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 800));
                Log.e("AdLoaded","Adloaded");
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        // The ad request, the first page load and the menu setup all start before the view is
        // returned.
        nativeAd.loadAd();
        loadSongs();
        setHasOptionsMenu(true);
        return view;
    }

    /**
     * Field initializer, so the listener exists before onCreateOptionsMenu attaches it.
     */
    SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextChange(String query) {
            // Typing is consumed without action; a search runs only on submit.
            return true;
        }
        @Override
        public boolean onQueryTextSubmit(String query) {
            // Only spaces are encoded, so "old songs" becomes "old%20songs"; other characters pass
            // through unchanged.
            AppState.searchQuery = query.replace(" ", "%20");
            SearchFragment fragment = new SearchFragment();
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // Hides the fragment whose index equals the back-stack entry count; with an empty back
            // stack, that is the first fragment.
            transaction.hide(getFragmentManager().getFragments().get(getFragmentManager().getBackStackEntryCount()));
            transaction.add(R.id.fragment, fragment, getString(R.string.search));
            transaction.addToBackStack(getString(R.string.search));
            transaction.commit();
            // Returning false lets SearchView carry out its default submit handling as well.
            return false;
        }
    };

    private void loadSongs(){
        if(songHelper.isNetworkAvailable()) {
            // Callback for one page request; it shares songs, page and the flags with the scroll
            // handler.
            OnSongsCallback callback = new OnSongsCallback() {
                @Override
                public void onPreExecute() {
                    // Removes the scroll placeholder; after removal, size() equals its old index,
                    // e.g. with 21 entries and null at index 20, index 20 is reported removed.
                    if(loadingMore) {
                        songs.remove(songs.size() - 1);
                        songAdapter.notifyItemRemoved(songs.size());
                    }

                    // The full-screen spinner appears only while nothing is listed yet; later
                    // pages keep the list visible.
                    if(songs.size() == 0) {
                        songs.clear();
                        emptyContainer.setVisibility(View.GONE);
                        songRecycler.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onPostExecute(String status, String code, String message, ArrayList<Song> songList) {
                    // Results are dropped once the fragment is detached, since getString would
                    // then throw.
                    if(getActivity()!=null){
                        // Status "1" means the request was handled; within that, code "-1" means
                        // unauthorized access and shows a dialog.
                        if(status.equals("1")) {
                            if(code.equals("-1")) {
                                songHelper.showErrorDialog(getString(R.string.error_unauth_access),message);
                            } else {
                                // An empty page ends paging; if songs are already listed,
                                // showEmptyState just keeps the list visible.
                                if(songList.size() ==0) {
                                    noMoreSongs = true;
                                    errorMessage = getString(R.string.err_no_songs_found);
                                    showEmptyState();
                                } else {
                                    songs.addAll(songList);
                                    // If the player queue was filled from this list, it is
                                    // refreshed with the grown list and an empty PlaylistEvent is
                                    // posted; any exception from posting is printed and ignored.
                                    if (loadingMore && AppState.addedFrom.equals(category)) {
                                        AppState.playingSongs.clear();
                                        AppState.playingSongs.addAll(songs);
                                        try{
                                            EventBusHolder.getBus().post(new PlaylistEvent("","",null));
                                        }catch (Exception e){e.printStackTrace();}
                                    }
                                    page++;
                                    refreshAdapter();
                                }
                            }
                        } else {
                            errorMessage = getString(R.string.err_server);
                            showEmptyState();
                        }
                        // The spinner is hidden and the loading guard cleared for every response
                        // handled while the fragment is attached, errors included.
                        progressBar.setVisibility(View.GONE);
                        loading=false;
                    }
                }
            };

            // The request uses the "all_songs" endpoint with the current page; all other arguments
            // are empty strings or null.
            new SongListTask(callback, songHelper.getApiRequest("all_songs",page, "", "", "","","", "", "", "", "", "","", "", "", "", "", null)).execute();
        } else {
            // Without network, this does the same placeholder cleanup as onPreExecute and clears
            // the guard so a later scroll can try again.
            if(loadingMore) {
                songs.remove(songs.size() - 1);
                songAdapter.notifyItemRemoved(songs.size());
            }
            loading = false;
            errorMessage = getString(R.string.err_internet_not_conn);
            showEmptyState();
        }
    }

    private void refreshAdapter() {
        // The first load creates the adapter in "online" mode; a tap on a row is passed to
        // songHelper.requestPlay with an empty ads string.
        if (!loadingMore) {
            songAdapter = new SongAdapter(getActivity(), songs, new OnItemClickCallback() {
                @Override
                public void onItemClick(int position) {
                    songHelper.requestPlay(position,"");
                }

                @Override
                public void onPreExecute() {

                }
            }, "online");

            songRecycler.setAdapter(songAdapter);
            // Here songs is non-empty, so this call just shows the list and hides the error
            // container.
            showEmptyState();
        } else{
            // Later pages reuse the adapter and redraw everything, because rows were appended to
            // the same list.
            songAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the list when there are songs; otherwise it swaps in an error layout matching
     * errorMessage, with a retry button.
     */
    public void showEmptyState() {
        if (songs.size() > 0) {
            songRecycler.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
        } else {
            songRecycler.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            // Clearing the container first keeps repeated calls from stacking several error views.
            emptyContainer.removeAllViews();
            LayoutInflater li = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View emptyContainerView = null;

            // errorMessage must equal one of the three resources set in loadSongs, and each layout
            // must contain tv_empty_msg and btn_empty_try.
            if (errorMessage.equals(getString(R.string.err_no_songs_found))) {
                emptyContainerView = li.inflate(R.layout.layout_err_nodata, null);
            } else if (errorMessage.equals(getString(R.string.err_internet_not_conn))) {
                emptyContainerView = li.inflate(R.layout.layout_err_internet, null);
            } else if(errorMessage.equals(getString(R.string.err_server))){
                emptyContainerView = li.inflate(R.layout.layout_err_server, null);
            }
            TextView errMessage = emptyContainerView.findViewById(R.id.tv_empty_msg);
            errMessage.setText(errorMessage);
            // Retry reuses the current page and flags, so after a failed first load it requests
            // page 1 again.
            emptyContainerView.findViewById(R.id.btn_empty_try).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadSongs();
                }
            });
            emptyContainer.addView(emptyContainerView);
        }
    }

    /**
     * A sticky subscriber on the main thread, so an event posted while the fragment was stopped
     * arrives when it registers; removing the event afterwards stops it from being delivered again
     * later.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true) public void onEqualizerChange(EqualizerEvent event){
        if(songAdapter != null) songAdapter.notifyDataSetChanged();
        EventBusHolder.getBus().removeStickyEvent(event);
    }

    @Override
    public void onDestroyView() {
        // The ad is destroyed together with the view that hosts it.
        nativeAd.destroy();
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop limits event delivery to the time the
        // fragment is started.
        EventBusHolder.getBus().register(this);
    }

    @Override
    public void onStop() {
        EventBusHolder.getBus().unregister(this);
        super.onStop();
    }
}
