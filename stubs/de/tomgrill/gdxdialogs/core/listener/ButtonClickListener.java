// Stand-in for gdx-dialogs' ButtonClickListener (de.tomgrill.gdxdialogs, not served here).
package de.tomgrill.gdxdialogs.core.listener;

public interface ButtonClickListener {
    void click(int button);
}
