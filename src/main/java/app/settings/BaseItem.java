package app.settings;

/** An item of a settings list, known by its key. */
public class BaseItem {
    private final String key;

    public BaseItem(String key) {
        this.key = key;
    }
}
