/*
 * Holds the tracked ad sessions in one static instance that stays null until assigned, so readers
 * must check it first.
 */
package registry;

import java.util.ArrayList;

import adsession.TrackedAdSession;

/**
 * The tracked ad sessions; instance is null until there is one.
 */
public final class SessionRegistry {
  public static SessionRegistry instance;

  public final ArrayList<TrackedAdSession> sessions = new ArrayList<>();
}
