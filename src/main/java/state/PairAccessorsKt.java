/*
 * Static helpers that read the two String components of a ua.k_2 pair: first delegates to c() and
 * second to d(), each through a private getter.
 */
package state;

public final class PairAccessorsKt {
    private static final String getFirst(ua.k_2<String,String> pair) {
        return pair.c();
    }

    public static final String first(ua.k_2<String,String> pair) {
        return getFirst(pair);
    }

    private static final String getSecond(ua.k_2<String,String> pair) {
        return pair.d();
    }

    public static final String second(ua.k_2<String,String> pair) {
        return getSecond(pair);
    }
}
