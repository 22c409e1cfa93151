// Stand-in for the Bukkit API (not the real one): a namespace:key name.
package org.bukkit;

public final class NamespacedKey {

    private final String namespace;
    private final String key;

    /**
     * No check of the characters, unlike Bukkit, which rejects invalid ones.
     */
    public NamespacedKey(String namespace, String key) {
        this.namespace = namespace;
        this.key = key;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getKey() {
        return key;
    }

    @Override
    public String toString() {
        return namespace + ":" + key;
    }
}
