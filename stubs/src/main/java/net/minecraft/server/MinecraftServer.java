// Stand-in of Minecraft's MinecraftServer, written for this project's builds and tests; not the real class.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Stand-in of Minecraft's dedicated server (SRG names), written for this project's builds and tests. It holds the
 * overworld and the nether, the difficulty, the game rules and the registries, and each tick posts Forge's
 * ServerTickEvent (START and END) around the ticking of its levels.
 */
public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> f_129762_ = new LinkedHashMap<>();
    private final GameRules gameRules = new GameRules();
    private final RegistryAccess registryAccess = new RegistryAccess(Map.of(Registries.f_268580_, DamageTypes.registry()));
    private Difficulty difficulty = Difficulty.NORMAL;
    private int f_129766_;

    public MinecraftServer() {
        this.f_129762_.put(Level.f_46428_, new ServerLevel(this, Level.f_46428_));
        this.f_129762_.put(Level.f_46429_, new ServerLevel(this, Level.f_46429_));
        ServerLifecycleHooks.setServer(this);
    }

    public Iterable<ServerLevel> m_129785_() {
        return new ArrayList<>(this.f_129762_.values());
    }

    public ServerLevel m_129783_() {
        return this.f_129762_.get(Level.f_46428_);
    }

    public ServerLevel m_129880_(ResourceKey<Level> dimension) {
        return this.f_129762_.get(dimension);
    }

    public GameRules m_129900_() {
        return this.gameRules;
    }

    public Difficulty m_129910_() {
        return this.difficulty;
    }

    public void m_129827_(Difficulty difficulty, boolean force) {
        this.difficulty = difficulty;
    }

    public RegistryAccess m_206579_() {
        return this.registryAccess;
    }

    /** tickServer */
    public void m_5705_() {
        ++this.f_129766_;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        for (ServerLevel level : this.m_129785_()) {
            level.m_8793_(() -> true);
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            this.m_5705_();
        }
    }
}
