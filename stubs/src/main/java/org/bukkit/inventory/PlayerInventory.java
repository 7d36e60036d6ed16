// Stand-in for the server API, which no registry serves.
package org.bukkit.inventory;

import java.util.Arrays;

import org.bukkit.Material;

/** Slot 0 is held. */
public class PlayerInventory
{
	ItemStack[]	contents	= new ItemStack[36];

	public void clear ()
	{
		Arrays.fill ( contents, null );
	}

	public void addItem ( ItemStack... items )
	{
		for ( ItemStack item : items )
			for ( int i = 0; i < contents.length; i++ )
				if ( contents[i] == null )
				{
					// Takes the first empty slot and never merges; Bukkit stacks alike items
					// first.
					contents[i] = item;
					break;
				}
	}

	public void removeItem ( ItemStack... items )
	{
		for ( ItemStack item : items )
			for ( int i = 0; i < contents.length; i++ )
				if ( item.equals ( contents[i] ) )
				{
					contents[i] = null;
					break;
				}
	}

	public ItemStack[] getContents ()
	{
		return contents;
	}

	public ItemStack getItemInMainHand ()
	{
		return contents[0] == null ? new ItemStack ( Material.AIR ) : contents[0];
	}

	public ItemStack getItemInOffHand ()
	{
		// Always air; Bukkit returns the off-hand item.
		return new ItemStack ( Material.AIR );
	}

	public String toString ()
	{
		String items = "";
		for ( int i = 0; i < contents.length; i++ )
			if ( contents[i] != null )
				items += " " + i + ":" + contents[i];
		return "[" + items.trim () + "]";
	}
}
