/*
 * Shows a help page in a read-only HTML pane in its own window and follows clicked links inside
 * that same pane. The constructor registers a HelpWindowListener and builds the editor pane.
 * Unless Messages.debug is set, it loads helpPage, wraps the pane in a scroll pane, sizes the
 * frame to 8/10 of the screen, centers it and shows it. hyperlinkUpdate loads each activated link
 * into the pane. Any load failure, or a null helpPage, is reported through showError as a modal
 * dialog.
 */
package com.cyveria.karaokeapplet;

import java.awt.Dimension;
import java.io.IOException;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

    /**
 * <p>Titre : HelpBrowser</p>
 * <p>Description : Help Internet explorer</p>
 */

public class HelpBrowser extends JFrame implements HyperlinkListener {

    /**
     * One pane is reused for every page, because hyperlinkUpdate loads link targets into it.
     */
    private JEditorPane editorPane;



    public HelpBrowser(String helpPage) {
        super();
        boolean debug = Messages.debug;
        setTitle(Messages.helpTitle);
        //Construct help browser window
        addWindowListener(new HelpWindowListener(this)); 
        try {
            editorPane = new JEditorPane();

            // JEditorPane only fires hyperlink activation events when it is not editable, so this
            // is needed for links to work.
            editorPane.setEditable(false);
            // In debug mode nothing is loaded and the frame is never made visible.
            if (!debug) {
                if (helpPage != null) {
                    //Load the help page
                    editorPane.setPage(new StringBuffer(decodeString("")).append(helpPage).toString());
                    // The listener and layout are only set up after setPage succeeds; if setPage
                    // throws, the catch runs and no window is shown.
                    editorPane.addHyperlinkListener(this);
                    JScrollPane scrollPane = new JScrollPane(editorPane);
                    getContentPane().add(scrollPane, decodeString(""));
                    //Center the window at 8/10 screen size
                    Dimension screenSize = this.getToolkit().getScreenSize();

                    // On a 1920x1080 screen this gives 1536x864 at (192, 108). width / 8 equals a
                    // tenth of the screen width, so the margins come out equal on both sides.
                    int width = (screenSize.width * 8) / 10;
                    int height = (screenSize.height * 8) / 10;
                    setBounds( (width / 8), (height / 8), width, height);
                    setVisible(true); //Diplay help browser
                } else {
                    // helpPage is null here, so StringBuffer appends the text "null" to the
                    // message.
                    showError(new StringBuffer(decodeString("")).append(helpPage).toString());
                }
            }
        } catch (IOException ioe) {
            showError(decodeString(""));
        }
    }

    public void hyperlinkUpdate(HyperlinkEvent event) {
        // ENTERED and EXITED events are ignored; only a click loads a page.
        if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            try {
                // If loading fails, the pane keeps showing the current page and the error names
                // the URL and the exception.
                editorPane.setPage(event.getURL());
            } catch (IOException ioe) {
                showError(new StringBuffer(decodeString("")).append(event.getURL()).append(decodeString("")).append(ioe).toString());
            }
        }
    }

    /**
     * The dialog is modal and belongs to this frame, so it blocks until the user dismisses it.
     */
    private void showError(String error) {
        JOptionPane.showMessageDialog(this,
                                 error,
                                 decodeString(""),
                                 JOptionPane.ERROR_MESSAGE);
    }

    // XOR each character with a repeating five-value key
    private static String decodeString(String s) {
        // Same position-keyed XOR as in FileDownloader, but with this class's own five keys.
        char[] ac = s.toCharArray();
        int i = ac.length;
        int j = 0;
        if (i > 0) do {
            int key;
            switch (j % 5) {
                case 0:
                    key = 126;
                    break;
                case 1:
                    key = 14;
                    break;
                case 2:
                    key = 125;
                    break;
                case 3:
                    key = 19;
                    break;
                default:
                    key = 1;
                    break;
            }
            ac[j] = (char) (ac[j] ^ key);
            j++;
        } while (j < i);
        return new String(ac);
    }
}
