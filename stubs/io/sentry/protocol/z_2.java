// Stand-in for Sentry's ViewHierarchyNode.
package io.sentry.protocol;

import java.util.List;

/**
 * Sentry's node keeps its fields private behind setters and also holds the tag, the identifier and
 * the alpha.
 */
public final class z_2 {
    public String type;
    public float x;
    public float y;
    public int width;
    public int height;
    public String visibility;
    public List<z_2> children;
}
