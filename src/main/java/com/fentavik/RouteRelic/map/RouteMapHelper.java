/*
 * Lets a player who holds a filled map set the clicked block as that map's route anchor in their
 * route session, then shows a gold confirmation on the action bar. The main-hand map wins over the
 * off-hand one. The method returns false and leaves the session untouched when neither hand holds
 * a map with a map ID.
 */
package com.fentavik.RouteRelic.map;

import com.fentavik.RouteRelic.route.RouteAccess;
import com.fentavik.RouteRelic.route.RouteSession;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.maps.MapId;

public final class RouteMapHelper {
    private RouteMapHelper() {}

    public static boolean tryUseAsAnchor(Player player, Level level, BlockPos clickedPos) {
        ItemStack main = player.getMainHandItem();
        ItemStack off = player.getOffhandItem();
        ItemStack mapStack = ItemStack.EMPTY;
        if (main.getItem() instanceof MapItem) {
            mapStack = main;
        } else if (off.getItem() instanceof MapItem) {
            mapStack = off;
        }
        if (mapStack.isEmpty()) return false;

        // A map item without a MAP_ID component has no saved map data yet, so there is no map
        // number to tie the anchor to.
        MapId mapId = mapStack.get(DataComponents.MAP_ID);
        if (mapId == null) return false;

        RouteSession session = RouteAccess.get(player).getSession();
        // The dimension is kept as its resource-location string so RouteMapPainter can later match
        // it with equals against the finished route's dimension.
        String dimId = level.dimension().location().toString();
        session.setAnchor(mapId.id(), "anchor", dimId, clickedPos);
        player.displayClientMessage(Component.translatable("message.routerelic.anchor_set")
                .withStyle(ChatFormatting.GOLD), true);
        return true;
    }
}
