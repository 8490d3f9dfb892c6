/*
 * Keeps the chooser's OK button in step with the tree selection: disabled when nothing is selected
 * or the node holds a FolderNode, enabled otherwise.
 */
package com.cyveria.karaokeapplet;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

final class FileTreeSelectionListener implements TreeSelectionListener {

	final ServerFileChooser chooser;

	FileTreeSelectionListener(ServerFileChooser serverfilechooser) {
		chooser = serverfilechooser;
	}

	public void valueChanged(TreeSelectionEvent treeselectionevent) {
		Object obj = ServerFileChooser.getTree(chooser)
				.getLastSelectedPathComponent();
		if (!Messages.debug) {
			if (obj == null) {
				ServerFileChooser.getOkButton(chooser).setEnabled(false);
				return;
			}
			// The node is read again and unwrapped to its user object, which the FolderNode test
			// checks; the cast expects a DefaultMutableTreeNode.
			obj = ((DefaultMutableTreeNode) ServerFileChooser.getTree(chooser)
					.getLastSelectedPathComponent()).getUserObject();
		}

		if (obj instanceof FolderNode) {
			ServerFileChooser.getOkButton(chooser).setEnabled(false);
			if (!Messages.debug)
				return;
		}

		ServerFileChooser.getOkButton(chooser).setEnabled(true);
	}
}
