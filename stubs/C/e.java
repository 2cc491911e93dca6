// Stand-in for Sentry's scope-transaction lambdas. Kind 23 binds the target transaction to the
// scope unless one is bound; kind 26 clears the scope's transaction when it is the target gesture
// listener's.
package C;

import io.sentry.IScope;
import io.sentry.ITransaction;
import io.sentry.android.core.internal.gestures.g_2;

public final class e implements IScope.IWithTransaction {
    private final int kind;
    private final Object target;
    private final IScope scope;

    public e(int kind, Object target, IScope scope) {
        this.kind = kind;
        this.target = target;
        this.scope = scope;
    }

    @Override
    public void accept(ITransaction current) {
        if (kind == 23) {
            if (current == null) scope.transaction = (ITransaction) target;
        } else if (current == ((g_2) target).activeTransaction) {
            scope.transaction = null;
        }
    }
}
