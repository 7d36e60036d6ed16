// Stand-in for the server API, which no registry serves.
package org.bukkit.command;

public class PluginCommand extends Command
{
	public CommandExecutor	executor;

	public PluginCommand ( CommandExecutor executor )
	{
		this.executor = executor;
	}

	public void setExecutor ( CommandExecutor executor )
	{
		this.executor = executor;
	}
}
