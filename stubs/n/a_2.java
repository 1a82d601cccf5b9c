// Stand-in for an obfuscated map of a library that is not served here; it is a plain HashMap.
package n;

public class a_2<K, V> extends java.util.HashMap<K, V> {
}
