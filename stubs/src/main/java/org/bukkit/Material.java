// Stand-in for the Bukkit API (not the real one): the few materials the start and tests use.
package org.bukkit;

import java.util.Locale;

public enum Material {
    AIR(true),
    STONE(true),
    DIAMOND(false),
    DIAMOND_SWORD(false),
    DIAMOND_HELMET(false),
    DIAMOND_BOOTS(false),
    SHULKER_BOX(true);

    private final boolean block;

    Material(boolean block) {
        this.block = block;
    }

    public boolean isBlock() {
        return block;
    }

    public NamespacedKey getKey() {
        return new NamespacedKey("minecraft", name().toLowerCase(Locale.ROOT));
    }
}
