// Stand-in for the server API, which no registry serves.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player extends LivingEntity implements CommandSender
{
	String			name;
	public Location	location;
	Location		compassTarget;
	GameMode		gameMode	= GameMode.SURVIVAL;
	double			health		= 20;
	int				food		= 20;
	float			saturation	= 5;
	PlayerInventory	inventory	= new PlayerInventory ();

	public Player ( String name, Location location )
	{
		super ( EntityType.PLAYER );
		this.name = name;
		this.location = location;
	}

	public String getDisplayName ()
	{
		return name;
	}

	public World getWorld ()
	{
		return location.getWorld ();
	}

	public Location getLocation ()
	{
		return location;
	}

	public void setCompassTarget ( Location target )
	{
		compassTarget = target;
	}

	public void setGameMode ( GameMode mode )
	{
		gameMode = mode;
	}

	public void setFoodLevel ( int level )
	{
		food = level;
	}

	public void setSaturation ( float value )
	{
		saturation = value;
	}

	/**
	 * Any value is stored; Bukkit rejects health below zero or above the maximum.
	 */
	public void setHealth ( double value )
	{
		health = value;
	}

	public PlayerInventory getInventory ()
	{
		return inventory;
	}

	/**
	 * Prints to the console with the name in brackets.
	 */
	public void sendMessage ( String message )
	{
		Bukkit.server.sendMessage ( "[" + name + "] " + message );
	}

	public String toString ()
	{
		return name + " " + gameMode + " health " + health + " food " + food + " saturation " + saturation + " at " + location + " compass "
				+ compassTarget + " items " + inventory;
	}
}
