// The stand-in host's own part: loads the mod as Forge does, holds a world, and delivers a
// player's actions as the game does. The example and the tests both play through it.
package host;

import com.fentavik.RouteRelic.RouteRelicMod;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

public final class GameHost {
    public static final String OVERWORLD = "minecraft:overworld";
    private static final List<CustomRecipe> RECIPES = new ArrayList<>();
    private static boolean modLoaded;

    public final MinecraftServer server;
    private final Map<String, ServerLevel> levels = new HashMap<>();
    private int nextMapId;

    /** A world whose server keeps its files in serverDirectory; the mod is loaded first. */
    public GameHost(Path serverDirectory) {
        loadMod();
        server = new MinecraftServer(serverDirectory);
    }

    /**
     * Loads the mod once, as Forge does: constructs it with a mod bus, registers its
     * {@code @Mod.EventBusSubscriber} classes (client and server, as in single player), reads its
     * translations, posts the registry event, loads its recipes and posts client setup.
     */
    public static synchronized void loadMod() {
        if (modLoaded) return;
        modLoaded = true;
        ForgeRegistries.ITEMS.register(ResourceLocation.parse("filled_map"), new MapItem(new Item.Properties()));
        for (DyeColor color : DyeColor.values()) {
            ForgeRegistries.ITEMS.register(ResourceLocation.parse(color.getName() + "_dye"), new DyeItem(color, new Item.Properties()));
        }
        IEventBus modBus = new EventBus();
        new RouteRelicMod(new FMLJavaModLoadingContext(modBus));
        ModList.get().setLoaded(RouteRelicMod.MOD_ID, true);
        try {
            List<String> files = modFiles();
            String modPackage = RouteRelicMod.class.getPackageName().replace('.', '/') + "/";
            for (String name : files) {
                if (name.startsWith(modPackage) && name.endsWith(".class")) {
                    Class<?> type = Class.forName(name.replace(".class", "").replace('/', '.'), false, GameHost.class.getClassLoader());
                    Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
                    if (subscriber != null) {
                        (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
                    }
                } else if (name.matches("assets/[^/]+/lang/en_us\\.json")) {
                    Map<String, String> strings = new HashMap<>();
                    readJson(name).entrySet().forEach(entry -> strings.put(entry.getKey(), entry.getValue().getAsString()));
                    Language.add(strings);
                }
            }
            modBus.post(new RegisterEvent());
            for (String name : files) {
                if (name.matches("data/[^/]+/recipe/[^/]+\\.json")) {
                    JsonObject json = readJson(name);
                    ResourceLocation type = ResourceLocation.parse(json.get("type").getAsString());
                    RECIPES.add(ForgeRegistries.RECIPE_SERIALIZERS.get(type).fromJson(json));
                }
            }
        } catch (IOException | URISyntaxException | ClassNotFoundException e) {
            throw new IllegalStateException("The mod could not be loaded", e);
        }
        modBus.post(new FMLClientSetupEvent());
    }

    /** The names of the mod's files, from its class folder or its jar. */
    private static List<String> modFiles() throws IOException, URISyntaxException {
        Path location = Path.of(RouteRelicMod.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        Path root = Files.isDirectory(location) ? location : FileSystems.newFileSystem(location).getPath("/");
        try (Stream<Path> walk = Files.walk(root)) {
            return walk.filter(Files::isRegularFile).map(file -> root.relativize(file).toString().replace('\\', '/')).toList();
        }
    }

    private static JsonObject readJson(String name) throws IOException {
        try (Reader reader = new InputStreamReader(GameHost.class.getResourceAsStream("/" + name), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /** Installs Antique Atlas (its marker API and an atlas item), or takes it out. */
    public static void installAtlas(boolean installed) {
        ResourceLocation atlas = ResourceLocation.parse("antiqueatlas:antique_atlas");
        if (ForgeRegistries.ITEMS.get(atlas) == null) ForgeRegistries.ITEMS.register(atlas, new Item(new Item.Properties()));
        ModList.get().setLoaded("antiqueatlas", installed);
    }

    /** A stack of the registered item with this id, such as "routerelic:route_relic". */
    public static ItemStack stack(String itemId) {
        return new ItemStack(ForgeRegistries.ITEMS.get(ResourceLocation.parse(itemId)));
    }

    public ServerLevel level(String dimension) {
        return levels.computeIfAbsent(dimension, ServerLevel::new);
    }

    /** A player joins the overworld at a position; the mod's capabilities attach as it is made. */
    public ServerPlayer join(double x, double y, double z) {
        return join(UUID.randomUUID(), x, y, z);
    }

    private ServerPlayer join(UUID id, double x, double y, double z) {
        ServerPlayer player = new ServerPlayer(server, level(OVERWORLD), id);
        player.setPos(x, y, z);
        return player;
    }

    /** A filled map of a new id, centred at (centerX, centerZ), registered in the level. */
    public ItemStack filledMap(ServerLevel level, int centerX, int centerZ, int scale) {
        MapId id = new MapId(nextMapId++);
        level.setMapData(id, new MapItemSavedData(centerX, centerZ, (byte) scale));
        ItemStack map = stack("minecraft:filled_map");
        map.set(DataComponents.MAP_ID, id);
        return map;
    }

    /** One game tick of the player: START, then END, then the level's clock moves on. */
    public static void tick(Player player) {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        if (player.level() instanceof ServerLevel level) level.tickTime();
    }

    /** The player moves to a position and a tick passes. */
    public static void walkTo(Player player, double x, double y, double z) {
        player.setPos(x, y, z);
        tick(player);
    }

    /** Right-click in the air with the item in that hand. */
    public static void useItem(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (!stack.isEmpty()) stack.getItem().use(player.level(), player, hand);
    }

    /** Right-click on a block with the item in that hand. */
    public static void useOnBlock(Player player, InteractionHand hand, BlockPos pos) {
        ItemStack stack = player.getItemInHand(hand);
        if (!stack.isEmpty()) stack.getItem().useOn(new UseOnContext(player, hand, pos));
    }

    /** Right-click on an entity: EntityInteract, then EntityInteractSpecific unless the first was cancelled. */
    public static PlayerInteractEvent interactEntity(Player player, InteractionHand hand, Entity target) {
        PlayerInteractEvent event = new PlayerInteractEvent.EntityInteract(player, hand, target);
        if (!MinecraftForge.EVENT_BUS.post(event)) {
            event = new PlayerInteractEvent.EntityInteractSpecific(player, hand, target);
            MinecraftForge.EVENT_BUS.post(event);
        }
        return event;
    }

    /** Left-click on a block; a cancelled click does not start breaking it. */
    public static PlayerInteractEvent leftClickBlock(Player player) {
        PlayerInteractEvent event = new PlayerInteractEvent.LeftClickBlock(player);
        MinecraftForge.EVENT_BUS.post(event);
        return event;
    }

    /** The stack the crafting grid gives, from the first recipe that matches, or EMPTY. */
    public ItemStack craft(ItemStack... grid) {
        CraftingInput input = CraftingInput.of(List.of(grid));
        for (CustomRecipe recipe : RECIPES) {
            if (recipe.matches(input, level(OVERWORLD))) return recipe.assemble(input, null);
        }
        return ItemStack.EMPTY;
    }

    /** The player's saved capabilities, loaded into a new player with the same id, as on rejoining. */
    public ServerPlayer saveAndRejoin(ServerPlayer player) {
        ServerPlayer loaded = join(player.getUUID(), player.getX(), player.position().y, player.getZ());
        loaded.deserializeCaps(player.serializeCaps());
        return loaded;
    }

    /** A new player replaces a dead one, and Forge's Clone event carries the data over. */
    public ServerPlayer respawn(ServerPlayer dead) {
        ServerPlayer player = join(dead.getUUID(), 0, 64, 0);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, dead));
        return player;
    }

    /** A property of the stack as its item model reads it. */
    public static float property(ItemStack stack, ResourceLocation id) {
        return ItemProperties.getProperty(stack, id).call(stack, null, null, 0);
    }

    /** The tooltip lines as the player reads them. */
    public static List<String> tooltip(ItemStack stack) {
        List<Component> lines = new ArrayList<>();
        stack.getItem().appendHoverText(stack, null, lines, null);
        return lines.stream().map(Component::getString).toList();
    }

    /** The last action-bar message as the player reads it, or null. */
    public static String lastMessage(Player player) {
        List<Component> shown = player.getShownMessages();
        return shown.isEmpty() ? null : shown.get(shown.size() - 1).getString();
    }
}
