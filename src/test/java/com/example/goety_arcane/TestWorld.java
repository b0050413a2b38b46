package com.example.goety_arcane;

import com.example.goety_arcane.entity.ModEntities;
import com.example.goety_arcane.entity.StormBoss;

import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.fml.ModLoader;

/**
 * A fresh server of the stand-in host with the mod loaded as Forge loads it (the tests run with the launcher's
 * java agent, so the mixins are applied), and the few steps the tests repeat.
 */
public final class TestWorld {
    public final MinecraftServer server;
    public final ServerLevel level;

    public TestWorld() {
        ModLoader.loadMods();
        this.server = new MinecraftServer();
        this.level = this.server.m_129783_();
    }

    public ServerPlayer player(double x, double y, double z) {
        ServerPlayer player = new ServerPlayer(this.level, "player");
        player.m_6034_(x, y, z);
        this.level.m_7967_(player);
        return player;
    }

    /** A storm boss spawned as the ritual spawns it, with the power and right weather flags given. */
    public StormBoss boss(double x, double y, double z, boolean power, boolean rightWeather) {
        StormBoss boss = new StormBoss(ModEntities.STORM_BOSS.get(), this.level);
        boss.m_6034_(x, y, z);
        boss.setThePower(power);
        boss.m_6518_(this.level, this.level.m_6436_(boss.m_20183_()), MobSpawnType.MOB_SUMMONED, null, null);
        if (rightWeather) {
            boss.setRightWeather(true);
            boss.m_21153_(boss.m_21233_());
        }
        this.level.m_7967_(boss);
        return boss;
    }

    public void thunder() {
        this.level.m_8606_(0, 6000, true, true);
    }

    public void tick(int ticks) {
        this.server.tick(ticks);
    }

    public <T extends Entity> List<T> all(Class<T> type) {
        return this.level.m_6443_(type, new AABB(-3.0E7D, -1024.0D, -3.0E7D, 3.0E7D, 1024.0D, 3.0E7D), e -> true);
    }
}
