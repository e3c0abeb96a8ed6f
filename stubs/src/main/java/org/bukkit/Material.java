// Stand-in for the Paper server's API, not the real one: the materials the plug-in names, AIR, and a few for players' own belongings.
package org.bukkit;

public enum Material {
    AIR, EMERALD, REDSTONE, BEDROCK, EMERALD_BLOCK, REDSTONE_BLOCK, LIME_BANNER,
    STONE, BREAD, DIAMOND_SWORD, DIAMOND_HELMET, SHIELD
}
