// Stand-in for a Minecraft server running the Bukkit API (not the real one), and the start:
//   java org.bukkit.Server <plug-in jar>
// loads the plug-in, enables it, then reads lines from standard input: "NAME /command ..." is typed in chat
// by that online player, any other line at the console; a line ending in a Tab gets the completions instead.
// At the end of input the plug-in is disabled. Two players are online in world "world": Steve, an operator,
// holding and wearing items, and Alex, with no permission and nothing held or worn.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BlockStateMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private final CommandSender console = new CommandSender("console", true);
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, Command> commands = new HashMap<>();

    public Server() {
        Bukkit.setServer(this);
        World world = new World("world");

        Player steve = new Player("Steve", true, world);
        ItemStack sword = new ItemStack(Material.DIAMOND_SWORD, 1);
        ItemMeta meta = sword.getItemMeta();
        meta.setDisplayName("§bStormbringer");
        meta.setLore(List.of("&7Forged in the Nether", "&7Never blunt"));
        meta.addEnchant(Enchantment.SHARPNESS, 5, true);
        meta.addEnchant(Enchantment.UNBREAKING, 3, true);
        steve.getInventory().setItemInMainHand(sword);

        ItemStack box = new ItemStack(Material.SHULKER_BOX, 1);
        Inventory contents = ((BlockStateMeta) box.getItemMeta()).getBlockState().getInventory();
        contents.setItem(0, new ItemStack(Material.DIAMOND, 32));
        contents.setItem(1, new ItemStack(Material.STONE, 64));
        contents.setItem(5, new ItemStack(Material.DIAMOND, 16));
        steve.getInventory().setItemInOffHand(box);
        steve.getEquipment().setHelmet(new ItemStack(Material.DIAMOND_HELMET, 1));
        steve.getEquipment().setBoots(new ItemStack(Material.DIAMOND_BOOTS, 1));

        players.put("Steve", steve);
        players.put("Alex", new Player("Alex", false, world));
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public Player getPlayer(String name) {
        // Exact, case-sensitive name only, unlike Bukkit, which also matches ignoring case and by
        // prefix.
        return players.get(name);
    }

    public Command getPluginCommand(String name) {
        return commands.get(name.toLowerCase(Locale.ROOT));
    }

    // Spigot's broadcast: every online player and the console get the component
    public void broadcast(BaseComponent component) {
        for (Player player : players.values()) {
            player.receive(component);
        }
        console.receive(component);
    }

    // loads the plug-in at path (a jar or a class folder) as plugin.yml describes it, its data folder
    // pluginsFolder/<name>, makes its commands and enables it
    public JavaPlugin load(File path, File pluginsFolder) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {path.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main"))
                .getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(pluginsFolder, name));
        Map<?, ?> declared = (Map<?, ?>) description.getOrDefault("commands", Map.of());
        for (Object command : declared.keySet()) {
            commands.put(command.toString().toLowerCase(Locale.ROOT), new Command(command.toString(), plugin));
        }
        plugin.onEnable();
        return plugin;
    }

    // a command line as the sender types it, its slash optional; ending in a Tab it asks for completions
    public void type(CommandSender sender, String line) {
        boolean tab = line.endsWith("\t");
        String[] words = line.replaceFirst("^/", "").replaceFirst("\t$", "").split(" ", -1);
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        Command command = getPluginCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
        } else if (tab) {
            sender.sendMessage("Tab: " + String.join(" ", command.tabComplete(sender, words[0], args)));
        } else {
            command.execute(sender, words[0], args);
        }
    }

    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(System.out, true, StandardCharsets.UTF_8));
        File jar = new File(args[0]).getAbsoluteFile();
        Server server = new Server();
        JavaPlugin plugin = server.load(jar, jar.getParentFile());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            int space = line.indexOf(' ');
            Player player = space > 0 ? server.getPlayer(line.substring(0, space)) : null;
            if (player != null && line.startsWith("/", space + 1)) {
                server.type(player, line.substring(space + 1));
            } else {
                server.type(server.console, line);
            }
        }
        plugin.onDisable();
    }
}
