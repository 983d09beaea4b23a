/*
 * Tests each MovieList request against ServerTestBase's server: the home index, recommendations,
 * category pages, search, key registration and check, recording a play, the play history and the
 * version report, plus the background picture pool and the studio line. Each test stores an
 * answer, starts the call, takes the request to check its query or body, then waits on a MovieList
 * flag, message or list before checking lists; the last test checks that failed or malformed
 * answers leave the lists alone.
 */
package com.example.jianyingtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MovieListTest extends ServerTestBase {
    /**
     * The seven home lists, in the order of the index keys news, movie, mei, han, ri, man and
     * slide.
     */
    private static final String[] HOME = {"最新", "电影", "美剧", "韩剧", "日剧", "动漫", "轮播"};
    /**
     * One-episode movie; SERIES has two episodes.
     */
    private static final String MOVIE = entry("1", "星际旅人", "电影", "8.6", "正片$http://v/1.mp4");
    private static final String SERIES = entry("4", "纽约夜话", "美剧", "8.8", "第1集$http://v/4a.mp4\n第2集$http://v/4b.mp4");

    /**
     * Reads the list fresh on each call, so it shows the current list.
     */
    private static List<String> titles(String category) {
        List<String> titles = new ArrayList<>();
        for (Movie movie : MovieList.getVideoList(category)) {
            titles.add(movie.getTitle());
        }
        return titles;
    }

    @Test
    public void homeIndexFillsTheSevenListsEachEndingInItsCategoryCard() throws Exception {
        answers.put("/api/v1/video/index", "{\"news\":[" + SERIES + "," + MOVIE + "],\"movie\":[" + MOVIE
                + "],\"mei\":[" + SERIES + "],\"han\":[],\"ri\":[],\"man\":[],\"slide\":[" + MOVIE + "]}");
        // loadData also checks the key; its refusal message is what the wait below looks for.
        answers.put("/v1/api/key/detect", "{\"code\":403,\"msg\":\"首页密匙无效\"}");
        MovieList.Init("home-user");
        MovieList.loadData();

        assertEquals("home-user", take("/api/v1/video/index").getRequestUrl().queryParameter("UID"));
        take("/v1/api/key/detect");
        await(() -> !MovieList.getLoad() && "首页密匙无效".equals(MovieList.getMsg()));
        // news held SERIES then MOVIE, so two titles, then the category card, whose title is
        // empty.
        assertEquals(List.of("纽约夜话", "星际旅人", ""), titles("最新"));
        assertEquals(List.of("星际旅人", ""), titles("电影"));
        assertEquals(List.of("纽约夜话", ""), titles("美剧"));
        assertEquals(List.of("星际旅人", ""), titles("轮播"));
        for (String category : HOME) {
            List<Movie> list = MovieList.getVideoList(category);
            // Every list, even an empty one, ends in a card whose vid is 分类.
            assertEquals(category, "分类", list.get(list.size() - 1).getVid());
        }
        // han was empty, so only the category card is left.
        assertEquals(List.of(""), titles("韩剧"));
    }

    @Test
    public void recommendationsForAVideo() throws Exception {
        answers.put("/api/v1/video/id", "{\"like\":[" + SERIES + "]}");
        MovieList.Init("like-user");
        MovieList.LoadDataById("4");

        HttpUrl url = take("/api/v1/video/id").getRequestUrl();
        assertEquals("4", url.queryParameter("ID"));
        assertEquals("like-user", url.queryParameter("UID"));
        // getLike turns true once the recommendations are in.
        await(MovieList::getLike);
        assertEquals(List.of("纽约夜话"), titles("推荐"));
    }

    @Test
    public void onePageOfACategory() throws Exception {
        // a failed page does not stop the next one
        answers.remove("/api/v1/video/list");
        MovieList.loadMoreData("美剧", 1);
        take("/api/v1/video/list");
        // getMore is true again after the failure, so another page may be asked for.
        assertTrue(MovieList.getMore());

        answers.put("/api/v1/video/list", "{\"data\":[" + SERIES + "," + MOVIE + "]}");
        MovieList.loadMoreData("美剧", 2);

        HttpUrl url = take("/api/v1/video/list").getRequestUrl();
        assertEquals("美剧", url.queryParameter("category"));
        assertEquals("2", url.queryParameter("page"));
        // Pages are asked for 24 videos at a time.
        assertEquals("24", url.queryParameter("size"));
        // Page results go to the 更多 list.
        assertEquals(List.of("纽约夜话", "星际旅人"), titles("更多"));
        assertTrue(MovieList.getMore());
    }

    @Test
    public void searchSendsTheTermEncoded() throws Exception {
        // a failed search does not stop the next one
        answers.remove("/api/v1/video/search");
        MovieList.loadSearchData("星际");
        take("/api/v1/video/search");
        assertTrue(MovieList.getSearch());

        answers.put("/api/v1/video/search", "{\"data\":[" + MOVIE + "]}");
        MovieList.loadSearchData("星际&旅人");

        // The & must be percent-encoded: sent raw, it would end q at 星际 and start a new parameter.
        assertEquals("星际&旅人", take("/api/v1/video/search").getRequestUrl().queryParameter("q"));
        assertEquals(List.of("星际旅人"), titles("搜索"));
        assertTrue(MovieList.getSearch());
    }

    @Test
    public void keyRegistrationIsRefused() throws Exception {
        answers.put("/v1/api/key/create", "{\"code\":403,\"msg\":\"注册被拒\"}");
        MovieList.Init("reg-user");
        MovieList.RegUser("KEY-1");

        JSONObject body = new JSONObject(take("/v1/api/key/create").getBody().readUtf8());
        assertEquals("KEY-1", body.getString("user_key"));
        assertEquals("reg-user", body.getString("user_id"));
        // The refusal still ends registration: message set, getReg true, getIsReg false.
        await(() -> "注册被拒".equals(MovieList.getMsg()) && MovieList.getReg());
        assertFalse(MovieList.getIsReg());
    }

    @Test
    public void keyCheckIsRefused() throws Exception {
        answers.put("/v1/api/key/detect", "{\"code\":403,\"msg\":\"检测被拒\"}");
        MovieList.SetKey("KEY-2");
        MovieList.DdeUser();

        // The stored key travels as the KEY query parameter.
        assertEquals("KEY-2", take("/v1/api/key/detect").getRequestUrl().queryParameter("KEY"));
        await(() -> "检测被拒".equals(MovieList.getMsg()));
        assertFalse(MovieList.getIsReg());
    }

    @Test
    public void recordAPlay() throws Exception {
        answers.put("/v1/api/player/create", "{\"code\":200,\"msg\":\"已记录\"}");
        MovieList.Init("play-user");
        Movie movie = new Movie();
        movie.setVid("7");
        movie.setTitle("雨夜迷踪");
        movie.setCardImageUrl("http://p/7.png");
        MovieList.SaveMovie(movie);

        // The fields map vid to vod_id, title to vod_name, card image to vod_image and the user id
        // to user_id.
        JSONObject body = new JSONObject(take("/v1/api/player/create").getBody().readUtf8());
        assertEquals("7", body.getString("vod_id"));
        assertEquals("雨夜迷踪", body.getString("vod_name"));
        assertEquals("http://p/7.png", body.getString("vod_image"));
        assertEquals("play-user", body.getString("user_id"));
        assertFalse(MovieList.getLock());
    }

    @Test
    public void playHistoryHoldsTheRecordedPlays() throws Exception {
        answers.put("/v1/api/player/list", "{\"data\":[" + SERIES + "," + MOVIE + "]}");
        MovieList.Init("history-user");
        List<Movie> before = MovieList.getVideoList("记录");
        MovieList.loadMovieList();

        assertEquals("history-user", take("/v1/api/player/list").getRequestUrl().queryParameter("UID"));
        // Identity check: waits for the list object to be replaced.
        await(() -> MovieList.getVideoList("记录") != before);
        List<Movie> history = MovieList.getVideoList("记录");
        assertEquals(List.of("纽约夜话", "星际旅人"), titles("记录"));
        // A series' studio line counts its two episodes as 第2集, then adds the score.
        assertEquals("第2集 评分:8.8", history.get(0).getStudio());
        // videoUrl keeps vod_reurl unchanged and vid keeps vod_id.
        assertEquals("正片$http://v/1.mp4", history.get(1).getVideoUrl());
        assertEquals("1", history.get(1).getVid());
    }

    @Test
    public void appVersionReportIsAnsweredAndFreesTheLock() throws Exception {
        answers.put("/v1/api/player/create", "{\"code\":400,\"msg\":\"播放记录无效\"}");
        MovieList.AppVersion();

        // AppVersion posts the bare body data, and even a 400 answer frees the lock.
        assertEquals("data", take("/v1/api/player/create").getBody().readUtf8());
        assertFalse(MovieList.getLock());
    }

    @Test
    public void backgroundPictureIsOneOfEightAddresses() {
        Set<String> seen = new HashSet<>();
        // 300 calls are expected to reach every address in the pool.
        for (int i = 0; i < 300; i++) {
            seen.add(MovieList.getBackgroundImageUrl());
        }
        // Exactly eight distinct addresses, each https.
        assertEquals(8, seen.size());
        for (String url : seen) {
            assertTrue(url, url.startsWith("https://"));
        }
    }

    @Test
    public void studioLineCountsEpisodesAndLabelsOneEpisodeMovies() throws Exception {
        answers.put("/api/v1/video/search", "{\"data\":[" + MOVIE + ","
                + entry("3", "雨夜迷踪", "电影", "8.1", "上部$http://v/3a.mp4\n下部$http://v/3b.mp4") + ","
                + entry("9", "海边小站", "日剧", "7.8", "第1集$http://v/9.mp4") + "]}");
        MovieList.loadSearchData("站");
        take("/api/v1/video/search");

        List<Movie> found = MovieList.getVideoList("搜索");
        // Worked cases: the one-episode 电影 shows its type, 电影 评分:8.6; 上部 and 下部 give 第2集 from the
        // episode count, not the names; the one-episode 日剧 gives 第1集.
        assertEquals("电影 评分:8.6", found.get(0).getStudio());
        assertEquals("第2集 评分:8.1", found.get(1).getStudio());
        assertEquals("第1集 评分:7.8", found.get(2).getStudio());
    }

    @Test
    public void failedOrMalformedAnswersLeaveTheListsAsTheyWere() throws Exception {
        // an index without "slide", loading as at start: no list changes, and the loading ends
        Field load = MovieList.class.getDeclaredField("load");
        load.setAccessible(true);
        load.setBoolean(null, true);
        // No slide key, so this index is malformed.
        answers.put("/api/v1/video/index", "{\"news\":[" + MOVIE + "],\"movie\":[],\"mei\":[],\"han\":[],\"ri\":[],\"man\":[]}");
        answers.put("/v1/api/key/detect", "{\"code\":403,\"msg\":\"密匙无效\"}");
        List<Integer> sizes = new ArrayList<>();
        for (String category : HOME) {
            sizes.add(MovieList.getVideoList(category).size());
        }
        MovieList.loadData();
        take("/api/v1/video/index");
        // A log under the tag 请求 marks that the failed parse is done.
        await(() -> !ShadowLog.getLogsForTag("请求").isEmpty());
        for (int i = 0; i < HOME.length; i++) {
            assertEquals(HOME[i], (int) sizes.get(i), MovieList.getVideoList(HOME[i]).size());
        }
        // The loading flag is cleared despite the failure.
        assertFalse(MovieList.getLoad());

        // a failed history request keeps the last history and frees the lock
        answers.remove("/v1/api/player/list");
        List<Movie> history = MovieList.getVideoList("记录");
        MovieList.loadMovieList();
        take("/v1/api/player/list");
        await(() -> !MovieList.getLock());
        // The 404 leaves the earlier history in place.
        assertEquals(history, MovieList.getVideoList("记录"));

        // failed recommendations end the loading, empty
        answers.remove("/api/v1/video/id");
        MovieList.LoadDataById("5");
        take("/api/v1/video/id");
        await(MovieList::getLike);
        // A 404 still sets getLike, with an empty 推荐 list.
        assertTrue(MovieList.getVideoList("推荐").isEmpty());
    }
}
