/*
 * Checks that the manifest's launcher intent starts MainActivity and that its toolbar, drawer and
 * content container exist once setup has run.
 */
package com.cyrito.loterias;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launcherIntentStartsMainActivityWithToolbarDrawerAndContainer() {
		MainActivity activity = AppRunner.launch().get();
		assertNotNull(activity.findViewById(R.id.toolbar_actionbar));
		assertNotNull(activity.findViewById(R.id.drawer));
		assertNotNull(activity.findViewById(R.id.container));
	}
}
