// Stand-in for the Bukkit API (not the real one): the static door to the running stand-in server.
package org.bukkit;

public final class Bukkit {

    private static Server server;

    private Bukkit() {
    }

    public static void setServer(Server server) {
        // Replaces any earlier server, unlike Bukkit, which throws on a second call.
        Bukkit.server = server;
    }

    // Spigot's extra calls; here the server answers them itself
    public static Server spigot() {
        return server;
    }
}
