// Stand-in for the server API, which no registry serves.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

/** Runs on every tick. */
public abstract class BukkitRunnable implements Runnable
{
	public void runTaskTimer ( JavaPlugin plugin, long delay, long period )
	{
		plugin.getServer ().tasks.add ( this );
	}
}
