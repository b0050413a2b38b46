package com.example.goety_arcane.entity;

import com.Polarice3.Goety.common.entities.util.AbstractTrap;

import java.lang.reflect.Method;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;

/**
 * Reads the owner of a Goety trap. Traps implementing {@link OwnableEntity} use that
 * accessor; otherwise {@code AbstractTrap#getOwner()} is looked up reflectively.
 */
final class TrapCompat
{
    private TrapCompat() {}

    /**
     * A null trap fails the instanceof check and reaches invoke, which throws
     * NullPointerException. That exception is not caught here.
     */
    static LivingEntity getOwner(AbstractTrap trap)
    {
        if (trap instanceof OwnableEntity ownable) {
            return ownable.m_269323_();
        }
        try {
            // Failures raised inside getOwner arrive wrapped as an IllegalStateException. A result
            // that is not a LivingEntity throws ClassCastException.
            return (LivingEntity) LegacyOwner.METHOD.invoke(trap);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not read the owner of a legacy Goety trap", e);
        }
    }

    /** Resolved lazily so {@link OwnableEntity} traps never touch the legacy method. */
    private static final class LegacyOwner
    {
        /**
         * If the lookup fails, the first access raises ExceptionInInitializerError, and any later
         * access raises NoClassDefFoundError.
         */
        private static final Method METHOD = findMethod();

        private static Method findMethod()
        {
            try {
                return AbstractTrap.class.getMethod("getOwner");
            } catch (NoSuchMethodException e) {
                throw new IllegalStateException("Legacy Goety trap is missing getOwner()", e);
            }
        }
    }
}
