package com.example.jianyingtv;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

/**
 * The tests' video server: mockwebserver at MovieList's HOST (the jianyingtv.host property that the
 * pom sets), answering each path with the body a test puts in {@link #answers}, else 404.
 */
abstract class ServerTestBase {
    static final Map<String, String> answers = new ConcurrentHashMap<>();
    private static MockWebServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String body = answers.get(request.getRequestUrl().encodedPath());
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
        server.start(HttpUrl.get(MovieList.getHost()).port());
    }

    @AfterClass
    public static void stopServer() throws IOException {
        server.shutdown();
    }

    /** SaveMovie, loadMovieList and AppVersion send nothing while another of them holds the lock. */
    @Before
    public void awaitTheLock() throws InterruptedException {
        await(() -> !MovieList.getLock());
    }

    /** The next request to path, passing over others (such as a launcher's history refresh). */
    static RecordedRequest take(String path) throws InterruptedException {
        RecordedRequest request;
        do {
            request = server.takeRequest(5, TimeUnit.SECONDS);
            assertNotNull("no request to " + path, request);
        } while (!request.getRequestUrl().encodedPath().equals(path));
        return request;
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        if (!condition.getAsBoolean()) {
            fail("condition not met in 5 s");
        }
    }

    /** One video as the server sends it. */
    static String entry(String id, String name, String type, String score, String reurl) {
        try {
            return new JSONObject().put("vod_id", id).put("vod_name", name).put("vod_content", name + "的简介")
                    .put("vod_pic", MovieList.getHost() + "/" + id + ".png").put("vod_score", score)
                    .put("type_id", type).put("vod_reurl", reurl).toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
