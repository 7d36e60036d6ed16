// Stand-in for the server API, which no registry serves.
package net.minecraft.server.v1_16_R3;

import java.util.HashMap;

public class NBTTagCompound extends HashMap<String, Boolean>
{
	public void setBoolean ( String key, boolean value )
	{
		put ( key, value );
	}

	public boolean getBoolean ( String key )
	{
		return Boolean.TRUE.equals ( get ( key ) );
	}
}
