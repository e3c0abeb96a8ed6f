// Stand-in for the Paper server's API, not the real one: sounds.
package org.bukkit;

public enum Sound {
    BLOCK_ANVIL_FALL
}
