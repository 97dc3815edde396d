/*
 * Wraps one RouteSession per player as the capability payload. copyFrom copies another holder's
 * session state into this one.
 */
package com.fentavik.RouteRelic.route;

public class RoutePlayerData {
    private final RouteSession session = new RouteSession();

    public RouteSession getSession() {
        return session;
    }

    public void copyFrom(RoutePlayerData other) {
        session.copyFrom(other.session);
    }
}
