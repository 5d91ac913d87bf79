// Stand-in for the Bukkit API.
package org.bukkit;

public enum Material { DIAMOND_ORE, DEEPSLATE_DIAMOND_ORE }
