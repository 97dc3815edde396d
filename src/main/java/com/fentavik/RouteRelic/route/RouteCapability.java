/*
 * Holds the capability handle that RoutePlayerDataProvider answers to and that RouteAccess queries
 * to reach each player's RoutePlayerData.
 */
package com.fentavik.RouteRelic.route;

import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;

public final class RouteCapability {
    public static final Capability<RoutePlayerData> ROUTE_DATA = CapabilityManager.get(new CapabilityToken<>() {
    });

    private RouteCapability() {
    }
}
