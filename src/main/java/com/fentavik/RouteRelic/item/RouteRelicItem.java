/*
 * Implements the route relic item: it stores a color and a distance unit as strings in the stack's
 * custom data and uses them when starting and stopping route tracking. Right-clicking in the air
 * or on a block toggles a route session for the player, starting it at the current position and
 * game time or stopping it, then hands the session to the snapshot and atlas code. Shift-use in
 * the air either places an atlas anchor (when an atlas is held) or switches the distance unit,
 * while shift-use on a block resets the session. Using the relic on a block while a map is in
 * either hand first tries to set a map anchor. The tooltip lists the usage hints and the current
 * color and unit.
 */
package com.fentavik.RouteRelic.item;

import com.fentavik.RouteRelic.integration.atlas.AtlasIntegration;
import com.fentavik.RouteRelic.map.RouteMapHelper;
import com.fentavik.RouteRelic.map.RouteSnapshotManager;
import com.fentavik.RouteRelic.route.RouteAccess;
import com.fentavik.RouteRelic.route.RouteSession;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public class RouteRelicItem extends Item {
    /**
     * Key in the stack's custom data holding the color string; absent means "default", which hides
     * the color line in the tooltip.
     */
    public static final String COLOR_TAG = "RelicColor";
    /**
     * Key in the stack's custom data holding the unit string; absent means "metric".
     */
    public static final String UNIT_TAG = "DistanceUnit";

    public RouteRelicItem(Properties properties) {
        super(properties);
    }

    /**
     * Returns a copy of the custom data tag, or of an empty one when the stack has none, so
     * reading never modifies the stack; writes go through CustomData.update instead.
     */
    private static CompoundTag getCustomTag(ItemStack stack) {
        return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
    }

    public static String getRelicColor(ItemStack stack) {
        CompoundTag tag = getCustomTag(stack);
        if (tag.contains(COLOR_TAG)) {
            return tag.getString(COLOR_TAG);
        }
        return "default";
    }

    public static void setRelicColor(ItemStack stack, String color) {
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putString(COLOR_TAG, color));
    }

    public static String getDistanceUnit(ItemStack stack) {
        CompoundTag tag = getCustomTag(stack);
        if (tag.contains(UNIT_TAG)) {
            return tag.getString(UNIT_TAG);
        }
        return "metric";
    }

    public static void setDistanceUnit(ItemStack stack, String unit) {
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putString(UNIT_TAG, unit));
    }

    /**
     * Only an exact "blocks" flips back to "metric"; any other stored value, including an unknown
     * string or a missing key, becomes "blocks".
     */
    public static void toggleDistanceUnit(ItemStack stack) {
        String current = getDistanceUnit(stack);
        setDistanceUnit(stack, "blocks".equals(current) ? "metric" : "blocks");
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);

        if (!level.isClientSide) {
            if (player.isShiftKeyDown()) {
                // When the player is a ServerPlayer holding an atlas, shift-use places an atlas
                // anchor in the relic's color and returns early, so the unit is not toggled in
                // that case.
                if (player instanceof ServerPlayer serverPlayer && AtlasIntegration.hasAtlasInHands(player)) {
                    boolean placed = AtlasIntegration.setAtlasRouteAnchor(serverPlayer, getRelicColor(stack));
                    if (placed) {
                        player.displayClientMessage(
                                Component.translatable("message.routerelic.anchor_set").withStyle(ChatFormatting.GOLD),
                                true
                        );
                    } else {
                        player.displayClientMessage(
                                Component.literal("Atlas marker was not placed").withStyle(ChatFormatting.RED),
                                true
                        );
                    }
                    return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
                }

                // Reached on shift-use without an atlas: the unit is flipped first and then read
                // back, so the message names the new unit.
                toggleDistanceUnit(stack);
                player.displayClientMessage(
                        Component.translatable("message.routerelic.unit_switched",
                                getUnitNameComponent(getDistanceUnit(stack))).withStyle(ChatFormatting.YELLOW),
                        true
                );
            } else {
                toggleRoute(level, player, stack);
            }
        }

        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Player player = context.getPlayer();
        Level level = context.getLevel();
        // A use without a player returns PASS so nothing happens and the interaction is not
        // consumed.
        if (player == null) {
            return InteractionResult.PASS;
        }

        ItemStack relicStack = context.getItemInHand();

        // The map may be in either hand, so the relic in one hand and a map in the other both
        // count.
        boolean hasMap = player.getMainHandItem().getItem() instanceof MapItem
                || player.getOffhandItem().getItem() instanceof MapItem;

        // This check runs on both client and server before the side test; if the helper reports
        // the anchor was used, the reset and toggle below are skipped.
        if (hasMap && RouteMapHelper.tryUseAsAnchor(player, level, context.getClickedPos())) {
            return InteractionResult.sidedSuccess(level.isClientSide);
        }

        if (!level.isClientSide) {
            if (player.isShiftKeyDown()) {
                // Reset clears the session, and the realtime atlas state for a ServerPlayer is
                // cleared with it so the atlas does not keep showing the discarded route.
                RouteAccess.get(player).getSession().reset();
                if (player instanceof ServerPlayer serverPlayer) {
                    AtlasIntegration.clearRealtimeState(serverPlayer);
                }
                player.displayClientMessage(
                        Component.translatable("message.routerelic.route_reset").withStyle(ChatFormatting.YELLOW),
                        true
                );
            } else {
                toggleRoute(level, player, relicStack);
            }
        }

        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    /**
     * A session that is not tracking is started; a tracking one is stopped. Each call therefore
     * alternates between the two, and the same path is shared by air use and block use.
     */
    private void toggleRoute(Level level, Player player, ItemStack relicStack) {
        RouteSession session = RouteAccess.get(player).getSession();
        if (!session.isTracking()) {
            // The color is read before start so the atlas receives the color the relic had when
            // the route began.
            String relicColor = getRelicColor(relicStack);
            // The session starts with the dimension id as a string, the player's position, and the
            // level's game time.
            session.start(level.dimension().location().toString(), player.position(), level.getGameTime());
            if (player instanceof ServerPlayer serverPlayer) {
                AtlasIntegration.onRouteStart(serverPlayer, session, relicColor);
            }
            player.displayClientMessage(
                    Component.translatable("message.routerelic.route_started").withStyle(ChatFormatting.GREEN),
                    true
            );
        } else {
            // The session is stopped before the snapshot and atlas calls, so they receive the
            // finished session and its final distance; they run only for a ServerPlayer.
            session.stop();
            if (player instanceof ServerPlayer serverPlayer) {
                RouteSnapshotManager.saveLastFinishedRoutePng(serverPlayer, session);
                AtlasIntegration.onRouteStop(serverPlayer, session, getRelicColor(relicStack));
            }
            player.displayClientMessage(
                    Component.translatable(
                            "message.routerelic.route_stopped",
                            formatDistanceValue(relicStack, session.getTotalDistance()),
                            getUnitShortNameComponent(getDistanceUnit(relicStack))
                    ).withStyle(ChatFormatting.AQUA),
                    true
            );
        }
    }

    /**
     * Maps sixteen named colors to a label and chat color; any other string, including "default",
     * gets the default label in white. Some colors share a chat color: orange and brown both use
     * GOLD, and magenta and pink both use LIGHT_PURPLE.
     */
    private static Component getColorNameComponent(String color) {
        return switch (color) {
            case "white" -> Component.translatable("tooltip.routerelic.color.white").withStyle(ChatFormatting.WHITE);
            case "orange" -> Component.translatable("tooltip.routerelic.color.orange").withStyle(ChatFormatting.GOLD);
            case "magenta" -> Component.translatable("tooltip.routerelic.color.magenta").withStyle(ChatFormatting.LIGHT_PURPLE);
            case "light_blue" -> Component.translatable("tooltip.routerelic.color.light_blue").withStyle(ChatFormatting.AQUA);
            case "yellow" -> Component.translatable("tooltip.routerelic.color.yellow").withStyle(ChatFormatting.YELLOW);
            case "lime" -> Component.translatable("tooltip.routerelic.color.lime").withStyle(ChatFormatting.GREEN);
            case "pink" -> Component.translatable("tooltip.routerelic.color.pink").withStyle(ChatFormatting.LIGHT_PURPLE);
            case "gray" -> Component.translatable("tooltip.routerelic.color.gray").withStyle(ChatFormatting.DARK_GRAY);
            case "light_gray" -> Component.translatable("tooltip.routerelic.color.light_gray").withStyle(ChatFormatting.GRAY);
            case "cyan" -> Component.translatable("tooltip.routerelic.color.cyan").withStyle(ChatFormatting.DARK_AQUA);
            case "purple" -> Component.translatable("tooltip.routerelic.color.purple").withStyle(ChatFormatting.DARK_PURPLE);
            case "blue" -> Component.translatable("tooltip.routerelic.color.blue").withStyle(ChatFormatting.BLUE);
            case "brown" -> Component.translatable("tooltip.routerelic.color.brown").withStyle(ChatFormatting.GOLD);
            case "green" -> Component.translatable("tooltip.routerelic.color.green").withStyle(ChatFormatting.DARK_GREEN);
            case "red" -> Component.translatable("tooltip.routerelic.color.red").withStyle(ChatFormatting.RED);
            case "black" -> Component.translatable("tooltip.routerelic.color.black").withStyle(ChatFormatting.BLACK);
            default -> Component.translatable("tooltip.routerelic.color.default").withStyle(ChatFormatting.WHITE);
        };
    }

    /**
     * Any value other than "blocks" is shown as metric, which matches the fallback in
     * getDistanceUnit.
     */
    private static Component getUnitNameComponent(String unit) {
        return switch (unit) {
            case "blocks" -> Component.translatable("tooltip.routerelic.unit.blocks").withStyle(ChatFormatting.GOLD);
            default -> Component.translatable("tooltip.routerelic.unit.metric").withStyle(ChatFormatting.AQUA);
        };
    }

    private static Component getUnitShortNameComponent(String unit) {
        return switch (unit) {
            case "blocks" -> Component.translatable("tooltip.routerelic.unit.blocks_short").withStyle(ChatFormatting.GOLD);
            default -> Component.translatable("tooltip.routerelic.unit.metric_short").withStyle(ChatFormatting.AQUA);
        };
    }

    /**
     * Formats with one decimal, for example 1234.56 becomes "1234.6". String.format uses the JVM
     * default locale, so the decimal separator may be a comma.
     */
    private static String formatDistanceValue(ItemStack stack, double meters) {
        return String.format("%.1f", meters);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // The four usage hints are always shown; the color line is added only for a non-default
        // color, and the unit line is always added.
        tooltip.add(Component.translatable("tooltip.routerelic.route_relic.use").withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.translatable("tooltip.routerelic.route_relic.shift_use").withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.translatable("tooltip.routerelic.route_relic.map_use").withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.translatable("tooltip.routerelic.route_relic.frame_use").withStyle(ChatFormatting.GRAY));

        String color = getRelicColor(stack);
        if (!"default".equals(color)) {
            tooltip.add(Component.translatable(
                    "tooltip.routerelic.route_relic.color",
                    getColorNameComponent(color)
            ).withStyle(ChatFormatting.DARK_GRAY));
        }

        tooltip.add(Component.translatable(
                "tooltip.routerelic.route_relic.unit",
                getUnitNameComponent(getDistanceUnit(stack))
        ).withStyle(ChatFormatting.DARK_GRAY));
    }
}
