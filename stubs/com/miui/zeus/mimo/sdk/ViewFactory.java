// Stands in for a missing part of the MiMo ad SDK: inflating and finding its views.
// A plain stand-in over LayoutInflater and findViewById.
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.video.TextureVideoView;

public final class ViewFactory {
    public static View inflate(ViewGroup parent, int layoutId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    public static View inflate(Context context, int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    public static View inflate(Context context, int layoutId, ViewGroup root) {
        return LayoutInflater.from(context).inflate(layoutId, root);
    }

    public static View findView(View root, int id) {
        return root == null ? null : root.findViewById(id);
    }

    public static View findClickableView(View root, int id, ClickAreaType areaType) {
        return findView(root, id);
    }

    public static void setClickArea(TextureVideoView view, ClickAreaType areaType) {
    }
}
