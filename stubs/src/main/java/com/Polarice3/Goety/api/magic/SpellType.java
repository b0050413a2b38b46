// Stand-in of the host magic mod's SpellType, written from this mod's calls for this project's builds and tests.
package com.Polarice3.Goety.api.magic;

/** The school a spell belongs to, matched against the types a staff empowers. */
public enum SpellType {
    NONE, NETHER, STORM, WIND, FROST, ABYSS
}
