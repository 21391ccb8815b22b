package com.cyrito.loterias.menu;

/**
 * Implemented by the activity that hosts NavDrawerFragment.
 */
public interface NavDrawerCallback {
	void onNavigationDrawerItemSelected(int position, NavItem navItem);
}
