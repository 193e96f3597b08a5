/**
 * A string table; the language classes (ResourcesEN, ...) implement it.
 */
public interface Resources {

    /**
     * The same index gives the same text in every language.
     */
    String getString(int index);
}
