// Stand-in for AndroidX's CallbackToFutureAdapter.Resolver: answers the future's tag.
package u0;

public interface k_2 {
    String j(i_2 completer);
}
