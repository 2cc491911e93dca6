// Stand-in for AndroidX DataStore's Final state: the store is closed and reads no more.
package store.data;

public final class FinalState {
}
