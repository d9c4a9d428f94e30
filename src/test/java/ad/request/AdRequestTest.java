/*
 * Checks both ends of the ad request chain. A request issued through the shared handler reaches
 * the listener's error callback. A reply body parsed by ReportRequest becomes an AdResponseParser,
 * whose ad list HttpResponse turns into BaseAdInfo objects.
 */
package ad.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.ad.model.AdJsonData;
import app.ad.model.AdResponseParser;
import app.ad.request.AdRequestHandler;
import app.runtime.error.AdError;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ad request chain: AdRequestHandler → queue → ReportRequest → AdResponseParser → ads through Gson. */
@RunWith(RobolectricTestRunner.class)
public class AdRequestTest {
    @Test
    public void requestFromTheStartEndsInTheErrorCallback() throws Exception {
        // Both callbacks count the latch down, so the await returns on success or failure. Only
        // onError fills the reference, and the not-null check tells the two apart.
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<AdError> failure = new AtomicReference<>();
        AdJsonData data = new AdJsonData();
        data.adId = "slot-1";
        data.adInfo = new AdResultListener() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> adsInfo) {
                done.countDown();
            }

            @Override
            public void onError(AdError error) {
                failure.set(error);
                done.countDown();
            }
        };
        // The ad server's address is a hidden string (empty here), so the request cannot be built.
        AdRequestHandler.getInstance().requestAd(data);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertNotNull(failure.get());
    }

    @Test
    public void responseBodyIsParsedIntoAds() throws Exception {
        // The reply's keys are hidden names, "" at run time: the error code reads 0 from this body.
        AdResponseParser parsed = new ReportRequest("http://127.0.0.1/ad").parseResponse("{\"\":0}");
        // A code of 0 counts as OK, and with no list in the body getAdList is null.
        assertTrue(parsed.isOk());
        assertEquals(null, parsed.getAdList());

        // The ad list's key is hidden as well ("" holds the code), so the test hands the list in.
        parsed.adList = new JSONArray("[{\"id\":7,\"title\":\"Pizza\",\"packageName\":\"com.example.app\"}]");
        List<BaseAdInfo> ads = new HttpResponse().extractAds(parsed);
        assertEquals(1, ads.size());
        assertEquals(7, ads.get(0).getId());
        assertEquals("Pizza", ads.get(0).getTitle());
    }
}
