/*
 * Supplies the child ordering for a SortTreeModel by comparing the user objects held in
 * DefaultMutableTreeNodes. With debug off, if either argument is not such a node, the comparator
 * throws IllegalArgumentException.
 */
package com.cyveria.karaokeapplet;

import java.util.Comparator;

import javax.swing.tree.DefaultMutableTreeNode;

class TreeNodeComparator implements Comparator {

	final SortTreeModel model;

	TreeNodeComparator(SortTreeModel sorttreemodel) {
		model = sorttreemodel;
	}

	// folders sort before items, otherwise by name ignoring case
	public int compare(Object obj, Object val) {
		boolean dmtnode = obj instanceof DefaultMutableTreeNode;
		if (!Messages.debug)
			dmtnode = dmtnode
					&& (val instanceof DefaultMutableTreeNode);
		if (dmtnode) {
			// The sort keys come from toString on each user object.
			String first = ((DefaultMutableTreeNode) obj).getUserObject()
					.toString();
			String second = ((DefaultMutableTreeNode) val).getUserObject()
					.toString();
			boolean isfdr = ((DefaultMutableTreeNode) obj).getUserObject() instanceof FolderNode;
			if (Messages.debug)
				return isfdr ? 1 : 0;

			if (isfdr) {
				isfdr = ((DefaultMutableTreeNode) val).getUserObject() instanceof NamedItem;
				if (isfdr)
					return -1;
			}
			// The mixed-type checks come before the name test, so a FolderNode named "zeta" still
			// sorts before a NamedItem named "alpha"; two folders, two items, or any other pair
			// fall through to the name comparison.
			isfdr = ((DefaultMutableTreeNode) obj).getUserObject() instanceof NamedItem;

			if (isfdr) {
				isfdr = ((DefaultMutableTreeNode) val).getUserObject() instanceof FolderNode;
				if (isfdr)
					return 1;
			}
			// Case is ignored, so "Beta" and "beta" compare as equal and "apple" sorts before
			// "Banana".
			return first.compareToIgnoreCase(second);
		} else
			throw new IllegalArgumentException(decryptString(""));
	}

	// XOR-decodes an obfuscated literal
	private static String decryptString(String s) {
		char[] chars = s.toCharArray();
		int size = chars.length;
		boolean sizeLess2 = size == 1;
		for (int i = 0; sizeLess2 ? !(sizeLess2 = false) : (i < size); i++) {
			switch (i % 5) {
			case 0:
				chars[i] = (char) (((int) chars[i]) ^ 90);
				break;
			case 1:
				chars[i] = (char) (((int) chars[i]) ^ 116);
				break;
			case 2:
				chars[i] = (char) (((int) chars[i]) ^ 77);
				break;
			case 3:
				chars[i] = (char) (((int) chars[i]) ^ 121);
				break;
			default:
				chars[i] = (char) (((int) chars[i]) ^ 53);
				break;
			}
		}
		return new String(chars);
	}

}
