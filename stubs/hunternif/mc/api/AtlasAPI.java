// Stand-in for Antique Atlas's marker API (not the real mod): only what AtlasIntegration reaches by reflection.
package hunternif.mc.api;

public final class AtlasAPI {
    private static final MarkerAPI MARKER_API = new MarkerAPI();

    private AtlasAPI() {
    }

    public static MarkerAPI getMarkerAPI() {
        return MARKER_API;
    }
}
