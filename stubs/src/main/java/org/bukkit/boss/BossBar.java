// Stand-in for the server API, which no registry serves.
package org.bukkit.boss;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

/** A new bar starts full and shown. */
public class BossBar
{
	String			title;
	double			progress	= 1;
	boolean			visible		= true;
	List<Player>	players		= new ArrayList<Player> ();

	public BossBar ( String title )
	{
		this.title = title;
	}

	public void setVisible ( boolean visible )
	{
		this.visible = visible;
	}

	public boolean isVisible ()
	{
		return visible;
	}

	/**
	 * Any value is kept here; Bukkit's bar rejects progress outside 0 to 1.
	 */
	public void setProgress ( double progress )
	{
		this.progress = progress;
	}

	public double getProgress ()
	{
		return progress;
	}

	public void setTitle ( String title )
	{
		this.title = title;
	}

	public List<Player> getPlayers ()
	{
		return players;
	}

	public void addPlayer ( Player player )
	{
		players.add ( player );
	}

	public String toString ()
	{
		return title + " " + progress + ( visible ? " shown" : " hidden" );
	}
}
