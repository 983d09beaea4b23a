/*
 * Holds the app's video catalogue and session state in static fields and fetches them with OkHttp
 * from HOST, where every endpoint takes a POST and answers with JSON. loadData, LoadDataById,
 * RegUser, DdeUser and loadMovieList start their own threads, while loadMoreData, loadSearchData,
 * SaveMovie and AppVersion block the calling thread. Each video record goes through the same field
 * mapping and buildMovieInfo to become a Movie, then lands in one of the lists that getVideoList
 * hands out by category name. Busy flags such as load, like, more, search, reg and lock are
 * exposed through getters, so callers can tell whether a request is still running. Init should
 * come first: most requests put UID into the URL or body, and before Init it is null, which string
 * concatenation sends as the text "null".
 */
package com.example.jianyingtv;

import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MovieList {
    /**
     * Set only by Init and appended to query strings as is, without encoding.
     */
    private static    String UID               ;  // 用户唯一ID
    /**
     * Read once when the class loads: the jianyingtv.host system property if it is set, otherwise
     * the default; every request URL starts with it.
     */
    private static    String HOST              = System.getProperty("jianyingtv.host", "https://app.videoapi.example"); // 服务器地址
    /**
     * Starts true and is only ever set to false, by parserData after a full parse or by loadData's
     * catch, so it only reports on the first load.
     */
    private static boolean load              = true;   // 是否加载中
    /**
     * Cleared by LoadDataById when it starts, and set again by that call's worker when it finishes
     * or fails.
     */
    private static boolean like              = false;  // 推荐是否加载完成
    /**
     * True while no loadMoreData call is running; calls made while it is false are dropped.
     */
    private static boolean more              = true;   // 是否可加载更多
    private static boolean search            = true;   // 是否可搜索
    /**
     * Guards RegUser: cleared while a registration runs, and set again only after a reply is fully
     * parsed.
     */
    private static boolean reg               = true;   // 是否可注册
    /**
     * Written by RegUser and DdeUser from the reply's code field: true only when that code is 200.
     */
    private static boolean IsReg             = false;  // 用户是否已注册

    /**
     * Shared by SaveMovie, loadMovieList and AppVersion: each one skips its request while the flag
     * is set, and each clears it when its request ends or fails with an IO or JSON error.
     */
    private static boolean lock              = false;  // 锁协调器

    /**
     * The msg text from the last RegUser or DdeUser reply that was parsed; null until one is.
     */
    private static String Msg;
    /**
     * Set by SetKey or by a successful RegUser; DdeUser sends it in its query string, as the text
     * "null" if it has never been set.
     */
    private static String KEY;
    /**
     * Next Movie id; only buildMovieInfo reads and increments it, and that method holds the class
     * lock.
     */
    private static long count = 0;
    /**
     * Id for LoadDataById; the worker thread reads this field, not a copy, when it builds its URL.
     */
    private static String Vid;

    // 属性
    private static List<Movie> newList         = new ArrayList<>();
    /**
     * newList and the lists from here down to slideList are filled by parserData and only ever
     * added to; likeList, moreList, searchList and playerList are replaced with a fresh list by
     * the call that loads each of them.
     */
    private static List<Movie> movieList       = new ArrayList<>();
    private static List<Movie> meiList         = new ArrayList<>();
    private static List<Movie> hanList         = new ArrayList<>();
    private static List<Movie> riList          = new ArrayList<>();
    private static List<Movie> manList         = new ArrayList<>();
    private static List<Movie> slideList       = new ArrayList<>();
    private static List<Movie> likeList        = new ArrayList<>();
    private static List<Movie> moreList        = new ArrayList<>();
    private static List<Movie> searchList      = new ArrayList<>();
    private static List<Movie> playerList      = new ArrayList<>();

    // Post 请求体类型
    public static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    // Video 标签
    public static final String[] MOVIE_CATEGORY = {"最新", "电影", "美剧", "韩剧", "日剧", "动漫"};

    // 初始化用户
    public static void Init(String id){
        UID = id;
    }

    public static void SetKey(String key){
        // Only stores the key; the next DdeUser call, which loadData triggers, checks it with the
        // server.
        KEY = key;
    }

    // 获取分类下的所有电影列表
    public static List<Movie> getVideoList(String cat) {

        // Maps a category name to its list, and any name not listed, "最新" included, falls to
        // newList; the list itself is returned, not a copy, so later additions show up in a list
        // the caller already holds, but a later replacement of the field does not.
        switch (cat){
            case "电影":
                if (movieList == null) {
                    loadData();
                }
                return movieList;
            case "美剧":
                if (meiList == null) {
                    loadData();
                }
                return meiList;
            case "韩剧":
                if (hanList == null) {
                    loadData();
                }
                return hanList;
            case "日剧":
                if (riList == null) {
                    loadData();
                }
                return riList;
            case "动漫":
                if (manList == null) {
                    loadData();
                }
                return manList;
            case "轮播":
                if (slideList == null) {
                    loadData();
                }
                return slideList;
            // These four lists are never loaded from here; LoadDataById, loadMoreData,
            // loadSearchData or loadMovieList must fill them first.
            case "推荐":
                // 猜你喜欢
                return likeList;
            case "更多":
                // 更多请求列表数据
                return moreList;
            case "搜索":
                // 搜索数据
                return searchList;
            case "记录":
                // 播放记录
                return playerList;
            default:
                if (newList == null) {
                    loadData();
                }
                return newList;
        }
    }

    // 获取服务器地址
    public static String getHost() {
        return HOST;
    }

    // 获取加载状态
    public static boolean getLoad() {
        return load;
    }

    // 获取推荐状态
    public static boolean getLike() {
        return like;
    }

    // 获取是更多状态
    public static boolean getMore() {
        return more;
    }

    // 获取是搜索状态
    public static boolean getSearch() {
        return search;
    }

    // 获取用户ID
    public static String getUid() {
        return UID;
    }

    public static boolean getReg() {
        return reg;
    }

    public static String getMsg() {
        return Msg;
    }

    public static boolean getIsReg() {
        return IsReg;
    }

    public static boolean getLock() {
        return lock;
    }

    // 统计正则匹配次数
    private static int countMatches(String text, String patternText) {
        // Compiles patternText on every call and counts non-overlapping matches; for example,
        // "a$b\nc$d" with "\\$" gives 2, and an empty text gives 0.
        Pattern pattern = Pattern.compile(patternText);
        Matcher matcher = pattern.matcher(text);
        int count = 0;
        while (matcher.find()) {
            count++;
        }
        return count;
    }

    // 获取视频数据描述
    private static String GetVideoData(String url, String score, String type) {
        // The count is the number of '$' in the play-url field, e.g. "a$u1\nb$u2" with score "8.0"
        // gives "第2集 评分:8.0".
        int count = countMatches(url, "\\$");
        // Only one '$' together with a type exactly equal to "电影" takes the film label; any other
        // case uses the 第N集 form, which becomes 第0集 when the url has no '$'.
        if (count == 1 && type.equals("电影")) {
            return "电影" + " 评分:" + score;
        }
        return "第" + count + "集" + " 评分:" + score;
    }

    // 获取干净的播放地址
    private static String GetVideoUrl(String url,int num) {
        // Picks entry num (0-based) from the newline-separated list and returns the part after
        // '$', e.g. "A$u1\nB$u2" with num 1 gives "u2"; a line that does not split into exactly
        // two pieces yields its first piece.
        String[] ms = url.split("\n");

        // 排除大于集数的数字
        if (num < ms.length) {
            if (ms[num].split("\\$").length == 2) {
                return ms[num].split("\\$")[1];
            }
            return ms[num].split("\\$")[0];
        }

        if (ms[0].split("\\$").length == 2) {
            return ms[0].split("\\$")[1];
        }
        return ms[0].split("\\$")[0];
    }

    // 随机获取背景图片
    public static String getBackgroundImageUrl() {
        String[] images = {
                "https://s.pc.qq.com/tousu/img/20201208/266153_1607424855.jpg",
                "https://s.pc.qq.com/tousu/img/20201208/266153_1607425149.jpg",
                "https://wework.qpic.cn/wwpic/98153_uc5dKIs0S0G4zKR_1607430038/0",
                "https://wework.qpic.cn/wwpic/519003_UOacFbGeRTmeb6v_1607430202/0",
                "https://wework.qpic.cn/wwpic/232177_AlWHskJFQqG3uaq_1607430300/0",
                "https://wework.qpic.cn/wwpic/41214_59xLPLBrTHKss3Y_1607430360/0",
                "https://wework.qpic.cn/wwpic/861668_6Boos5uxToKazQV_1607430394/0",
                "https://s.pc.qq.com/tousu/img/20201208/266153_1607429971.jpg"};
        // Math.random() lies in [0,1), so the product truncates to an index from 0 to 7 and never
        // reaches images.length.
        return images[(int) (Math.random() * images.length)];
    }

    // 请求视频数据
    public static void loadData() {
            // 开启请求
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // 构建请求
                    OkHttpClient client = new OkHttpClient();
                    // The body is the fixed text "data" sent as JSON; the request carries the user
                    // only in the UID query parameter.
                    RequestBody body = RequestBody.create("data", JSON);
                    Request request = new Request.Builder()
                            .url(HOST + "/api/v1/video/index?UID=" + UID)
                            .post(body)
                            .build();
                    try {
                        // Blocks this worker thread until the whole reply has been read into a
                        // string.
                        Response response = client.newCall(request).execute();
                        String json = response.body().string(); // 获取服务器返回的字符串
                        // DdeUser starts a thread of its own, so IsReg and Msg may change before,
                        // during or after parsing; parserData does not wait for it.
                        DdeUser();
                        parserData(json); // 开始解析Json字符串
                    } catch (IOException | JSONException e) {
                        load = false;
                        e.printStackTrace();
                        Log.d("请求","错误");
                    }
                }
            }).start();
    }

    public static void LoadDataById(String id){
        // like stays false while this request runs, so getLike tells whether the recommendations
        // are complete.
        like = false;
        Vid = id;
        // 请求结果直接填入当前的推荐列表
        List<Movie> likeData = likeList = new ArrayList<>();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Vid and UID go into the query without encoding.
                String url = "/api/v1/video/id?ID=" + Vid + "&UID=" + UID;
                Log.d("ID:",HOST + url);

                OkHttpClient client = new OkHttpClient();
                RequestBody body = RequestBody.create("data", JSON);
                Request request = new Request.Builder()
                        .url(HOST + url)
                        .post(body)
                        .build();

                try {
                    Response response = client.newCall(request).execute();
                    String json = response.body().string(); // 获取服务器返回的字符串

                    JSONObject object = new JSONObject(json);
                    // Only the "like" array of the reply is used; this local name hides the static
                    // flag, hence the MovieList.like writes below.
                    JSONArray like = object.getJSONArray("like");
                    for (int i = 0; i < like.length(); i++) {
                        JSONObject data = like.getJSONObject(i);
                        String title = data.getString("vod_name");
                        String description = data.getString("vod_content");
                        String studio = GetVideoData(data.getString("vod_reurl"), data.getString("vod_score"),data.getString("type_id"));
                        String videourl = data.getString("vod_reurl");
                        String type = data.getString("type_id");
                        String cardimageurl = data.getString("vod_pic");
                        String background = data.getString("vod_pic");
                        String vid = data.getString("vod_id");

                        likeData.add(buildMovieInfo(title, description, studio, videourl, cardimageurl, background, type,vid));
                    }
                    // Set only after every item is added, or after a failed request, and only by the
                    // worker of the newest call, whose list is the one installed.
                    if (MovieList.likeList == likeData) {
                        MovieList.like = true;
                    }

                } catch (IOException | JSONException e) {
                    if (MovieList.likeList == likeData) {
                        MovieList.like = true;
                    }
                    e.printStackTrace();
                    Log.d("请求","错误");
                }
            }
        }).start();
    }

    /**
     * Unlike loadData, this runs the request on the calling thread and returns only once the list
     * is built, so it has to be called off Android's main thread.
     */
    public static void loadMoreData(String category, int page){
        if (more) {
            // The local list hides the field; it is published at once, so readers see it empty and
            // then growing, and a failed request leaves it partly filled or empty.
            List<Movie> moreList = new ArrayList<>();
            MovieList.moreList = moreList;
            more = false;
            OkHttpClient client = new OkHttpClient();
            RequestBody body = RequestBody.create("data", JSON);
            // The page size is fixed at 24; category and UID go in without encoding.
            String url = HOST + "/api/v1/video/list?category=" + category + "&page=" + page + "&size=24&UID=" + UID;
            Log.d("LoadMore",url);
            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();

                try {
                    Response response = client.newCall(request).execute();
                    String json = response.body().string(); // 获取服务器返回的字符串

                    JSONObject object = new JSONObject(json);
                    JSONArray data = object.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject dt = data.getJSONObject(i);
                        String title = dt.getString("vod_name");
                        String description = dt.getString("vod_content");
                        String studio = GetVideoData(dt.getString("vod_reurl"), dt.getString("vod_score"),dt.getString("type_id"));
                        String videourl = dt.getString("vod_reurl");
                        String type = dt.getString("type_id");
                        String cardimageurl = dt.getString("vod_pic");
                        String background = dt.getString("vod_pic");
                        String vid = dt.getString("vod_id");

                        moreList.add(buildMovieInfo(title, description, studio, videourl, cardimageurl, background, type,vid));
                    }
                    // Stores the same object that was already published above.
                    MovieList.moreList = moreList;
                    MovieList.more = true;

                } catch (IOException | JSONException e) {
                    MovieList.more = true;
                    e.printStackTrace();
                    Log.d("请求","错误");
                }
        }
    }

    public static void loadSearchData(String search){
        // The parameter named search hides the flag, so the flag is written through the class
        // name.
        if (MovieList.search) {
            List<Movie> result = new ArrayList<>();
            searchList = result;
            MovieList.search = false;
            OkHttpClient client = new OkHttpClient();
            RequestBody body = RequestBody.create("data", JSON);
            // 搜索词需编码后才能放入查询参数
            String url = HOST + "/api/v1/video/search?q=" + Uri.encode(String.valueOf(search)) + "&size=24&UID=" + UID;
            Log.d("LoadSearch",url);
            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();

            try {
                Response response = client.newCall(request).execute();
                String json = response.body().string(); // 获取服务器返回的字符串

                JSONObject object = new JSONObject(json);
                JSONArray data = object.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject dt = data.getJSONObject(i);
                    String title = dt.getString("vod_name");
                    String description = dt.getString("vod_content");
                    String studio = GetVideoData(dt.getString("vod_reurl"), dt.getString("vod_score"),dt.getString("type_id"));
                    String videourl = dt.getString("vod_reurl");
                    String type = dt.getString("type_id");
                    String cardimageurl = dt.getString("vod_pic");
                    String background = dt.getString("vod_pic");
                    String vid = dt.getString("vod_id");

                    result.add(buildMovieInfo(title, description, studio, videourl, cardimageurl, background, type,vid));
                }
                // Like loadMoreData, the list is published empty before the request and filled in
                // place, so this assignment repeats the same object.
                searchList = result;
                MovieList.search = true;

            } catch (IOException | JSONException e) {
                MovieList.search = true;
                e.printStackTrace();
                Log.d("请求","错误");
            }
        }
    }

    public static void RegUser(String key){
        // 开启请求
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 构建请求
                if (reg) {
                    reg = false;
                    OkHttpClient client = new OkHttpClient();
                    JSONObject data = new JSONObject();
                    // A put failure is only logged, and the request is still sent with whichever
                    // fields were added.
                    try {
                        data.put("user_key", key);
                        data.put("user_id", UID);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // This call passes the media type first; the body is the JSON text of data.
                    RequestBody body = RequestBody.create(JSON, String.valueOf(data));
                    Request request = new Request.Builder()
                            .url(HOST + "/v1/api/key/create")
                            .post(body)
                            .build();
                    try {
                        Response response = client.newCall(request).execute();
                        String json = response.body().string(); // 获取服务器返回的字符串
                        JSONObject jsonObject = new JSONObject(json);
                        // Any code other than 200 counts as a failed registration; on 200, KEY
                        // takes the new key, so later DdeUser calls check it.
                        if (jsonObject.getInt("code") != 200) {
                            IsReg = false;

                        } else {
                            KEY = key;
                            IsReg = true;
                        }
                        Msg = jsonObject.getString("msg");
                        // reg is restored only on this path; after an IO or JSON error, including
                        // a reply without msg, it stays false and later RegUser calls do nothing.
                        reg = true;
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                        Log.d("请求", "错误");
                    }
                }
            }
        }).start();
    }

    // 检测用户密匙
    public static void DdeUser() {
        // 开启请求
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 构建请求
                OkHttpClient client = new OkHttpClient();
                // KEY and UID are sent in the query string, and the body is the same fixed text as
                // the other GET-like requests.
                RequestBody body = RequestBody.create("data", JSON);
                Request request = new Request.Builder()
                        .url(HOST + "/v1/api/key/detect?KEY=" + KEY + "&UID=" + UID)
                        .post(body)
                        .build();
                try {
                    Response response = client.newCall(request).execute();
                    String json = response.body().string(); // 获取服务器返回的字符串

                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.getInt("code");
                    // msg is read before IsReg is set, so a reply without msg throws and leaves
                    // both IsReg and Msg unchanged.
                    Msg = jsonObject.getString("msg");
                    if (code != 200) {
                        IsReg = false;
                    } else {
                        IsReg = true;
                    }
                    Log.d("密匙", Msg);
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    Log.d("请求", "错误");
                }
            }
        }).start();
    }

    /**
     * Posts the movie's id, name and card image together with UID, blocking the caller; the whole
     * call is skipped while lock is set.
     */
    public static void SaveMovie(Movie movie){
        if (!lock) {
            OkHttpClient client = new OkHttpClient();
            JSONObject data = new JSONObject();
            try {
                data.put("vod_id", movie.getVid());
                data.put("vod_name", movie.getTitle());
                data.put("vod_image", movie.getCardImageUrl());
                data.put("user_id", UID);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RequestBody body = RequestBody.create(data.toString(), JSON);
            Request request = new Request.Builder()
                    .url(HOST + "/v1/api/player/create")
                    .post(body)
                    .build();
            try {
                // lock is taken only here, after the body is built; while the request runs,
                // loadMovieList and AppVersion skip their requests.
                lock = true;
                Response response = client.newCall(request).execute();
                String json = response.body().string(); // 获取服务器返回的字符串

                // The reply is parsed only as a JSON check; a non-JSON reply goes to the catch,
                // which also clears lock.
                JSONObject jsonObject = new JSONObject(json);
                lock = false;
            } catch (IOException | JSONException e) {
                lock = false;
                e.printStackTrace();
                Log.d("请求", "错误");
            }
        }
    }

    /**
     * lock is tested and set on the caller's thread, so a second quick call does nothing.
     */
    public static void loadMovieList(){
        if (!lock){
            lock = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // 构建请求
                    String url = "/v1/api/player/list?UID=" + UID;
                    OkHttpClient client = new OkHttpClient();
                    RequestBody body = RequestBody.create("data", JSON);
                    Request request = new Request.Builder()
                            .url(HOST + url)
                            .post(body)
                            .build();
                    try {
                        lock = true;
                        Response response = client.newCall(request).execute();
                        String json = response.body().string(); // 获取服务器返回的字符串

                        JSONObject object = new JSONObject(json);
                        JSONArray data = object.getJSONArray("data");
                        // Built in a local list and assigned at the end, so getVideoList("记录")
                        // keeps returning the previous list until this one is complete, and a
                        // failure keeps the old list.
                        List<Movie> playerList = new ArrayList<>();
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject dt = data.getJSONObject(i);
                            String title = dt.getString("vod_name");
                            String description = dt.getString("vod_content");
                            String studio = GetVideoData(dt.getString("vod_reurl"), dt.getString("vod_score"),dt.getString("type_id"));
                            String videourl = dt.getString("vod_reurl");
                            String type = dt.getString("type_id");
                            String cardimageurl = dt.getString("vod_pic");
                            String background = dt.getString("vod_pic");
                            String vid = dt.getString("vod_id");

                            playerList.add(buildMovieInfo(title, description, studio, videourl, cardimageurl, background, type, vid));
                        }

                        MovieList.playerList = playerList;
                        lock = false;

                    } catch (IOException | JSONException e) {
                        lock = false;
                        e.printStackTrace();
                        Log.d("请求", "错误");
                    }
                }
            }).start();
        }
    }

    /**
     * Sends the fixed "data" body to the same endpoint as SaveMovie, blocking the caller and
     * holding lock for the request; the reply is parsed only as a JSON check.
     */
    public static void AppVersion(){
        if (!lock) {
            OkHttpClient client = new OkHttpClient();
            RequestBody body = RequestBody.create("data", JSON);
            Request request = new Request.Builder()
                    .url(HOST + "/v1/api/player/create")
                    .post(body)
                    .build();
            try {
                lock = true;
                Response response = client.newCall(request).execute();
                String json = response.body().string(); // 获取服务器返回的字符串

                JSONObject jsonObject = new JSONObject(json);
                lock = false;
            } catch (IOException | JSONException e) {
                lock = false;
                e.printStackTrace();
                Log.d("请求", "错误");
            }
        }
    }

    // 添加该界面电影列表数据到内存当中
    private static void setListData(JSONArray node,List<Movie> list,String cat) throws JSONException {
        // vod_pic serves as both the card and the background image, and studio is GetVideoData's
        // label; a missing field throws and stops this list partway, keeping the items already
        // added.
        for (int i = 0; i < node.length(); i++) {
            JSONObject data = node.getJSONObject(i);
            String title = data.getString("vod_name");
            String description = data.getString("vod_content");
            String studio = GetVideoData(data.getString("vod_reurl"), data.getString("vod_score"),data.getString("type_id"));
            String videourl = data.getString("vod_reurl");
            String type = data.getString("type_id");
            String cardimageurl = data.getString("vod_pic");
            String background = data.getString("vod_pic");
            String vid = data.getString("vod_id");

            list.add(buildMovieInfo(title, description, studio, videourl, cardimageurl, background, type,vid));
        }
        // 末尾追加分类入口卡片
        list.add(buildMovieInfo("", cat,
                "", "",
                "https://s.pc.qq.com/tousu/img/20201210/266153_1607587617.jpg",
                "", cat, "分类"));
    }

    // 解析数据
    private static void parserData(String json) throws JSONException {
        // Throws if the reply is not a JSON object; all seven arrays are fetched before any list
        // is touched, so a missing one leaves every list unchanged.
        JSONObject object = new JSONObject(json);

        JSONArray news   = object.getJSONArray("news");
        JSONArray movie  = object.getJSONArray("movie");
        JSONArray mei    = object.getJSONArray("mei");
        JSONArray han    = object.getJSONArray("han");
        JSONArray ri     = object.getJSONArray("ri");
        JSONArray man    = object.getJSONArray("man");
        JSONArray slide  = object.getJSONArray("slide");

        // Lists fill in this order, so a bad item in the mei array leaves newList and movieList
        // complete, meiList partial and the rest untouched.
        setListData(news, newList     ,"最新");
        setListData(movie, movieList  ,"电影");
        setListData(mei, meiList      ,"美剧");
        setListData(han, hanList      ,"韩剧");
        setListData(ri, riList        ,"日剧");
        setListData(man, manList      ,"动漫");
        setListData(slide, slideList  ,"轮播");

        // Cleared once all seven lists are filled; loadData clears it after a failed load too.
        load = false;
        Log.d("请求","解析数据完毕");
    }

    // 构建电影的基础信息
    private static synchronized Movie buildMovieInfo(String title, String description, String studio,
                                        String videoUrl, String cardImageUrl, String backgroundImageUrl,
                                        String type,String vid) {
        Movie movie = new Movie();
        // Synchronized, as several worker threads call it.
        movie.setId(count++);
        movie.setTitle(title);
        movie.setDescription(description);
        movie.setStudio(studio);
        movie.setCardImageUrl(cardImageUrl);
        movie.setBackgroundImageUrl(backgroundImageUrl);
        movie.setVideoUrl(videoUrl);
        movie.setType(type);
        movie.setVid(vid);
        return movie;
    }

}
