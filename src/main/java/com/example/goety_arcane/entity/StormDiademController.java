package com.example.goety_arcane.entity;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;

/**
 * The Storm Diadem check of {@link PowerUtil#isPowerCaster}. The mod defines no
 * diadem, so no one ever wears an active one.
 */
public final class StormDiademController {

    private StormDiademController() {
    }

    /** Always false: there is no Storm Diadem to wear. */
    public static boolean isActive(@Nullable LivingEntity wearer) {
        return false;
    }
}
