// Stand-in for the server API, which no registry serves.
package org.bukkit.craftbukkit.v1_16_R3.inventory;

import net.minecraft.server.v1_16_R3.NBTTagCompound;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class CraftItemStack extends ItemStack
{
	NBTTagCompound	tag;

	CraftItemStack ( Material type, NBTTagCompound tag )
	{
		super ( type );
		this.tag = tag;
	}

	static NBTTagCompound copy ( NBTTagCompound tag )
	{
		return tag == null ? null : (NBTTagCompound) tag.clone ();
	}

	public static net.minecraft.server.v1_16_R3.ItemStack asNMSCopy ( ItemStack stack )
	{
		return new net.minecraft.server.v1_16_R3.ItemStack ( stack.getType (), stack instanceof CraftItemStack ? copy ( ( (CraftItemStack) stack ).tag ) : null );
	}

	/**
	 * Gives a CraftItemStack keeping the raw tag; CraftBukkit gives a plain ItemStack with meta.
	 */
	public static ItemStack asBukkitCopy ( net.minecraft.server.v1_16_R3.ItemStack stack )
	{
		return new CraftItemStack ( stack.type, copy ( stack.getTag () ) );
	}

	public String toString ()
	{
		return super.toString () + ( tag == null ? "" : tag );
	}
}
