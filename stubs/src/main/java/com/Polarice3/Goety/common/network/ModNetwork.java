// Stand-in of the host magic mod's ModNetwork, written from this mod's calls for this project's builds and tests.
package com.Polarice3.Goety.common.network;

/** The host's packet channel. There are no clients here, so nothing is sent. */
public final class ModNetwork {
    private ModNetwork() {
    }

    public static <MSG> void sendToALL(MSG packet) {
    }
}
