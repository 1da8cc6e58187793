/*
 * Immutable: the constructor sets all three fields and only the getters read them, while compareTo
 * and toString serve sorting and list display.
 */
package com.sg.welvitro;

/**
 * One entry of FileChooser's list: a file or folder name, a description ("File Size: N bytes",
 * "Folder", "Parent Directory") and its absolute path. Sorts by name, ignoring case.
 */
public class Option implements Comparable<Option> {
	private String name;
	private String data;
	private String path;

	public Option(String n, String d, String p)
	{
		name = n;
		data = d;
		path = p;
	}
	public String getName()
	{
		return name;
	}
	public String getData()
	{
		return data;
	}
	public String getPath()
	{
		return path;
	}
	@Override
	public int compareTo(Option o) {
		// Ignoring case, "apple.csv" sorts before "Beta.csv", though plain compareTo would put the
		// uppercase B first.
		return name.compareToIgnoreCase(o.getName());
	}
	// The list row (TextView01 in file_view) shows this text.
	@Override
	public String toString() {
		return name;
	}
}
