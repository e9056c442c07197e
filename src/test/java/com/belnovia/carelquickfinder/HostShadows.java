package com.belnovia.carelquickfinder;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Shadows, listed in robolectric.properties, that give the app's host what a device does:
 * Robolectric's own ones record MainActivity's tabs instead of building them, cannot start its
 * embedded activities and look up no resource name written with "@".
 */
public class HostShadows {

	/**
	 * These have no methods of their own. They take the place of Robolectric's tab shadows, so the
	 * framework's tab code builds the tabs.
	 */
	@Implements(TabActivity.class)
	public static class ShadowRealTabActivity extends ShadowActivityGroup {
	}

	@Implements(TabHost.class)
	public static class ShadowRealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class ShadowRealTabSpec {
	}

	/** The package manager of the tests cannot answer this check of LocalActivityManager. */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false, minSdk = 34)
	public static class ShadowSdkSandboxActivityAuthority {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			// Every intent is answered as not a sandbox one, so the check never reaches the
			// package manager.
			return false;
		}
	}

	/** A device reads "@drawable/name" as "drawable/name", as the schema screens ask. */
	@Implements(Resources.class)
	public static class ShadowAtNameResources extends ShadowResources {
		@RealObject
		Resources realResources;

		@Implementation
		protected int getIdentifier(String name, String defType, String defPackage) {
			// One leading "@" is stripped before the lookup. @Direct calls the real Resources
			// method past this shadow, so the call does not come back here.
			return reflector(ResourcesReflector.class, realResources)
					.getIdentifier(name.startsWith("@") ? name.substring(1) : name, defType, defPackage);
		}

		@ForType(Resources.class)
		interface ResourcesReflector {
			@Direct
			int getIdentifier(String name, String defType, String defPackage);
		}
	}
}
