// Stand-in for the Bukkit API (not the real one): a command a plug-in declares in its plugin.yml.
package org.bukkit.command;

import java.util.Collections;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class Command {

    private final String name;
    private final JavaPlugin owner;
    private TabCompleter completer;

    public Command(String name, JavaPlugin owner) {
        this.name = name;
        this.owner = owner;
    }

    public String getName() {
        return name;
    }

    public void setTabCompleter(TabCompleter completer) {
        this.completer = completer;
    }

    public boolean execute(CommandSender sender, String label, String[] args) {
        // Unlike Bukkit's PluginCommand, this skips the permission check and sends no usage
        // message on false.
        return owner.onCommand(sender, this, label, args);
    }

    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        return completer == null ? Collections.emptyList() : completer.onTabComplete(sender, this, alias, args);
    }
}
