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
		Object obj = ServerFileChooser.getFileTree(chooser)
				.getLastSelectedPathComponent();
		if (!Messages.debug) {
			if (obj == null) {
				ServerFileChooser.getSelectButton(chooser).setEnabled(false);
				return;
			}
			obj = ((DefaultMutableTreeNode) ServerFileChooser.getFileTree(chooser)
					.getLastSelectedPathComponent()).getUserObject();
		}

		if (obj instanceof FolderNode) {
			ServerFileChooser.getSelectButton(chooser).setEnabled(false);
			if (!Messages.debug)
				return;
		}

		ServerFileChooser.getSelectButton(chooser).setEnabled(true);
	}
}
