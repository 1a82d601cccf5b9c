// Stand-in for an obfuscated repository store of a library that is not served here.
package ba;

public class a_2 {
}
