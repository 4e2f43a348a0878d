/*
 * Exercises MultiTaskHandler, whose constructor arguments select its job: a waiting latch, a
 * versioned file store, a route set, a view-state processor over the session lists, or a
 * swipe-dismiss behaviour. Each test builds the handler in one of these forms and checks one job
 * through its public fields and methods. Several tests set process-wide statics
 * (OutputDeviceState.status, Utils.uiModeManager, ActiveSessions.instance,
 * SessionRegistry.instance) and leave them set afterwards.
 */
package app.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import adsession.TrackedAdSession;

import com.google.android.material.behavior.SwipeDismissBehavior;

import data.FileStore;

import device.OutputDeviceState;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import network.ConnectionRoute;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import registry.SessionRegistry;

import session.MeasuredSession;

import sessions.ActiveSessions;

import util.Utils;

import walkerimpl.ChildTreeWalker;
import walkingimpl.NodeTreeWalker;

@RunWith(RobolectricTestRunner.class)
public class MultiTaskHandlerTest {
    @Test
    public void theFirstCompletionOrFailureReleasesTheWaiters() {
        MultiTaskHandler completed = new MultiTaskHandler();
        completed.onCompleted(null);
        // A second completion is allowed, and the count stays at 0 after it.
        completed.onCompleted(null);
        MultiTaskHandler failed = new MultiTaskHandler();
        failed.onFailure(new Exception());

        // payload is an untyped field, so the test casts it to the latch it holds in this form.
        assertEquals(0, ((CountDownLatch) completed.payload).getCount());
        assertEquals(0, ((CountDownLatch) failed.payload).getCount());
    }

    private static File write(File folder, String name, int version) throws Exception {
        File file = new File(folder, name);
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            // writeInt stores four big-endian bytes, the layout that FileStore.readVersion reads
            // back.
            out.writeInt(version);
        }
        return file;
    }

    @Test
    public void completionDeletesUnlistedFilesOfOtherVersions() throws Exception {
        File folder = Files.createTempDirectory("store").toFile();
        File listed = write(folder, "listed", 1);
        File old = write(folder, "old", 1);
        File current = write(folder, "current", 2);

        // The store reports version 2, the handler is built with 2, and the result names listed.
        // old is version 1 and not named, so it is deleted. listed is also version 1 but is named,
        // so it stays. current matches version 2, so it stays.
        new MultiTaskHandler(new FileStore(folder, () -> 2), 2).onCompleted(Collections.singletonList("listed"));

        assertTrue(listed.exists());
        assertFalse(old.exists());
        assertTrue(current.exists());
    }

    @Test
    public void removesARoute() {
        // Built with the int 12, the handler's payload is a Set of routes.
        MultiTaskHandler routes = new MultiTaskHandler(12);
        ConnectionRoute route = new ConnectionRoute();
        ((Set) routes.payload).add(route);

        routes.removeRoute(route);

        assertTrue(((Set) routes.payload).isEmpty());
    }

    @Test
    public void reportsNoOutputDeviceOnlyOnATelevisionWithoutOne() throws Exception {
        UiModeManager uiModeManager = (UiModeManager) RuntimeEnvironment.getApplication().getSystemService(Context.UI_MODE_SERVICE);
        // Utils.uiModeManager is pointed at the application's manager, so that setting the
        // shadow's mode type changes what getState sees.
        Utils.uiModeManager = uiModeManager;
        MultiTaskHandler handler = new MultiTaskHandler(null, 0);
        View view = new View(RuntimeEnvironment.getApplication());

        shadowOf(uiModeManager).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        OutputDeviceState.status = 1;
        // Only a television with status 1 gives true; a television with status 2 (unknown) and a
        // normal device with status 1 both give false.
        assertTrue(handler.getState(view).getBoolean("noOutputDevice"));
        OutputDeviceState.status = 2;
        assertFalse(handler.getState(view).getBoolean("noOutputDevice"));
        shadowOf(uiModeManager).setCurrentModeType(Configuration.UI_MODE_TYPE_NORMAL);
        OutputDeviceState.status = 1;
        assertFalse(handler.getState(view).getBoolean("noOutputDevice"));
        // Built with 4 instead of 0, the state has no noOutputDevice key at all.
        assertFalse(new MultiTaskHandler(null, 4).getState(view).has("noOutputDevice"));
    }

    /** Records the views whose state it gives, and goes no deeper. */
    static final class Recorder implements walker.NodeProcessor, walking.ViewNodeProcessor {
        /**
         * Views in the order getState was called for them.
         */
        final List<View> visited = new ArrayList<>();

        @Override
        public JSONObject getState(View view) {
            visited.add(view);
            return new JSONObject();
        }

        /**
         * An empty body stops each walk at the root views, so visited lists only those.
         */
        @Override
        public void processChildren(View view, JSONObject state, walker.ChildVisitor visitor, boolean topLevel, boolean forwarded) {
        }

        @Override
        public void processNodeChildren(View view, JSONObject state, walking.NodeVisitor visitor, boolean topLevel, boolean forwarded) {
        }
    }

    @Test
    public void walksVisitTheVisibleRootsOfTheTrackedSessionsInAscendingZ() throws Exception {
        // Each activity's decor view is a separate window root; high and low differ only in z, and
        // hidden is made fully transparent.
        View high = Robolectric.buildActivity(Activity.class).setup().get().getWindow().getDecorView();
        View low = Robolectric.buildActivity(Activity.class).setup().get().getWindow().getDecorView();
        View hidden = Robolectric.buildActivity(Activity.class).setup().get().getWindow().getDecorView();
        high.setZ(2);
        low.setZ(1);
        hidden.setAlpha(0);
        ActiveSessions.instance = new ActiveSessions();
        // high is listed twice to check that a duplicate root is visited once.
        for (View view : Arrays.asList(high, low, high, hidden)) {
            ActiveSessions.instance.sessions.add(new MeasuredSession(view));
        }
        SessionRegistry.instance = new SessionRegistry();
        for (View view : Arrays.asList(hidden, high, low)) {
            SessionRegistry.instance.sessions.add(new TrackedAdSession(view));
        }

        Recorder sessions = new Recorder();
        JSONObject state = new JSONObject();
        // Kind 0 walks the session roots as the top level. The duplicate is visited once, the
        // transparent view is skipped, and the rest come in ascending z: low (1) before high (2).
        new MultiTaskHandler(sessions, 0).processChildren(null, state, new ChildTreeWalker(), true, false);
        assertEquals(Arrays.asList(low, high), sessions.visited);
        // Each visited root is attached once under the childViews of the state passed in.
        assertEquals(2, state.getJSONArray("childViews").length());

        Recorder adSessions = new Recorder();
        // Kind 4 yields the same roots in the same order through the node-walk interface.
        new MultiTaskHandler(adSessions, 4).processNodeChildren(null, new JSONObject(), new NodeTreeWalker(), true, false);
        assertEquals(Arrays.asList(low, high), adSessions.visited);
    }

    @Test
    public void leavesTheSwipeDismissSettingsOnTheBehaviour() throws Exception {
        SwipeDismissBehavior behavior = new SwipeDismissBehavior();

        // Only constructs the handler; the assertions read the behaviour's fields afterwards.
        new MultiTaskHandler(behavior);

        // assertEquals boxes 0.1f to a Float and compares it with the boxed field by equals, so
        // the stored value must be exactly 0.1f.
        assertEquals(0.1f, field(behavior, "alphaStartSwipeDistance"));
        assertEquals(0.6f, field(behavior, "alphaEndSwipeDistance"));
        assertEquals(SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END, field(behavior, "swipeDirection"));
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at SwipeDismissBehavior's own fields, not inherited ones,
        // and setAccessible lets the private values be read.
        java.lang.reflect.Field field = SwipeDismissBehavior.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
