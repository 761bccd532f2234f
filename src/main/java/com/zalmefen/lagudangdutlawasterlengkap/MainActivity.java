/*
 * Inflates activity_main and leaves all list work to the fragment it adds.
 */
package com.zalmefen.lagudangdutlawasterlengkap;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zalmefen.ui.SongByCatFragment;

/**
 * The start: shows the song list in R.id.fragment.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Only on a fresh start: after recreation the fragment manager restores the fragment, and
        // adding it again would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment, new SongByCatFragment()).commit();
        }
    }
}
