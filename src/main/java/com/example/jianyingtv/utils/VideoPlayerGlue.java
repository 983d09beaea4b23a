package com.example.jianyingtv.utils;

import android.content.Context;
import android.net.Uri;

import androidx.leanback.media.MediaPlayerAdapter;
import androidx.leanback.media.PlaybackTransportControlGlue;
import androidx.leanback.widget.Action;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.PlaybackControlsRow;

import com.example.jianyingtv.Movie;
import com.example.jianyingtv.MovieList;

/**
 * Plays one entry of a movie's episode list. The list is newline-separated, and each line is
 * either "label$url" or a bare url.
 */
public class VideoPlayerGlue extends PlaybackTransportControlGlue<MediaPlayerAdapter> {
    private int item = 0;
    private int num;
    private String url;
    private Movie movie;
    private MediaPlayerAdapter playerAdapter;
    private PlaybackControlsRow.RepeatAction repeatAction;
    private PlaybackControlsRow.PictureInPictureAction pipAction;
    private PlaybackControlsRow.ThumbsUpAction thumbsUpAction;
    private PlaybackControlsRow.ThumbsDownAction thumbsDownAction;
    private PlaybackControlsRow.SkipNextAction skipNextAction;
    private PlaybackControlsRow.SkipPreviousAction skipPreviousAction;
    private PlaybackControlsRow.FastForwardAction fastForwardAction;
    private PlaybackControlsRow.RewindAction rewindAction;

    public VideoPlayerGlue(Context context, MediaPlayerAdapter playerAdapter, Movie movie, int item) {
        super(context, playerAdapter);

        repeatAction = new PlaybackControlsRow.RepeatAction(context);
        pipAction = new PlaybackControlsRow.PictureInPictureAction(context);
        thumbsUpAction = new PlaybackControlsRow.ThumbsUpAction(context);
        thumbsDownAction = new PlaybackControlsRow.ThumbsDownAction(context);
        skipNextAction = new PlaybackControlsRow.SkipNextAction(context);
        skipPreviousAction = new PlaybackControlsRow.SkipPreviousAction(context);
        fastForwardAction = new PlaybackControlsRow.FastForwardAction(context);
        rewindAction = new PlaybackControlsRow.RewindAction(context);

        this.playerAdapter = playerAdapter;
        this.movie = movie;
        this.item = item;
        // An item at or beyond the line count falls back to the first line's url.
        this.url = GetVideoUrl(movie.getVideoUrl(), item);
        playerAdapter.setDataSource(Uri.parse(this.url));
        // String.split drops trailing empty strings, so a final newline does not add an entry.
        this.num = GetVideoNum(movie.getVideoUrl());
    }
    /**
     * Add actions in override function {@link #onCreatePrimaryActions(ArrayObjectAdapter)}
     */
    @Override
    protected void onCreatePrimaryActions(ArrayObjectAdapter primaryActionsAdapter) {
        // Keep the default primary actions and append skip/rewind/fast-forward actions.
        super.onCreatePrimaryActions(primaryActionsAdapter);
        primaryActionsAdapter.add(skipPreviousAction);
        primaryActionsAdapter.add(rewindAction);
        primaryActionsAdapter.add(fastForwardAction);
        primaryActionsAdapter.add(skipNextAction);
    }

    /**
     * Handles action clicks for fast forward/rewind;and passes the invocation
     * to the rest action handlers.
     * <p/>
     */
    @Override
    public void onActionClicked(Action action) {
        if (action == rewindAction) {
            // Rewinds 60 seconds, clamped so the seek position never goes below 0.
            long position = this.playerAdapter.getCurrentPosition() - 60 * 1000;
            if (position > 0) {
                this.playerAdapter.seekTo(position);
            } else {
                this.playerAdapter.seekTo(0);
            }
        } else if (action == fastForwardAction) {
            long position = this.playerAdapter.getCurrentPosition() + 60 * 1000;
            // Fast-forwards 60 seconds, clamped to the reported duration.
            if (position <= this.playerAdapter.getDuration()) {
                this.playerAdapter.seekTo(position);
            } else {
                this.playerAdapter.seekTo(this.playerAdapter.getDuration());
            }
        } else if (action == thumbsDownAction || action == thumbsUpAction) {
            // Thumbs actions are ignored.
        } else {
            // Super class handles play/pause and delegates to abstract methods next()/previous()
            super.onActionClicked(action);
        }
    }

    /**
     * Skips to the next row index of video selected
     */
    @Override
    public void next() {
        // item stops at num. Index num is out of range, so GetVideoUrl resolves it to the first
        // line, and a later previous() goes back to the last one.
        if (++item < num) {
            String nextUrl = GetVideoUrl(movie.getVideoUrl(), item);
            playerAdapter.setDataSource(Uri.parse(nextUrl));
        } else {
            item = num;
            String nextUrl = GetVideoUrl(movie.getVideoUrl(), num);
            playerAdapter.setDataSource(Uri.parse(nextUrl));
        }
    }

    /**
     * Skips to the previous row index of video selected
     */
    @Override
    public void previous() {
        // item stops at 0, so a later next() goes on to the second line.
        if (--item >= 0) {
            String previousUrl = GetVideoUrl(movie.getVideoUrl(), item);
            playerAdapter.setDataSource(Uri.parse(previousUrl));
        } else {
            item = 0;
            String previousUrl = GetVideoUrl(movie.getVideoUrl(), 0);
            playerAdapter.setDataSource(Uri.parse(previousUrl));
        }
    }

    /**
     * A line with exactly one "$" yields the part after it; any other line yields the part before
     * the first "$". For example, "EP1$v1.mp4" gives "v1.mp4?UID=" followed by the uid.
     */
    private static String GetVideoUrl(String url, int num) {
        String[] lines = url.split("\n");
        String tempUrl;
        // num must not be negative; only the upper bound is checked.
        if (num < lines.length) {
            if (lines[num].split("\\$").length == 2) {
                tempUrl = lines[num].split("\\$")[1];
            } else {
                tempUrl = lines[num].split("\\$")[0];
            }
        } else {
            if (lines[0].split("\\$").length == 2) {
                tempUrl = lines[0].split("\\$")[1];
            } else {
                tempUrl = lines[0].split("\\$")[0];
            }
        }
        return tempUrl + "?UID=" + MovieList.getUid();
    }

    private static int GetVideoNum(String url) {
        return url.split("\n").length;
    }
}
