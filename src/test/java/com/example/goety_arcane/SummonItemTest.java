/*
 * Tests the Power Storm Summon item by using it from a player's main hand in a TestWorld and
 * checking the result, the ritual it places, the cooldown, the stack count and the chat messages.
 * Messages and tooltips are compared as translation keys through the texts helper. The peaceful
 * case shows the item refusing at no cost, and the last test follows the fully empowered stack
 * from its name and tooltip to the boss its ritual raises.
 */
package com.example.goety_arcane;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.goety_arcane.entity.StormBoss;
import com.example.goety_arcane.entity.SummonStormBoss;
import com.example.goety_arcane.item.ModItems;
import com.example.goety_arcane.item.PowerStormSummonItem;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.Test;

/** A player uses the Power Storm Summon. */
class SummonItemTest {
    /** The registered item; read once the test's world has loaded the mod. */
    private static Item item() {
        return ModItems.POWER_STORM_SUMMON.get();
    }

    private static InteractionResult use(TestWorld world, ServerPlayer player, ItemStack stack) {
        // The stack is placed in the main hand so the use call for that hand acts on it; the
        // returned holder is reduced to its InteractionResult.
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        return item().m_7203_(world.level, player, InteractionHand.MAIN_HAND).m_19089_();
    }

    private static List<String> texts(List<Component> components) {
        // Turns components into strings so the lists can be compared with translation keys.
        return components.stream().map(Component::m_6111_).toList();
    }

    @Test
    void useSummonsTheRitualAtThePlayerWithCooldownAndShrink() {
        TestWorld world = new TestWorld();
        ServerPlayer player = world.player(3, 0, -4);
        ItemStack stack = new ItemStack(item());

        // CONSUME on success; the ritual then stands at the player's position with the power flag
        // set.
        assertEquals(InteractionResult.CONSUME, use(world, player, stack));

        List<SummonStormBoss> rituals = world.all(SummonStormBoss.class);
        assertEquals(1, rituals.size());
        assertEquals(player.m_20182_(), rituals.get(0).m_20182_());
        assertTrue(rituals.get(0).isThePower());
        // A 200-tick cooldown starts and the single item is used up, leaving 0.
        assertEquals(200, player.m_36335_().remaining(item()));
        assertEquals(0, stack.m_41613_());
        assertEquals(List.of("info.goety_arcane.power_storm.summon"), texts(player.messages()));
    }

    @Test
    void peacefulRefusesAndKeepsTheItemCreativeKeepsTheStackThunderIsAnnounced() {
        TestWorld world = new TestWorld();
        ServerPlayer player = world.player(0, 0, 0);
        ItemStack stack = new ItemStack(item());
        // Peaceful is set before use, so the item returns FAIL with no ritual, no cooldown and the
        // stack intact, sending only the peaceful message.
        world.server.m_129827_(Difficulty.PEACEFUL, true);

        assertEquals(InteractionResult.FAIL, use(world, player, stack));
        assertTrue(world.all(SummonStormBoss.class).isEmpty());
        assertFalse(player.m_36335_().m_41519_(item()));
        assertEquals(1, stack.m_41613_());
        assertEquals(List.of("info.goety_arcane.power_storm.peaceful"), texts(player.messages()));

        // The kept item works once the difficulty changes; a creative player keeps the stack.
        world.server.m_129827_(Difficulty.NORMAL, true);
        // Under thunder and in creative mode the ritual is placed and the cooldown still starts,
        // but the stack stays at 1, and a thunder message follows the summon message.
        world.thunder();
        player.setGameMode(GameType.CREATIVE);
        // Earlier messages are cleared so the list holds only this use's.
        player.messages().clear();
        use(world, player, stack);
        assertEquals(1, world.all(SummonStormBoss.class).size());
        assertEquals(1, stack.m_41613_());
        assertEquals(200, player.m_36335_().remaining(item()));
        assertEquals(List.of("info.goety_arcane.power_storm.summon", "info.goety_arcane.power_storm.thunder"),
                texts(player.messages()));
    }

    @Test
    void fullyEmpoweredStackHasItsNameTooltipAndRitual() throws Exception {
        TestWorld world = new TestWorld();
        ItemStack plain = new ItemStack(item());
        // The fully empowered stack gets its own name key and a single tooltip line in place of
        // the plain two.
        ItemStack empowered = PowerStormSummonItem.createFullyEmpoweredStack();

        assertEquals("item.goety_arcane.power_storm_summon", item().m_7626_(plain).m_6111_());
        assertEquals("item.goety_arcane.power_storm_summon_fully_empowered", item().m_7626_(empowered).m_6111_());
        List<Component> plainTip = new ArrayList<>();
        List<Component> empoweredTip = new ArrayList<>();
        item().m_7373_(plain, world.level, plainTip, TooltipFlag.f_256752_);
        item().m_7373_(empowered, world.level, empoweredTip, TooltipFlag.f_256752_);
        assertEquals(List.of("info.goety_arcane.power_storm.desc", "info.goety_arcane.power_storm.desc2"),
                texts(plainTip));
        assertEquals(List.of("info.goety_arcane.power_storm.fully_empowered"), texts(empoweredTip));
        // Both new keys must appear in the English lang file as JSON keys, quoted and followed by
        // a colon.
        try (InputStream in = getClass().getResourceAsStream("/assets/goety_arcane/lang/en_us.json")) {
            String lang = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(lang.contains("\"item.goety_arcane.power_storm_summon_fully_empowered\":")
                    && lang.contains("\"info.goety_arcane.power_storm.fully_empowered\":"));
        }

        // Each stack raises its own boss: only the empowered one is boosted, under right weather.
        use(world, world.player(-20, 0, 0), plain);
        use(world, world.player(20, 0, 0), empowered);
        // The players are 40 blocks apart so each boss's x coordinate shows which stack it came
        // from; 450 ticks lets both rituals finish.
        world.tick(450);
        List<StormBoss> bosses = world.all(StormBoss.class);
        assertEquals(2, bosses.size());
        for (StormBoss boss : bosses) {
            boolean fromEmpowered = boss.m_20185_() > 0;
            assertEquals(fromEmpowered, boss.isBoosted());
            assertEquals(fromEmpowered, boss.isFullyEmpowered());
            assertTrue(boss.isThePower());
        }
    }
}
