/*
 * Implements failure, result, view-walk and card-swipe callbacks in one class. The int type
 * chooses the behaviour, and the untyped payload holds the object that behaviour casts and works
 * on. Each constructor sets the pair together: 11 with a PoolCore, 3 with a one-count latch, 12
 * with a LinkedHashSet, and 0 with no payload. Other pairs come only from the two-argument
 * constructor. View walks collect visible root views from one of two session stores and hand each
 * one to the caller's walker, with payload as the processor.
 */
package app.legacy;

import connection.PoolCore;

import android.app.UiModeManager;
import android.view.View;
import android.view.ViewParent;

import com.google.android.material.behavior.SwipeDismissBehavior;
import com.ixdemex.truthordare.gra.gra_love;
import com.ixdemex.truthordare.gra.gra_normal;
import com.ixdemex.truthordare.gra.gra_party;
import com.ixdemex.truthordare.gra.gra_teens;

import data.FileStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import support.Ordinals;

import util.Utils;

import device.OutputDeviceState;

import network.ConnectionRoute;

import session.MeasuredSession;

// Handles several unrelated callbacks; `type` selects the behaviour.
public final class MultiTaskHandler implements tasks.FailureCallback, tasks.ResultCallback, walker.NodeProcessor, walking.ViewNodeProcessor, cardstack.SwipeListener {
  /**
   * Its class must match type for the methods that get called. For example, it must be a FileStore
   * for onCompleted with type 2, a CountDownLatch for type 3 or for any failure, and a game screen
   * for onSwiped.
   */
  public Object payload;
  /**
   * Most switches list only one or two values, so any other type falls to their default branch.
   */
  public int type;

  public MultiTaskHandler(PoolCore pool) {
    type = 11;
    payload = pool;
  }

  public MultiTaskHandler(Object payload, int type) {
    this.type = type;
    this.payload = payload;
  }

  /**
   * The latch has a count of one. The first onFailure, or the first onCompleted when type is not
   * 2, releases waiters, and later countdowns leave it at zero.
   */
  public MultiTaskHandler() {
    type = 3;
    payload = new CountDownLatch(1);
  }

  public MultiTaskHandler(SwipeDismissBehavior behavior) {
    type = 0;
    // getClass() makes a null behavior fail here with NullPointerException. The payload stays null
    // for type 0.
    behavior.getClass();
    // The clamps keep each fraction in [0, 1]. The given 0.1 and 0.6 already lie inside that
    // range, so they pass through unchanged.
    behavior.setStartAlphaSwipeDistance(Math.min(Math.max(0.0F, 0.1F), 1.0F));
    behavior.setEndAlphaSwipeDistance(Math.min(Math.max(0.0F, 0.6F), 1.0F));
    behavior.setSwipeDirection(SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END);
  }

  public MultiTaskHandler(TimeUnit unit) {
    type = 11;
    // Rejects a null unit before the pool is built with the default scheduler.
    Utils.checkParameterNotNull(unit, "timeUnit");
    payload = new PoolCore(task.Scheduler.DEFAULT, unit);
  }

  public MultiTaskHandler(int type) {
    this.type = type;
    // Only 12 is kept, and it gets the set that removeRoute edits. Any other value is rewritten to
    // 11 with a pool measured in minutes, so new MultiTaskHandler(5) ends up with type 11.
    if (type != 12) {
      this.type = 11;
      TimeUnit timeUnit = TimeUnit.MINUTES;
      Utils.checkParameterNotNull(timeUnit, "timeUnit");
      payload = new PoolCore(task.Scheduler.DEFAULT, timeUnit);
    } else {
      payload = new LinkedHashSet();
    }
  }

  @Override
  public final JSONObject getState(View view) {
    // Type 4 returns an all-zero ad state. Every other type builds an all-zero view state and adds
    // the noOutputDevice flag to it.
    switch (type) {
      default:
        JSONObject state = viewstate.ViewStateJson.build(0, 0, 0, 0);
        UiModeManager uiModeManager = Utils.uiModeManager;
        // The category starts at 3. It becomes 2 when the current mode type is 1, and 1 when the
        // mode type is 4. A missing UiModeManager keeps it at 3.
        int category = 3;
        if (uiModeManager != null) {
          int currentModeType = uiModeManager.getCurrentModeType();
          if (currentModeType == 1) {
            category = 2;
          } else if (currentModeType == 4) {
            category = 1;
          }
        }
        // Only category 1 reads the shared output device status; every other category uses 2. The
        // status is looked up through OutputStatusMap by its ordinal, and the flag is true only
        // when the mapped value is 1.
        int outputStatus = 2;
        if (category == 1) {
          outputStatus = OutputDeviceState.status;
        }
        boolean noOutputDevice = false;
        switch (viewstate.OutputStatusMap.values[Ordinals.ordinal(outputStatus)]) {
          case 1:
            noOutputDevice = true;
            break;
          default:
            break;
        }
        // If put fails, the error is logged and the state is returned without the key.
        try {
          state.put("noOutputDevice", noOutputDevice);
        } catch (JSONException e) {
          Utils.logError("Error with setting output device status");
        }
        return state;
      case 4:
        return adstate.AdStateJson.build(0, 0, 0, 0);
    }
  }

  /**
   * onRewound, onCanceled, onAppeared, onDisappeared and onDragging do nothing for every type.
   */
  @Override
  public final void onRewound() {
    switch (type) {
      default:
        return;
    }
  }

  @Override
  public final void onCanceled() {
    switch (type) {
      default:
        return;
    }
  }

  @Override
  public final void processChildren(View view, JSONObject state, walker.ChildVisitor visitor, boolean topLevel, boolean forwarded) {
    // Ignores view and topLevel. For each visible root view, in ascending z, it has the visitor
    // (which must be a ChildTreeWalker) visit that root with payload as the NodeProcessor. That
    // processor may be this handler type or another object.
    switch (type) {
      default:
        Iterator it = getVisibleRootViews().iterator();
        while (it.hasNext()) {
          View rootView = (View) it.next();
          walker.NodeProcessor processor = (walker.NodeProcessor) payload;
          walkerimpl.ChildTreeWalker treeWalker = (walkerimpl.ChildTreeWalker) visitor;
          treeWalker.visitChild(rootView, processor, state, forwarded);
        }
        return;
    }
  }

  @Override
  public final void processNodeChildren(View view, JSONObject state, walking.NodeVisitor visitor, boolean topLevel, boolean forwarded) {
    // The same walk as processChildren, but over the walking interfaces. Here the visitor must be
    // a NodeTreeWalker and payload must be a ViewNodeProcessor.
    switch (type) {
      default:
        Iterator it = getVisibleRootViews().iterator();
        while (it.hasNext()) {
          View rootView = (View) it.next();
          walking.ViewNodeProcessor processor = (walking.ViewNodeProcessor) payload;
          walkingimpl.NodeTreeWalker treeWalker = (walkingimpl.NodeTreeWalker) visitor;
          treeWalker.visitNode(rootView, processor, state, forwarded);
        }
        return;
    }
  }

  @Override
  public final void onSwiped(cardstack.SwipeDirection direction) {
    // Types 6, 7 and 8 drive gra_love, gra_normal and gra_party, and every other type treats
    // payload as gra_teens. A right swipe draws with "Wyzwanie", a left swipe draws with "Prawda",
    // and any other direction draws nothing.
    switch (type) {
      case 6:
        // The event name becomes the swipe value unless it already holds the button-click value.
        // So during drawCard the name holds the click value only if it held it before the swipe.
        // After drawing, it is always reset to the swipe value.
        if (!((gra_love) payload).eventName.equals("GameParty_btnClick")) {
          ((gra_love) payload).eventName = "GameParty_swipe";
        }
        if (direction == cardstack.SwipeDirection.Right) {
          gra_love.drawCard(((gra_love) payload), "Wyzwanie");
        }
        if (direction == cardstack.SwipeDirection.Left) {
          gra_love.drawCard(((gra_love) payload), "Prawda");
        }
        ((gra_love) payload).eventName = "GameParty_swipe";
        break;
      case 7:
        if (!((gra_normal) payload).lastEvent.equals("GameNormal_btnClick")) {
          ((gra_normal) payload).lastEvent = "GameNormal_swipe";
        }
        if (direction == cardstack.SwipeDirection.Right) {
          gra_normal.drawCard(((gra_normal) payload), "Wyzwanie");
        }
        if (direction == cardstack.SwipeDirection.Left) {
          gra_normal.drawCard(((gra_normal) payload), "Prawda");
        }
        ((gra_normal) payload).lastEvent = "GameNormal_swipe";
        break;
      case 8:
        if (!((gra_party) payload).eventName.equals("GameParty_btnClick")) {
          ((gra_party) payload).eventName = "GameParty_swipe";
        }
        if (direction == cardstack.SwipeDirection.Right) {
          gra_party.drawCard(((gra_party) payload), "Wyzwanie");
        }
        if (direction == cardstack.SwipeDirection.Left) {
          gra_party.drawCard(((gra_party) payload), "Prawda");
        }
        ((gra_party) payload).eventName = "GameParty_swipe";
        break;
      default:
        if (!((gra_teens) payload).lastEvent.equals("GameTeens_btnClick")) {
          ((gra_teens) payload).lastEvent = "GameTeens_swipe";
        }
        if (direction == cardstack.SwipeDirection.Right) {
          gra_teens.drawCard(((gra_teens) payload), "Wyzwanie");
        }
        if (direction == cardstack.SwipeDirection.Left) {
          gra_teens.drawCard(((gra_teens) payload), "Prawda");
        }
        ((gra_teens) payload).lastEvent = "GameTeens_swipe";
        break;
    }
  }

  @Override
  public final void onAppeared() {
    switch (type) {
      default:
        return;
    }
  }

  // Root views of the tracked views that are attached, shown and not fully transparent, ordered by z.
  public final ArrayList getVisibleRootViews() {
    // Type 4 reads TrackedAdSession entries from SessionRegistry, and every other type reads
    // MeasuredSession entries from ActiveSessions. If the store is missing, or a tracked view has
    // been cleared from its reference, nothing is added for it.
    switch (type) {
      default: {
        ArrayList rootViews = new ArrayList();
        sessions.ActiveSessions activeSessions = sessions.ActiveSessions.instance;
        if (activeSessions != null) {
          Collection trackedSessions = activeSessions.getSessions();
          // The identity map makes sure each root view is added once, even when several tracked
          // views share the same root.
          IdentityHashMap seen = new IdentityHashMap((trackedSessions.size() * 2) + 3);
          for (MeasuredSession trackedSession : (Collection<MeasuredSession>) trackedSessions) {
            View view = (View) trackedSession.viewRef.get();
            if (view != null) {
              boolean visible = false;
              // A view counts only if it is attached and shown, and neither it nor any ancestor
              // has an alpha of exactly 0. The climb stops at the first parent that is not a View.
              if (view.isAttachedToWindow() && view.isShown()) {
                visible = true;
                View current = view;
                while (current != null) {
                  if (current.getAlpha() == 0.0F) {
                    visible = false;
                    break;
                  }
                  ViewParent parent = current.getParent();
                  current = parent instanceof View ? (View) parent : null;
                }
              }
              if (visible) {
                View rootView = view.getRootView();
                if (rootView != null && !seen.containsKey(rootView)) {
                  seen.put(rootView, rootView);
                  float z = rootView.getZ();
                  // An insertion sort from the end. It steps back past roots with a larger z and
                  // inserts right after the first root whose z is not larger, so roots with equal
                  // z keep their arrival order. For example, with existing z values [1, 3, 5] and
                  // a new z of 3, the loop steps past 5, stops at 3, and sets insertAt to 2,
                  // giving [1, 3, new, 5]. If every root has a larger z, insertAt stays 0.
                  int insertAt = 0;
                  int size = rootViews.size();
                  while (true) {
                    if (size <= 0) {
                      break;
                    }
                    int previous = size - 1;
                    if (!(((View) rootViews.get(previous)).getZ() > z)) {
                      insertAt = size;
                      break;
                    }
                    size = previous;
                  }
                  rootViews.add(insertAt, rootView);
                }
              }
            }
          }
        }
        return rootViews;
      }
      // The same selection, run over the ad session registry. The registry's collection is wrapped
      // read-only before it is iterated.
      case 4: {
        ArrayList rootViews = new ArrayList();
        registry.SessionRegistry sessionRegistry = registry.SessionRegistry.instance;
        if (sessionRegistry != null) {
          Collection trackedSessions = Collections.unmodifiableCollection(sessionRegistry.sessions);
          IdentityHashMap seen = new IdentityHashMap((trackedSessions.size() * 2) + 3);
          for (adsession.TrackedAdSession trackedSession : (Collection<adsession.TrackedAdSession>) trackedSessions) {
            View view = (View) trackedSession.viewRef.get();
            if (view != null) {
              boolean visible = false;
              if (view.isAttachedToWindow() && view.isShown()) {
                visible = true;
                View current = view;
                while (current != null) {
                  if (current.getAlpha() == 0.0F) {
                    visible = false;
                    break;
                  }
                  ViewParent parent = current.getParent();
                  current = parent instanceof View ? (View) parent : null;
                }
              }
              if (visible) {
                View rootView = view.getRootView();
                if (rootView != null && !seen.containsKey(rootView)) {
                  seen.put(rootView, rootView);
                  float z = rootView.getZ();
                  int insertAt = 0;
                  int size = rootViews.size();
                  while (true) {
                    if (size <= 0) {
                      break;
                    }
                    int previous = size - 1;
                    if (!(((View) rootViews.get(previous)).getZ() > z)) {
                      insertAt = size;
                      break;
                    }
                    size = previous;
                  }
                  rootViews.add(insertAt, rootView);
                }
              }
            }
          }
        }
        return rootViews;
      }
    }
  }

  @Override
  public final void onDisappeared() {
    switch (type) {
      default:
        return;
    }
  }

  @Override
  public final void onDragging() {
    switch (type) {
      default:
        return;
    }
  }

  /**
   * Synchronized on this handler. The payload must be a Set, as set up by the type-12 constructor.
   */
  public final synchronized void removeRoute(ConnectionRoute route) {
    Utils.checkParameterNotNull(route, "route");
    ((Set) payload).remove(route);
  }

  public final void onCompleted(Object result) {
    // For type 2, the result is a list of file names to keep. Every other type only counts down
    // the latch.
    switch (type) {
      case 2:
        FileStore store = (FileStore) payload;
        List list = (List) result;
        int currentVersion = store.versionInfo.getVersion();
        Iterator it = store.listFiles().iterator();
        while (it.hasNext()) {
          File file = (File) it.next();
          // A file is deleted only when its name is missing from the list and its stored version
          // differs from the store's current version. A file that is listed, or that is at the
          // current version, survives.
          if (!list.contains(file.getName()) && FileStore.readVersion(file, true) != currentVersion) {
            FileStore.delete(file);
          }
        }
        break;
      default:
        ((CountDownLatch) payload).countDown();
    }
  }

  /**
   * Counts down whatever the type, so payload must be a CountDownLatch wherever failures can
   * arrive.
   */
  @Override
  public final void onFailure(Exception e) {
    ((CountDownLatch) payload).countDown();
  }
}
