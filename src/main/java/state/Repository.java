package state;

/**
 * Keeps the store and the Model it was built from.
 */
public final class Repository {
    private final ba.a_2 store;
    private final Model model;

    public Repository(ba.a_2 store, Model model) {
        this.store = store;
        this.model = model;
    }

    public final ba.a_2 getStore() {
        return this.store;
    }

    public final Model getModel() {
        return this.model;
    }
}
