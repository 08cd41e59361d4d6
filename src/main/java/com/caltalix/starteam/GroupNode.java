package com.caltalix.starteam;

import com.caltalix.util.Assert;

/**
 <p>

 Offsets take into account that there is one line per group or subgroup.
 If a group or subgroup is expanded, then, in addition to the single line,
 the group or subgroup must also account for as many lines as there are items it contains.
 */

public class GroupNode {

    /**
     * Replaced by a new array on every addChild and never null, so the leaf test and child loops
     * need no null check.
     */
    private GroupNode[] m_children = new GroupNode[0];

    private boolean m_bExpanded = false;

    /**
     invalid for group node until recalculated
     offset into list of items from top of list
     */

    private int m_start = -1;

    /**
     invalid for group node until recalculated
     overall length of a node, whether expanded or not
     */

    private int m_length = -1;

    private String m_name = null;

    private GroupNode m_parent = null;

    public String getName() {
        return m_name;
    }

    /**
     Returns the current level in the tree, where 0 is the root.
     */

    public int getDepth() {
        // Recurses up to the root, so the root is 0 and a child of the root is 1.
        return (m_parent == null ? 0 : /*add one to parent's depth*/1 + m_parent.getDepth());
    }

    /**
     Returns true if node is expanded, false if it is collapsed
     */

    public boolean isExpanded() {
        return m_bExpanded;
    }

    /**
     collapsing a node also collapses all of its children;
     expanding a node also expands all of its parents
     */

    public void setExpanded(boolean bState) {
        // Collapsing cascades down and expanding cascades up, so an expanded node never sits under
        // a collapsed ancestor. Expanding does not expand the children.
        m_bExpanded = bState;
        if (!bState) {
            for (int i = 0; i < m_children.length; i++)
                m_children[i].setExpanded(bState);
        } else {
            // the root node has no parent to expand
            if (m_parent != null)
                m_parent.setExpanded(bState);
        }
    }

    public int getNumChildren() {
        return m_children.length;
    }

    public GroupNode[] getChildren() {
        return m_children;
    }

    public boolean isLeafNode() {
        return (m_children.length == 0);
    }

    /**
     @return parent of this node, or <code>null</code> if
     this node has no parent (i.e., the root node).
     */

    public GroupNode getParent() {
        return m_parent;
    }

    public void addChild(GroupNode newNode) {
        // Each add copies into an array one slot longer, keeping insertion order at linear cost
        // per add.
        GroupNode[] newChildren = new GroupNode[m_children.length + 1];
        System.arraycopy(m_children, 0, newChildren, 0, m_children.length);
        newChildren[m_children.length] = newNode;
        m_children = newChildren;
        // Only the new child's parent link is set; the node is not removed from any earlier
        // parent's array.
        newNode.m_parent = this;
    }

    /**
     calculate number of lines visible from a group node,
     relies on the knowledge that each node no matter
     what its level, requires one line
     */

    public int getNumVisibleLines() {
        // A collapsed node shows only its own line. Items are counted only at leaves: an expanded
        // leaf of length 4 shows 5 lines, and an expanded parent shows 1 plus what each child
        // shows.
        if (m_bExpanded) {
            if (isLeafNode())
                return m_length + 1; /*items length + 1 group length*/
            else {
                int linesVisible = 1;

                for (int i = 0; i < m_children.length; i++)
                    linesVisible += m_children[i].getNumVisibleLines();

                return linesVisible;
            }
        } else
            return 1;
    }

    public int getStart() {
        return m_start;
    }

    public int getLength() {
        return m_length;
    }

    void increment() {
        // Walks up to the root so every ancestor's length grows with the item added to this node.
        m_length++;
        if (m_parent != null)
            m_parent.increment();
    }

    //---------------------------------------------
    // For debugging

    /**
     Prints some basic information/structure about this <code>GroupNode</code>
     */

    public void toDebugString() {
        // Writes to standard output instead of returning a string.
        boolean bHasParent = m_parent != null;
        boolean bHasChildren = !isLeafNode();
        String strParent, strOpening;

        strParent = bHasParent ? m_parent.getName() : "";

        String strChildren = "";
        if (bHasChildren) {
            StringBuffer sb = new StringBuffer();

            for (int i = 0; i < m_children.length; i++) {
                if (i > 0)
                    sb.append(", ");
                sb.append(m_children[i].getName());
            }
            strChildren = sb.toString();
        }

        strOpening = "";

        if (m_parent == null)
            strOpening = "**ROOT** ";

        if (isLeafNode())
            strOpening += "--LEAF-- ";

        /* padding is computed but not printed */

        String pad = strOpening.equals("") ? "\t\t\t\t\t": "";

        System.out.println(m_start + ", " +
                m_length +
                (m_bExpanded ? ", expanded" : ", collapsed") +
                ", >>>" + m_name + "<<<" +
                (bHasParent ? ", parent[" + strParent + "]" : "") +
                (bHasChildren ? ", children[" + strChildren + "]" : ""));
    }

    //---------------------------------------------
    // Constructors

    public GroupNode(String strName, int iStartOffset, int iLength) {
        // Names must be non-null and non-empty; start offset and length must be zero or more.
        if (strName == null) {
            Assert.nullArgument("String", "name");
        } else if (strName.equals("")) {
            throw new IllegalArgumentException(
                    Res.formatKey(ResIDs.GROUPNODE_REQUIRES_A_VALID_NAME_FMT, new Object[]{strName}));
        } else if (iStartOffset < 0) {
            throw new IllegalArgumentException(
                    Res.formatKey(ResIDs.GROUPNODE_STARTING_INDEX_FMT, new Object[]{new Integer(iStartOffset)}));
        } else if (iLength < 0) {
            throw new IllegalArgumentException(
                    Res.formatKey(ResIDs.GROUPNODE_LENGTH_LESS_THAN_ZERO_FMT, new Object[]{new Integer(iLength)}));
        }
        m_name = strName;
        m_start = iStartOffset;
        m_length = iLength;
    }
}
