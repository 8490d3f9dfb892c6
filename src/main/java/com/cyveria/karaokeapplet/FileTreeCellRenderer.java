/*
 * Draws server file-tree nodes with the default renderer and then swaps the icon according to the
 * node's user object. When Messages.debug is false, a NamedItem gets the leaf icon, and a
 * FolderNode gets the closed or open folder icon depending on whether it is expanded.
 */
package com.cyveria.karaokeapplet;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

class FileTreeCellRenderer extends DefaultTreeCellRenderer {

	final ServerFileChooser chooser;

	FileTreeCellRenderer(ServerFileChooser chooser) {
		this.chooser = chooser;
	}

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		boolean debug = Messages.debug;
		// The superclass call sets text, colours and a default icon first, so the setIcon calls
		// below only replace the icon.
		super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row,
				hasFocus);
		// Every node in this tree must be a DefaultMutableTreeNode; any other node type throws
		// ClassCastException here.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
		Object userObject = node.getUserObject();

		boolean matches = userObject instanceof NamedItem;
		if (!debug) {
			if (matches) {
				setIcon(super.getLeafIcon());
				if (!debug)
					return this;
			}

			matches = userObject instanceof FolderNode;
		}
		if (!debug) {
			if (matches) {
				matches = expanded;
				if (!debug) {
					if (!matches) {
						setIcon(super.getClosedIcon());
						if (!debug)
							return this;
					}

					matches = userObject instanceof FolderNode;
				}
			} else {
				matches = userObject instanceof FolderNode;
			}
		}
		// Only an expanded FolderNode gets past this point to receive the open icon; any other
		// object keeps the icon chosen by the superclass.
		if (!debug) {
			if (!matches)
				return this;

			matches = expanded;
		}

		if (matches)
			setIcon(super.getOpenIcon());
		return this;
	}
}
