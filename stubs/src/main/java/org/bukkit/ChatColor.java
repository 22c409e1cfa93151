// Stand-in for the Bukkit API (not the real one): colour codes.
package org.bukkit;

import java.util.regex.Pattern;

public final class ChatColor {

    private ChatColor() {
    }

    // altColorChar before a colour or format code (0-9, a-f, k-o, r) becomes §
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        // Keeps the code letter's case and skips x, unlike Bukkit, which lowercases the code and
        // accepts x.
        return textToTranslate.replaceAll(Pattern.quote(String.valueOf(altColorChar)) + "(?=[0-9a-fk-orA-FK-OR])", "§");
    }
}
