/*
 * Resolves Android resource ids by type and name at runtime, and converts between dp, sp and
 * pixels using the display metrics of the application held by the TPFSdk singleton. Each typed
 * getter passes a fixed type string to getResIdByName. That method uses Resources.getIdentifier
 * for every type except "styleable", which it reads by reflection from the generated R$styleable
 * class of the app's package. A failed lookup logs an error and returns 0.
 */
package com.telvonix.sdk.util;

import android.content.Context;
import android.util.TypedValue;

import com.telvonix.sdk.TPFSdk;

import java.lang.reflect.Field;

/**
 * dimen 工具类 根据ResName 取值
 * 
 * 
 */

public class ResourceUtils {
	private static final String LOG_TAG = "ResourceUtils";


	// get screen height
	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	@Deprecated
	public static int dip2px(float dipValue) {
		float scale = TPFSdk.getInstance().getApplication()
				.getApplicationContext().getResources().getDisplayMetrics().density;
		// Adding 0.5f before the int cast rounds positive results to the nearest pixel: 10 dp at
		// density 2.75 gives 27.5 + 0.5 = 28.
		return (int) (dipValue * scale + 0.5f);
	}

	@Deprecated
	public static int px2dip(float pxValue) {
		final float scale = TPFSdk.getInstance().getApplication()
				.getApplicationContext().getResources().getDisplayMetrics().density;
		// Same rounding in reverse: 28 px at density 2.75 gives 10.18 + 0.5, cast to 10.
		return (int) (pxValue / scale + 0.5f);
	}
	
	@Deprecated
	public static int sp2px(float sp){
	  // applyDimension also applies the user's font scale; the cast truncates rather than rounds.
	  return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, TPFSdk.getInstance().getApplication()
				.getResources().getDisplayMetrics());
	}

	public static int getAnimIdByName(String resName) {
		return getResIdByName("anim", resName);
	}

	public static int getIdByName(String resName) {
		return getResIdByName("id", resName);
	}

	public static int getLayoutIdByName(String resName) {
		return getResIdByName("layout", resName);
	}

	public static int getStyleIdByName(String resName) {
		return getResIdByName("style", resName);
	}

	public static int getAttrIdByName(String resName) {
		return getResIdByName("attr", resName);
	}

	public static int getDrawableIdByName(String resName) {
		return getResIdByName("drawable", resName);
	}

	public static int getMenuIdByName(String resName) {
		return getResIdByName("menu", resName);
	}

	public static int getColorIdByName(String name) {
		return getResIdByName("color", name);
	}

	public static int getStringIdByName(String name) {
		return getResIdByName("string", name);
	}

	public static int getResIdByName(String resType, String resName) {
		Context ctx = TPFSdk.getInstance().getApplication().getApplicationContext();
		String packageName = ctx.getPackageName();
		if ("styleable".equals(resType)) {
			// styleable entries are not resolvable through getIdentifier, read them from the generated R class
			try {
				// The R class is looked up under the application's package name, so the styleable
				// entries must be generated in that package.
				Field field = Class.forName(packageName + ".R$styleable").getField(resName);
				return (Integer) field.get(null);
			} catch (Throwable e) {
				TPFLog.e("get id failed",
						"Styleable id " + resName + " could not be found");
			}

			// 0 is the same value getIdentifier returns for an unknown name, so callers see one
			// failure value for every type.
			return 0;
		} else {
			// getIdentifier returns 0 when no resource of this type and name exists in the
			// package.
			int identifier = ctx.getResources().getIdentifier(resName,
					resType, packageName);
			if (identifier == 0) {
				TPFLog.e(LOG_TAG, "getResIdByName, resourcesName: " + resName);
			}
			return identifier;
		}
	}
}
