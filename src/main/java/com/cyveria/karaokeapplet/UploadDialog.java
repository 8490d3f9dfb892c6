/*
 * Shows a small form over the applet for naming an upload and choosing a bitrate, and reports the
 * choice afterwards. The constructor builds the layout, centers the dialog over the applet and
 * keeps it on screen, fills the bitrate list, and wires the OK, Cancel, window-close and Escape
 * handlers. Those listener classes reach the private confirm and cancel methods through the static
 * doConfirm and doCancel. Both methods set result and dispose the dialog, after which callers read
 * getResult, getFileName and getBitrate.
 */
package com.cyveria.karaokeapplet;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public class UploadDialog extends JDialog {

    private JPanel contentPanel;
    private JButton okButton;
    private JButton cancelButton;
    private JTextField fileNameField;
    private JComboBox bitrateBox;
    private JApplet applet;
    /**
     * Only confirm sets this to true; it stays false when the dialog is cancelled or never
     * confirmed.
     */
    private boolean result;

    /**
     * Builds three rows in one column with 10 px margins. Row 0 holds the file-name field and two
     * labels in a BorderLayout panel, row 1 holds the bitrate combo box, and row 2 holds the OK
     * and Cancel buttons.
     */
    private void initComponents() {
        contentPanel = new JPanel();
        contentPanel.setLayout(new GridLayoutManager(3, 1, new Insets(10, 10, 10, 10), -1, -1));
        JPanel panel1 = new JPanel();
        panel1.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1));
        contentPanel.add(panel1,
        new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
        GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null, 0, false));
        JPanel panel2 = new JPanel();
        // The extra true argument asks the layout to give both button columns the same width.
        panel2.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, true, false));
        panel1.add(panel2,
        new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
        GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
        okButton = new JButton();
        okButton.setText((unscramble("")));
        panel2.add(okButton, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED,
        null, null, null, 0, false));
        cancelButton = new JButton();
        cancelButton.setText((unscramble("")));
        panel2.add(cancelButton, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        JPanel panel3 = new JPanel();
        panel3.setLayout(new BorderLayout(0, 0));
        contentPanel.add(panel3, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
        GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
        fileNameField = new JTextField();
        panel3.add(fileNameField, (unscramble("")));
        JLabel label1 = new JLabel();
        label1.setText((unscramble("")));
        panel3.add(label1, (unscramble("")));
        JLabel label2 = new JLabel();
        label2.setText((unscramble("")));
        panel3.add(label2, (unscramble("")));
        bitrateBox = new JComboBox();
        contentPanel.add(bitrateBox, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW,
        GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
    }

    public JComponent $$$getRootComponent$$$() { return contentPanel; }

    public UploadDialog(JApplet applet) {
        super();
        boolean flowGuard = Messages.flowGuard;
        initComponents();
        this.applet = applet;

        setContentPane(contentPanel);
        pack();

        // getLocationOnScreen needs the applet to be showing, otherwise AWT throws
        // IllegalComponentStateException. The dialog size is read after pack, so it reflects the
        // laid-out form.
        Dimension applet_dim = applet.getSize();
        Point applet_pos = applet.getLocationOnScreen();
        Dimension dlog_dim = getSize();

        // Center the dialog over the applet
        Rectangle bounds = new Rectangle();
        bounds.width = (int)dlog_dim.getWidth();
        bounds.height = (int)dlog_dim.getHeight();
        // Example: an applet at (100, 200) sized 600 by 400 and a 300 by 150 dialog give x = 100 +
        // 300 - 150 = 250 and y = 200 + 200 - 75 = 325.
        bounds.x = (int)(applet_pos.x + applet_dim.width / 2 - dlog_dim.getWidth() / 2);
        bounds.y = (int)(applet_pos.y + applet_dim.height / 2 - dlog_dim.getHeight() / 2);

        if (!flowGuard) keepOnScreen(bounds);
        else if (bounds.x < 5) bounds.y = 5;
        setBounds(bounds);

        setResizable(false);

        // Pressing Enter in any field presses OK.
        getRootPane().setDefaultButton(okButton);
        fileNameField.setText((unscramble("")));
        // The first item added becomes the selected one, so getBitrate has a selection before the
        // user picks anything.
        bitrateBox.addItem(new BitrateOption(this,64));
        bitrateBox.addItem(new BitrateOption(this,96));
        bitrateBox.addItem(new BitrateOption(this,128));
        bitrateBox.addItem(new BitrateOption(this,192));
        
        okButton.addActionListener(new UploadDialogOkListener(this));
        cancelButton.addActionListener(new UploadDialogCancelListener(this));

        // Closing the window does nothing by itself; the registered close listener decides what
        // happens.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new UploadDialogCloseListener(this));

        // Escape triggers its listener whenever focus is anywhere inside the form.
        contentPanel.registerKeyboardAction(new UploadDialogEscapeListener(this),
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    }

    private void confirm() {
        result = true;
        dispose();
    }

    public boolean getResult() {
        return result;
    }

    public String getFileName() {
        return fileNameField.getText();
    }

    /**
     * Casts the selected item, so the combo box must hold only BitrateOption objects.
     */
    public int getBitrate() {
        return ((BitrateOption)bitrateBox.getSelectedItem()).getBitrate();
    }

    private void cancel() {
        result = false;
        dispose();
    }

    static void doConfirm(UploadDialog dialog) {
        dialog.confirm();
    }

    static void doCancel(UploadDialog dialog) {
        dialog.cancel();
    }

    // Decodes a string literal that was XOR-scrambled with a five-value key.
    private static String unscramble(String str) {
        // XORs each character with the key value picked by its index modulo 5; for example, index
        // 7 uses the third value. Running the same routine twice restores the input.
        char[] chars = str.toCharArray();
        int len = chars.length;
        int i = 0;
        if (len > 0) do {
            char c;
            switch (i % 5) {
                case 0:
                    c = 'P';
                    break;
                case 1:
                    c = '3';
                    break;
                case 2:
                    c = 23;
                    break;
                case 3:
                    c = '$';
                    break;
                default:
                    c = '9';
                    break;
            }
            chars[i] = (char) (chars[i] ^ c);
            i++;
        } while (i < len);
        return new String(chars);
    }

    // Keeps the dialog's top-left corner on screen.
    private void keepOnScreen(Rectangle bounds) {
        if (bounds.x < 5)
            bounds.x = 5;
        if (bounds.y < 5)
            bounds.y = 5;
    }
}
