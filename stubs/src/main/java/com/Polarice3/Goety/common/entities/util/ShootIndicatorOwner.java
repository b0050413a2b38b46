// Stand-in of the host magic mod's ShootIndicatorOwner, written from this mod's calls for this project's builds and tests.
package com.Polarice3.Goety.common.entities.util;

/** Marks an entity whose aim line clients draw; there are no clients here. */
public interface ShootIndicatorOwner {
}
