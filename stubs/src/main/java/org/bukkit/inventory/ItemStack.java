// Stand-in for the server API, which no registry serves.
package org.bukkit.inventory;

import org.bukkit.Material;

public class ItemStack
{
	Material	type;

	public ItemStack ( Material type )
	{
		this.type = type;
	}

	public Material getType ()
	{
		return type;
	}

	public String toString ()
	{
		return type.name ();
	}
}
