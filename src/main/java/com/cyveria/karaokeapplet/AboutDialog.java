/*
 * Builds and shows a modal About dialog, centred over the applet, with a logo image, version and
 * credits labels and a dismiss button. The logo comes from a class-path resource, and the class
 * used to find it is cached in a static field. Messages.debug is read once at construction. In
 * debug mode the dialog shows only a blank logo label and the button. Once the dialog is hidden,
 * the flag may be inverted. Two helpers hand the dialog to a runnable on a new thread, and static
 * wrappers let other package classes start them.
 */
package com.cyveria.karaokeapplet;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

public class AboutDialog extends JDialog {
    // Cached class used to look up the logo resource
    static Class logoResourceClass;

    public AboutDialog(JFrame parent, String version, boolean showAppTitle, KaraokeApplet applet) {
        super(parent, decode(""), true);

        // Read once, so the layout and the toggle after the dialog closes both use the value from
        // construction time.
        boolean debug = Messages.debug;

        // Prevent resizing
        setResizable(false);

        // Set layout
        getContentPane().setLayout(new GridBagLayout());

        // Logo label; the credits get a label of their own unless the flag is set
        JLabel complogo = new JLabel();
        // In debug mode the credits label is the logo label itself, so the listeners below attach
        // to the logo and no separate credits label exists.
        JLabel creditsLabel = complogo;
        if (!debug) {
            Toolkit toolkit = Toolkit.getDefaultToolkit();
            Class resourceClass = logoResourceClass;
            if (resourceClass == null) {
                try {
                    resourceClass = Class.forName(decode(""));
                } catch (ClassNotFoundException e) {
                    // The checked ClassNotFoundException is rethrown as an unchecked error, so the
                    // constructor declares no exception.
                    throw new NoClassDefFoundError(e.getMessage());
                }
                logoResourceClass = resourceClass;
            }
            complogo.setIcon(new ImageIcon(toolkit.createImage(resourceClass.getResource(decode("")))));
            creditsLabel = new JLabel(decode(""));
        }

        creditsLabel.addMouseListener(new AboutClickListener(this));
        addMouseMotionListener(new AboutDefaultCursorListener(this));

        creditsLabel.addMouseMotionListener(new AboutHandCursorListener(this));

        // Close button for dialog
        JButton dismissButton = new JButton(decode(""));
        dismissButton.addActionListener(new AboutDialogCloseListener(this));

        // The logo spans rows 0 and 1 of column 0 and takes all the vertical weight; the text
        // labels sit in column 1 and the button spans both columns in row 2.
        getContentPane().add(complogo,
            new GridBagConstraints(0, 0, 1, 2, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
                new Insets(5, 5, 5, 5), 0, 0));

        // Debug mode adds no text labels, which leaves only the logo label and the button.
        if (!debug) {
            if (showAppTitle) {
                getContentPane().add(
                    new JLabel(decode("") + version + decode("")),
                    new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
                        new Insets(5, 10, 5, 5), 0, 0));

                getContentPane().add(creditsLabel,
                    new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
                        new Insets(0, 10, 5, 5), 0, 0));
            } else {
                getContentPane().add(new JLabel(decode("") + version), 
                    new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
                        new Insets(5, 10, 5, 5), 0, 0));
            }
        }

        getContentPane()
                .add(dismissButton, new GridBagConstraints(0, 2, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, 
                        new Insets(0, 0, 5, 5), 0, 0));

        // Packing must come before the centring, because the dialog's width and height come from
        // the packed layout.
        pack();

        getToolkit().getScreenSize();

        // Center dialog in the main window
        setLocation(
            (int) (applet.getLocationOnScreen().getX() + applet.getWidth() / 2) - getWidth() / 2,
            (int) (applet.getLocationOnScreen().getY() + applet.getHeight() / 2) - getHeight() / 2
        );

        // Because the dialog is modal, this call blocks until it is hidden, so the toggle below
        // runs only afterwards.
        setVisible(true);

        if (KaraokeApplet.toggleDebug) {
            // Inverts the flag relative to the value captured at construction, not the value
            // current at this point.
            Messages.debug = !debug;
        }
    }

    /**
     * The runnable gets this dialog and runs on its own thread, so the caller returns without
     * waiting for it.
     */
    private void startExecAndHide() {
        Thread worker = new Thread(new ExecAndHideAboutDialog(this));
        worker.start();
    }

    private void startHideAndExec() {
        Thread worker = new Thread(new HideAndExecAboutDialog(this));
        worker.start();

    }

    /**
     * These static entry points let other classes in the package start the private thread methods
     * for a given dialog.
     */
    static void startExecAndHideFor(AboutDialog aboutDlg) {
        aboutDlg.startExecAndHide();
    }

    static void startHideAndExecFor(AboutDialog aboutDlg) {
        aboutDlg.startHideAndExec();
    }

    /**
     * XORs each character with one of five keys chosen by index mod 5 and returns the result; an
     * empty input returns at once. Inputs of length 1 skip the first end check and reach the XOR
     * directly.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        int length = chars.length;
        int index = 0;
        int checkEnd;
        if (length == 1) {
            checkEnd = 0;
        } else {
            checkEnd = 1;
        }
        while (true) {
            if (checkEnd != 0) {
                if (index >= length) {
                    return new String(chars);
                }
                checkEnd = 0;
                continue;
            }
            char[] target = chars;
            int position = index;
            while (true) {
                char current = target[position];
                int key;
                // Example: index 7 gives 7 % 5 = 2, so that character is XORed with 67.
                switch (index % 5) {
                    case 0:
                        key = 61;
                        break;
                    case 1:
                        key = 80;
                        break;
                    case 2:
                        key = 67;
                        break;
                    case 3:
                        key = 76;
                        break;
                    default:
                        key = 62;
                        break;
                }
                target[position] = (char) (current ^ key);
                index++;
                if (length != 0) {
                    checkEnd = 1;
                    break;
                }
                target = chars;
                position = length;
            }
        }
    }
}
