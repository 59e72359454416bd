/*
 * An empty public class with only the implicit default constructor.
 */
package app.backup;

public class PlaceholderRecord {
}
