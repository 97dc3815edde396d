// Stand-in for Antique Atlas's marker API (not the real mod): only what AtlasIntegration reaches by reflection.
package hunternif.mc.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

/** Global markers of each level, with ids counting up from 0. */
public class MarkerAPI {
    private final Map<Level, List<Marker>> globalMarkers = new HashMap<>();
    private int nextId;

    /** The flag changes nothing in the stand-in: every marker is kept alike. */
    public Marker putGlobalMarker(Level level, boolean flag, ResourceLocation type, Component label, int x, int z) {
        Marker marker = new Marker(nextId++, type, label.getString(), x, z);
        getGlobalMarkers(level).add(marker);
        return marker;
    }

    public void deleteGlobalMarker(Level level, int id) {
        getGlobalMarkers(level).removeIf(marker -> marker.id() == id);
    }

    /** The markers that stand in the level, oldest first. */
    public List<Marker> getGlobalMarkers(Level level) {
        return globalMarkers.computeIfAbsent(level, ignored -> new ArrayList<>());
    }

    public record Marker(int id, ResourceLocation type, String label, int x, int z) {
        public int getId() {
            return id;
        }
    }
}
