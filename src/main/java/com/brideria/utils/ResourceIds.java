/*
 * Looks up the app's resources by name at run time instead of through generated R constants. Every
 * method first reloads the package name and Resources from the given context into static fields.
 * It then asks getIdentifier for the name under a resource type such as layout, id, drawable or
 * string. The getters that return a value combine that lookup with the matching Resources call.
 */
package com.brideria.utils;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;

public class ResourceIds {
	private static Resources resources;
	private static String packageName;

	/**
	 * The static fields hold the last context's package and resources; callers need not invoke
	 * this first, since each lookup does.
	 */
	public static void initResources(Context context)
	{
		packageName = context.getPackageName();
		resources = context.getResources();
	}

	public static int getLayoutId(Context context, String name)
	{
		initResources(context);
		// getIdentifier returns 0 when no resource of that name and type exists, so callers must
		// check for 0.
		return resources.getIdentifier(name, "layout", packageName);
	}

	public static int getViewId(Context context, String name)
	{
		initResources(context);
		return resources.getIdentifier(name, "id", packageName);
	}

	public static int getAnimId(Context context, String name)
	{
		initResources(context);
		return resources.getIdentifier(name, "anim", packageName);
	}

	public static int getXmlId(Context context, String name)
	{
		initResources(context);
		return resources.getIdentifier(name, "xml", packageName);
	}

	public static XmlResourceParser getXml(Context context, String name)
	{
		initResources(context);
		int i = getXmlId(context, name);
		// An unknown name gives id 0 here, and getXml then throws Resources.NotFoundException. The
		// same holds for getDrawable, getColor, getString and getIntArray.
		return resources.getXml(i);
	}

	public static int getRawId(Context context, String name)
	{
		initResources(context);
		return resources.getIdentifier(name, "raw", packageName);
	}

	public static int getDrawableId(Context context, String name)
	{
		initResources(context);
		return resources.getIdentifier(name, "drawable", packageName);
	}

	public static Drawable getDrawable(Context context, String name)
	{
		initResources(context);
		int i = getDrawableId(context, name);
		return resources.getDrawable(i);
	}

	public static int getAttrId(Context context, String name)
	{
		initResources(context);
		return resources.getIdentifier(name, "attr", packageName);
	}

	public static int getDimenId(Context context, String name)
	{
		initResources(context);
		return resources.getIdentifier(name, "dimen", packageName);
	}

	public static int getColorId(Context context, String name)
	{
		initResources(context);
		return resources.getIdentifier(name, "color", packageName);
	}

	public static int getColor(Context context, String name)
	{
		initResources(context);
		return resources.getColor(getColorId(context, name));
	}

	public static int getStyleId(Context context, String name)
	{
		initResources(context);
		return resources.getIdentifier(name, "style", packageName);
	}

	public static int getStringId(Context context, String name)
	{
		initResources(context);
		return resources.getIdentifier(name, "string", packageName);
	}

	public static String getString(Context context, String name)
	{
		initResources(context);
		int i = getStringId(context, name);
		return resources.getString(i);
	}

	public static int[] getIntArray(Context context, String name)
	{
		initResources(context);
		// The "array" type covers integer arrays; the id is resolved inline rather than through a
		// separate getter.
		int i = resources.getIdentifier(name, "array", packageName);
		return resources.getIntArray(i);
	}
}
