// Stand-in for the server API, which no registry serves.
package org.bukkit.configuration.file;

import java.util.Map;

public class FileConfiguration
{
	Map<String, Object>	values;

	public FileConfiguration ( Map<String, Object> values )
	{
		this.values = values;
	}

	public String getString ( String path )
	{
		Object value = values.get ( path );
		return value == null ? null : value.toString ();
	}
}
