package app.settings;

public class BaseItem {
    public BaseItem(String key) {
    }
}
