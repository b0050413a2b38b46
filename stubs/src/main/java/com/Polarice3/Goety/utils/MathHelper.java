// Stand-in of the host magic mod's MathHelper, written from this mod's calls for this project's builds and tests.
package com.Polarice3.Goety.utils;

/** Time conversions at 20 ticks a second. */
public final class MathHelper {
    private MathHelper() {
    }

    public static int secondsToTicks(int seconds) {
        return seconds * 20;
    }

    public static int minutesToTicks(int minutes) {
        return secondsToTicks(minutes * 60);
    }
}
