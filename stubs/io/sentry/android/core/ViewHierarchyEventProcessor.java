// Stand-in for Sentry's ViewHierarchyEventProcessor: e describes one view, c adds its children's
// descriptions under it, all the way down.
package io.sentry.android.core;

import android.view.View;
import android.view.ViewGroup;

import io.sentry.protocol.z_2;

import java.util.ArrayList;
import java.util.List;

public final class ViewHierarchyEventProcessor {
    public static z_2 e(View view) {
        // Identifier, tag and alpha stay unset; Sentry's processor fills them too.
        z_2 node = new z_2();
        node.type = view.getClass().getName();
        node.x = view.getX();
        node.y = view.getY();
        node.width = view.getWidth();
        node.height = view.getHeight();
        node.visibility = view.getVisibility() == View.VISIBLE ? "visible" : view.getVisibility() == View.INVISIBLE ? "invisible" : "gone";
        return node;
    }

    /** The exporters list is accepted and not used. */
    public static void c(View view, z_2 parent, List<?> exporters) {
        if (!(view instanceof ViewGroup)) return;
        ViewGroup group = (ViewGroup) view;
        List<z_2> children = new ArrayList<>(group.getChildCount());
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            z_2 node = e(child);
            children.add(node);
            c(child, node, exporters);
        }
        parent.children = children;
    }
}
