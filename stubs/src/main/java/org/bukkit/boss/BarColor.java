// Stand-in for the server API, which no registry serves.
package org.bukkit.boss;

public enum BarColor
{
	PURPLE
}
