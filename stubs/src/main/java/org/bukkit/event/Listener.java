// Stand-in for the Paper server's API, not the real one: a holder of event handlers.
package org.bukkit.event;

public interface Listener {
}
