/*
 * Registers a client-only model predicate for the route relic that turns the relic's stored color
 * name into a number. Item model overrides can then pick a texture per color.
 */
package com.fentavik.RouteRelic.client;

import com.fentavik.RouteRelic.RouteRelicMod;
import com.fentavik.RouteRelic.item.RouteRelicItem;
import com.fentavik.RouteRelic.registry.ModItems;

import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = RouteRelicMod.MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientItemProperties {
    private ClientItemProperties() {}

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // Client setup handlers run in parallel with other mods, so the registration is deferred
        // with enqueueWork to run on the main thread.
        event.enqueueWork(() ->
                ItemProperties.register(
                        ModItems.ROUTE_RELIC.get(),
                        ResourceLocation.fromNamespaceAndPath(RouteRelicMod.MOD_ID, "color_variant"),
                        (stack, level, entity, seed) -> {
                            String color = RouteRelicItem.getRelicColor(stack);
                            // The value is the vanilla dye id plus one, from white at 1 through
                            // black at 16; for example "cyan" gives 10. Any unknown name,
                            // including "default", gives 0. The default branch is written first,
                            // but it is still chosen only when no case matches, so its position
                            // does not change the result.
                            return switch (color) {
                                default -> 0.0F;
                                case "white" -> 1.0F;
                                case "orange" -> 2.0F;
                                case "magenta" -> 3.0F;
                                case "light_blue" -> 4.0F;
                                case "yellow" -> 5.0F;
                                case "lime" -> 6.0F;
                                case "pink" -> 7.0F;
                                case "gray" -> 8.0F;
                                case "light_gray" -> 9.0F;
                                case "cyan" -> 10.0F;
                                case "purple" -> 11.0F;
                                case "blue" -> 12.0F;
                                case "brown" -> 13.0F;
                                case "green" -> 14.0F;
                                case "red" -> 15.0F;
                                case "black" -> 16.0F;
                            };
                        }
                )
        );
    }
}
