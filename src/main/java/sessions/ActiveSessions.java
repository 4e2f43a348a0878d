/*
 * Holds the active measured sessions in a static instance that stays null until assigned. The
 * sessions list can be written, while getSessions gives readers a view they cannot change.
 */
package sessions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import session.MeasuredSession;

/**
 * The measured sessions that are active; instance is null until there is one.
 */
public final class ActiveSessions {
  public static ActiveSessions instance;

  public final ArrayList<MeasuredSession> sessions = new ArrayList<>();

  public Collection<MeasuredSession> getSessions() {
    // Wraps the list rather than copying it, so sessions added later show up in the returned
    // collection.
    return Collections.unmodifiableCollection(sessions);
  }
}
