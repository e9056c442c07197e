/*
 * Robolectric test that starts the app from the package manager's launch intent instead of naming
 * an activity, so it also checks that the manifest's launcher is MainActivity. The decor view is
 * drawn with native graphics into a bitmap and written as a PNG. The test then checks that the
 * first tab is selected and that the tab bar contains an icon view.
 */
package com.belnovia.carelquickfinder;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as its host does, from the launcher activity of the manifest, and saves a picture
 * of the first screen as target/screens/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {

	@Test
	public void launcherOpensHomeWithItsTabBar() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();

		View screen = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, which setup() provides; a zero width or
		// height would make createBitmap throw.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		File file = new File("target/screens/start.png");
		// mkdirs creates target/screens when it is missing, and its result is ignored because the
		// directory may already exist.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		assertTrue(activity instanceof MainActivity);
		assertEquals(0, ((MainActivity) activity).getTabHost().getCurrentTab());
		assertNotNull(activity.findViewById(android.R.id.tabs).findViewById(R.id.icon));
		assertTrue(file.length() > 0);
	}
}
