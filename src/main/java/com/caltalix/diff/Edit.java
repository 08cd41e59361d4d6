package com.caltalix.diff;

/**
*  Represents information about a single edit in the comparison. Each
*  edit contains the type of action that occurred: whether it was an
*  insertion into the source document, a deletion from the source, or
*  a replacement of text. Edits with "UNCHANGED" flags represent chunks
*  of text that is the same.
*
*  @see EditList
*/

public class Edit {
  // Constants to differentiate the type of edit action:
  public static final int UNCHANGED = 0;
  /**
   * Action codes stored by the constructor and returned by getAction.
   */
  public static final int INSERT = 1;
  public static final int DELETE = 2;
  public static final int REPLACE = 3;

  // Member data for the edit:
  private int m_eAction = 0;
  private int m_nStartSource = 0;
  private int m_nEndSource = 0;
  private int m_nStartTarget = 0;
  private int m_nEndTarget = 0;

  /**
  *  Returns a readable string representation of the data for an
  *  edit. The string contains the current action (insert, delete,
  *  or replace), plus the start and end indeces of the source and
  *  target files.
  */
  public String toString() {
    StringBuffer sbuff = new StringBuffer(100);

    // Object.toString supplies the class name and identity hash code.
    sbuff.append( super.toString() + ": ");

    if ( m_eAction == INSERT ) {
      sbuff.append("insert: ");
    } else if ( m_eAction == DELETE ) {
      sbuff.append("delete: ");
    } else if ( m_eAction == REPLACE ) {
      sbuff.append("replace: ");
    } else {
      sbuff.append("?: ");
    }

    sbuff.append("source=[" + m_nStartSource + ", " + m_nEndSource + "]");
    sbuff.append("; target=[" + m_nStartTarget + ", " + m_nEndTarget + "]");

    return sbuff.toString();
  }

  /**
  *  Returns the action flag for the edit.
  */
  public int getAction() {
    return m_eAction;
  }

  /**
  *  Returns the initial offset index for the source file.
  */
  public int startSource() {
    return m_nStartSource;
  }

  /**
  *  Returns the ending offset index for the source file.
  */
  public int endSource() {
    return m_nEndSource;
  }

  /**
  *  Returns the initial offset index for the target file.
  */
  public int startTarget() {
    return m_nStartTarget;
  }

  /**
  *  Returns the ending offset index for the target file.
  */
  public int endTarget() {
    return m_nEndTarget;
  }

  /**
  *  Returns the total number of changes performed to the source file.
  */
  public int getSourceChanges() {
    // Ends are inclusive. Start 3 and end 5 count 3 lines.
    return m_nEndSource - m_nStartSource + 1;
  }

  /**
  *  Returns the total number of changes performed to the target file.
  */
  public int getTargetChanges() {
    return m_nEndTarget - m_nStartTarget + 1;
  }

  /**
  *  Returns the total number of changes of the source file using
  *  0-based offset.
  */
  public int getNumSourceChanges() {
    // One less than getSourceChanges. Start 3 and end 5 give 2.
    return m_nEndSource - m_nStartSource;
  }

  /**
  *  Returns the total number of changes of the target file using
  *  0-based offset.
  */
  public int getNumTargetChanges() {
    return m_nEndTarget - m_nStartTarget;
  }

  /**
  *  Constructor for the edit object.
  */
  public Edit( int action, int ss, int se, int ts, int te ) {
    // Values are stored without checks. If an end is before its start, the change counts come out
    // as 0 or less.
    m_eAction = action;
    m_nStartSource = ss;
    m_nEndSource = se;
    m_nStartTarget = ts;
    m_nEndTarget = te;
  }
}
