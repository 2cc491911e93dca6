// Stand-in for Sentry's ViewHierarchy: the rendering system and its root nodes.
package io.sentry.protocol;

import java.util.List;

public final class y_2 {
    public final String renderingSystem;
    public final List<z_2> windows;

    public y_2(String renderingSystem, List<z_2> windows) {
        this.renderingSystem = renderingSystem;
        this.windows = windows;
    }
}
