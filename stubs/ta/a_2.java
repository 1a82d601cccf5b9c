// Stand-in for an obfuscated provider type of a library that is not served here.
package ta;

public interface a_2<T> {
    T get();
}
