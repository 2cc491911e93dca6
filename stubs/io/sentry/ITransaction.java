// Stand-in for Sentry's ITransaction: a transaction that a scope can hold.
package io.sentry;

public class ITransaction {
}
