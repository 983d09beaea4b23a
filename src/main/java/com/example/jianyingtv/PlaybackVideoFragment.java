/*
 * Plays one video in a Leanback video fragment. It reads a Movie and an episode index from the
 * hosting activity's intent and hands both to VideoPlayerGlue, which drives a MediaPlayerAdapter
 * and is attached here through a glue host. Playback starts once the media is prepared and pauses
 * whenever the fragment pauses.
 */
package com.example.jianyingtv;

import android.os.Bundle;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.leanback.app.VideoSupportFragment;
import androidx.leanback.app.VideoSupportFragmentGlueHost;
import androidx.leanback.media.MediaPlayerAdapter;

import com.example.jianyingtv.utils.VideoPlayerGlue;

public class PlaybackVideoFragment extends VideoSupportFragment {
    private VideoPlayerGlue mTransportControlGlue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Movie movie = (Movie) getActivity().getIntent().getSerializableExtra("Movie");
        // The "item" extra must be present, since unboxing a missing one throws
        // NullPointerException.
        int item = (Integer) getActivity().getIntent().getSerializableExtra("item");

        VideoSupportFragmentGlueHost glueHost =
                new VideoSupportFragmentGlueHost(PlaybackVideoFragment.this);

        MediaPlayerAdapter playerAdapter = new MediaPlayerAdapter(getContext());
        playerAdapter.setRepeatAction(PlaybackStateCompat.REPEAT_MODE_NONE);
        mTransportControlGlue = new VideoPlayerGlue(getContext(), playerAdapter, movie, item);
        mTransportControlGlue.setHost(glueHost);
        mTransportControlGlue.playWhenPrepared();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mTransportControlGlue != null) {
            mTransportControlGlue.pause();
        }
    }

    // 获取干净的播放地址
    private static String GetVideoUrl(String url, int num) {
        // Same entry choice as MovieList's version, with "&UID=" and the user id added to the end,
        // e.g. "A$u1?x=1" at num 0 gives "u1?x=1&UID=" followed by the id.
        String[] ms = url.split("\n");

        // 排除大于集数的数字
        if (num < ms.length) {
            if (ms[num].split("\\$").length == 2) {
                return ms[num].split("\\$")[1] + "&UID=" + MovieList.getUid();

            }
            return ms[num].split("\\$")[0] + "&UID=" + MovieList.getUid();
        }

        if (ms[0].split("\\$").length == 2) {
            return ms[0].split("\\$")[1] + "&UID=" + MovieList.getUid();
        }
        return ms[0].split("\\$")[0] + "&UID=" + MovieList.getUid();
    }
}
