package com.example.jianyingtv;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * Hosts PlaybackVideoFragment. Started with extras "Movie" (the Movie) and "item" (the episode
 * index); the play is recorded off the main thread.
 */
public class PlaybackActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new PlaybackVideoFragment())
                    .commit();

            final Movie movie = (Movie) getIntent().getSerializableExtra("Movie");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    MovieList.SaveMovie(movie);
                }
            }).start();
        }
    }
}
