/*
 * Keeps each parent's children ordered by a comparator as nodes are inserted. The insert overloads
 * compute a slot with a recursive binary search over the parent's current children and pass it to
 * DefaultTreeModel, which inserts the node and fires the usual change events. The search assumes
 * the children are already in comparator order. Without a comparator argument, a
 * TreeNodeComparator built over this model is used.
 */
package com.cyveria.karaokeapplet;

import java.util.Comparator;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

public class SortTreeModel extends DefaultTreeModel {

    private Comparator comparator;

    public SortTreeModel(TreeNode root) {
        super(root);
        comparator = new TreeNodeComparator(this);
    }

    public SortTreeModel(TreeNode root, Comparator comparator) {
        super(root);
        this.comparator = comparator;
    }

    public SortTreeModel(TreeNode root, boolean asksAllowsChildren, Comparator comparator) {
        super(root, asksAllowsChildren);
        this.comparator = comparator;
    }

    /**
     * Calls the superclass's three-argument method directly, so the override below is not
     * re-entered and the sorted index is passed through unchanged.
     */
    public void insertNodeInto(MutableTreeNode node, MutableTreeNode parent) {
        super.insertNodeInto(node, parent, findInsertIndex(node, parent));
    }

    // The given index is ignored; children are always kept sorted.
    public void insertNodeInto(MutableTreeNode node, MutableTreeNode parent, int index) {
        insertNodeInto(node, parent);
    }

    private int findInsertIndex(MutableTreeNode node, MutableTreeNode parent) {
        boolean flowGuard = Messages.flowGuard;
        int childCount = parent.getChildCount();
        if (!flowGuard) {
            if (childCount == 0) return 0;

            if (childCount == 1) {
                int compare = comparator.compare(node, parent.getChildAt(0));
                if (!flowGuard) return compare <= 0 ? 0 : 1;
            }
            return binarySearchInsertIndex(node, parent, 0, childCount - 1);
        }
        return childCount;
    }

    /**
     * Halves the range [start, end] until one child remains. Ties go left, so a new node lands
     * before any child it equals. Example with children A, C, E and node D: mid 1 is C and D is
     * greater, so the search moves to (2, 2); D is less than E, giving index 2.
     */
    private int binarySearchInsertIndex(MutableTreeNode node, MutableTreeNode parent, int start, int end)
    {
        boolean flowGuard = Messages.flowGuard;
        int dividend = start;
        int divisor = end;
        if (!flowGuard) {
            if (start == end) {
                int compare = comparator.compare(node, parent.getChildAt(start));
                if (!flowGuard) return compare <= 0 ? start : start + 1;
            }

            dividend = start + end;
            divisor = 2;
        }
        int mid = dividend / divisor;
        int compare = comparator.compare(node, parent.getChildAt(mid));
        if (!flowGuard) return compare <= 0 ?
                binarySearchInsertIndex(node, parent, start, mid) :
                binarySearchInsertIndex(node, parent, mid + 1, end);
        return compare;
    }
}
