// Stand-in of Minecraft's ItemStack, written for this project's builds and tests; not the real class.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.registries.ForgeRegistries;

/** Stand-in of Minecraft's ItemStack (SRG names), written for this project's builds and tests. */
public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((Item) null);
    @Nullable
    private final Item f_41589_;
    private int f_41587_;
    @Nullable
    private CompoundTag f_41590_;
    /**
     * Damage and enchantments live in fields here, not in the stack's tag as in the game, so the
     * tag never shows them, and m_41739_ writes Damage beside id and Count while dropping
     * enchantments.
     */
    private int damage;
    private final Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();

    public ItemStack(@Nullable Item item) {
        this(item, 1);
    }

    public ItemStack(@Nullable Item item, int count) {
        this.f_41589_ = item;
        this.f_41587_ = count;
    }

    public Item m_41720_() {
        return this.m_41619_() ? Items.f_41852_ : this.f_41589_;
    }

    public boolean m_41619_() {
        return this == f_41583_ || this.f_41589_ == null || this.f_41589_ == Items.f_41852_ || this.f_41587_ <= 0;
    }

    public boolean m_150930_(Item item) {
        return this.m_41720_() == item;
    }

    public int m_41613_() {
        return this.m_41619_() ? 0 : this.f_41587_;
    }

    public void m_41774_(int amount) {
        this.f_41587_ -= amount;
    }

    public boolean m_41782_() {
        return !this.m_41619_() && this.f_41590_ != null && !this.f_41590_.m_128431_().isEmpty();
    }

    @Nullable
    public CompoundTag m_41783_() {
        return this.f_41590_;
    }

    public CompoundTag m_41784_() {
        if (this.f_41590_ == null) {
            this.f_41590_ = new CompoundTag();
        }
        return this.f_41590_;
    }

    public void m_41663_(Enchantment enchantment, int level) {
        this.enchantments.put(enchantment, level);
    }

    public int enchantmentLevel(Enchantment enchantment) {
        return this.m_41619_() ? 0 : this.enchantments.getOrDefault(enchantment, 0);
    }

    public boolean m_41763_() {
        // The tag's Unbreakable flag, which makes the game's stack not damageable, is not checked
        // here.
        return !this.m_41619_() && this.f_41589_.m_41462_() > 0;
    }

    public int m_41773_() {
        return this.damage;
    }

    public void m_41721_(int damage) {
        this.damage = Math.max(0, damage);
    }

    public boolean m_41768_() {
        return this.m_41763_() && this.damage > 0;
    }

    public int m_41779_() {
        return this.m_41720_().m_8105_(this);
    }

    public Component m_41786_() {
        return this.m_41720_().m_7626_(this);
    }

    public CompoundTag m_41739_(CompoundTag tag) {
        tag.m_128359_("id", String.valueOf(ForgeRegistries.ITEMS.getKey(this.m_41720_())));
        tag.m_128344_("Count", (byte) this.f_41587_);
        tag.m_128405_("Damage", this.damage);
        if (this.f_41590_ != null) {
            tag.m_128365_("tag", this.f_41590_.m_6426_());
        }
        return tag;
    }

    public static ItemStack m_41712_(CompoundTag tag) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(tag.m_128461_("id")));
        if (item == null) {
            return f_41583_;
        }
        ItemStack stack = new ItemStack(item, tag.m_128445_("Count"));
        stack.damage = tag.m_128451_("Damage");
        if (tag.m_128441_("tag")) {
            stack.f_41590_ = tag.m_128469_("tag").m_6426_();
        }
        return stack;
    }

    @Override
    public String toString() {
        return this.m_41613_() + " " + ForgeRegistries.ITEMS.getKey(this.m_41720_());
    }
}
