/*
 * Drives the plug-in end to end by typing lines through Server.type as Steve, Alex or the console,
 * then checking what each sender received, in order. JUnit gives each test a new empty plugins
 * folder, so the plug-in writes its default files afresh. Helpers edit those saved YAML files in
 * place. They then apply them either with the reload command or by calling start again, which
 * builds a new server over the same data folder so the edits persist.
 */
package com.mivatro.showplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.hover.content.Text;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BlockStateMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// ShowPlugin from target/classes on the stand-in server, as the start runs it: a test per job of JOBS.md, then rules
class ShowPluginTest {

    @TempDir
    Path plugins;

    private Server server;
    private JavaPlugin plugin;
    private CommandSender console;
    private Player steve;
    private Player alex;

    // a server start: a new server loads and enables the plug-in on the same data folder
    @BeforeEach
    void start() throws Exception {
        // A new server also becomes the static Bukkit server and gives Steve a fresh sword,
        // shulker box, helmet and boots, undoing earlier changes to his hands.
        server = new Server();
        // Loading enables the plug-in at once, so its enable log line is the console's first
        // message, at index 0.
        plugin = server.load(new File("target/classes"), plugins.toFile());
        console = server.getConsoleSender();
        steve = server.getPlayer("Steve");
        alex = server.getPlayer("Alex");
    }

    private Path data(String name) {
        return plugins.resolve("ShowPlugin").resolve(name);
    }

    private void edit(String file, String from, String to) throws Exception {
        String text = Files.readString(data(file));
        // Guards the edit: without it, absent text would leave the file as it was and the test
        // would quietly run on defaults.
        assertTrue(text.contains(from), from);
        Files.writeString(data(file), text.replace(from, to));
    }

    private void reload() {
        // The console is an operator, so the reload passes the permission check and its reply
        // joins the console's messages.
        server.type(console, "show reload");
    }

    private Object last(CommandSender sender) {
        List<Object> received = sender.getReceived();
        return received.get(received.size() - 1);
    }

    private static String plain(BaseComponent... components) {
        // Each § and the character after it are removed, so "§bStormbringer" compares as
        // "Stormbringer".
        return BaseComponent.toPlainText(components).replaceAll("§.", "");
    }

    // the broadcast's three parts: prefix, [label], hover text
    private static String[] shown(Object broadcast) {
        BaseComponent message = (BaseComponent) broadcast;
        BaseComponent label = message.getExtra().get(0);
        Text hover = (Text) label.getHoverEvent().getContents().get(0);
        // The label is the message's first extra and the prefix is everything before it, found by
        // cutting the label's length from the end: "...Steve: [Stormbringer]" loses its last 14
        // characters.
        String prefix = plain(message).substring(0, plain(message).length() - plain(label).length());
        return new String[] {prefix, plain(label), plain((BaseComponent[]) hover.getValue())};
    }

    private String[] show(String line) {
        server.type(steve, line);
        return shown(last(steve));
    }

    // ========= one test a job =========

    @Test
    void enableSavesFilesLoadsLanguageAndLogs() throws Exception {
        for (String file : List.of("config.yml", "messages_zh_cn.yml", "messages_zh_tw.yml", "messages_en_us.yml")) {
            assertTrue(Files.isRegularFile(data(file)), file);
        }
        assertEquals("[ShowPlugin] ShowPlugin 物品展示插件 v2.1.2 已启用", console.getReceived().get(0));
        // The defaults give an HH:mm time, the world alias 主世界 and the prefix 物品展示.
        assertTrue(show("/show")[0].matches("\\[\\d\\d:\\d\\d]\\[主世界] \\[物品展示] Steve: "));
    }

    @Test
    void helpPrintsTheSevenLinesToPlayerOrConsole() {
        server.type(steve, "/show help");
        server.type(console, "show ?");
        // Index 0 is the enable log, so the console's next seven lines must match what Steve got,
        // showing "?" works as help.
        assertEquals(steve.getReceived(), console.getReceived().subList(1, 8));
        assertEquals(List.of("§6===== ShowPlugin 帮助 =====", "§e/show [main] §7- 展示主手物品", "§e/show offhand §7- 展示副手物品",
                "§e/show armor §7- 展示手持物品与装备", "§e/show all §7- 展示全部物品与潜影盒内容", "§e/show reload §7- 重载配置与语言文件",
                "§6=========================="), steve.getReceived());
    }

    @Test
    void reloadRereadsConfigAndLanguageOnlyWithPermission() throws Exception {
        server.type(alex, "/show reload");
        assertEquals("§c你没有权限重载 ShowPlugin。", last(alex));

        // Upper-case EN_US still selects the English file, as the reply and hover text below show.
        edit("config.yml", "locale: zh_cn", "locale: EN_US");
        edit("config.yml", "'HH:mm'", "'HH:mm:ss'");
        edit("config.yml", "&e[物品展示]", "&e[Show]");
        reload();
        assertEquals("§aShowPlugin config and language files reloaded.", last(console));
        String[] shown = show("/show");
        assertTrue(shown[0].matches("\\[\\d\\d:\\d\\d:\\d\\d]\\[主世界] \\[Show] Steve: "), shown[0]);
        assertTrue(shown[2].startsWith("Main hand\nName: Stormbringer"), shown[2]);
    }

    @Test
    void showMainHandBroadcastsToEveryoneForEachForm() throws Exception {
        for (String form : List.of("/show", "/show main", "/show HAND")) {
            // A new server per form keeps the cooldown from refusing the second and third shows.
            start();
            server.type(steve, form);
            Object broadcast = last(console);
            assertEquals(broadcast, last(steve));
            assertEquals(broadcast, last(alex));
            String[] shown = shown(broadcast);
            assertEquals("[Stormbringer]", shown[1]);
            // Display name and lore lose their colour codes through plain; each enchantment shows
            // its name and level.
            assertEquals("主手物品\n名称：Stormbringer\n类型：DIAMOND_SWORD\n数量：1\n\n附魔：\n- Sharpness 5\n- Unbreaking 3"
                    + "\n\n描述：\nForged in the Nether\nNever blunt", shown[2]);
        }
    }

    @Test
    void showOffHandUsesItsFormatAndTranslatedBlockName() {
        String[] shown = show("/show offhand");
        assertTrue(shown[0].endsWith("[副手展示] Steve: "), shown[0]);
        // Slots 0 and 5 hold 32 and 16 diamonds, merged into one line of 48 listed before slot 1's
        // 64 stone.
        assertEquals("[Shulker Box]", shown[1]);
        assertEquals("副手物品\n名称：Shulker Box\n类型：SHULKER_BOX\n数量：1\n\n潜影盒内容：\n[01]  x48 Diamond\n[02]  x64 Stone",
                shown[2]);
    }

    @Test
    void showArmorListsHandsAndSlotsWithEmptyOnes() {
        String[] shown = show("/show armour");
        assertTrue(shown[0].endsWith("[装备展示] Steve: "), shown[0]);
        assertEquals("[装备栏]", shown[1]);
        // (?s) lets .* span each hand's detail lines; the empty chestplate and leggings show the
        // empty-slot text.
        assertTrue(shown[2].matches("(?s)装备栏\n\n\n主手\n名称：Stormbringer\n.*\n\n副手\n名称：Shulker Box\n.*x64 Stone"
                + "\n\n头盔\n名称：Diamond Helmet\n类型：DIAMOND_HELMET\n数量：1\n\n胸甲\n（空槽位）\n\n护腿\n（空槽位）"
                + "\n\n靴子\n名称：Diamond Boots\n类型：DIAMOND_BOOTS\n数量：1"), shown[2]);
    }

    @Test
    void showAllUsesItsHeaderLabelAndFormat() {
        String[] shown = show("/show all");
        assertTrue(shown[0].endsWith("[全部展示] Steve: "), shown[0]);
        assertEquals("[全部物品]", shown[1]);
        assertTrue(shown[2].startsWith("全部物品\n\n\n主手\n") && shown[2].contains("\n\n靴子\n名称：Diamond Boots"), shown[2]);
    }

    @Test
    void shulkerContentsMergeByMaterialNameLoreAndEnchantments() throws Exception {
        ItemStack box = new ItemStack(Material.SHULKER_BOX, 1);
        steve.getInventory().setItemInMainHand(box);
        // The stub's meta is the box's own, not a copy, so items set into this inventory later
        // show up in the held box.
        Inventory inventory = ((BlockStateMeta) box.getItemMeta()).getBlockState().getInventory();
        assertTrue(show("/show")[2].endsWith("潜影盒内容：\n（潜影盒是空的）"));

        int[] amounts = {5, 2, 100, 3, 1, 1};
        ItemMeta[] metas = new ItemMeta[amounts.length];
        for (int slot = 0; slot < amounts.length; slot++) {
            ItemStack stack = new ItemStack(Material.DIAMOND, amounts[slot]);
            metas[slot] = stack.getItemMeta();
            inventory.setItem(slot * 4, stack);
        }
        // Metas are changed after the stacks were stored, which works because each stack keeps its
        // own meta object.
        metas[0].setDisplayName("Gem");
        metas[3].setDisplayName("Gem");
        metas[4].setLore(List.of("shiny"));
        metas[5].addEnchant(Enchantment.SHARPNESS, 1, true);
        // A new server clears the cooldown from the first show but also gives Steve his sword
        // back, so the box goes into his hand again.
        start();
        steve.getInventory().setItemInMainHand(box);
        // Gems 5 + 3 give 8 and the plain diamonds 2 + 100 give 102, while the lore and enchanted
        // ones stay apart at 1 each; amounts pad to three columns.
        assertTrue(show("/show")[2].endsWith("潜影盒内容：\n[01]  x  8 Gem\n[02]  x102 Diamond\n[03]  x  1 Diamond"
                + "\n[04]  x  1 Diamond"));
    }

    @Test
    void cooldownRefusesASecondShowUnlessDisabled() throws Exception {
        server.type(steve, "/show");
        server.type(steve, "/show");
        assertEquals("§c请等待 10 秒后再展示。", last(steve));

        edit("config.yml", "enabled: true", "enabled: false");
        reload();
        server.type(steve, "/show");
        assertTrue(last(steve) instanceof BaseComponent);
    }

    @Test
    void refusalsForConsoleBadModeAndNothingToShow() throws Exception {
        // With the cooldown off, none of the refusals below can come from it.
        edit("config.yml", "enabled: true", "enabled: false");
        reload();
        server.type(console, "show main");
        assertEquals("§c只有玩家可以使用此指令。", last(console));
        server.type(steve, "/show xyz");
        assertEquals("§c用法：/show [main|offhand|armor|all|help|reload]", last(steve));
        server.type(alex, "/show");
        assertEquals("§c你的主手没有物品。", last(alex));
        server.type(alex, "/show offhand");
        assertEquals("§c你的副手没有物品。", last(alex));
        server.type(alex, "/show all");
        assertEquals("§c你手上和身上都没有物品。", last(alex));
    }

    @Test
    void tabCompletesTheFirstWordByPermissionAndPrefix() {
        // The space before the Tab leaves an empty word, since the split keeps trailing empty
        // strings, so all first words are offered; only the operator Steve sees reload.
        server.type(steve, "/show \t");
        assertEquals("Tab: help reload main offhand armor all", last(steve));
        server.type(alex, "/show \t");
        assertEquals("Tab: help main offhand armor all", last(alex));
        server.type(console, "show A\t");
        assertEquals("Tab: armor all", last(console));
        server.type(console, "show main \t");
        assertEquals("Tab: ", last(console));
    }

    @Test
    void disableLogsItsLine() {
        // The stub server has no shutdown, so the disable hook is called directly.
        plugin.onDisable();
        assertEquals("[ShowPlugin] ShowPlugin 物品展示插件已关闭", last(console));
    }

    // ========= the rules the jobs rest on =========

    @Test
    void localePicksItsLanguageFileElseZhCnAndEditedFilesAreKept() throws Exception {
        edit("config.yml", "locale: zh_cn", "locale: zh_tw");
        reload();
        server.type(console, "show help");
        // Index 0 is the enable log and 1 the reload reply, so 2 is the help header, here from the
        // zh_tw file.
        assertEquals("§6===== ShowPlugin 說明 =====", console.getReceived().get(2));

        edit("config.yml", "locale: zh_tw", "locale: xx_yy");
        edit("messages_zh_cn.yml", "ShowPlugin 帮助", "ShowPlugin 帮助（改）");
        // The restart keeps the edited zh_cn file rather than overwriting it, and the unknown
        // xx_yy locale falls back to zh_cn; the header sits at index 1.
        start();
        server.type(console, "show help");
        assertEquals("§6===== ShowPlugin 帮助（改） =====", console.getReceived().get(1));
    }

    @Test
    void enchantmentLineWithoutNameAndWorldWithoutAlias() throws Exception {
        edit("messages_zh_cn.yml", "'&7- {name} {level}'", "'&7{level} 级'");
        // Dropping the world's alias line makes the prefix show the world's own name, world.
        edit("config.yml", "    world: 主世界\n", "");
        reload();
        String[] shown = show("/show");
        assertTrue(shown[0].matches("\\[\\d\\d:\\d\\d]\\[world] \\[物品展示] Steve: "), shown[0]);
        assertTrue(shown[2].contains("附魔：\n5 级\n3 级\n\n描述："), shown[2]);
    }
}
