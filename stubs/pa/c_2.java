// Stand-in for an obfuscated provider interface of a library that is not served here.
package pa;

public interface c_2<T> {
    T get();
}
