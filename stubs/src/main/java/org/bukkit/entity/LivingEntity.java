// Stand-in for the server API, which no registry serves.
package org.bukkit.entity;

public class LivingEntity
{
	EntityType	type;

	public LivingEntity ( EntityType type )
	{
		this.type = type;
	}

	public EntityType getType ()
	{
		return type;
	}
}
