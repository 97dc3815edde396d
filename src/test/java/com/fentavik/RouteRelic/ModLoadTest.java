/*
 * Loads the mod through the test host and checks by id that the relic item and the dye recipe
 * serializer are registered. A player then uses the relic and reads the translated action-bar
 * text.
 */
package com.fentavik.RouteRelic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.fentavik.RouteRelic.item.RouteRelicItem;

import host.GameHost;

import java.nio.file.Path;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModLoadTest {
    @TempDir
    Path serverDir;

    @Test
    void loadedModRegistersItsEntriesAndSpeaksTranslatedText() {
        GameHost host = new GameHost(serverDir);
        // An unknown id in the vanilla item registry yields its default entry rather than null, so
        // the instance check also catches a missing registration.
        assertInstanceOf(RouteRelicItem.class, BuiltInRegistries.ITEM.get(ResourceLocation.parse("routerelic:route_relic")));
        assertNotNull(ForgeRegistries.RECIPE_SERIALIZERS.get(ResourceLocation.parse("routerelic:route_relic_dye")));

        ServerPlayer player = host.join(0, 64, 0);
        player.setItemInHand(InteractionHand.MAIN_HAND, GameHost.stack("routerelic:route_relic"));
        GameHost.useItem(player, InteractionHand.MAIN_HAND);
        assertEquals("Route started", GameHost.lastMessage(player));
    }
}
