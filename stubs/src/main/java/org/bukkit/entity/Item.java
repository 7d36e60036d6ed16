// Stand-in for the server API, which no registry serves.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.inventory.ItemStack;

public class Item
{
	ItemStack	stack;

	public Item ( ItemStack stack )
	{
		this.stack = stack;
	}

	public ItemStack getItemStack ()
	{
		return stack;
	}

	public void remove ()
	{
		Bukkit.server.ground.remove ( this );
	}

	public String toString ()
	{
		return stack.toString ();
	}
}
