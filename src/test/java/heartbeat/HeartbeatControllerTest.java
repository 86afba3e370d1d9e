/*
 * Drives HeartbeatController over real preferences in a Robolectric Context. It records
 * heartbeats, reads them back as a compressed header, and checks which heartbeat type is due. The
 * header is decoded by hand here, so the tests pin its wire form: URL-safe Base64 of gzipped JSON
 * holding a version and a list of agents with their dates.
 */
package heartbeat;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.google.firebase.platforminfo.UserAgentPublisher;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import heartbeat.HeartbeatChecker.HeartbeatType;

@RunWith(RobolectricTestRunner.class)
// A plain Application: only a Context is needed here, not the app's own start-up.
@Config(application = Application.class)
public class HeartbeatControllerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final UserAgentPublisher agent = () -> "uklotto/1.0";
    // Storage comes fresh from the provider on each use, as in the app, over the same preferences.
    private final HeartbeatController controller = new HeartbeatController(
            () -> new HeartbeatStorage(context, "app-key"), Set.of(new HeartbeatSource() { }),
            Runnable::run, () -> agent, context);

    private JSONObject header() throws Exception {
        // Reverses the header's encoding: URL-safe Base64 decoding, then gunzip, then UTF-8 text
        // parsed as JSON.
        byte[] gzipped = Base64.getUrlDecoder().decode(controller.getHeartbeatsHeader().getResult());
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(gzipped))) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void headerCarriesTheRecordedAgentAndDatesThenEmptiesStorage() throws Exception {
        controller.recordHeartbeatAsync().getResult();
        // Two records on one day must still give a single date below.
        controller.recordHeartbeatAsync().getResult();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // Dates are compared as UTC calendar days, the form the header carries.
        day.setTimeZone(TimeZone.getTimeZone("UTC"));

        JSONObject payload = header();
        assertEquals("2", payload.getString("version"));
        JSONArray heartbeats = payload.getJSONArray("heartbeats");
        assertEquals(1, heartbeats.length());
        assertEquals("uklotto/1.0", heartbeats.getJSONObject(0).getString("agent"));
        assertEquals(new JSONArray().put(day.format(new Date())).toString(),
                heartbeats.getJSONObject(0).getJSONArray("dates").toString());

        // Reading the header clears what was stored, so a second read has no heartbeats.
        assertEquals(0, header().getJSONArray("heartbeats").length());
    }

    @Test
    public void globalHeartbeatIsDueOnceADay() {
        assertEquals(HeartbeatType.GLOBAL, controller.checkHeartbeat("uklotto/1.0"));
        assertEquals(HeartbeatType.NONE, controller.checkHeartbeat("uklotto/1.0"));
    }
}
