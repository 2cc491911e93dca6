package adapters;

import kotlin.jvm.functions.Function1;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Adapts a function to a task listener; kind 29 hands the task's value to the function.
 */
public final class ListenerAdapter implements OnSuccessListener {
    public final int kind;
    public final Function1 function;

    public ListenerAdapter(int kind, Function1 function) {
        this.kind = kind;
        this.function = function;
    }

    @Override
    public void onSuccess(Object value) {
        this.function.invoke(value);
    }
}
