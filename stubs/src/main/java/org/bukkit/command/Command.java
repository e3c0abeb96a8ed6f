// Stand-in for the Paper server's API, not the real one: a command of a plug-in.
package org.bukkit.command;

public class Command {
}
