package ij2x.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

/** Reads the bars' resource bundles: a list key whose value names item keys, one key per item. */
public class ResourceString {

	/** Returns null when the key is absent. */
	public static String getResourceString(ResourceBundle resources, String nm) {
		String str;
		try {
			str = resources.getString(nm);
		} catch (MissingResourceException mre) {
			str = null;
		}
		return str;
	}

	/** Splits on whitespace; a null input throws NullPointerException from StringTokenizer. */
	public static String[] tokenize(String input) {
		Vector<String> v = new Vector<String>();
		StringTokenizer t = new StringTokenizer(input);

		while (t.hasMoreTokens())
			v.addElement(t.nextToken());
		return v.toArray(new String[v.size()]);
	}
}
