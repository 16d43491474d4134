// Stand-in for the Bukkit API; see README.
package org.bukkit.command;

/** A command declared under commands: in a plug-in's plugin.yml. */
public class PluginCommand extends Command {
    private CommandExecutor executor;

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public CommandExecutor getExecutor() {
        return executor;
    }
}
