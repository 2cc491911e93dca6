// Stand-in for Flutter's ActivityAware under the name the push plugin uses: the same interface.
package activity;

public interface ActivityAwarePlugin extends ActivityAware {
}
