// Stand-in for the server API, which no registry serves.
package org.bukkit.entity;

public enum EntityType
{
	PLAYER, ENDER_DRAGON
}
