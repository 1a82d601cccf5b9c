package state;

/**
 * Holds the app's StateHolder, made with the current time when the Model is made.
 */
public final class Model {
    private final StateHolder stateHolder = new StateHolder(System.currentTimeMillis());

    public final StateHolder getStateHolder() {
        return this.stateHolder;
    }
}
