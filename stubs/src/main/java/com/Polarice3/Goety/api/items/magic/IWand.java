// Stand-in of the host magic mod's IWand, written from this mod's calls for this project's builds and tests.
package com.Polarice3.Goety.api.items.magic;

import java.util.Set;

import com.Polarice3.Goety.api.magic.SpellType;

/** A staff or wand; it is matched to spells by the spell types it empowers. */
public interface IWand {
    Set<SpellType> getSpellTypes();
}
