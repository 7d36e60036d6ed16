package Melrovel;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** The plug-in's texts are the keys of lang/LANGUAGE.yml; a text missing there stays as written. */
class Translator
{
	static Map<String, String>	table	= new HashMap<String, String> ();

	static void setLanguage ( String language )
	{
		InputStream in = Translator.class.getResourceAsStream ( "/lang/" + language + ".yml" );
		table = in == null ? new HashMap<String, String> () : new Yaml ().load ( new InputStreamReader ( in, StandardCharsets.UTF_8 ) );
	}

	// & colour codes become the game's § codes.
	static String translate ( String text, Object... args )
	{
		String result = table.containsKey ( text ) ? table.get ( text ) : text;
		return String.format ( result.replaceAll ( "(?i)&(?=[0-9a-fk-orx])", "\u00a7" ), args );
	}
}
