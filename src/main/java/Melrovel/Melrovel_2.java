/*
 * Runs a manhunt game as a Bukkit plugin, where speedrunners must kill the ender dragon while
 * hunters track them with tagged compasses. The /melrovel command builds the speedrunner list and
 * starts or stops the game through the shared started flag. Event handlers keep the lists and
 * compasses in step with deaths, respawns, rejoins and pickups. Right-clicking a compass picks a
 * hunter's next target. A timer task that runs every tick fills each hunter's boss bar and
 * refreshes their compass target each time the bar is full.
 */
package Melrovel;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.v1_16_R3.ItemStack;
import net.minecraft.server.v1_16_R3.NBTTagCompound;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_16_R3.inventory.CraftItemStack;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Melrovel_2 extends JavaPlugin implements Listener
{
	/**
	 * Speedrunners in the order they were added; a hunter's compass cycles through them in this
	 * order.
	 */
	List<Player>		speedrunners	= new ArrayList<Player>();
	/**
	 * One entry per player who has right-clicked a compass since the last stop; stop empties the
	 * list.
	 */
	List<Hunter>		hunters			= new ArrayList<Hunter>();

	/**
	 * Gates compass handouts, death handling and the Tick updates; only the start command sets it
	 * to true and stop sets it to false.
	 */
	boolean				started			= false;

	@Override
	public void onEnable ()
	{
		saveDefaultConfig ();
		Translator.setLanguage ( getConfig ().getString ( "language" ) );

		getCommand ( "melrovel" ).setExecutor ( this );
		getServer ().getPluginManager ().registerEvents ( this, this );

		// A period of one tick means each hunter's bar advances every server tick.
		new Tick ().runTaskTimer ( this, 0, 1 );
	}
	@Override
	public void onDisable ()
	{
		// Hides every boss bar and strips tagged compasses so nothing from the game is left after
		// shutdown.
		stop ( "" );
	}

	/**
	 * Завершить игру.
	 * 
	 * @param message
	 *               Сообщение которое нужно показать всем игрокам после
	 *               завершения игры.
	 */
	void stop ( String message )
	{
		started = false;

		for ( Player player : Bukkit.getOnlinePlayers () )
			clearCompass ( player );

		// Each hunter is removed and i is stepped back so index 0 is checked again, which leaves
		// the list empty.
		for ( int i = 0; i < hunters.size (); i++ )
		{
			if ( hunters.get ( i ).bar != null )
				hunters.get ( i ).bar.setVisible ( false );
			hunters.remove ( hunters.get ( i ) );
			i--;
		}

		Bukkit.broadcastMessage ( Translator.translate ( message ) );
	}

	@EventHandler
	public void onPlayerRespawn ( PlayerRespawnEvent e )
	{
		clearCompass ( e.getPlayer () );

		// The respawned player had their compass stripped, so a non-speedrunner gets a fresh one
		// while the game runs.
		if ( started && !speedrunners.contains ( e.getPlayer () ) )
			giveCompass ( e.getPlayer () );
	}

	@EventHandler
	public void onEntityDeath ( EntityDeathEvent e )
	{
		// Обработка убийства дракона игроками (проверяется первый спидранер).
		if ( started && e.getEntityType () == EntityType.ENDER_DRAGON )
			for ( Player player : speedrunners )
			{
				// The return leaves the whole handler, so the player-death branch below is not
				// reached in this case either.
				if ( !player.getWorld ().getName ().endsWith ( "the_end" ) )
					return;

				stop ( "&aSpeedrunners win!" );
				break;
			}

		if ( !( e.getEntityType () == EntityType.PLAYER ) )
			return;

		// Tagged compasses are dropped from the death loot so they cannot be picked up from the
		// ground.
		clearCompass ( e.getDrops () );

		// Если один из спидранеров умер, то вывести его из них. Если в списке
		// не
		// осталось спидранеров, то завершить игру.
		if ( started )
			// Если участвующий в игре игрок погиб...
			if ( speedrunners.contains ( e.getEntity () ) )
			{
				speedrunners.remove ( e.getEntity () );
				// Перевести в спектатор.
				( (Player) e.getEntity () ).setGameMode ( GameMode.SPECTATOR );

				// Если среди спидранеров не осталось игроков, то завершить
				// манхант.
				if ( speedrunners.size () == 0 )
					stop ( "&aHunters win!" );
			}

	}

	@EventHandler
	public void onPlayerJoin ( PlayerJoinEvent e )
	{
		// Если входящий в игру является одним из спидранеров, то поменять
		// игроков.
		for ( int i = 0; i < speedrunners.size (); i++ )
			// Забавно, но надо по имени проверять и одинаковые ники
			// существовать не могут ( в одно время ).
			if ( speedrunners.get ( i ).getDisplayName ().equals ( e.getPlayer ().getDisplayName () ) )
			{
				// After a rejoin the list still holds the Player object from before, so that slot
				// is replaced with the current one.
				Player old = speedrunners.set ( i, e.getPlayer () );
				// Hunters that tracked the stale object are pointed at the rejoined player.
				for ( Hunter hunter : hunters )
					if ( hunter.target.player == old )
						hunter.target.player = e.getPlayer ();
			}

		// Any tagged compass left in the inventory is removed first, so a hunter ends up with
		// exactly the one giveCompass adds.
		clearCompass ( e.getPlayer () );

		if ( started && !speedrunners.contains ( e.getPlayer () ) )
			giveCompass ( e.getPlayer () );
	}

	@EventHandler
	public void onItemPickup ( EntityPickupItemEvent e )
	{
		// Если спидранеры пытаются поднять компас ( которым пользуются охотники
		// ), то отменить событие.
		if ( !( e.getEntityType () == EntityType.PLAYER ) )
			return;
		if ( !speedrunners.contains ( e.getEntity () ) )
			return;

		// The pickup is converted to a server item so the custom "hunter" tag set by giveCompass
		// can be read.
		ItemStack nms = CraftItemStack.asNMSCopy ( e.getItem ().getItemStack () );

		if ( nms.hasTag () && nms.getTag ().getBoolean ( "hunter" ) )
		{
			// The item entity is deleted as well as the pickup cancelled, so the compass
			// disappears instead of staying on the ground.
			e.getItem ().remove ();

			e.setCancelled ( true );
		}
	}

	@EventHandler
	public void onPlayerInteract ( PlayerInteractEvent e )
	{
		if ( !( e.getAction () == Action.RIGHT_CLICK_AIR ) && !( e.getAction () == Action.RIGHT_CLICK_BLOCK ) )
			return;
		if ( speedrunners.contains ( e.getPlayer () ) )
			return;
		// Если взаимодействие не с компасом, то выйти.
		if ( e.getItem () == null || e.getItem ().getType () != Material.COMPASS )
			return;
		if ( speedrunners.isEmpty () )
			return;
		// Найти охотника этого игрока или создать нового.
		Hunter hunter = new Hunter ( e.getPlayer () );
		boolean find = false;
		for ( Hunter h : hunters )
			if ( h.player == e.getPlayer () )
			{
				find = true;
				hunter = h;
				break;
			}
		if ( !find )
			hunters.add ( hunter );
		// Переключиться на следующего спидранера.
		hunter.target.player = speedrunners.get ( ( speedrunners.indexOf ( hunter.target.player ) + 1 ) % speedrunners.size () );
		// The bar restarts at zero under the new name; Tick then refills it and moves the compass
		// once it is full.
		if ( hunter.bar != null )
		{
			hunter.bar.setProgress ( 0 );
			hunter.bar.setTitle ( Translator.translate ( "Locating " ) + hunter.target.player.getDisplayName () );
		}
		e.getPlayer ().sendMessage ( Translator.translate ( "&aCompass now locating &2%s&a.", hunter.target.player.getDisplayName () ) );
	}

	public boolean onCommand ( CommandSender sender, Command command, String label, String[] args )
	{
		if ( args.length > 0 )
			if ( args[0].equalsIgnoreCase ( "speedrunners" ) )
			{
				if ( args.length > 1 )

					if ( args[1].equalsIgnoreCase ( "add" ) )
					{
						if ( args.length > 2 )
						{
							// The team is frozen while a melrovel runs.
							if ( started )
							{
								sender.sendMessage ( Translator.translate ( "&cYou can't change list of players in speedrunners' team during melrovel!" ) );
								return true;
							}

							boolean find = false;

							// Names are matched against the display name of each online player, so
							// offline players cannot be added.
							for ( Player player : Bukkit.getOnlinePlayers () )
							{
								if ( player.getDisplayName ().equals ( args[2] ) )
								{
									find = true;

									if ( speedrunners.contains ( player ) )
									{
										sender.sendMessage ( Translator.translate ( "&4%s &carledy has been added in speedrunners' team!", args[2] ) );
										return true;
									}

									speedrunners.add ( player );

									Bukkit.broadcastMessage ( args[2] + Translator.translate ( " has been added to speedrunners' team." ) );
									break;
								}
							}

							if ( !find )
								sender.sendMessage ( Translator.translate ( "&cPlayer not found!" ) );
						}
						else
						{
							sender.sendMessage ( Translator.translate ( "&cIncomplete command!" ) );
							return true;
						}
					}
					else if ( args[1].equalsIgnoreCase ( "remove" ) )
					{
						if ( args.length > 2 )
						{
							if ( started )
							{
								sender.sendMessage ( Translator.translate ( "&cYou can't change list of players in speedrunners' team during melrovel!" ) );
								return true;
							}

							boolean find = false;
							for ( Player player : speedrunners )
							{
								if ( player.getDisplayName ().equals ( args[2] ) )
								{
									find = true;
									speedrunners.remove ( player );
									Bukkit.broadcastMessage ( args[2] + Translator.translate ( " has been removed from speedrunners' team." ) );

									// Stopping right after the removal keeps the for-each from
									// advancing over the changed list, which would throw a
									// ConcurrentModificationException.
									break;
								}
							}

							if ( !find )
								sender.sendMessage ( Translator.translate ( "&cPlayer not found!" ) );
						}
						else
						{
							sender.sendMessage ( Translator.translate ( "&cIncomplete command!" ) );
							return true;
						}
					}
					else if ( args[1].equalsIgnoreCase ( "list" ) )
					{
						sender.sendMessage ( Translator.translate ( "List of players in speedrunners' team (%s):", speedrunners.size () ) );

						for ( Player player : speedrunners )
							sender.sendMessage ( player.getDisplayName () );
					}
					else
						sender.sendMessage ( Translator.translate ( "&cThere is no such command!" ) );
				else
					sender.sendMessage ( Translator.translate ( "&cIncomplete command!" ) );
			}
			else if ( args[0].equalsIgnoreCase ( "start" ) )
			{
				if ( speedrunners.isEmpty () )
				{
					sender.sendMessage ( Translator.translate ( "&cThere are no speedrunners to start melrovel!" ) );
					return true;
				}
				if ( started )
				{
					sender.sendMessage ( Translator.translate ( "&cMelrovel arledy started!" ) );
					return true;
				}

				// The flag is set before the loop because giveCompass does nothing unless started
				// is true.
				started = true;

				for ( Player player : Bukkit.getOnlinePlayers () )
				{
					player.setFoodLevel ( 20 );
					player.setSaturation ( 20 );
					player.setHealth ( 20 );

					player.getInventory ().clear ();

					// giveCompass skips speedrunners, so only hunters get a compass after the
					// inventory wipe.
					giveCompass ( player );
				}

				Bukkit.broadcastMessage ( Translator.translate ( "&aMelrovel started!" ) );
			}
			else if ( args[0].equalsIgnoreCase ( "stop" ) )
			{
				if ( !started )
				{
					sender.sendMessage ( Translator.translate ( "&cMelrovel isn't started!" ) );
					return true;
				}

				stop ( "&cМенхант остановлен!" );
			}
			else
				sender.sendMessage ( Translator.translate ( "&cThere is no such command!" ) );
		else
			sender.sendMessage ( Translator.translate ( "&cIncomplete command!" ) );

		return true;
	}

	// Выдать компас.
	void giveCompass ( Player player )
	{
		if ( started && !speedrunners.contains ( player ) )
		{
			// Получить тэги предмета из nms.
			ItemStack nms = CraftItemStack.asNMSCopy ( new org.bukkit.inventory.ItemStack ( Material.COMPASS ) );
			// The hunter tag is added to any tags the item already has; clearCompass and
			// onItemPickup find the plugin's compasses by this flag.
			NBTTagCompound tags = nms.hasTag () ? nms.getTag () : new NBTTagCompound ();

			// Установить nms тег.
			tags.setBoolean ( "hunter", true );
			nms.setTag ( tags );

			player.getInventory ().addItem ( CraftItemStack.asBukkitCopy ( nms ) );
		}
	}

	// Очистить компаса с игрока.
	void clearCompass ( Player player )
	{
		if ( player == null )
			return;
		// Checks every inventory slot, and only compasses carrying the hunter tag are removed.
		for ( int i = 0; i < player.getInventory ().getContents ().length; i++ )
			// Если это компас.
			if ( player.getInventory ().getContents ()[i] != null && player.getInventory ().getContents ()[i].getType () == Material.COMPASS )
			{
				// Если он из менханта.
				ItemStack nms = CraftItemStack.asNMSCopy ( player.getInventory ().getContents ()[i] );

				if ( nms.hasTag () && nms.getTag ().getBoolean ( "hunter" ) )
				{
					player.getInventory ().removeItem ( player.getInventory ().getContents ()[i] );

					// The index is stepped back so the same slot is checked again after the
					// removal.
					i--;
				}
			}
	}

	// Очистить компаса с выпадающих предметов.
	void clearCompass ( List<org.bukkit.inventory.ItemStack> drops )
	{
		if ( drops == null )
			return;
		// Works like the inventory version but edits the given drop list directly.
		for ( int i = 0; i < drops.size (); i++ )
			// Если это компас.
			if ( drops.get ( i ) != null && drops.get ( i ).getType () == Material.COMPASS )
			{
				// Если он из менханта.
				ItemStack nms = CraftItemStack.asNMSCopy ( drops.get ( i ) );

				if ( nms.hasTag () && nms.getTag ().getBoolean ( "hunter" ) )
				{
					drops.remove ( drops.get ( i ) );

					// Removing shifts the later drops down by one, so the index is stepped back to
					// check the item that moved into this slot.
					i--;
				}
			}
	}

	@Override
	public List<String> onTabComplete ( CommandSender sender, Command command, String alias, String[] args )
	{
		List<String> result = new ArrayList<String> ();

		// When the second word is add, online players not yet on the team are suggested; when it
		// is remove, online players already on the team are suggested.
		if ( args[0].equalsIgnoreCase ( "speedrunners" ) )
		{
			if ( args.length > 1 )
			{
				if ( args[1].equalsIgnoreCase ( "add" ) )
					for ( Player player : Bukkit.getOnlinePlayers () )
					{
						if ( !speedrunners.contains ( player ) )
							result.add ( player.getDisplayName () );
					}
				else if ( args[1].equalsIgnoreCase ( "remove" ) )
					for ( Player player : Bukkit.getOnlinePlayers () )
					{
						if ( speedrunners.contains ( player ) )
							result.add ( player.getDisplayName () );
					}
			}

			// While the second word is still being typed, subcommands are suggested when they
			// start with the text typed so far.
			if ( args.length < 3 )
			{
				addSubcommand ( "add", args, result );
				addSubcommand ( "remove", args, result );
				addSubcommand ( "list", args, result );
			}
		}

		// First-level words are offered only while the first argument is being typed.
		if ( args.length < 2 )
		{
			addSubcommand ( "speedrunners", args, result );
			addSubcommand ( "start", args, result );
			addSubcommand ( "stop", args, result );
		}

		return result;
	}

	// Проверяет существует ( не null и не пустой ) ли аргумент.
	boolean exists ( String[] args, int index )
	{
		// Returns false when the index is past the end or the argument is an empty string.
		if ( index >= args.length || args[index].isEmpty () )
			return false;
		return true;
	}

	// Добавляет подкоманду в подсказки при нажатии tab.
	void addSubcommand ( String sub, String[] args, List<String> list )
	{
		// Uses the last argument as a prefix, so typing "st" suggests both start and stop.
		if ( sub.startsWith ( args[args.length - 1] ) )
			list.add ( sub );
	}

	/**
	 * Advances every hunter's boss bar by 0.0125 per tick, so the bar fills in about 80 ticks,
	 * roughly four seconds at 20 ticks per second. Each time it is full, the bar resets and the
	 * hunter's compass points at the target's latest location.
	 */
	class Tick extends BukkitRunnable
	{
		public void run ()
		{
			if ( started )
				for ( Hunter hunter : hunters )
				{
					// The bar is created lazily, after onPlayerInteract has already set a target.
					if ( hunter.bar == null )
						hunter.bar = getServer ().createBossBar ( Translator.translate ( "Locating " ) + hunter.target.player.getDisplayName (), BarColor.PURPLE,
								BarStyle.SOLID );

					// The bar advances only while a compass is held in either hand; otherwise it
					// is reset and hidden.
					if ( hunter.player.getInventory ().getItemInMainHand ().getType () == Material.COMPASS
							|| hunter.player.getInventory ().getItemInOffHand ().getType () == Material.COMPASS )
					{
						if ( !hunter.bar.isVisible () )
							hunter.bar.setVisible ( true );
						// The hunter is added to their own bar once, since a new bar starts with
						// no players.
						if ( !hunter.bar.getPlayers ().contains ( hunter.player ) )
							hunter.bar.addPlayer ( hunter.player );

						// Once the bar is full, refresh the compass target
						if ( hunter.bar.getProgress () == 1f )
						{
							// The location is saved only when both players are in the same world;
							// otherwise the compass keeps pointing at the last location saved.
							hunter.bar.setProgress ( 0 );

							// Save target location
							if ( hunter.player.getWorld () == hunter.target.player.getWorld () )
								hunter.target.last = hunter.target.player.getLocation ();

							// Set location to compass
							hunter.player.setCompassTarget ( hunter.target.last );
						}

						// Set progress for boss bar
						if ( hunter.bar.getProgress () + 0.0125 < 1f )
							hunter.bar.setProgress ( hunter.bar.getProgress () + 0.0125 );
						else
							hunter.bar.setProgress ( 1f );
					}
					else
					{
						// Putting the compass away resets progress, so the next refresh needs a
						// full bar of holding.
						hunter.bar.setProgress ( 0 );
						hunter.bar.setVisible ( false );
					}
				}
		}
	}
}
