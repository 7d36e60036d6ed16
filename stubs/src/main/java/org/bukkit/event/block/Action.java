// Stand-in for the server API, which no registry serves.
package org.bukkit.event.block;

public enum Action
{
	RIGHT_CLICK_AIR, RIGHT_CLICK_BLOCK, LEFT_CLICK_AIR
}
