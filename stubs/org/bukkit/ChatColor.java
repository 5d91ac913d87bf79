// Stand-in for the Bukkit API.
package org.bukkit;

public final class ChatColor {
    /** altChar followed by a colour or format code becomes § and that code; all else stays. */
    public static String translateAlternateColorCodes(char altChar, String text) {
        char[] c = text.toCharArray();
        for (int i = 0; i < c.length - 1; i++) {
            if (c[i] == altChar && "0123456789AaBbCcDdEeFfKkLlMmNnOoRr".indexOf(c[i + 1]) >= 0) c[i] = '§';
        }
        return new String(c);
    }
}
