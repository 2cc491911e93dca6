// Stand-in for a Sentry provider object that a lazy value hands back as it is.
package io.sentry;

public class Y0_2 {
}
