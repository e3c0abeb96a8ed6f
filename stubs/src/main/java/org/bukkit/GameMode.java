// Stand-in for the Paper server's API, not the real one: game modes.
package org.bukkit;

public enum GameMode {
    SURVIVAL, ADVENTURE
}
