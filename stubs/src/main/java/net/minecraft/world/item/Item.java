// Stand-in of Minecraft's Item, written for this project's builds and tests; not the real class.
package net.minecraft.world.item;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

/** Stand-in of Minecraft's Item (SRG names), written for this project's builds and tests. */
public class Item {
    private final int f_41370_;
    private final int f_41371_;
    private final Rarity f_41372_;

    public Item(Properties properties) {
        this.f_41370_ = properties.f_41478_;
        this.f_41371_ = properties.f_41479_;
        this.f_41372_ = properties.f_41481_;
    }

    /**
     * Always passes with the held stack in this stub, unlike Minecraft, where an edible item
     * starts being eaten.
     */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        return InteractionResultHolder.m_19098_(player.m_21120_(hand));
    }

    public String m_5524_() {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(this);
        return id == null ? "item.unregistered" : "item." + id.m_135827_() + "." + id.m_135815_();
    }

    public Component m_7626_(ItemStack stack) {
        return Component.m_237115_(this.m_5524_());
    }

    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
    }

    /**
     * Always 0 in this stub; in Minecraft, edible items return their eating time.
     */
    public int m_8105_(ItemStack stack) {
        return 0;
    }

    public int m_41462_() {
        return this.f_41371_;
    }

    public static class Properties {
        int f_41478_ = 64;
        int f_41479_;
        Rarity f_41481_ = Rarity.COMMON;

        public Properties m_41487_(int maxStackSize) {
            this.f_41478_ = maxStackSize;
            return this;
        }

        public Properties m_41503_(int maxDamage) {
            this.f_41479_ = maxDamage;
            this.f_41478_ = 1;
            return this;
        }

        public Properties m_41497_(Rarity rarity) {
            this.f_41481_ = rarity;
            return this;
        }
    }
}
