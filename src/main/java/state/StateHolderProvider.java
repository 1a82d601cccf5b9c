package state;

/**
 * Builds a fresh Repository on every get(), pulling both dependencies from their providers at that
 * moment; nothing is cached.
 */
public final class StateHolderProvider implements pa.c_2<Repository> {
    private final ta.a_2<ba.a_2> repositoryProvider;
    private final ta.a_2<Model> modelProvider;

    public StateHolderProvider(ta.a_2<ba.a_2> repositoryProvider,
                               ta.a_2<Model> modelProvider) {
        this.repositoryProvider = repositoryProvider;
        this.modelProvider = modelProvider;
    }

    public static StateHolderProvider create(ta.a_2<ba.a_2> repositoryProvider, ta.a_2<Model> modelProvider) {
        return new StateHolderProvider(repositoryProvider, modelProvider);
    }

    /**
     * Lets callers build a Repository directly from dependencies they already hold.
     */
    public static Repository newInstance(ba.a_2 repository, Model model) {
        return new Repository(repository, model);
    }

    @Override
    public Repository get() {
        return newInstance(repositoryProvider.get(), modelProvider.get());
    }
}
