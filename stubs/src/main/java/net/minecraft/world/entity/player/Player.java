// Stand-in of Minecraft's Player, written for this project's builds and tests; not the real class.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

/**
 * Stand-in of Minecraft's Player (SRG names), written for this project's builds and tests. The player moves by its motion as its client would,
 * keeps its abilities, cooldowns and game mode, and records the messages shown to it.
 */
public abstract class Player extends LivingEntity {
    private final Abilities f_36077_ = new Abilities();
    private final ItemCooldowns f_36087_ = new ItemCooldowns();
    private final List<Component> messages = new ArrayList<>();
    private GameType gameType = GameType.SURVIVAL;

    protected Player(Level level) {
        super(EntityType.f_20532_, level);
    }

    public static AttributeSupplier.Builder m_36340_() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22281_, 1.0D).m_22268_(Attributes.f_22279_, 0.1D).m_22266_(Attributes.f_22283_);
    }

    public Abilities m_150110_() {
        return this.f_36077_;
    }

    public ItemCooldowns m_36335_() {
        return this.f_36087_;
    }

    public void m_5661_(Component message, boolean actionBar) {
        this.messages.add(message);
    }

    public List<Component> messages() {
        return this.messages;
    }

    public void setGameMode(GameType type) {
        this.gameType = type;
        this.f_36077_.f_35937_ = type == GameType.CREATIVE;
        this.f_36077_.f_35934_ = type == GameType.CREATIVE || type == GameType.SPECTATOR;
    }

    public boolean m_7500_() {
        return this.gameType == GameType.CREATIVE;
    }

    public boolean m_5833_() {
        return this.gameType == GameType.SPECTATOR;
    }

    @Override
    public boolean m_6673_(DamageSource source) {
        return super.m_6673_(source) || this.f_36077_.f_35934_ && !source.m_269533_(net.minecraft.tags.DamageTypeTags.f_268738_);
    }

    @Override
    public boolean m_142066_() {
        return !this.m_5833_() && !this.m_7500_() && super.m_142066_();
    }

    @Override
    public boolean m_6087_() {
        return !this.m_5833_() && super.m_6087_();
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        this.f_36087_.m_41518_();
    }

    @Override
    protected void m_6153_() {
        ++this.f_20919_;
    }
}
