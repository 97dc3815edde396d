// The stand-in host's example: loads the mod, and a player records a short route with the relic.
package host;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;

public final class Example {
    private Example() {
    }

    public static void main(String[] args) throws IOException {
        GameHost host = new GameHost(Path.of("run"));
        ServerPlayer player = host.join(0, 64, 0);
        player.setItemInHand(InteractionHand.MAIN_HAND, GameHost.stack("routerelic:route_relic"));

        GameHost.useItem(player, InteractionHand.MAIN_HAND);
        System.out.println("Action bar: " + GameHost.lastMessage(player));
        // 20 steps of one block each, north-east.
        for (int step = 1; step <= 20; step++) {
            GameHost.walkTo(player, step * 0.8, 64, step * -0.6);
        }
        GameHost.useItem(player, InteractionHand.MAIN_HAND);
        System.out.println("Action bar: " + GameHost.lastMessage(player));

        Path routes = host.server.getServerDirectory().resolve("routerelic/routes/" + player.getUUID());
        try (Stream<Path> files = Files.list(routes)) {
            files.forEach(png -> System.out.println("Route PNG: " + png.toAbsolutePath()));
        }
    }
}
