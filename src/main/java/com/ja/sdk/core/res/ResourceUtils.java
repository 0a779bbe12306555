/*
 * Looks up resources in the host app's package by name and type instead of through generated R
 * fields. getIdentifier returns 0 for an unknown name, and the drawable and color helpers map that
 * 0 to null and 0.
 */
package com.ja.sdk.core.res;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Finds SDK resources by name, so the SDK needs no R class of its own. Unknown names give 0
 * (null for drawables).
 */
public class ResourceUtils {

    public static int getIdentifier(Context context, String name, String type) {
        // Searches only the context's own package, so SDK resources must have been merged into the
        // host app under these names.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static Drawable getDrawable(Context context, String name) {
        int id = getIdentifier(context, name, "drawable");
        return id == 0 ? null : context.getResources().getDrawable(id, context.getTheme());
    }

    public static int getColor(Context context, String name) {
        int id = getIdentifier(context, name, "color");
        // A missing color and a color whose value is 0 both return 0, so a caller cannot tell them
        // apart.
        return id == 0 ? 0 : context.getResources().getColor(id, context.getTheme());
    }
}
