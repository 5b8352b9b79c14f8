// Stand-in for gdx-dialogs' GDXDialogs (de.tomgrill.gdxdialogs, not served here): only what ShopScreen calls.
package de.tomgrill.gdxdialogs.core;

public class GDXDialogs {
    public <T> T newDialog(Class<T> type) {
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No dialog of type " + type.getName(), e);
        }
    }
}
