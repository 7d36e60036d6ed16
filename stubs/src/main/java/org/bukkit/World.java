// Stand-in for the server API, which no registry serves.
package org.bukkit;

public class World
{
	String	name;

	public World ( String name )
	{
		this.name = name;
	}

	public String getName ()
	{
		return name;
	}
}
