/*
 * Looks up a player's route data capability. getOptional yields empty for a null player or for one
 * without the capability, while get turns that absence into an IllegalStateException.
 */
package com.fentavik.RouteRelic.route;

import java.util.Optional;

import net.minecraft.world.entity.player.Player;

public final class RouteAccess {
    private RouteAccess() {
    }

    public static RoutePlayerData get(Player player) {
        return getOptional(player).orElseThrow(() -> new IllegalStateException("Route capability is missing"));
    }

    public static Optional<RoutePlayerData> getOptional(Player player) {
        if (player == null) {
            return Optional.empty();
        }
        return player.getCapability(RouteCapability.ROUTE_DATA).resolve();
    }
}
