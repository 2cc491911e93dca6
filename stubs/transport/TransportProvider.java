// Stand-in for Google's event-transport factory that FirebaseMessaging holds (FirebaseMessaging.m).
package transport;

public interface TransportProvider {
}
