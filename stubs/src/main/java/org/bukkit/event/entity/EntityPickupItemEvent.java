// Stand-in for the server API, which no registry serves.
package org.bukkit.event.entity;

import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;

public class EntityPickupItemEvent extends EntityEvent
{
	Item	item;
	boolean	cancelled;

	public EntityPickupItemEvent ( LivingEntity entity, Item item )
	{
		super ( entity );
		this.item = item;
	}

	public Item getItem ()
	{
		return item;
	}

	/**
	 * Only stored here; Bukkit skips a cancelled pickup.
	 */
	public void setCancelled ( boolean cancelled )
	{
		this.cancelled = cancelled;
	}

	public boolean isCancelled ()
	{
		return cancelled;
	}
}
