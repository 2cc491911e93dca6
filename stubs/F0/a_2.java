// Stand-in for a shrunk Runnable lambda: runs the given function. The kind is accepted and not used.
package F0;

import kotlin.jvm.functions.Function0;

public final class a_2 implements Runnable {
    private final Function0<?> task;

    public a_2(int kind, Function0<?> task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.invoke();
    }
}
