/*
 * Handles the "show" command, which broadcasts one chat line that shows a player's main-hand item,
 * off-hand item, or all worn and held items, with a hover tooltip listing names, types, amounts,
 * enchantments, lore and shulker box contents. onEnable loads the config, copies the bundled
 * language files, picks one by locale and builds the time formatter, and reload rebuilds those
 * same three pieces. onCommand handles help and reload, applies a per-player cooldown, parses the
 * mode, checks the slots, then assembles a prefix component with the clickable name and hover
 * attached. The append helpers share one ComponentBuilder and add sections in a fixed order, and
 * shulker contents are merged by a string key before listing.
 */
package com.mivatro.showplugin;

import java.io.File;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.chat.TranslatableComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.ShulkerBox;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.BlockStateMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class ShowPlugin extends JavaPlugin implements TabCompleter {

    /**
     * Message file chosen by loadLanguage and read by msg; it is set in onEnable before any
     * command can run, and is replaced on reload.
     */
    private FileConfiguration langConfig;
    /**
     * Main config, read for cooldown, prefix formats and world aliases; it is reassigned on reload
     * so it never points at the old instance.
     */
    private FileConfiguration config;

    // 冷却记录
    private final Map<UUID, Long> lastUse = new HashMap<>();

    // 时间格式化
    private DateTimeFormatter timeFormatter;

    /**
     * Selects which slots drive the emptiness check, the prefix format key, the clickable text and
     * the hover layout; with no argument the command uses MAIN_HAND.
     */
    private enum ShowMode {
        MAIN_HAND,
        OFF_HAND,
        ARMOR,
        ALL
    }

    @Override
    public void onEnable() {
        // The default config must be written before getConfig so that the first load sees the
        // bundled values.
        saveDefaultConfig();
        config = getConfig();

        // 保存所有语言文件（不覆盖已存在的）
        saveResourceIfNotExists("messages_zh_cn.yml");
        saveResourceIfNotExists("messages_zh_tw.yml");
        saveResourceIfNotExists("messages_en_us.yml");

        // 根据 locale 加载语言文件
        loadLanguage();

        // 初始化时间格式
        String timePattern = config.getString("display.time-format", "HH:mm");
        // DateTimeFormatter.ofPattern throws IllegalArgumentException on a malformed pattern, so a
        // bad display.time-format stops enabling at this point.
        timeFormatter = DateTimeFormatter.ofPattern(timePattern);

        // getCommand returns null when plugin.yml does not declare the command, so tab completion
        // is only registered when it does.
        if (getCommand("show") != null) {
            getCommand("show").setTabCompleter(this);
        }

        getLogger().info("ShowPlugin 物品展示插件 v2.1.2 已启用");
    }

    @Override
    public void onDisable() {
        getLogger().info("ShowPlugin 物品展示插件已关闭");
    }

    /**
     * Copies a bundled file only when it is absent, so language files that have already been
     * edited on disk are kept.
     */
    private void saveResourceIfNotExists(String name) {
        File file = new File(getDataFolder(), name);
        if (!file.exists()) {
            saveResource(name, false);
        }
    }

    /**
     * The locale is lower-cased before building the name, so "EN_US" loads messages_en_us.yml; an
     * unknown locale such as "fr_fr" falls back to the zh_cn file.
     */
    private void loadLanguage() {
        String locale = getConfig().getString("locale", "zh_cn").toLowerCase(Locale.ROOT);

        String fileName = "messages_" + locale + ".yml";
        File file = new File(getDataFolder(), fileName);

        if (!file.exists()) {
            file = new File(getDataFolder(), "messages_zh_cn.yml");
        }

        langConfig = YamlConfiguration.loadConfiguration(file);
    }

    /**
     * A missing key returns the key text itself, so an absent "hover.type" shows as "hover.type";
     * '&' colour codes are then turned into section codes.
     */
    private String msg(String key) {
        String value = langConfig.getString(key);
        if (value == null) {
            value = key;
        }
        return ChatColor.translateAlternateColorCodes('&', value);
    }

    // ========= Tab 补全 =========

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        if (!command.getName().equalsIgnoreCase("show")) {
            return Collections.emptyList();
        }

        // Only the first argument is completed, and the typed prefix is lower-cased before
        // matching. For example "A" gives armor and all, and "r" gives reload only when the sender
        // has showplugin.reload.
        if (args.length == 1) {
            List<String> base = new ArrayList<>();
            base.add("help");

            if (sender.hasPermission("showplugin.reload")) {
                base.add("reload");
            }

            base.add("main");
            base.add("offhand");
            base.add("armor");
            base.add("all");

            String prefix = args[0].toLowerCase(Locale.ROOT);
            List<String> result = new ArrayList<>();
            for (String s : base) {
                if (s.startsWith(prefix)) {
                    result.add(s);
                }
            }
            return result;
        }

        return Collections.emptyList();
    }

    // ========= 指令入口 =========

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!command.getName().equalsIgnoreCase("show")) {
            return false;
        }

        // 帮助和 reload
        if (args.length >= 1) {
            // help, "?" and reload are handled before the player check, so the console can use
            // them too.
            String sub = args[0].toLowerCase(Locale.ROOT);

            if (sub.equals("help") || sub.equals("?")) {
                sendHelp(sender);
                return true;
            }

            if (sub.equals("reload")) {
                handleReload(sender);
                return true;
            }
        }

        if (!(sender instanceof Player)) {
            sender.sendMessage(msg("only-player"));
            return true;
        }

        Player player = (Player) sender;

        // 冷却处理
        if (config.getBoolean("cooldown.enabled", true)) {
            // Elapsed time is cut down to whole seconds. With 10 seconds and a last use 3500 ms
            // ago, diff is 3 and the message shows 7. A player with no entry has last 0, so diff
            // is very large and passes.
            int cdSeconds = config.getInt("cooldown.seconds", 10);
            long now = System.currentTimeMillis();
            long last = lastUse.getOrDefault(player.getUniqueId(), 0L);
            long diff = (now - last) / 1000L;
            if (diff < cdSeconds) {
                long remain = cdSeconds - diff;
                String cdMsg = msg("cooldown").replace("{seconds}", String.valueOf(remain));
                player.sendMessage(cdMsg);
                return true;
            }
            lastUse.put(player.getUniqueId(), now);
        }

        // 解析模式
        ShowMode mode = ShowMode.MAIN_HAND;
        // Besides the mode names, the aliases "hand" and "armour" are accepted; any other word
        // sends the usage message and stops.
        if (args.length >= 1) {
            String sub = args[0].toLowerCase(Locale.ROOT);
            switch (sub) {
                case "main":
                case "hand":
                    mode = ShowMode.MAIN_HAND;
                    break;
                case "offhand":
                    mode = ShowMode.OFF_HAND;
                    break;
                case "armor":
                case "armour":
                    mode = ShowMode.ARMOR;
                    break;
                case "all":
                    mode = ShowMode.ALL;
                    break;
                case "help":
                case "reload":
                    break;
                default:
                    player.sendMessage(msg("usage"));
                    return true;
            }
        }

        PlayerInventory inv = player.getInventory();
        // getEquipment may return null, and then all four armour slots are treated as empty.
        EntityEquipment eq = player.getEquipment();

        ItemStack main = inv.getItemInMainHand();
        ItemStack off = inv.getItemInOffHand();
        ItemStack helmet = eq != null ? eq.getHelmet() : null;
        ItemStack chest = eq != null ? eq.getChestplate() : null;
        ItemStack legs = eq != null ? eq.getLeggings() : null;
        ItemStack boots = eq != null ? eq.getBoots() : null;

        // 校验
        switch (mode) {
            // The single-slot modes need that exact slot to be filled. ARMOR and ALL are rejected
            // only when all six slots are empty, so armour mode with just a held item still
            // proceeds.
            case MAIN_HAND:
                if (isEmpty(main)) {
                    player.sendMessage(msg("no-item-mainhand"));
                    return true;
                }
                break;
            case OFF_HAND:
                if (isEmpty(off)) {
                    player.sendMessage(msg("no-item-offhand"));
                    return true;
                }
                break;
            case ARMOR:
            case ALL:
                if (isEmpty(main) && isEmpty(off)
                        && isEmpty(helmet) && isEmpty(chest)
                        && isEmpty(legs) && isEmpty(boots)) {
                    player.sendMessage(msg("no-armor"));
                    return true;
                }
                break;
        }

        // 选前缀
        String prefixFormatKey;
        switch (mode) {
            case OFF_HAND:
                prefixFormatKey = "display.offhand-format";
                break;
            case ARMOR:
                prefixFormatKey = "display.armor-format";
                break;
            case ALL:
                prefixFormatKey = "display.all-format";
                break;
            case MAIN_HAND:
            default:
                prefixFormatKey = "display.mainhand-format";
                break;
        }

        // The prefix is plain text with section colour codes; only the clickable part below
        // carries a hover.
        String prefixText = buildPrefix(player, prefixFormatKey);
        TextComponent prefixComponent = new TextComponent(prefixText);

        // 点击文本
        TextComponent clickableComponent;
        // The single-slot modes show the item's own name in brackets, while ARMOR and ALL show a
        // fixed label from the language file.
        switch (mode) {
            case MAIN_HAND:
                clickableComponent = buildClickableItemComponent(main);
                break;
            case OFF_HAND:
                clickableComponent = buildClickableItemComponent(off);
                break;
            case ARMOR:
                clickableComponent = new TextComponent(msg("click-label-armor"));
                break;
            case ALL:
                clickableComponent = new TextComponent(msg("click-label-all"));
                break;
            default:
                clickableComponent = new TextComponent(msg("click-label-mainhand"));
                break;
        }

        // 悬浮提示（区分单部位 / 护甲 / 综合）
        ComponentBuilder hoverBuilder = new ComponentBuilder("");

        // Each branch writes into the same empty builder; the header always comes first, and the
        // sections follow in the order the helpers append them.
        switch (mode) {
            case MAIN_HAND:
                buildSingleItemHover(hoverBuilder, msg("hover.header-mainhand"), main);
                break;
            case OFF_HAND:
                buildSingleItemHover(hoverBuilder, msg("hover.header-offhand"), off);
                break;
            case ARMOR:
                buildArmorHover(hoverBuilder, main, off, helmet, chest, legs, boots);
                break;
            case ALL:
                buildAllHover(hoverBuilder, main, off, helmet, chest, legs, boots);
                break;
        }

        BaseComponent[] hoverComponents = hoverBuilder.create();
        // The hover goes on the clickable component only, so hovering over the prefix text shows
        // nothing.
        clickableComponent.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, hoverComponents));

        // The clickable part becomes an extra of the prefix, so a single component is broadcast to
        // every online player.
        prefixComponent.addExtra(clickableComponent);

        // 广播
        Bukkit.spigot().broadcast(prefixComponent);

        return true;
    }

    /**
     * Sends seven fixed lines; a key missing from the language file prints as its own name.
     */
    private void sendHelp(CommandSender sender) {
        sender.sendMessage(msg("help-header"));
        sender.sendMessage(msg("help-line-main"));
        sender.sendMessage(msg("help-line-offhand"));
        sender.sendMessage(msg("help-line-armor"));
        sender.sendMessage(msg("help-line-all"));
        sender.sendMessage(msg("help-line-reload"));
        sender.sendMessage(msg("help-footer"));
    }

    /**
     * The permission is checked here because reload is reachable without it. The order matters:
     * loadLanguage reads the freshly reloaded config, and the success message already comes from
     * the new language file.
     */
    private void handleReload(CommandSender sender) {
        if (!sender.hasPermission("showplugin.reload")) {
            sender.sendMessage(msg("reload-no-permission"));
            return;
        }

        reloadConfig();
        config = getConfig();
        loadLanguage();

        String timePattern = config.getString("display.time-format", "HH:mm");
        timeFormatter = DateTimeFormatter.ofPattern(timePattern);

        sender.sendMessage(msg("reload-success"));
    }

    // ========= 工具方法 =========

    private boolean isEmpty(ItemStack item) {
        // A null stack and an AIR stack both count as an empty slot.
        return item == null || item.getType() == Material.AIR;
    }

    /**
     * Placeholders are filled before colour translation, so '&' codes in aliases are converted
     * too. With the default format, time 14:05, world alias "Main" and player Steve, the result is
     * "§7[14:05][Main] §e[物品展示] §7Steve: ".
     */
    private String buildPrefix(Player player, String configPath) {
        String format = config.getString(configPath,
                "&7[%time%][%world%] &e[物品展示] &7%player%: ");

        LocalTime now = LocalTime.now();
        String timeStr = now.format(timeFormatter);

        World world = player.getWorld();
        String worldName = getWorldAlias(world);

        String result = format
                .replace("%time%", timeStr)
                .replace("%world%", worldName)
                .replace("%player%", player.getName());

        return ChatColor.translateAlternateColorCodes('&', result);
    }

    /**
     * isString means a missing or non-text alias value, such as a number, falls back to the real
     * world name.
     */
    private String getWorldAlias(World world) {
        String path = "display.world-alias." + world.getName();
        if (config.isString(path)) {
            return config.getString(path);
        }
        return world.getName();
    }

    /**
     * 单物品悬浮（主手 / 副手），包含潜影盒内容
     */
    private void buildSingleItemHover(ComponentBuilder builder, String header, ItemStack item) {
        // The amount line ends without a newline because the enchant, lore and shulker sections
        // each begin with their own blank-line separator.
        builder.append(header).append("\n");

        if (isEmpty(item)) {
            builder.append(msg("hover.empty"));
            return;
        }

        // getItemMeta can be null, and each helper below checks for null before using it.
        ItemMeta meta = item.getItemMeta();

        // 物品名
        builder.append(msg("hover.item-name"));
        appendItemNameComponent(builder, item, meta);
        builder.append("\n");

        // 类型
        builder.append(msg("hover.type"));
        builder.append(item.getType().name()).append("\n");

        // 数量
        builder.append(msg("hover.amount"));
        builder.append(String.valueOf(item.getAmount()));

        // 附魔
        appendEnchants(builder, meta);

        // Lore
        appendLore(builder, meta);

        // 潜影盒内容
        appendShulkerContents(builder, item, meta);
    }

    /**
     * 护甲栏展示：主手、副手 + 头盔、胸甲、护腿、靴子
     * 每件装备之间多一空行。
     */
    private void buildArmorHover(ComponentBuilder builder,
                                 ItemStack main, ItemStack off,
                                 ItemStack helmet, ItemStack chest,
                                 ItemStack legs, ItemStack boots) {
        // Same six sections as buildAllHover, differing only in the header key.
        builder.append(msg("hover.header-armor")).append("\n");

        // 主手
        appendItemSection(builder, msg("hover.armor-slot-mainhand"), main, true);

        // 副手
        appendItemSection(builder, msg("hover.armor-slot-offhand"), off, true);

        // 头盔
        appendItemSection(builder, msg("hover.armor-slot-helmet"), helmet, true);

        // 胸甲
        appendItemSection(builder, msg("hover.armor-slot-chestplate"), chest, true);

        // 护腿
        appendItemSection(builder, msg("hover.armor-slot-leggings"), legs, true);

        // 靴子
        appendItemSection(builder, msg("hover.armor-slot-boots"), boots, true);
    }

    /**
     * 综合展示：主手、副手、四件装备、全部潜影盒内容（逻辑同护甲）
     */
    private void buildAllHover(ComponentBuilder builder,
                               ItemStack main, ItemStack off,
                               ItemStack helmet, ItemStack chest,
                               ItemStack legs, ItemStack boots) {
        builder.append(msg("hover.header-all")).append("\n");

        appendItemSection(builder, msg("hover.armor-slot-mainhand"), main, true);
        appendItemSection(builder, msg("hover.armor-slot-offhand"), off, true);
        appendItemSection(builder, msg("hover.armor-slot-helmet"), helmet, true);
        appendItemSection(builder, msg("hover.armor-slot-chestplate"), chest, true);
        appendItemSection(builder, msg("hover.armor-slot-leggings"), legs, true);
        appendItemSection(builder, msg("hover.armor-slot-boots"), boots, true);
    }

    /**
     * 将单个物品的信息追加到 ComponentBuilder，用于护甲栏 / 综合展示。
     * 每件之间前面多一个换行分隔（\n\n）。
     */
    private void appendItemSection(ComponentBuilder builder,
                                   String sectionName,
                                   ItemStack item,
                                   boolean includeShulker) {
        // 和上一段 item 之间空一行
        builder.append("\n\n").append(sectionName);

        // An empty slot still prints its section name followed by the empty-slot message, so all
        // six sections always appear. Every call in this class passes true for includeShulker.
        if (isEmpty(item)) {
            builder.append("\n").append(msg("hover.empty-slot"));
            return;
        }

        ItemMeta meta = item.getItemMeta();

        builder.append("\n").append(msg("hover.item-name"));
        appendItemNameComponent(builder, item, meta);

        builder.append("\n").append(msg("hover.type"));
        builder.append(item.getType().name());

        builder.append("\n").append(msg("hover.amount"));
        builder.append(String.valueOf(item.getAmount()));

        appendEnchants(builder, meta);
        appendLore(builder, meta);

        if (includeShulker) {
            appendShulkerContents(builder, item, meta);
        }
    }

    /**
     * 构建聊天栏 [物品名] 组件，并支持翻译名
     */
    private TextComponent buildClickableItemComponent(ItemStack item) {
        // Legacy colour codes are placed inside the component text. When there is no custom name,
        // a translatable component lets each client render the item name in its own language.
        TextComponent root = new TextComponent("§a[");

        ItemMeta meta = item.getItemMeta();
        if (meta != null && meta.hasDisplayName()) {
            root.addExtra(new TextComponent(meta.getDisplayName()));
        } else {
            String key = getItemTranslationKey(item.getType());
            TranslatableComponent tc = new TranslatableComponent(key);
            root.addExtra(tc);
        }

        root.addExtra("§a]");
        return root;
    }

    /**
     * 在 hover 中追加物品名（可翻译）
     */
    private void appendItemNameComponent(ComponentBuilder builder, ItemStack item, ItemMeta meta) {
        if (meta != null && meta.hasDisplayName()) {
            builder.append(meta.getDisplayName());
        } else {
            String key = getItemTranslationKey(item.getType());
            TranslatableComponent tc = new TranslatableComponent(key);
            builder.append(tc);
        }
    }

    /**
     * 将附魔信息追加到 hover，每条一行，附魔名可翻译
     */
    private void appendEnchants(ComponentBuilder builder, ItemMeta meta) {
        // hasEnchants and isEmpty are both checked, so the header is only written when there is at
        // least one entry.
        if (meta == null || !meta.hasEnchants()) {
            return;
        }

        Map<Enchantment, Integer> enchants = meta.getEnchants();
        if (enchants.isEmpty()) {
            return;
        }

        builder.append("\n\n").append(msg("hover.enchants"));

        for (Map.Entry<Enchantment, Integer> e : enchants.entrySet()) {
            String enchKey = getEnchantmentTranslationKey(e.getKey());
            TranslatableComponent enchNameComp = new TranslatableComponent(enchKey);

            String lineTemplate = msg("hover.enchants-line");

            // 先替换 {level}，保留 {name}
            lineTemplate = lineTemplate.replace("{level}", String.valueOf(e.getValue()));

            int idx = lineTemplate.indexOf("{name}");
            if (idx >= 0) {
                String before = lineTemplate.substring(0, idx);
                String after = lineTemplate.substring(idx + "{name}".length());

                builder.append("\n").append(before);
                builder.append(enchNameComp);
                builder.append(after);
            } else {
                // 模板中没有 {name}，只能当作纯文本处理
                builder.append("\n").append(lineTemplate);
            }
        }
    }

    /**
     * 将 lore 信息追加到 hover，每行前加一个换行
     */
    private void appendLore(ComponentBuilder builder, ItemMeta meta) {
        // Each lore line goes through '&' translation again, so lore that was stored with '&'
        // codes is also coloured.
        if (meta == null || !meta.hasLore()) {
            return;
        }
        List<String> lore = meta.getLore();
        if (lore == null || lore.isEmpty()) {
            return;
        }

        builder.append("\n\n").append(msg("hover.lore"));
        for (String line : lore) {
            builder.append("\n").append(ChatColor.translateAlternateColorCodes('&', line));
        }
    }

    /**
     * 物品为潜影盒时，追加其内部内容（相同物品合并显示）。
     */
    private void appendShulkerContents(ComponentBuilder builder, ItemStack item, ItemMeta meta) {
        // The name-suffix test matches every coloured shulker box variant as well as the plain
        // one; the two instanceof checks guard the casts below.
        if (!item.getType().name().endsWith("SHULKER_BOX")) {
            return;
        }
        if (!(meta instanceof BlockStateMeta)) {
            return;
        }

        BlockStateMeta bsm = (BlockStateMeta) meta;
        if (!(bsm.getBlockState() instanceof ShulkerBox)) {
            return;
        }

        ShulkerBox box = (ShulkerBox) bsm.getBlockState();
        Inventory inv = box.getInventory();
        // getContents includes null entries for unused slots, and these are skipped in the loop.
        ItemStack[] contents = inv.getContents();

        // 相同物品合并（同材质 + 同名 + 同 Lore + 同附魔）
        Map<String, ShulkerGroupEntry> groups = new LinkedHashMap<>();

        // Stacks with equal keys are merged, and the LinkedHashMap keeps first-seen order. For
        // example, stone stacks of 64 and 32 with no meta differences become one entry with 96.
        // The first stack is cloned as the display sample.
        for (ItemStack stack : contents) {
            if (stack == null || stack.getType() == Material.AIR) continue;

            String key = buildGroupKey(stack);
            ShulkerGroupEntry entry = groups.get(key);
            if (entry == null) {
                entry = new ShulkerGroupEntry(stack.clone(), 0);
                groups.put(key, entry);
            }
            entry.totalAmount += stack.getAmount();
        }

        builder.append("\n\n").append(msg("hover.shulker"));

        if (groups.isEmpty()) {
            builder.append("\n").append(msg("hover.shulker-empty"));
            return;
        }

        // 计算最大数字宽度用于对齐
        int maxDigits = 1;
        for (ShulkerGroupEntry e : groups.values()) {
            int len = String.valueOf(e.totalAmount).length();
            if (len > maxDigits) maxDigits = len;
        }

        int index = 1;
        for (ShulkerGroupEntry e : groups.values()) {
            ItemStack stack = e.sample;
            ItemMeta im = stack.getItemMeta();

            // 编号 + 总数量，用紫色高亮
            String prefix = String.format("§5[%02d] §d x%" + maxDigits + "d §5", index, e.totalAmount);
            builder.append("\n").append(prefix);

            // A custom name is shown as stored; otherwise a translatable name is used, the same
            // way as in the main hover.
            if (im != null && im.hasDisplayName()) {
                builder.append(im.getDisplayName());
            } else {
                String key = getItemTranslationKey(stack.getType());
                TranslatableComponent tc = new TranslatableComponent(key);
                builder.append(tc);
            }

            index++;
        }
    }

    /**
     * 构建合并用的 key：同材质 + 同名 + 同 Lore + 同附魔
     */
    private String buildGroupKey(ItemStack stack) {
        // Builds a key of the form "TYPE|name|lore1§lore2§|ns:key:level§". The enchant part
        // follows the map's iteration order. With null meta the key is only "TYPE|", so it never
        // matches a stack that has meta.
        StringBuilder sb = new StringBuilder();
        sb.append(stack.getType().name()).append("|");

        ItemMeta im = stack.getItemMeta();
        if (im != null) {
            if (im.hasDisplayName()) {
                sb.append(im.getDisplayName());
            }
            sb.append("|");

            if (im.hasLore()) {
                List<String> lore = im.getLore();
                if (lore != null) {
                    for (String line : lore) {
                        sb.append(line).append("§");
                    }
                }
            }
            sb.append("|");

            if (im.hasEnchants()) {
                for (Map.Entry<Enchantment, Integer> e : im.getEnchants().entrySet()) {
                    sb.append(e.getKey().getKey().toString())
                            .append(":")
                            .append(e.getValue())
                            .append("§");
                }
            }
        }

        return sb.toString();
    }

    // ========= 翻译键工具 =========

    private String getItemTranslationKey(Material material) {
        // Builds the client translation key from the namespaced material key. STONE gives
        // "block.minecraft.stone" and DIAMOND_SWORD gives "item.minecraft.diamond_sword".
        String namespace = material.getKey().getNamespace();
        String key = material.getKey().getKey();
        String typePrefix = material.isBlock() ? "block" : "item";
        return typePrefix + "." + namespace + "." + key;
    }

    /**
     * Sharpness, for example, gives "enchantment.minecraft.sharpness".
     */
    private String getEnchantmentTranslationKey(Enchantment enchantment) {
        String namespace = enchantment.getKey().getNamespace();
        String key = enchantment.getKey().getKey();
        return "enchantment." + namespace + "." + key;
    }

    /**
     * 合并用的实体（同材质/名/Lore/附魔）
     */
    private static class ShulkerGroupEntry {
        /**
         * A clone of the first stack seen for a key; it is used only for its type and display
         * name.
         */
        ItemStack sample;
        /**
         * The sum of the amounts of every stack merged under the key. It starts at 0, and the loop
         * adds the first stack's amount too.
         */
        int totalAmount;

        ShulkerGroupEntry(ItemStack sample, int totalAmount) {
            this.sample = sample;
            this.totalAmount = totalAmount;
        }
    }
}
