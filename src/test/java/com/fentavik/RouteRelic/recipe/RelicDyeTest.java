/*
 * Tests the relic dyeing recipe through the host's crafting grid, and the relic's color_variant
 * model property.
 */
package com.fentavik.RouteRelic.recipe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fentavik.RouteRelic.item.RouteRelicItem;

import host.GameHost;

import java.nio.file.Path;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RelicDyeTest {
    private static final ItemStack E = ItemStack.EMPTY;

    @TempDir
    Path serverDir;

    @Test
    void aRelicAndOneDyeAnywhereGiveADyedCopyKeepingItsData() {
        GameHost host = new GameHost(serverDir);
        ItemStack relic = GameHost.stack("routerelic:route_relic");
        // The unit is set before crafting, to show that the dyed result keeps the relic's other
        // data.
        RouteRelicItem.setDistanceUnit(relic, "blocks");
        ItemStack lime = GameHost.stack("minecraft:lime_dye");

        // The dye is in slot 2 and the relic in slot 6 of a 3 by 3 grid.
        ItemStack dyed = host.craft(E, E, lime, E, E, E, relic, E, E);
        assertEquals("lime", RouteRelicItem.getRelicColor(dyed));
        assertEquals("blocks", RouteRelicItem.getDistanceUnit(dyed));
        // The input relic still reads default, so the result is a separate stack.
        assertEquals("default", RouteRelicItem.getRelicColor(relic));
    }

    @Test
    void anythingButExactlyOneRelicAndOneDyeMatchesNothing() {
        GameHost host = new GameHost(serverDir);
        ItemStack relic = GameHost.stack("routerelic:route_relic");
        ItemStack dye = GameHost.stack("minecraft:red_dye");
        // Two relics, two dyes, an extra item or no dye each leave the grid unmatched, so craft
        // returns EMPTY.
        assertTrue(host.craft(relic, relic.copy(), dye).isEmpty());
        assertTrue(host.craft(relic, dye, dye.copy()).isEmpty());
        assertTrue(host.craft(relic, dye, GameHost.stack("minecraft:filled_map")).isEmpty());
        assertTrue(host.craft(relic, E, E, E).isEmpty());
    }

    @Test
    void colourVariantPropertyFollowsTheDyeOrder() {
        // Built only to load the mod, which registers the relic and its model property.
        new GameHost(serverDir);
        ItemStack relic = GameHost.stack("routerelic:route_relic");
        ResourceLocation id = ResourceLocation.parse("routerelic:color_variant");
        // The value is the vanilla dye id plus one (white 0 gives 1, red 14 gives 15, black 15
        // gives 16), and 0 while no colour is set.
        assertEquals(0.0F, GameHost.property(relic, id));
        RouteRelicItem.setRelicColor(relic, "white");
        assertEquals(1.0F, GameHost.property(relic, id));
        RouteRelicItem.setRelicColor(relic, "red");
        assertEquals(15.0F, GameHost.property(relic, id));
        RouteRelicItem.setRelicColor(relic, "black");
        assertEquals(16.0F, GameHost.property(relic, id));
    }
}
