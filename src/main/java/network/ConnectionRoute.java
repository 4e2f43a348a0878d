package network;

/**
 * A route to a host, tracked in a set of failed routes until it is removed.
 */
public final class ConnectionRoute {
}
