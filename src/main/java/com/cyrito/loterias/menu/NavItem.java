/*
 * Holds one drawer entry that never changes after construction: label and icon, a type of HEADER,
 * ITEM or SUBITEM that picks the row layout and its indent, the fragment class to open, a data
 * string such as a service URL, and an optional game id.
 */
package com.cyrito.loterias.menu;

/**
 * An entry of the navigation drawer: the fragment it opens, and the data and game handed to it.
 */
public class NavItem {

	public static final int HEADER = 0;
	public static final int ITEM = 1;
	public static final int SUBITEM = 2;

	private final String text;
	private final int icon;
	private final int type;
	private final Class fragment;
	private final String data;
	private final String juegoActual;

	/**
	 * Leaves juegoActual null, as for the header and for entries that are not tied to one game.
	 */
	public NavItem(String text, int icon, int type, Class fragment, String data) {
		this(text, icon, type, fragment, data, null);
	}

	public NavItem(String text, int icon, int type, Class fragment, String data, String juegoActual) {
		this.text = text;
		this.icon = icon;
		this.type = type;
		this.fragment = fragment;
		this.data = data;
		this.juegoActual = juegoActual;
	}

	public String getText() {
		return text;
	}

	public int getIcon() {
		return icon;
	}

	public int getType() {
		return type;
	}

	public Class getFragment() {
		return fragment;
	}

	public String getData() {
		return data;
	}

	public String getJuegoActual() {
		return juegoActual;
	}
}
