// Stand-in for Forge 52 (not the real loader): only what the mod, the example and the tests use.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

public class FMLClientSetupEvent extends Event {
    /** The stand-in sets up on the main thread, so the work runs at once. */
    public void enqueueWork(Runnable work) {
        work.run();
    }
}
