/*
 * Provider that builds a Repository from a store and a Model. Each get call pulls a fresh value
 * from both injected providers and constructs a new Repository, so nothing is cached here.
 */
package state;

public final class StateHolderProvider implements pa.c_2<Repository> {
    private final ta.a_2<ba.a_2> storeProvider;
    private final ta.a_2<Model> modelProvider;

    public StateHolderProvider(ta.a_2<ba.a_2> storeProvider,
                               ta.a_2<Model> modelProvider) {
        this.storeProvider = storeProvider;
        this.modelProvider = modelProvider;
    }

    public static StateHolderProvider create(ta.a_2<ba.a_2> storeProvider, ta.a_2<Model> modelProvider) {
        return new StateHolderProvider(storeProvider, modelProvider);
    }

    /**
     * Lets callers that already hold a store and a model build a Repository without going through
     * the providers.
     */
    public static Repository newInstance(ba.a_2 store, Model model) {
        return new Repository(store, model);
    }

    @Override
    public Repository get() {
        return newInstance(storeProvider.get(), modelProvider.get());
    }
}
