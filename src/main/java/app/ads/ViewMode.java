/*
 * Pairs two view modes with lowercase names that toString returns.
 */
package app.ads;

public enum ViewMode {
    NORMAL("normal"),
    DETAIL("detail");

    private final String name;

    ViewMode(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
