/*
 * Robolectric tests of the screens and of playback, run against ServerTestBase's server: the
 * launcher, the history grid, the poster's shape, starting and pausing an episode, seeking and
 * skipping. play builds PlaybackActivity for a two-episode movie, waits for the play record, then
 * fakes the surface so the player starts; glue pulls the fragment's private controls glue by
 * reflection, and seek sets the player's position, clicks an action and reads where the player was
 * asked to go.
 */
package com.example.jianyingtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.media.MediaPlayerAdapter;
import androidx.leanback.widget.Action;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.PlaybackControlsRow;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.jianyingtv.utils.ResizableImageView;
import com.example.jianyingtv.utils.VideoPlayerGlue;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest extends ServerTestBase {
    private static final String EPISODES = "第1集$http://v/1.mp4\n第2集$http://v/2.mp4";

    @Test
    public void startRegistersTheDeviceRefreshesTheHistoryAndOpensIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Set before the activity is built, since onCreate reads it.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "tv-device-1");
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        assertEquals("tv-device-1", MovieList.getUid());
        // This first history request comes from onResume during setup.
        assertEquals("tv-device-1", take("/v1/api/player/list").getRequestUrl().queryParameter("UID"));
        // Waiting for the lock matters: a reload started while the first still holds it would send
        // nothing, and the take below would time out.
        await(() -> !MovieList.getLock());
        controller.pause().resume();
        take("/v1/api/player/list");

        ViewGroup content = controller.get().findViewById(android.R.id.content);
        // The only child is the button passed to setContentView.
        TextView button = (TextView) content.getChildAt(0);
        assertEquals("播放记录", button.getText().toString());
        button.performClick();
        assertEquals(PlayerActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void historyScreenShowsTheRecordedPlaysInSixColumns() throws Exception {
        answers.put("/v1/api/player/list", "{\"data\":[" + entry("4", "纽约夜话", "美剧", "8.8", EPISODES) + ","
                + entry("1", "星际旅人", "电影", "8.6", "正片$http://v/9.mp4") + "]}");
        List<Movie> before = MovieList.getVideoList("记录");
        MovieList.loadMovieList();
        // Compares identity, so a newly loaded list is seen even if its contents equal the old
        // one.
        await(() -> MovieList.getVideoList("记录") != before);

        Activity activity = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        assertEquals("播放记录", ((TextView) activity.findViewById(R.id.type)).getText().toString());
        RecyclerView grid = activity.findViewById(R.id.video_card);
        assertEquals(6, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Both history entries in server order, one card each.
        assertEquals(2, grid.getChildCount());
        View card = grid.getChildAt(1);
        assertEquals("星际旅人", ((TextView) card.findViewById(R.id.title)).getText().toString());
        assertEquals("电影 评分:8.6", ((TextView) card.findViewById(R.id.studio)).getText().toString());

        grid.smoothScrollBy(0, 100);
        // Scrolling a grid that already shows everything reaches the end, which the screen reports
        // with this toast.
        assertEquals("到底啦！", ShadowToast.getTextOfLatestToast());

        card.performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlaybackActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("星际旅人", ((Movie) play.getSerializableExtra("Movie")).getTitle());
        // putExtra stored an Integer, so this compares two boxed zeros.
        assertEquals(0, play.getSerializableExtra("item"));

        activity.findViewById(R.id.back).performClick();
        // The back button finishes the history screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void posterIsOnePointFourTimesAsHighAsWideOnceItHasAPicture() {
        ResizableImageView poster = new ResizableImageView(RuntimeEnvironment.getApplication());
        int width = View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY);
        poster.measure(width, height);
        // Without a drawable the exact 500 by 100 spec is kept.
        assertEquals(100, poster.getMeasuredHeight());

        poster.setImageDrawable(new BitmapDrawable(poster.getResources(), Bitmap.createBitmap(10, 14, Bitmap.Config.ARGB_8888)));
        poster.measure(width, height);
        assertEquals(500, poster.getMeasuredWidth());
        // With a 10 by 14 bitmap the height follows the width: 500 × 14 / 10 = 700, overriding the
        // exact 100.
        assertEquals(700, poster.getMeasuredHeight());
    }

    /** Starts playback of the two-episode movie at item, with the surface there, and records the play. */
    private static ActivityController<PlaybackActivity> play(int item) throws Exception {
        // Every source reports 600 000 ms, the duration that fast forward stops at.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        answers.put("/v1/api/player/create", "{\"code\":200,\"msg\":\"已记录\"}");
        // This id appears as ?UID=viewer on the episode addresses.
        MovieList.Init("viewer");
        Movie movie = new Movie();
        movie.setVid("4");
        movie.setTitle("纽约夜话");
        movie.setVideoUrl(EPISODES);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaybackActivity.class)
                .putExtra("Movie", movie).putExtra("item", item);
        ActivityController<PlaybackActivity> controller = Robolectric.buildActivity(PlaybackActivity.class, intent).setup();
        // Waits for PlaybackActivity's background thread to record the play, with the movie's vid
        // as vod_id.
        assertEquals("4", new JSONObject(take("/v1/api/player/create").getBody().readUtf8()).getString("vod_id"));

        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(fragment(controller).getSurfaceView()).getFakeSurfaceHolder();
        // Robolectric creates no real surface, so each registered callback is told it exists; then
        // the player has a display to start on.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // Runs the tasks queued on the main thread so playback can start before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static PlaybackVideoFragment fragment(ActivityController<PlaybackActivity> controller) {
        return (PlaybackVideoFragment) controller.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private static VideoPlayerGlue glue(ActivityController<PlaybackActivity> controller) throws Exception {
        // Read by reflection since the field is private; renaming it breaks these tests.
        Field field = PlaybackVideoFragment.class.getDeclaredField("mTransportControlGlue");
        field.setAccessible(true);
        return (VideoPlayerGlue) field.get(fragment(controller));
    }

    /** Clicks the primary action of that class at position from; returns where it seeks to. */
    private static int seek(VideoPlayerGlue glue, Class<?> type, int from) {
        ShadowMediaPlayer player = shadowOf(glue.getPlayerAdapter().getMediaPlayer());
        // The action computes its target from this position.
        player.setCurrentPosition(from);
        ArrayObjectAdapter actions = (ArrayObjectAdapter) glue.getControlsRow().getPrimaryActionsAdapter();
        for (int i = 0; i < actions.size(); i++) {
            if (type.isInstance(actions.get(i))) {
                // Clicks every action of that class in the primary row.
                glue.onActionClicked((Action) actions.get(i));
            }
        }
        return player.getPendingSeek();
    }

    private static String source(MediaPlayerAdapter adapter) {
        return shadowOf(adapter.getMediaPlayer()).getSourceUri().toString();
    }

    @Test
    public void playbackPlaysTheChosenEpisodeAndPausesWhenTheScreenLeaves() throws Exception {
        ActivityController<PlaybackActivity> controller = play(1);
        MediaPlayerAdapter adapter = glue(controller).getPlayerAdapter();
        // Item 1 is the second episode, with the UID appended.
        assertEquals("http://v/2.mp4?UID=viewer", source(adapter));
        assertTrue(adapter.isPlaying());

        controller.pause();
        assertFalse(adapter.isPlaying());
    }

    @Test
    public void seekingMovesSixtySecondsWithinTheVideoAndSkippingChangesEpisode() throws Exception {
        VideoPlayerGlue glue = glue(play(0));
        // Worked steps of 60 s: 200 000 − 60 000 = 140 000; 30 000 − 60 000 clamps to 0; 100 000 +
        // 60 000 = 160 000; 570 000 + 60 000 = 630 000 clamps to the 600 000 duration.
        assertEquals(140_000, seek(glue, PlaybackControlsRow.RewindAction.class, 200_000));
        assertEquals(0, seek(glue, PlaybackControlsRow.RewindAction.class, 30_000));
        assertEquals(160_000, seek(glue, PlaybackControlsRow.FastForwardAction.class, 100_000));
        assertEquals(600_000, seek(glue, PlaybackControlsRow.FastForwardAction.class, 570_000));

        MediaPlayerAdapter adapter = glue.getPlayerAdapter();
        // Next moves from episode 1 to episode 2 and reloads the same adapter.
        glue.next();
        assertEquals("http://v/2.mp4?UID=viewer", source(adapter));
        glue.previous();
        assertEquals("http://v/1.mp4?UID=viewer", source(adapter));
        // Previous on the first episode stays on it.
        glue.previous();
        assertEquals("http://v/1.mp4?UID=viewer", source(adapter));
        glue.next();
        assertEquals("http://v/2.mp4?UID=viewer", source(adapter));
    }
}
