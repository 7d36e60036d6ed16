// Stand-in for the server API, which no registry serves.
package org.bukkit;

public enum Material
{
	AIR, COMPASS
}
