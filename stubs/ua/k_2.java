// Stand-in for an obfuscated pair of a library that is not served here: c() is first, d() second.
package ua;

public final class k_2<A, B> {
    private final A first;
    private final B second;

    public k_2(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public A c() {
        return this.first;
    }

    public B d() {
        return this.second;
    }
}
