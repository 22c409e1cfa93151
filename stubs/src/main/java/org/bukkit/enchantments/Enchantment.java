// Stand-in for the Bukkit API (not the real one): the enchantments the start and tests use.
package org.bukkit.enchantments;

import java.util.Locale;

import org.bukkit.NamespacedKey;

public enum Enchantment {
    SHARPNESS,
    UNBREAKING;

    public NamespacedKey getKey() {
        return new NamespacedKey("minecraft", name().toLowerCase(Locale.ROOT));
    }
}
