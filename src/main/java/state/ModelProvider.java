/*
 * Singleton factory that hands out Model instances; the nested holder class creates the single
 * provider lazily, on the first getInstance call.
 */
package state;

public final class ModelProvider implements pa.c_2<Model> {

    private static final class InstanceHolder {
        private static final ModelProvider instance = new ModelProvider();

    }

    public static ModelProvider getInstance() {
        return InstanceHolder.instance;
    }

    public static Model create() {
        return new Model();
    }

    /**
     * Each call builds a new Model rather than returning a shared one.
     */
    @Override
    public Model get() {
        return create();
    }
}
