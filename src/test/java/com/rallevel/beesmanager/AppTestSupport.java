package com.rallevel.beesmanager;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rallevel.common.Constants;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Starts the stub server on a free port for a test and points the app at it; waits for the tasks.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** The signed-in employer u1 (token of settings.xml) with its enterprise e1, plus the given parts. */
    public static JSONObject data(String json) {
        JSONObject data = JSON.parseObject("{'tokens':{'token-employer-1':'u1'},"
                + "'users':[{'id':'u1','name':'张经理','phone':'13800000001'}],"
                + "'enterprises':[{'id':'e1','name':'蜂鸟会展','creator':'u1','userId':'u1','real':0}]}");
        data.putAll(JSON.parseObject(json));
        return data;
    }

    public static StubServer startServer(JSONObject data) throws Exception {
        StubServer server = new StubServer(data);
        int port = server.start(0);
        System.setProperty(Constants.SERVER_URL_PROPERTY, "http://127.0.0.1:" + port + "/");
        return server;
    }

    /** Idles the main looper until the condition holds (task threads post their results there). */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not reached in time");
    }
}
