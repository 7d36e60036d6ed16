// Stand-in for the server API, which no registry serves.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements CommandExecutor
{
	public String	name;

	public void onEnable ()
	{
	}

	public void onDisable ()
	{
	}

	public List<String> onTabComplete ( CommandSender sender, Command command, String alias, String[] args )
	{
		return null;
	}

	public Server getServer ()
	{
		return Bukkit.server;
	}

	public PluginCommand getCommand ( String name )
	{
		return getServer ().getPluginCommand ( name );
	}

	File config ()
	{
		return new File ( "plugins/" + name + "/config.yml" );
	}

	public void saveDefaultConfig ()
	{
		try
		{
			if ( !config ().exists () )
			{
				config ().getParentFile ().mkdirs ();
				Files.copy ( getClass ().getResourceAsStream ( "/config.yml" ), config ().toPath () );
			}
		}
		catch ( IOException e )
		{
			throw new UncheckedIOException ( e );
		}
	}

	public FileConfiguration getConfig ()
	{
		// Rereads the file on each call; Bukkit caches it until reloadConfig and falls back to the
		// jar's defaults.
		try ( Reader reader = Files.newBufferedReader ( config ().toPath () ) )
		{
			return new FileConfiguration ( new Yaml ().load ( reader ) );
		}
		catch ( IOException e )
		{
			throw new UncheckedIOException ( e );
		}
	}
}
