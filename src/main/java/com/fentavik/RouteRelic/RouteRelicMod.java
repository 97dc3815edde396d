/*
 * Mod entry point: the loader passes in a loading context, whose mod event bus is handed to the
 * item and recipe-serializer registries before the instance subscribes itself to the game-wide
 * Forge bus.
 */
package com.fentavik.RouteRelic;

import com.fentavik.RouteRelic.registry.ModItems;
import com.fentavik.RouteRelic.registry.ModRecipeSerializers;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(RouteRelicMod.MOD_ID)
public class RouteRelicMod {
    /**
     * Shared namespace, used here as the mod id and elsewhere for item-property, capability and
     * marker-type keys.
     */
    public static final String MOD_ID = "routerelic";

    public RouteRelicMod(FMLJavaModLoadingContext modLoadingContext) {
        IEventBus modEventBus = modLoadingContext.getModEventBus();

        ModItems.register(modEventBus);
        ModRecipeSerializers.register(modEventBus);

        MinecraftForge.EVENT_BUS.register(this);
    }
}
