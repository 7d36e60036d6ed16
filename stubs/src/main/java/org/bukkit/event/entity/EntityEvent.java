// Stand-in for the server API, which no registry serves.
package org.bukkit.event.entity;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;

public class EntityEvent
{
	LivingEntity	entity;

	public EntityEvent ( LivingEntity entity )
	{
		this.entity = entity;
	}

	public LivingEntity getEntity ()
	{
		return entity;
	}

	public EntityType getEntityType ()
	{
		return entity.getType ();
	}
}
