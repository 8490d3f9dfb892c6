/*
 * Holds a folder's name as a tree-node user object, and toString supplies that name as the
 * displayed label.
 */
package com.cyveria.karaokeapplet;

class FolderNode {

	String name;

	public FolderNode(String name) {
		this.name = name;
	}

	public String toString() {
		return name;
	}
}
