// Stand-in for the Bukkit API (not the real one): the console or a player.
// An operator has every permission; what a sender gets is kept in order and printed as "[name] ...".
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.chat.ComponentSerializer;

public class CommandSender {

    private final String name;
    private final boolean op;
    private final List<Object> received = new ArrayList<>();

    public CommandSender(String name, boolean op) {
        this.name = name;
        this.op = op;
    }

    public String getName() {
        return name;
    }

    public boolean hasPermission(String permission) {
        // Ignores the name; Bukkit also grants non-operators the permissions whose default is
        // true.
        return op;
    }

    public void sendMessage(String message) {
        receive(message);
    }

    // a text, or a chat component printed as the JSON a server sends a client
    public void receive(Object message) {
        received.add(message);
        Object shown = message instanceof BaseComponent ? ComponentSerializer.toString((BaseComponent) message) : message;
        System.out.println("[" + name + "] " + shown);
    }

    public List<Object> getReceived() {
        return received;
    }
}
