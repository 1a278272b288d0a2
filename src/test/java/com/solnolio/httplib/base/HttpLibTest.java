/*
 * Parses a JSON reply into HttpLibResultModel<Gold> with Gson and feeds it through an
 * HttpLibObserver. The helper records the observer's callbacks, in order, as strings, so each test
 * compares a list such as ["data 12", "over"]. The last test instead talks to the local server
 * that RoboBase starts. It creates two users and checks which uid the next getUserInfo request
 * carries.
 */
package com.solnolio.httplib.base;

import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrito.happycall.RoboBase;
import com.talrito.happycall.bean.Gold;
import com.talrito.happycall.bean.UserInfo;
import com.talrito.happycall.http.Http;

import io.reactivex.Observable;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The reply codes as HttpLibObserver passes them on, and the uid header after updateConfigHeader. */
public class HttpLibTest extends RoboBase {

    /** What an observer reports for one server reply. */
    private static List<String> observe(String reply) {
        // The anonymous TypeToken subclass keeps the generic argument, so data is parsed into a
        // Gold rather than a map.
        HttpLibResultModel<Gold> model =
                new Gson().fromJson(reply, new TypeToken<HttpLibResultModel<Gold>>() {}.getType());
        List<String> seen = new ArrayList<>();
        // Observable.just emits on the calling thread here, so seen is complete when subscribe
        // returns and no waiting is needed.
        Observable.just(model).subscribe(new HttpLibObserver<Gold>() {
            @Override protected void onResult(Gold data) { seen.add("data " + data.getAward()); }
            @Override protected void onResult() { seen.add("empty"); }
            @Override protected void onOver() { seen.add("over"); }
        });
        return seen;
    }

    @Test
    public void code200WithDataGivesTheData() {
        assertEquals(asList("data 12", "over"), observe("{\"code\":200,\"msg\":\"ok\",\"data\":{\"award\":\"12\"}}"));
    }

    @Test
    public void code200WithoutDataGivesTheEmptyResult() {
        assertEquals(asList("empty", "over"), observe("{\"code\":200,\"msg\":\"ok\",\"data\":null}"));
    }

    @Test
    public void code501GivesNoResult() {
        // This reply carries data, yet only over is expected: the code decides, not whether data
        // is present.
        assertEquals(singletonList("over"), observe("{\"code\":501,\"msg\":\"\",\"data\":{\"award\":\"12\"}}"));
    }

    @Test
    public void otherCodesGiveOnlyOver() {
        List<String> seen = observe("{\"code\":400,\"msg\":\"今日已签到\",\"data\":{\"award\":\"12\"}}");
        // Requires at least one event and that every event is over, so an empty list fails while
        // one or more over calls pass.
        assertTrue(seen.toString(), !seen.isEmpty() && seen.stream().allMatch("over"::equals));
    }

    @Test
    public void theNextRequestCarriesTheUidSetByUpdateConfigHeader() {
        // newUser also calls updateConfigHeader, so after these two calls the header holds second.
        // The first getUserInfo checks that; the explicit update afterwards switches the header
        // back to first.
        String first = newUser(), second = newUser(); // newUser sends each as the app does
        String[] id = new String[1];
        HttpLibResult<UserInfo> who = new HttpLibResult<UserInfo>() {
            @Override public void success(UserInfo data) { id[0] = data.getId(); }
            @Override public void success() { }
            @Override public void over() { }
        };
        Http.getInstance().getUserInfo(who);
        // The reply arrives asynchronously; waitFor idles the main looper until the callback sets
        // id[0], for up to ten seconds.
        waitFor(() -> id[0] != null);
        assertEquals(second, id[0]);
        HttpLib.updateConfigHeader("uid", first);
        // Cleared so the second wait cannot pass on the old value.
        id[0] = null;
        Http.getInstance().getUserInfo(who);
        waitFor(() -> id[0] != null);
        assertEquals(first, id[0]);
    }
}
