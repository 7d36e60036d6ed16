// Stand-in for the server API, which no registry serves.
package org.bukkit;

import java.util.List;

import org.bukkit.entity.Player;

public class Bukkit
{
	public static Server	server;

	public static List<Player> getOnlinePlayers ()
	{
		return server.players;
	}

	public static void broadcastMessage ( String message )
	{
		server.sendMessage ( "[Broadcast] " + message );
	}
}
