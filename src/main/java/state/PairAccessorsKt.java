package state;

/**
 * first returns c() and second returns d(); the public methods only delegate to the private
 * getters.
 */
public final class PairAccessorsKt {
    private static final String getFirst(ua.k_2<String,String> $this$first) {
        return $this$first.c();
    }

    public static final String first(ua.k_2<String,String> $this$first) {
        return getFirst($this$first);
    }

    private static final String getSecond(ua.k_2<String,String> $this$second) {
        return $this$second.d();
    }

    public static final String second(ua.k_2<String,String> $this$second) {
        return getSecond($this$second);
    }
}
