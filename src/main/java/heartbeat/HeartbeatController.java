/*
 * Records and reports heartbeats as a Firebase component registered as HeartbeatController,
 * HeartbeatsProvider and HeartbeatChecker. recordHeartbeatAsync stores the current time and user
 * agent on a blocking executor. getHeartbeatsHeader later drains every stored record into
 * gzip-compressed, URL-safe Base64 JSON. checkHeartbeat asks storage whether a global heartbeat is
 * due. All three storage paths hold the controller's monitor, so a read followed by a clear never
 * interleaves with a store. Both async paths return an already-finished task until the user
 * unlocks the device.
 */
package heartbeat;

import android.content.Context;
import android.util.Base64;
import android.util.Base64OutputStream;

import androidx.core.os.UserManagerCompat;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.annotations.concurrent.Blocking;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;
import com.google.firebase.components.Qualified;
import com.google.firebase.inject.Provider;
import com.google.firebase.platforminfo.UserAgentPublisher;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HeartbeatController implements HeartbeatsProvider, HeartbeatChecker {
  private final Context context;
  private final Provider<HeartbeatStorage> storage;
  private final Provider<UserAgentPublisher> userAgentProvider;
  private final Executor executor;
  private final Set<HeartbeatSource> heartbeatSources;

  /**
   * Takes a ready storage provider directly; the private constructor below builds one from a
   * context and a persistence key.
   */
  HeartbeatController(
      final Provider<HeartbeatStorage> storage,
      final Set<HeartbeatSource> heartbeatSources,
      final Executor executor,
      final Provider<UserAgentPublisher> userAgentProvider,
      final Context context) {
    this.storage = storage;
    this.heartbeatSources = heartbeatSources;
    this.executor = executor;
    this.userAgentProvider = userAgentProvider;
    this.context = context;
  }

  /**
   * The lambda creates no storage at construction time; every storage.get() call constructs a
   * HeartbeatStorage from the context and the persistence key.
   */
  private HeartbeatController(
      final Context context,
      final String persistenceKey,
      final Set<HeartbeatSource> heartbeatSources,
      final Provider<UserAgentPublisher> userAgentProvider,
      final Executor executor) {
    this(() -> createStorage(context, persistenceKey), heartbeatSources, executor, userAgentProvider, context);
  }

  /**
   * The factory pulls in the context, the FirebaseApp's persistence key, every HeartbeatSource, a
   * user-agent provider and the executor qualified with Blocking.
   */
  public static Component<HeartbeatController> component() {
    Qualified<Executor> qualified = Qualified.of(Blocking.class, Executor.class);
    return Component.builder(
            HeartbeatController.class,
            HeartbeatsProvider.class,
            HeartbeatChecker.class)
        .add(Dependency.required(Context.class))
        .add(Dependency.required(FirebaseApp.class))
        .add(Dependency.setOf(HeartbeatSource.class))
        .add(Dependency.requiredProvider(UserAgentPublisher.class))
        .add(Dependency.requiredQualified(qualified))
        .factory(container -> createInstance(qualified, container))
        .build();
  }

  private static HeartbeatController createInstance(
      final Qualified<Executor> qualified, final ComponentContainer container) {
    return new HeartbeatController(
        container.get(Context.class),
        container.get(FirebaseApp.class).getPersistenceKey(),
        container.setOf(HeartbeatSource.class),
        container.getProvider(UserAgentPublisher.class),
        container.getQualified(qualified));
  }

  /**
   * Reads every stored record and deletes them all, then builds
   * {"heartbeats":[{"agent":...,"dates":[...]}],"version":"2"}. Because the records are deleted,
   * each one is sent at most once.
   */
  private String createHeartbeatsPayload() throws IOException, JSONException {
    synchronized (this) {
      HeartbeatStorage localStorage = storage.get();
      List<HeartbeatRecord> heartbeats = localStorage.getAllHeartbeats();
      localStorage.deleteAllHeartbeats();

      JSONArray heartbeatObjects = new JSONArray();

      for (int i = 0; i < heartbeats.size(); i++) {
        HeartbeatRecord heartbeat = heartbeats.get(i);
        JSONObject heartbeatJson = new JSONObject();
        heartbeatJson.put("agent", heartbeat.getUserAgent());
        heartbeatJson.put("dates", new JSONArray(heartbeat.getDates()));
        heartbeatObjects.put(heartbeatJson);
      }

      JSONObject finalPayload = new JSONObject();
      finalPayload.put("heartbeats", heartbeatObjects);
      finalPayload.put("version", "2");

      ByteArrayOutputStream payloadStream = new ByteArrayOutputStream();
      // Resources close in reverse order. The GZIP stream closes first and writes its trailer into
      // the Base64 stream, which then flushes its last characters into payloadStream, so the
      // buffer is complete only after both have closed.
      try (OutputStream base64OutputStream = new Base64OutputStream(payloadStream, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
      GZIPOutputStream oauth = new GZIPOutputStream(base64OutputStream)) {
        oauth.write(finalPayload.toString().getBytes("UTF-8"));
      }

      // The buffer holds only Base64 characters, so decoding it as UTF-8 gives the header text
      // unchanged.
      return payloadStream.toString("UTF-8");
    }
  }

  private static HeartbeatStorage createStorage(
      final Context context, final String persistenceKey) {
    return new HeartbeatStorage(context, persistenceKey);
  }

  /**
   * Returns Void so it can be passed to Tasks.call; the lock keeps it from interleaving with
   * createHeartbeatsPayload.
   */
  private Void storeHeartbeat() {
    synchronized (this) {
      HeartbeatStorage localStorage = storage.get();
      long millis = System.currentTimeMillis();
      String userAgent = userAgentProvider.get().getUserAgent();
      localStorage.storeHeartbeat(millis, userAgent);
      return null;
    }
  }

  @Override
  public Task<String> getHeartbeatsHeader() {
    // Until the user unlocks the device, the header is an empty string and the stored records stay
    // untouched.
    if (!UserManagerCompat.isUserUnlocked(context)) {
      return Tasks.forResult("");
    }
    return Tasks.call(executor, this::createHeartbeatsPayload);
  }

  @Override
  public synchronized HeartbeatType checkHeartbeat(final String userAgent) {
    long millis = System.currentTimeMillis();
    HeartbeatStorage localStorage = storage.get();
    if (localStorage.shouldSendGlobalHeartbeat(millis)) {
      localStorage.updateGlobalHeartbeat();
      return HeartbeatType.GLOBAL;
    } else {
      return HeartbeatType.NONE;
    }
  }

  /**
   * With no registered HeartbeatSource, or before the user unlocks, this returns an
   * already-completed task and stores nothing.
   */
  public Task<Void> recordHeartbeatAsync() {
    if (heartbeatSources.size() <= 0) {
      return Tasks.forResult(null);
    }
    if (!UserManagerCompat.isUserUnlocked(context)) {
      return Tasks.forResult(null);
    }
    return Tasks.call(executor, this::storeHeartbeat);
  }
}
