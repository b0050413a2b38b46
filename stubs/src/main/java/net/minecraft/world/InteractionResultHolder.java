// Stand-in of Minecraft's InteractionResultHolder, written for this project's builds and tests; not the real class.
package net.minecraft.world;

/** Stand-in of Minecraft's InteractionResultHolder (SRG names), written for this project's builds and tests. */
public class InteractionResultHolder<T> {
    private final InteractionResult f_19083_;
    private final T f_19084_;

    public InteractionResultHolder(InteractionResult result, T object) {
        this.f_19083_ = result;
        this.f_19084_ = object;
    }

    public static <T> InteractionResultHolder<T> m_19098_(T object) {
        return new InteractionResultHolder<>(InteractionResult.PASS, object);
    }

    public static <T> InteractionResultHolder<T> m_19100_(T object) {
        return new InteractionResultHolder<>(InteractionResult.FAIL, object);
    }

    public static <T> InteractionResultHolder<T> m_19092_(T object, boolean clientSide) {
        return new InteractionResultHolder<>(InteractionResult.m_19078_(clientSide), object);
    }

    public InteractionResult m_19089_() {
        return this.f_19083_;
    }
}
