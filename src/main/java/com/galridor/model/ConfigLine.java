package com.galridor.model;

/**
 * One line of a configuration file in assets: an ESRI WKT PROJCS, GEOGCS or GEOGTRAN line. Its
 * name is the first quoted text, with underscores shown as spaces.
 */
public class ConfigLine {
	private String line;

	public ConfigLine(String line) {
		this.line = line;
	}

	public String getLine() {
		return line;
	}

	public String getName() {
		int start = line.indexOf("[\"");
		int end = start < 0 ? -1 : line.indexOf("\"", start + 2);
		if (end < 0) {
			return line;
		}
		return line.substring(start + 2, end).replace('_', ' ');
	}

	@Override
	public String toString() {
		return getName();
	}
}
