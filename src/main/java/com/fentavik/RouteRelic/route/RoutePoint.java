/*
 * One recorded route position, holding the dimension name, exact coordinates and the game time
 * when it was taken.
 */
package com.fentavik.RouteRelic.route;

public record RoutePoint(String dimension, double x, double y, double z, long gameTime) {
}
