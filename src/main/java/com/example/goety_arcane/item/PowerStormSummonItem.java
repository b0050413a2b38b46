/*
 * Defines a single-use item that, when used on a server level, spawns a SummonStormBoss at the
 * user's position. The item's "fully_empowered" stack tag does three things: it is copied into the
 * boss, it picks the display name and it picks the tooltip. createFullyEmpoweredStack is how such
 * a stack is made. Use on Peaceful difficulty is refused before anything spawns. After a spawn,
 * sounds, particles and messages play, the item is registered with 200 on m_36335_, and one item
 * is consumed unless the player's f_35937_ flag is set.
 */
package com.example.goety_arcane.item;

import com.example.goety_arcane.entity.ModEntities;
import com.example.goety_arcane.entity.SummonStormBoss;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * Single-use item that summons the storm boss at the player's position.
 * Stacks tagged as fully empowered summon a fully empowered boss.
 */
public class PowerStormSummonItem extends Item {
    /**
     * The tag key written by createFullyEmpoweredStack and read by isFullyEmpowered; changing it
     * makes existing tagged stacks read as not empowered.
     */
    private static final String FULL_EMPOWERMENT = "fully_empowered";

    public PowerStormSummonItem() {
        super(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC));
    }

    public static ItemStack createFullyEmpoweredStack() {
        ItemStack stack = new ItemStack(ModItems.POWER_STORM_SUMMON.get());
        stack.m_41784_().m_128379_(FULL_EMPOWERMENT, true);
        return stack;
    }

    private static boolean isFullyEmpowered(ItemStack stack) {
        // m_41782_ is checked first so the tag is only read when the stack has one; a stack with
        // no tag yields false.
        return stack.m_41782_() && stack.m_41783_().m_128471_(FULL_EMPOWERMENT);
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        return isFullyEmpowered(stack)
                ? Component.m_237115_("item.goety_arcane.power_storm_summon_fully_empowered")
                : super.m_7626_(stack);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // All spawning happens only on a ServerLevel; on any other level the stack is returned
        // untouched.
        if (level instanceof ServerLevel serverLevel) {
            if (serverLevel.m_46791_() == Difficulty.PEACEFUL) {
                player.m_5661_(Component.m_237115_("info.goety_arcane.power_storm.peaceful")
                        .m_130940_(ChatFormatting.RED), true);
                // Returning here, before the spawn and the count reduction, means a refused use
                // costs no item.
                return InteractionResultHolder.m_19100_(stack);
            }

            SummonStormBoss summon = new SummonStormBoss(ModEntities.SUMMON_STORM_BOSS.get(), serverLevel);
            summon.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_());
            // Face the player by flipping the player's yaw by 180 degrees.
            summon.m_146922_(player.m_146908_() + 180.0F);
            summon.setThePower(true);
            // setThePower is always true here, so the stack's tag is the only thing that varies
            // between summons.
            summon.setFullyEmpowered(isFullyEmpowered(stack));
            // Position, yaw and flags are set before the spawn call, so the entity is added to the
            // world already configured.
            serverLevel.m_7967_(summon);

            // Summon sounds
            serverLevel.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_12090_, SoundSource.WEATHER, 4.0F, 0.7F);
            serverLevel.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_11862_, SoundSource.NEUTRAL, 2.0F, 0.5F);

            // Particles scattered randomly around the player
            for (int i = 0; i < 60; i++) {
                // The angle is uniform over a full circle and the distance ranges from 0.5 to 2.5.
                // For example, a random value of 0.25 gives a distance of 1.0, so each of the 60
                // particles lands in a ring around the player, 0.2 above the feet.
                double angle = serverLevel.f_46441_.m_188500_() * Math.PI * 2.0;
                double dist = 0.5 + serverLevel.f_46441_.m_188500_() * 2.0;
                serverLevel.m_8767_(ParticleTypes.f_175830_,
                        player.m_20185_() + Math.cos(angle) * dist,
                        player.m_20186_() + 0.2,
                        player.m_20189_() + Math.sin(angle) * dist,
                        1, 0.0, 0.4, 0.0, 0.05);
            }
            // Particle puff at the summon point
            serverLevel.m_8767_(ParticleTypes.f_123755_,
                    player.m_20185_(), player.m_20186_() + 0.5, player.m_20189_(),
                    20, 0.5, 0.5, 0.5, 0.01);

            player.m_5661_(Component.m_237115_("info.goety_arcane.power_storm.summon")
                    .m_130940_(ChatFormatting.AQUA), true);
            // The extra blue message is sent only when m_46470_ reports true, in addition to the
            // summon message.
            if (serverLevel.m_46470_()) {
                player.m_5661_(Component.m_237115_("info.goety_arcane.power_storm.thunder")
                        .m_130940_(ChatFormatting.BLUE), true);
            }
            player.m_36335_().m_41524_(this, 200);

            // When f_35937_ is set, the stack is left at its count, so the item can be reused once
            // m_36335_ allows it.
            if (!player.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }
        }
        // Both sides return the same stack, with level.f_46443_ passed as the holder's second
        // argument.
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level worldIn, List<Component> tooltip, TooltipFlag flagIn) {
        super.m_7373_(stack, worldIn, tooltip, flagIn);
        // Empowered stacks show only their own line and return early, skipping both description
        // lines below.
        if (isFullyEmpowered(stack)) {
            tooltip.add(Component.m_237115_("info.goety_arcane.power_storm.fully_empowered")
                    .m_130940_(ChatFormatting.AQUA));
            return;
        }
        tooltip.add(Component.m_237115_("info.goety_arcane.power_storm.desc").m_130940_(ChatFormatting.AQUA));
        tooltip.add(Component.m_237115_("info.goety_arcane.power_storm.desc2").m_130940_(ChatFormatting.DARK_AQUA));
    }
}
