/*
 * Loads three Noto Sans KR typefaces from assets and applies one of them to a view tree. A
 * TextView gets the face directly, and a ViewGroup is walked recursively so every TextView below
 * it gets the face. init must run before any setter, because until then the cached faces are null.
 * The Activity overloads look the view up by id first, and the getters hand out the cached faces.
 */
package com.ralrevex.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class FontUtils {
	/**
	 * Static caches shared by all calls, which stay null until init.
	 */
	private static Typeface mNotoSansLight = null;
	private static Typeface mNotoSansMedium = null;
	private static Typeface mNotoSansRegular = null;

	/**
	 * Reads the asset files again on each call and replaces all three cached faces.
	 */
	public static void init(Context context) {
		mNotoSansLight = Typeface.createFromAsset(context.getAssets(), "NotoSansKR-Light.otf");
		mNotoSansMedium = Typeface.createFromAsset(context.getAssets(), "NotoSansKR-Medium.otf");
		mNotoSansRegular = Typeface.createFromAsset(context.getAssets(), "NotoSansKR-Regular.otf");
	}

  public static void setFontNL(View view) {
		if (view == null)
			return;

    // Subclasses of TextView such as Button also match here. Views that are neither TextView nor
    // ViewGroup are left unchanged.
    if(view instanceof TextView)
      ((TextView) view).setTypeface(mNotoSansLight);
    else if (view instanceof ViewGroup)
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
        setFontNL(((ViewGroup) view).getChildAt(i));
	}

	public static void setFontNM(View view) {
		if (view == null)
			return;

    if(view instanceof TextView)
      ((TextView) view).setTypeface(mNotoSansMedium);
    else if (view instanceof ViewGroup)
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
        setFontNM(((ViewGroup) view).getChildAt(i));
	}

  public static void setFontNR(View view) {
		if (view == null)
			return;

    if(view instanceof TextView)
      ((TextView) view).setTypeface(mNotoSansRegular);
    else if (view instanceof ViewGroup)
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
        setFontNR(((ViewGroup) view).getChildAt(i));
	}

	public static void setFontNL(Activity activity, int id) {
		if (activity == null)
			return;
		// findViewById returns null for an unknown id, and the View overload returns early on
		// null.
		if (activity.findViewById(id) instanceof ViewGroup)
			setFontNL((ViewGroup)activity.findViewById(id));
		else
      setFontNL(activity.findViewById(id));
	}

	public static void setFontNM(Activity activity, int id) {
		if (activity == null)
			return;
		if (activity.findViewById(id) instanceof ViewGroup)
			setFontNM((ViewGroup)activity.findViewById(id));
		else
			setFontNM(activity.findViewById(id));
	}

  public static void setFontNR(Activity activity, int id) {
    if (activity == null)
      return;
    if (activity.findViewById(id) instanceof ViewGroup)
      setFontNR((ViewGroup)activity.findViewById(id));
    else
      setFontNR(activity.findViewById(id));
  }

	/**
	 * Returns null before init.
	 */
	public static Typeface getFontNL () {
		return mNotoSansLight;
	}

	public static Typeface getFontNM () {
		return mNotoSansMedium;
	}

  public static Typeface getFontNR () {
    return mNotoSansRegular;
  }
}
