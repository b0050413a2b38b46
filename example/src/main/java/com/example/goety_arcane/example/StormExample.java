/*
 * Runs one scripted storm fight and prints what changed on each tick. After loading mods it builds
 * a server and one player holding the summon item, then calls the item's use method once for that
 * player. It then ticks the server up to TICKS times. Changes are found by comparing against state
 * kept across ticks: an identity set of entities already reported, a count of messages already
 * printed, last tick's player health, and the boss's position before the step.
 */
package com.example.goety_arcane.example;

import com.example.goety_arcane.entity.StormBoss;
import com.example.goety_arcane.entity.SummonStormBoss;
import com.example.goety_arcane.item.ModItems;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModLoader;

/**
 * The host's part, and no more: the stand-in launcher loads the mod (the java agent applies its mixins), a
 * server level gets one player holding a Power Storm Summon, the player uses it, and the server ticks while the
 * ritual raises the storm boss and the two fight. One line per thing that happened.
 */
public final class StormExample {
    private static final int TICKS = 1800;

    private StormExample() {
    }

    public static void main(String[] args) {
        ModLoader.loadMods();
        MinecraftServer server = new MinecraftServer();
        ServerLevel level = server.m_129783_();
        ServerPlayer player = new ServerPlayer(level, "player");
        // A sturdy player, so the fight lasts a while.
        player.m_21051_(Attributes.f_22276_).m_22100_(400.0D);
        player.m_21153_(400.0F);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.POWER_STORM_SUMMON.get()));
        level.m_7967_(player);

        ItemStack stack = player.m_21205_();
        stack.m_41720_().m_7203_(level, player, InteractionHand.MAIN_HAND);
        System.out.println("tick 0: the player used the Power Storm Summon; " + stack.m_41613_() + " left, cooldown "
                + player.m_36335_().remaining(ModItems.POWER_STORM_SUMMON.get()) + " ticks");
        // Then the player steps back from the ritual.
        player.m_6034_(16.0D, 0.0D, 0.0D);

        // Identity-based, so two entities that compare equal still count as distinct. The player
        // goes in first so it is never reported as a new arrival.
        Set<Entity> seen = Collections.newSetFromMap(new IdentityHashMap<>());
        seen.add(player);
        int messages = 0;
        float playerHealth = player.m_21223_();
        StormBoss boss = null;
        // Counts from 1 because tick 0 is the use line printed above. The loop also stops as soon
        // as the player fails m_6084_.
        for (int tick = 1; tick <= TICKS && player.m_6084_(); tick++) {
            // The boss position is read before this tick's server step, so the later check sees
            // how far the boss moved in one step. Both values are 0 while no boss is known yet.
            double bossX = boss != null ? boss.m_20185_() : 0.0D;
            double bossZ = boss != null ? boss.m_20189_() : 0.0D;
            server.m_5705_();
            // The player swings a sword at the boss twice a second.
            if (boss != null && boss.m_6084_() && tick % 10 == 0) {
                boss.m_6469_(level.m_269111_().m_269075_(player), 12.0F);
            }
            // Insertion-ordered, so new class names print in the order the level lists them. merge
            // sums per name, e.g. three new entities of one class in a tick print once as "3 x"
            // that name.
            Map<String, Integer> fresh = new LinkedHashMap<>();
            for (Entity entity : level.allEntities()) {
                // add returns false for an entity already reported, so each entity is handled only
                // on the first tick it appears.
                if (!seen.add(entity)) {
                    continue;
                }
                if (entity instanceof SummonStormBoss) {
                    System.out.println("tick " + tick + ": the ritual began at " + entity.m_20182_());
                } else if (entity instanceof StormBoss found) {
                    // Kept for the rest of the run. A later StormBoss replaces it as the one swung
                    // at and watched.
                    boss = found;
                    System.out.println("tick " + tick + ": the storm boss appeared, health " + found.m_21223_() + "/"
                            + found.m_21233_() + ", power " + found.isThePower() + ", right weather " + found.isRightWeather());
                } else {
                    fresh.merge(entity.getClass().getSimpleName(), 1, Integer::sum);
                }
            }
            for (Map.Entry<String, Integer> e : fresh.entrySet()) {
                System.out.println("tick " + tick + ": out came " + e.getValue() + " x " + e.getKey());
            }
            // The index carries over between ticks, so only messages added since the last tick are
            // printed, each exactly once.
            for (; messages < player.messages().size(); messages++) {
                Component message = player.messages().get(messages);
                System.out.println("tick " + tick + ": the player was told " + message.m_6111_());
            }
            // Flags a move of more than 4 blocks across the ground in one step, ignoring height:
            // going from (0, 0) to (3, 4) is 5 and is reported. Tick 1 is skipped.
            if (boss != null && boss.m_6084_() && Math.hypot(boss.m_20185_() - bossX, boss.m_20189_() - bossZ) > 4.0D && tick > 1) {
                System.out.println("tick " + tick + ": the boss teleported to " + boss.m_20182_());
            }
            // Only drops are reported. playerHealth is reset every tick, so healing prints nothing
            // and the next drop is measured from the healed value.
            if (player.m_21223_() < playerHealth) {
                System.out.println("tick " + tick + ": the player was hurt, health " + player.m_21223_());
            }
            playerHealth = player.m_21223_();
            // Every 100 ticks a status line is printed. It keeps printing after the boss dies,
            // because the reference is never cleared.
            if (boss != null && tick % 100 == 0) {
                System.out.println("tick " + tick + ": boss health " + boss.m_21223_() + "/" + boss.m_21233_()
                        + (boss.isSecondPhase() ? ", phase two" : ", phase one") + (boss.m_6084_() ? "" : ", dead"));
            }
        }
        System.out.println("end: the player " + (player.m_6084_() ? "stands with health " + player.m_21223_() : "fell")
                + (boss != null ? ", the boss has health " + boss.m_21223_() : ""));
    }
}
