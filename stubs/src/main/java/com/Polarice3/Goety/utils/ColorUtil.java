// Stand-in of the host magic mod's ColorUtil, written from this mod's calls for this project's builds and tests.
package com.Polarice3.Goety.utils;

import net.minecraft.ChatFormatting;

/** A colour with red, green and blue channels from 0 to 1. */
public class ColorUtil {
    public static final ColorUtil WHITE = new ColorUtil(0xFFFFFF);
    public final float red;
    public final float green;
    public final float blue;

    /** Channels from 0 to 255. */
    public ColorUtil(float red, float green, float blue) {
        this.red = red / 255.0F;
        this.green = green / 255.0F;
        this.blue = blue / 255.0F;
    }

    /** A packed 0xRRGGBB colour. */
    public ColorUtil(int rgb) {
        this((rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, rgb & 0xFF);
    }

    public ColorUtil(ChatFormatting formatting) {
        this(formatting.m_126665_() == null ? 0xFFFFFF : formatting.m_126665_());
    }

    public float red() {
        return this.red;
    }

    public float green() {
        return this.green;
    }

    public float blue() {
        return this.blue;
    }
}
