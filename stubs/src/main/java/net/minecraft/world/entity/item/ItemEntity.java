// Stand-in of Minecraft's ItemEntity, written for this project's builds and tests; not the real class.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Stand-in of Minecraft's ItemEntity (SRG names), written for this project's builds and tests. It lies where it is dropped and despawns after 6000 ticks. */
public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.f_41583_;
    private int f_31985_;
    private int f_31986_;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.f_20461_, level);
        this.m_6034_(x, y, z);
        this.item = stack;
    }

    @Override
    protected void m_8097_() {
    }

    public ItemStack m_32055_() {
        return this.item;
    }

    public void m_32060_() {
        this.f_31986_ = 10;
    }

    public void m_32010_(int delay) {
        this.f_31986_ = delay;
    }

    public int pickupDelay() {
        return this.f_31986_;
    }

    public void m_32064_() {
        this.f_31985_ = -6000;
    }

    public int age() {
        return this.f_31985_;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.f_31986_ > 0 && this.f_31986_ != 32767) {
            --this.f_31986_;
        }
        // Unlike Minecraft, where an age of -32768 never counts up, every age here counts toward
        // despawning.
        if (!this.m_9236_().f_46443_ && ++this.f_31985_ >= 6000) {
            this.m_146870_();
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128365_("Item", this.item.m_41739_(new CompoundTag()));
        tag.m_128405_("Age", this.f_31985_);
        tag.m_128405_("PickupDelay", this.f_31986_);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // An empty item read here leaves the entity in place, unlike Minecraft, which discards it.
        this.item = ItemStack.m_41712_(tag.m_128469_("Item"));
        this.f_31985_ = tag.m_128451_("Age");
        this.f_31986_ = tag.m_128451_("PickupDelay");
    }
}
