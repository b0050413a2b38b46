// Stand-in of the host magic mod's ISummonSpell, written from this mod's calls for this project's builds and tests.
package com.Polarice3.Goety.api.magic;

/** A spell that summons servants; its {@link #conditionsMet} decides whether a summon may be cast. */
public interface ISummonSpell extends ISpell {
}
