// Stand-in for the Minecraft server, which no registry serves: loads the plug-in, then takes console lines (README).
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.*;

import org.bukkit.boss.*;
import org.bukkit.command.*;
import org.bukkit.entity.*;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.*;
import org.bukkit.event.player.*;
import org.bukkit.inventory.*;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server implements CommandSender
{
	public JavaPlugin					plugin;
	public List<Player>					players			= new ArrayList<Player> ();
	public List<Runnable>				tasks			= new ArrayList<Runnable> ();
	public List<Item>					ground			= new ArrayList<Item> ();
	List<BossBar>						bars			= new ArrayList<BossBar> ();
	Map<String, World>					worlds			= new HashMap<String, World> ();
	Map<String, PluginCommand>			commands		= new HashMap<String, PluginCommand> ();
	PluginManager						pluginManager	= new PluginManager ();
	PrintStream							out;

	@SuppressWarnings ( "unchecked" )
	public Server ( PrintStream out ) throws Exception
	{
		this.out = out;
		// Each new Server replaces the static one, which lets tests restart; Bukkit's own
		// setServer refuses a second server.
		Bukkit.server = this;
		Map<String, Object> description = new Yaml ().load ( getClass ().getResourceAsStream ( "/plugin.yml" ) );
		plugin = (JavaPlugin) Class.forName ( (String) description.get ( "main" ) ).newInstance ();
		plugin.name = (String) description.get ( "name" );
		for ( String name : ( (Map<String, Object>) description.get ( "commands" ) ).keySet () )
			commands.put ( name, new PluginCommand ( plugin ) );
		plugin.onEnable ();
	}

	public PluginManager getPluginManager ()
	{
		return pluginManager;
	}

	public PluginCommand getPluginCommand ( String name )
	{
		return commands.get ( name );
	}

	/**
	 * Colour and style are ignored and only the title is kept; Bukkit's bar keeps both.
	 */
	public BossBar createBossBar ( String title, BarColor color, BarStyle style )
	{
		BossBar bar = new BossBar ( title );
		bars.add ( bar );
		return bar;
	}

	public void sendMessage ( String message )
	{
		out.println ( message );
	}

	World world ( String name )
	{
		return worlds.computeIfAbsent ( name, World::new );
	}

	public Player player ( String name )
	{
		for ( Player player : players )
			if ( player.getDisplayName ().equals ( name ) )
				return player;
		throw new IllegalArgumentException ( "No player " + name );
	}

	public void line ( String line ) throws Exception
	{
		String[] words = line.split ( " ", -1 );
		String[] rest = Arrays.copyOfRange ( words, 1, words.length );

		if ( words[0].equals ( "join" ) )
		{
			Player player = new Player ( words[1], new Location ( world ( words.length > 2 ? words[2] : "world" ), 0, 64, 0 ) );
			players.add ( player );
			pluginManager.callEvent ( new PlayerJoinEvent ( player ) );
		}
		else if ( words[0].equals ( "dragon" ) )
			pluginManager.callEvent ( new EntityDeathEvent ( new LivingEntity ( EntityType.ENDER_DRAGON ), new ArrayList<ItemStack> () ) );
		else if ( words[0].equals ( "tick" ) )
			for ( int i = words.length > 1 ? Integer.parseInt ( words[1] ) : 1; i > 0; i-- )
				for ( Runnable task : tasks )
					task.run ();
		else if ( words[0].equals ( "tab" ) )
			out.println ( plugin.onTabComplete ( this, commands.get ( "melrovel" ), "melrovel", rest ) );
		else if ( commands.containsKey ( words[0] ) )
			commands.get ( words[0] ).executor.onCommand ( this, commands.get ( words[0] ), words[0], rest );
		else if ( !line.matches ( "(quit|move|click|drop|pickup|die|respawn|show) .*" ) )
			out.println ( "Unknown command" );
		else
		{
			Player player = player ( words[1] );
			PlayerInventory inventory = player.getInventory ();

			if ( words[0].equals ( "quit" ) )
				players.remove ( player );
			else if ( words[0].equals ( "move" ) )
				player.location = new Location ( world ( words[2] ), Double.parseDouble ( words[3] ), Double.parseDouble ( words[4] ),
						Double.parseDouble ( words[5] ) );
			else if ( words[0].equals ( "click" ) )
				pluginManager.callEvent ( new PlayerInteractEvent ( player,
						words.length < 3 ? Action.RIGHT_CLICK_AIR : words[2].equals ( "block" ) ? Action.RIGHT_CLICK_BLOCK : Action.LEFT_CLICK_AIR,
						inventory.getContents ()[0] ) );
			else if ( words[0].equals ( "drop" ) && inventory.getContents ()[0] != null )
			{
				ground.add ( new Item ( inventory.getContents ()[0] ) );
				inventory.getContents ()[0] = null;
			}
			else if ( words[0].equals ( "pickup" ) )
			{
				Item item = ground.get ( ground.size () - 1 );
				EntityPickupItemEvent event = new EntityPickupItemEvent ( player, item );
				pluginManager.callEvent ( event );
				if ( !event.isCancelled () )
				{
					item.remove ();
					inventory.addItem ( item.getItemStack () );
				}
			}
			else if ( words[0].equals ( "die" ) )
			{
				List<ItemStack> drops = new ArrayList<ItemStack> ();
				for ( ItemStack stack : inventory.getContents () )
					if ( stack != null )
						drops.add ( stack );
				pluginManager.callEvent ( new EntityDeathEvent ( player, drops ) );
				inventory.clear ();
				for ( ItemStack stack : drops )
					ground.add ( new Item ( stack ) );
				out.println ( "Ground: " + ground );
			}
			else if ( words[0].equals ( "respawn" ) )
				pluginManager.callEvent ( new PlayerRespawnEvent ( player ) );
			else if ( words[0].equals ( "show" ) )
			{
				List<BossBar> shown = new ArrayList<BossBar> ();
				for ( BossBar bar : bars )
					if ( bar.getPlayers ().contains ( player ) )
						shown.add ( bar );
				out.println ( player + " bars " + shown );
			}
		}
	}

	public static void main ( String[] args ) throws Exception
	{
		Server server = new Server ( System.out );
		BufferedReader in = new BufferedReader ( new InputStreamReader ( System.in ) );
		for ( String line; ( line = in.readLine () ) != null; )
			try
			{
				server.line ( line );
			}
			catch ( Exception e )
			{
				server.out.println ( "Error: " + ( e.getCause () == null ? e : e.getCause () ) );
			}
		server.plugin.onDisable ();
	}
}
