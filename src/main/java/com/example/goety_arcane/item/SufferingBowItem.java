package com.example.goety_arcane.item;

import com.example.goety_arcane.entity.StormArrow;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;

/**
 * The storm boss's bow. Its arrows are plain storm arrows; only an empowered storm arrow's hit mends the bow a player holds.
 */
public class SufferingBowItem extends BowItem {
    public SufferingBowItem() {
        super(new Properties().m_41503_(384).m_41497_(Rarity.EPIC));
    }

    @Override
    public AbstractArrow customArrow(AbstractArrow arrow) {
        if (arrow instanceof StormArrow || !(arrow.m_19749_() instanceof LivingEntity shooter)) {
            return arrow;
        }
        StormArrow stormArrow = new StormArrow(arrow.m_9236_(), shooter);
        stormArrow.m_36781_(arrow.m_36789_());
        stormArrow.m_36762_(arrow.m_36792_());
        return stormArrow;
    }

    /** Mends one point of the Suffering Bow in the player's main hand, or else in the off hand. */
    public static void tryRepairOnHit(Player player) {
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = player.m_21120_(hand);
            if (stack.m_150930_(ModItems.SUFFERING_BOW.get())) {
                if (stack.m_41768_()) {
                    stack.m_41721_(stack.m_41773_() - 1);
                }
                return;
            }
        }
    }
}
