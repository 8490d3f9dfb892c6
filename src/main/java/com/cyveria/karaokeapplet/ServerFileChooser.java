package com.cyveria.karaokeapplet;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.io.InputStream;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * KaraokeApplet dialog that lets the user choose a file from an XML listing
 * of the files on the server.
 */
public class ServerFileChooser extends JDialog {

	/**
	 * Panel that contains the entire content of this JDialog component.
	 */
	private JPanel contentPanel;

	/**
	 * OK button.
	 * <p>
	 * Pressing this button closes the dialog and confirms the selection.
	 */
	private JButton okButton;

	/**
	 * Cancel button.
	 * <p>
	 * Pressing this button closes the dialog and cancels the selection.
	 */
	private JButton cancelButton;

	/**
	 * Tree that holds the files and folders that can be browsed.
	 * <p>
	 * Only files accepted by the filter are shown.
	 */
	private JTree tree;

	/**
	 * Scrolling surface that contains the file selection tree component.
	 * <p>
	 * This component contains <code>tree</code> and is attached to
	 * <code>contentPanel</code>.
	 */
	private JScrollPane scrollPane;

	/**
	 * Input stream containing the XML listing of the files and folders that
	 * can be browsed.
	 */
	private InputStream input;

	/**
	 * Holds the path of the selected file.
	 */
	private String selectedPath;

	/**
	 * Filter that limits which files can be displayed and chosen in this
	 * JDialog.
	 */
	private ExtensionFileFilter filter;

	/**
	 * Applet that is using this component.
	 * <p>
	 * The dialog is centered on the applet on-screen.
	 */
	private JApplet applet;

	/**
	 * Constructor for this component.
	 * 
	 * @param applet
	 *            the applet that created this component.
	 * @param input
	 *            stream containing the XML listing of the files.
	 */
	public ServerFileChooser(JApplet applet, InputStream input) {
		super();

		buildUi();
		this.input = input;

		this.applet = applet;

		// Choose the file filter
		if (Messages.licensed)
			filter = new ExtensionFileFilter(this,
					KaraokeApplet.licensedFileTypes);
		else
			filter = new ExtensionFileFilter(this,
					KaraokeApplet.defaultFileTypes);

		setContentPane(contentPanel);
		pack();
		setResizable(false);
		setModal(true);
		getRootPane().setDefaultButton(okButton);

		// Center this dialog in the applet
		Dimension appletSize = applet.getSize();
		Point appletPos = applet.getLocationOnScreen();
		Dimension dialogSize = getSize();
		Rectangle bounds = new Rectangle();
		bounds.width = (int) dialogSize.getWidth();
		bounds.height = (int) dialogSize.getHeight();

		int dx = (int) (appletPos.x + appletSize.width / 2 - dialogSize
				.getWidth() / 2);
		int dy = (int) (appletPos.y + appletSize.height / 2 - dialogSize
				.getHeight() / 2);
		bounds.x = dx;
		bounds.y = dy;
		if (bounds.x < 5)
			bounds.x = 5;
		if (bounds.y < 5)
			bounds.y = 5;

		setBounds(bounds);

		tree.setModel(buildTreeModel());
		tree.setCellRenderer(new FileTreeCellRenderer(this));
		tree.getSelectionModel().setSelectionMode(
				TreeSelectionModel.SINGLE_TREE_SELECTION);
		scrollPane.setAutoscrolls(false);
		scrollPane
				.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

		// Add a listener that listens to tree selection
		tree.addTreeSelectionListener(new FileTreeSelectionListener(this));
		tree.setSelectionRow(0);

		// Add a listener that responds to closing the dialog
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new ServerFileChooserCloseListener(this));
		okButton
				.addActionListener(new ServerFileChooserOkListener(this));
		cancelButton
				.addActionListener(new ServerFileChooserCancelListener(this));

		// Add a listener for the ESCAPE key
		contentPanel.registerKeyboardAction(
				new ServerFileChooserEscapeListener(this), KeyStroke
						.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

	}

	public String getSelectionPath() {
		return selectedPath;
	}

	private void confirmSelection() {
		TreePath treePath = tree.getSelectionPath();

		if (treePath == null) {
			selectedPath = null;
			return;
		}

		selectedPath = treePath.toString();

		System.out.println(decodeString("") + selectedPath);
		selectedPath = selectedPath.substring(8);

		System.out.println(decodeString("") + selectedPath);
		selectedPath = selectedPath.replaceAll(decodeString(""), "");

		System.out.println(decodeString("") + selectedPath);

		selectedPath = selectedPath.replace(']', ' ').trim();
		System.out.println(decodeString("") + selectedPath);

		dispose();

	}

	private void cancelSelection() {
		selectedPath = null;
		dispose();
	}

	/**
	 * Builds the Swing UI for this component.
	 */
	private void buildUi() {
		contentPanel = new JPanel();
		contentPanel.setLayout(new GridLayoutManager(2, 1, new Insets(10, 10,
				10, 10), -1, -1));
		final JPanel panel1 = new JPanel();
		panel1.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0),
				-1, -1));
		contentPanel.add(panel1, new GridConstraints(1, 0, 1, 1,
				GridConstraints.ANCHOR_CENTER,
				GridConstraints.FILL_BOTH,
				GridConstraints.SIZEPOLICY_CAN_SHRINK
						| GridConstraints.SIZEPOLICY_CAN_GROW,
				GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null,
				null, 0, false));
		final Spacer spacer1 = new Spacer();
		panel1.add(spacer1, new GridConstraints(0, 0, 1, 1,
				GridConstraints.ANCHOR_CENTER,
				GridConstraints.FILL_HORIZONTAL,
				GridConstraints.SIZEPOLICY_WANT_GROW,
				GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null, 0,
				false));
		final JPanel panel2 = new JPanel();
		panel2.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0),
				-1, -1, true, false));
		panel1.add(panel2, new GridConstraints(0, 1, 1, 1,
				GridConstraints.ANCHOR_CENTER,
				GridConstraints.FILL_BOTH,
				GridConstraints.SIZEPOLICY_CAN_SHRINK
						| GridConstraints.SIZEPOLICY_CAN_GROW,
				GridConstraints.SIZEPOLICY_CAN_SHRINK
						| GridConstraints.SIZEPOLICY_CAN_GROW, null, null,
				null, 0, false));
		okButton = new JButton();
		okButton.setText(decodeString(""));
		panel2.add(okButton, new GridConstraints(0, 0, 1, 1,
				GridConstraints.ANCHOR_CENTER,
				GridConstraints.FILL_HORIZONTAL,
				GridConstraints.SIZEPOLICY_CAN_SHRINK
						| GridConstraints.SIZEPOLICY_CAN_GROW,
				GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		cancelButton = new JButton();
		cancelButton.setText(decodeString(""));
		panel2.add(cancelButton, new GridConstraints(0, 1, 1, 1,
				GridConstraints.ANCHOR_CENTER,
				GridConstraints.FILL_HORIZONTAL,
				GridConstraints.SIZEPOLICY_CAN_SHRINK
						| GridConstraints.SIZEPOLICY_CAN_GROW,
				GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		final JPanel panel3 = new JPanel();
		panel3.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0),
				-1, -1));
		contentPanel.add(panel3, new GridConstraints(0, 0, 1, 1,
				GridConstraints.ANCHOR_CENTER,
				GridConstraints.FILL_BOTH,
				GridConstraints.SIZEPOLICY_FIXED,
				GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		scrollPane = new JScrollPane();
		panel3.add(scrollPane, new GridConstraints(0, 0, 1, 1,
				GridConstraints.ANCHOR_WEST,
				GridConstraints.FILL_VERTICAL,
				GridConstraints.SIZEPOLICY_FIXED,
				GridConstraints.SIZEPOLICY_FIXED, new Dimension(
						240, 320), new Dimension(240, 320), new Dimension(240,
						320), 0, false));
		tree = new JTree();
		tree.setEditable(false);
		tree.setRootVisible(true);
		tree.setShowsRootHandles(false);
		scrollPane.setViewportView(tree);
	}

	/**
	 * Returns the root panel of the dialog.
	 */
	public JComponent $$$getRootComponent$$$() {
		return contentPanel;
	}

	/**
	 * Builds a TreeModel suitable for the JTree component on the display.
	 * <p>
	 * Returns <code>null</code> if the listing cannot be parsed.
	 */
	private DefaultTreeModel buildTreeModel() {
		Document fileSystem = null;
		String textTemp;

		// Parse the incoming file contents and create a FolderNode +
		// NamedItem tree structure
		try {

			// Obtain a new instance of a DOM parser that does not resolve
			// external entities
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			factory.setFeature(
					"http://xml.org/sax/features/external-general-entities",
					false);
			factory.setFeature(
					"http://xml.org/sax/features/external-parameter-entities",
					false);
			factory.setFeature(
					"http://apache.org/xml/features/nonvalidating/load-external-dtd",
					false);
			factory.setExpandEntityReferences(false);
			DocumentBuilder db = factory.newDocumentBuilder();

			// Parse the file listing into a document
			fileSystem = db.parse(input);

			// Normalize the text representation, then get the root element
			fileSystem.getDocumentElement().normalize();
			Element root = fileSystem.getDocumentElement();

			// Create data model
			DefaultMutableTreeNode defaultNode = new DefaultMutableTreeNode(
					createUserObject(root));
			SortTreeModel model = new SortTreeModel(defaultNode);

			// Recurse through all folder nodes & end-nodes
			addElementNode(model, defaultNode, root);

			return model;

		}

		// Log the error if something doesn't work
		catch (Exception ex) {
			textTemp = decodeString("") + ex;
			System.err.println(textTemp);
			ex.printStackTrace();
			return null;
		}
	}

	private DefaultMutableTreeNode addElementNode(SortTreeModel model,
			DefaultMutableTreeNode parent, Element element) {
		DefaultMutableTreeNode child = parent;

		addChildNodes(model, parent, element);
		return child;
	}

	/**
	 * Adds all child nodes (if there are any) of <code>node</code> below
	 * <code>parentNode</code>.
	 * <p>
	 * Text and comment nodes are skipped, as are elements whose name the
	 * filter rejects. The method recurses through all added nodes.
	 * 
	 * @param model
	 *            the tree model to add to
	 * @param parentNode
	 *            the tree node to add the children to
	 * @param node
	 *            the XML node whose children are added
	 */
	private void addChildNodes(SortTreeModel model,
			DefaultMutableTreeNode parentNode, Node node) {

		String textTemp;

		NodeList list = node.getChildNodes();

		for (int i = 0; i < list.getLength(); i++) {

			// Ignore non-element nodes (strip off comments and raw text)
			if (list.item(i) instanceof Text
					|| list.item(i) instanceof Comment) {
				continue;
			}

			// Elements with this tag are only shown when the filter accepts
			// the value of their first attribute
			boolean needsFilter = list.item(i).getNodeName()
					.equals(decodeString(""));

			if (needsFilter) {
				textTemp = list.item(i).getAttributes().item(0)
						.getNodeValue();
				if (!filter.accept(textTemp)) {
					continue;
				}
			}

			DefaultMutableTreeNode fileSystemChildNode = new DefaultMutableTreeNode(
					createUserObject(list.item(i)));
			model.insertNodeInto(fileSystemChildNode, parentNode);
			addChildNodes(model, fileSystemChildNode, list.item(i));
		}
	}

	/**
	 * Creates the user object of a tree node from an XML node, or returns
	 * <code>null</code> for an unknown tag.
	 */
	private Object createUserObject(Node node) {
		String value = "";

		NamedNodeMap nm = node.getAttributes();
		String nodeName = node.getNodeName();

		// The first attribute holds the displayed name
		if (nm != null && nm.getLength() > 0) {
			value = nm.item(0).getNodeValue();
		}

		if (nodeName.equals(decodeString(""))) {
			return new FolderNode(value);
		}

		if (nodeName.equals(decodeString(""))) {
			return new NamedItem(value);
		}

		if (nodeName.equals(decodeString(""))) {
			return new FolderNode(decodeString(""));
		}

		return null;
	}

	/**
	 * Offers access to the <code>tree</code> member of this dialog.
	 * 
	 * @param sfc
	 *            the ServerFileChooser to operate upon.
	 */
	static JTree getTree(ServerFileChooser sfc) {
		return sfc.tree;
	}

	/**
	 * Offers access to the <code>okButton</code> member of this dialog.
	 * 
	 * @param sfc
	 *            the ServerFileChooser to operate upon.
	 */
	static JButton getOkButton(ServerFileChooser sfc) {
		return sfc.okButton;
	}

	/**
	 * Cancels the selection and closes the dialog.
	 * 
	 * @param sfc
	 *            the ServerFileChooser to operate upon.
	 */
	static void cancelDialog(ServerFileChooser sfc) {
		sfc.cancelSelection();
	}

	/**
	 * Confirms the selection made in the dialog and closes it.
	 * 
	 * @param sfc
	 *            the ServerFileChooser to operate upon.
	 */
	static void confirmDialog(ServerFileChooser sfc) {
		sfc.confirmSelection();
	}

	/**
	 * XOR-decodes a string with a five character key.
	 */
	private static String decodeString(String encoded) {
		char[] chars = encoded.toCharArray();
		int key;
		int length = chars.length;
		int i = 0;

		if (length > 0) do {
			switch (i % 5) {
			case 0:
				key = 'B';
				break;
			case 1:
				key = ',';
				break;
			case 2:
				key = '_';
				break;
			case 3:
				key = 's';
				break;
			default:
				key = 25;
			}

			chars[i] ^= key;
			++i;
		} while (i < length);
		return new String(chars);
	}

}
