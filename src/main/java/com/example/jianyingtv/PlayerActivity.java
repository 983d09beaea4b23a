/*
 * Shows the play history as a six-column grid, with a back button that finishes the activity and a
 * toast when a scroll stops at the bottom. It only reads MovieList's "记录" list, so loadMovieList
 * must have filled it beforehand.
 */
package com.example.jianyingtv;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class PlayerActivity extends Activity {
    private TextView mType;
    private Button mBack;
    private RecyclerView mRvGrid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);

        mType = findViewById(R.id.type);
        mType.setText("播放记录");
        mRvGrid = findViewById(R.id.video_card);

        GridLayoutManager mgr = new GridLayoutManager(this, 6);
        mRvGrid.setLayoutManager(mgr);

        // The list is taken once; a later loadMovieList replaces the field rather than this list,
        // so the grid does not pick up the newer list.
        List<Movie> videoList = MovieList.getVideoList("记录");
        VideoAdapter videoAdapter = new VideoAdapter(videoList);
        mRvGrid.setAdapter(videoAdapter);

        mBack = findViewById(R.id.back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRvGrid.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false whenever the grid cannot move further down,
                // which includes a list short enough to fit on screen, so the toast shows on any
                // scroll-state change there.
                if (!recyclerView.canScrollVertically(1)) {
                    Toast.makeText(PlayerActivity.this, "到底啦！", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

}
