// Stand-in for gdx-dialogs' GDXButtonDialog (de.tomgrill.gdxdialogs, not served here): a Swing dialog on the
// desktop with the title, the message and the buttons in the order they were added. It does not block the game's
// loop; a click closes it and hands the button's index to the listener on the game's thread.
package de.tomgrill.gdxdialogs.core.dialogs;

import com.badlogic.gdx.Gdx;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import de.tomgrill.gdxdialogs.core.listener.ButtonClickListener;

public class GDXButtonDialog {
    private CharSequence title = "";
    private CharSequence message = "";
    private ButtonClickListener listener;
    private final List<CharSequence> buttons = new ArrayList<>();
    private JDialog dialog;

    public GDXButtonDialog setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public GDXButtonDialog setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public GDXButtonDialog setClickListener(ButtonClickListener listener) {
        this.listener = listener;
        return this;
    }

    public GDXButtonDialog addButton(CharSequence label) {
        buttons.add(label);
        return this;
    }

    public GDXButtonDialog build() {
        SwingUtilities.invokeLater(() -> {
            dialog = new JDialog((Frame) null, title.toString(), false);
            JLabel text = new JLabel(message.toString(), SwingConstants.CENTER);
            text.setBorder(new EmptyBorder(20, 20, 10, 20));
            JPanel row = new JPanel();
            for (int i = 0; i < buttons.size(); i++) {
                final int index = i;
                JButton button = new JButton(buttons.get(i).toString());
                button.addActionListener(e -> {
                    dialog.dispose();
                    Gdx.app.postRunnable(() -> listener.click(index));
                });
                row.add(button);
            }
            dialog.add(text, BorderLayout.CENTER);
            dialog.add(row, BorderLayout.SOUTH);
            dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        });
        return this;
    }

    public GDXButtonDialog show() {
        SwingUtilities.invokeLater(() -> {
            dialog.pack();
            dialog.setLocationRelativeTo(null);
            dialog.setVisible(true);
        });
        return this;
    }

    public GDXButtonDialog dismiss() {
        SwingUtilities.invokeLater(() -> dialog.dispose());
        return this;
    }
}
