/*
 * Exercises the ad-core loaders, worker, config loader, event dispatchers, stats events, binder
 * stub and dialog base under Robolectric. TTAdSdk.offerFullScreenVideoAd and
 * KsAdSDK.offerSplashScreenAd each make one ad available to the next load; a load with none
 * offered reports "no ad". Listeners are dynamic proxies from recorder that append each call, with
 * its String and JSONObject arguments, to calls. drain advances the main looper's clock, then
 * returns and clears what was recorded, so each assertion sees only the calls since the previous
 * drain.
 */
package unnamed;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.*;
import android.util.Base64;
import android.view.*;
import android.widget.*;
import androidx.fragment.app.FragmentActivity;
import com.bytedance.sdk.openadsdk.*;
import com.kwad.sdk.api.KsAdSDK;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.core.autotrack.SAFragmentLifecycleCallbacks;
import com.telmeno.core.R;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.data.PositionConfigBean.PositionConfigItem;
import com.telmeno.core.adcore.ad.source.AdSource;
import com.telmeno.core.adcore.core.*;
import com.telmeno.core.base.BaseDialog;
import com.telmeno.core.base.common.ad.SceneAdRequest;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.*;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {
    private final List<String> calls = new ArrayList<>();
    /**
     * One recorder serves as the listener for every loader and worker in the class.
     */
    private final IAdListener listener = recorder(IAdListener.class);

    /** Records calls as name:String/JSON args. */
    private <T> T recorder(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            // equals compares identity and the other Object methods return 0 instead of being
            // recorded.
            if (m.getDeclaringClass() == Object.class) return m.getName().equals("equals") ? p == a[0] : (Object) 0;
            StringBuilder s = new StringBuilder(m.getName());
            // Only String and JSONObject arguments are appended; numbers, views and ad objects
            // leave no trace, so the strings stay stable.
            for (Object arg : a == null ? new Object[0] : a) if (arg instanceof String || arg instanceof JSONObject) s.append(':').append(arg);
            calls.add(s.toString());
            return null;
        }));
    }

    private List<String> drain(long millis) {
        // idleFor runs whatever falls due within the interval, delayed posts included; 0 runs only
        // what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        // Copied before clearing, so later calls do not change the returned list.
        List<String> out = new ArrayList<>(calls);
        calls.clear();
        return out;
    }

    private static Activity screen() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void csjLoader() {
        Activity activity = screen();
        CsjFullScreenVideoLoader loader = new CsjFullScreenVideoLoader(activity, new AdSource("CSJ"), new PositionConfigItem("9001", "CSJ"), listener, null, null);
        loader.load();
        // The failure message joins the source name and position id.
        assertEquals(asList("onAdFailed:CSJ 9001: no ad"), drain(0));
        // The offered ad is kept so the test can fire its callbacks after show.
        TTFullScreenVideoAd ad = TTAdSdk.offerFullScreenVideoAd();
        loader.load();
        assertEquals(asList("onAdLoaded"), drain(0));
        loader.show(activity);
        ad.clickBar();
        ad.skipVideo();
        ad.completeVideo();
        ad.close();
        // A completed video gives both onVideoFinish and onRewardFinish.
        assertEquals(asList("onAdShowed", "onAdClicked", "onSkippedVideo", "onVideoFinish", "onRewardFinish", "onAdClosed"), drain(0));
        // The bidding token is Base64 text that must decode to exactly this literal, which starts
        // with the position id.
        assertEquals("9001:1:8", new String(Base64.decode(loader.fetchBiddingToken(), Base64.NO_WRAP)));
        loader.destroy();
        loader.show(activity);
        // After destroy, show records nothing.
        assertTrue(drain(0).isEmpty());
    }

    @Test
    public void kuaishouSplashLoader() {
        Activity activity = screen();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        AdWorkerParams params = new AdWorkerParams().setBannerContainer(container);
        KuaishouSplashLoader loader = new KuaishouSplashLoader(activity, new AdSource("KuaiShou"), new PositionConfigItem("7002", "KuaiShou"), listener, params, "r");
        loader.load();
        // The failure is posted rather than called inline: nothing is recorded until the looper
        // runs.
        assertTrue(calls.isEmpty());
        assertEquals(asList("onAdFailed:KuaiShou 7002: no ad"), drain(0));
        // The drain inside each round clears what came before the show, so the final list holds
        // only the second show and the clicks, with 5000 ms of looper time run.
        for (int i = 0; i < 2; i++) {
            KsAdSDK.offerSplashScreenAd();
            loader.load();
            drain(0);
            loader.show(activity);
        }
        ViewGroup splash = (ViewGroup) container.getChildAt(0);
        splash.performClick();
        splash.getChildAt(0).performClick();
        assertEquals(asList("onAdShowed", "onAdClicked", "onAdClosed", "onAdClosed"), drain(5000));
    }

    @Test
    public void adWorkerRewardVideo() {
        Activity activity = screen();
        AdWorker worker = new AdWorker(activity, new SceneAdRequest("20001"), new AdWorkerParams().setAdScene("vip"), listener);
        worker.y();
        worker.W(activity);
        // With nothing offered these worker calls record two show failures and then one load
        // failure for the scene's position.
        assertEquals(asList("onAdShowFailed", "onAdShowFailed", "onAdFailed:CSJ 20001: no ad"), drain(0));
        TTFullScreenVideoAd ad = TTAdSdk.offerFullScreenVideoAd();
        worker.y();
        assertEquals(asList("onAdLoaded"), drain(0));
        worker.W(activity);
        ad.completeVideo();
        ad.close();
        assertEquals(asList("onAdShowed", "onVideoFinish", "onRewardFinish", "onAdClosed"), drain(0));
        assertFalse(worker.d());
        worker.XyK();
        worker.y();
        // After XyK(), d() is true and a further y() records nothing.
        assertTrue(worker.d() && drain(0).isEmpty());
    }

    @Test
    public void adConfigLoader() {
        AdConfigLoader loader = new AdConfigLoader("20001", new AdConfigLoader.AdIdCallback() {
            @Override public void onAdIdReady(String adId) { calls.add("ready:" + adId); }
            @Override public void onError(int code, String errorInfo) { calls.add("error:" + code); }
        });
        // The first item's id is reported.
        loader.onConfigLoaded(new PositionConfigBean(asList(new PositionConfigItem("a1", "CSJ"), new PositionConfigItem("a2", "KS"))));
        // An empty list reports error -1; a server error passes its own code through.
        loader.onConfigLoaded(new PositionConfigBean(new ArrayList<>()));
        loader.onError(500, "server");
        assertEquals(asList("ready:a1", "error:-1", "error:500"), drain(0));
        // Once a source id is set it is reported for both a null config and a server error.
        loader.setSourceId("s9");
        loader.onConfigLoaded(null);
        loader.onError(500, "server");
        assertEquals(asList("ready:s9", "ready:s9"), drain(0));
    }

    @Test
    public void advancedBannerView() {
        Activity activity = screen();
        AdvancedBannerView style = new AdvancedBannerView(activity, new FrameLayout(activity));
        assertEquals(R.id.sceneadsdk_default_ad_title, style.getTitleView().getId());
        assertSame(style.getDefaultButton(), style.getView());
        style.getBannerContainer().addView(new TextView(activity));
        style.renderBanner();
        // Whatever the container held is replaced by a single ImageView.
        assertTrue(style.getBannerContainer().getChildCount() == 1 && style.getBannerContainer().getChildAt(0) instanceof ImageView);
    }

    @Test
    public void launchHeartbeatAndDispatchers() throws Exception {
        // Collects the V3 events sent while the activity goes through its lifecycle and while the
        // heartbeat task runs.
        EventDispatcherV3.getInstance().addListener(recorder(EventListenerV3.class));
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        controller.pause().stop();
        controller.restart().resume().pause().stop();
        // The task is run directly on this thread; calls then holds two events whose
        // create_sort_today values are 1 and 2.
        new UsageHeartbeatTask(-1, 3).run();
        assertTrue(calls.size() == 2 && calls.get(1).endsWith("\"create_sort_today\":2}"));
        // stay_time varies between runs, so it is matched as digits.
        assertTrue(calls.get(0).matches("onEventV3:app_heartbeat_front:\\{\"stay_time\":\\d+,\"create_sort_today\":1}"));
        calls.clear();
        EventListener first = recorder(EventListener.class);
        EventDispatcher events = EventDispatcher.getInstance();
        events.addListener(first);
        events.addListener(recorder(EventListener.class));
        events.onEventBasic("open", "1");
        events.removeListener(first);
        // Both listeners got open; with first removed, the JSON event reaches only the second.
        events.onEventJson(true, new JSONObject("{\"a\":1}"));
        assertEquals(asList("onEventBasic:open:1", "onEventBasic:open:1", "onEventJson:{\"a\":1}"), calls);
    }

    @Test
    public void adStatsEvent() throws Exception {
        AdStatsInfo ad = new AdStatsInfo();
        ad.id = "e1";
        ad.adId = "a1";
        ad.priceFlag = true;
        // An os value in extras does not replace the event_ext value android.
        ad.extras = Collections.singletonMap("os", "mine");
        JSONObject json = AdStatsEvent.fromAd(ad).toJson();
        JSONObject info = json.getJSONObject("event_info");
        // info.get throws on a missing key, so ad_adn must exist and print as empty.
        assertEquals("e1|a1|1|", json.getString("event_id_cp") + "|" + info.get("statisticssdk_ad_id") + "|" + info.get("if_price") + "|" + info.get("ad_adn"));
        // An event built from an ad carries no user_info.
        assertTrue(json.getJSONObject("event_ext").getString("os").equals("android") && !json.has("user_info"));
        // Built without ad info, the event omits event_info but has user_info and a positive
        // event_time.
        JSONObject made = AdStatsEvent.create("e2", "page", null, null, new JSONObject()).toJson();
        assertFalse(made.has("event_info"));
        assertTrue(made.has("user_info") && Long.parseLong(made.getString("event_time")) > 0);
    }

    @Test
    public void mcsBinder() throws Exception {
        List<Bundle> got = new ArrayList<>();
        McsSdkService.McsSdkServiceStub stub = new McsSdkService.McsSdkServiceStub() {
            @Override public void dispatchBundle(Bundle bundle) { got.add(bundle); }
        };
        // A plain Binder has no local interface, so asInterface returns the marshalling proxy;
        // each call is written to a Parcel and read back by the stub.
        McsSdkService proxy = McsSdkService.McsSdkServiceStub.asInterface(new Binder() {
            @Override protected boolean onTransact(int code, Parcel d, Parcel r, int f) throws RemoteException { return stub.transact(code, d, r, f); }
        });
        Bundle bundle = new Bundle();
        bundle.putString("msg", "hello");
        proxy.dispatchBundle(bundle);
        // A null bundle arrives as null after marshalling.
        proxy.dispatchBundle(null);
        assertEquals("hello", got.get(0).getString("msg"));
        assertNull(got.get(1));
    }

    public static class NoticeDialog extends BaseDialog {
        /**
         * The smallest BaseDialog: a TextView as its whole content.
         */
        @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) { return new TextView(inflater.getContext()); }
    }

    @Test
    public void baseDialogTracking() {
        // Records the fragment lifecycle callbacks the dialog reports to the tracking helper.
        FragmentTrackHelper.addFragmentCallbacks(recorder(SAFragmentLifecycleCallbacks.class));
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        NoticeDialog dialog = new NoticeDialog();
        dialog.showNow(controller.get().getSupportFragmentManager(), "notice");
        dialog.onHiddenChanged(true);
        dialog.setUserVisibleHint(false);
        controller.pause();
        // View created and resumed on show, the two visibility changes, then pause with the
        // activity.
        assertEquals(asList("onViewCreated", "onResume", "onHiddenChanged", "setUserVisibleHint", "onPause"), calls);
        assertEquals("NoticeDialog", dialog.getSimpleClassName());
    }
}
