package com.caltalix.diff;

import com.caltalix.util.Assert;

import java.io.IOException;

public abstract class EditListWriter {

  public void write(EditList editList, int sourceNumberOfLines,
                    int targetNumberOfLines) throws IOException {

    // Positions are 1-based numbers of the next line not yet written. A next-change value of 0 can
    // never match, so it leaves that side unbounded in the catch-up loops.
    int sourceProcess = 1,
        targetProcess = 1,
        sourceNextChange = 0,
        targetNextChange = 0;

    // Call start to allow output formatter to do anything before
    // differences start to be written
    start();

    // Edits must come in ascending, non-overlapping order. The catch-up loops stop only on an
    // exact match, so a start that lies behind the current position is never reached.
    for (Edit change : editList.getChanges()) {

      switch (change.getAction()) {

        case Edit.INSERT: // insert
          sourceNextChange = 0;
          // Only the target start bounds the loop. For example, targetProcess 4 and startTarget 7
          // give 3 unchanged lines and move both positions on by 3.
          targetNextChange = change.startTarget();
          // Output unchanged lines
          int process = 0;

          int sourceStartProcess = sourceProcess;
          int targetStartProcess = targetProcess;
          for (; sourceProcess != sourceNextChange
              && targetProcess != targetNextChange;
               sourceProcess++, targetProcess++, process++);
          // This can be called with a count of 0 when the edit starts right at the current
          // position.
          unchangedLines(sourceStartProcess, targetStartProcess, process);

          // Output change, targetProcess now points to start of insert
          insertLines(sourceProcess, targetProcess,
              change.getTargetChanges());

          // Move processing point past inserted items
          targetProcess += change.getTargetChanges();
          // The source position stays put because an insert uses up no source lines.
          break;

        case Edit.DELETE: // delete
          sourceNextChange = change.startSource();
          targetNextChange = 0;
          // Output unchanged lines
          process = 0;
          sourceStartProcess = sourceProcess;
          targetStartProcess = targetProcess;
          for (; sourceProcess != sourceNextChange
              && targetProcess != targetNextChange;
               sourceProcess++, targetProcess++, process++);
          unchangedLines(sourceStartProcess, targetStartProcess, process);

          // Output change, sourceProcess now points to start of delete
          deleteLines(sourceProcess, targetProcess,
              change.getSourceChanges());

          // Move processing point past deleted items
          sourceProcess += change.getSourceChanges();
          break;

        case Edit.REPLACE: // change
          sourceNextChange = change.startSource();
          // The loop stops at whichever start is reached first.
          targetNextChange = change.startTarget();
          // Output unchanged lines
          process = 0;
          sourceStartProcess = sourceProcess;
          targetStartProcess = targetProcess;
          for (; sourceProcess != sourceNextChange
              && targetProcess != targetNextChange;
               sourceProcess++, targetProcess++, process++);
          unchangedLines(sourceStartProcess, targetStartProcess, process);

          // Output change, sourceProcess now points to start of change
          replaceLines(sourceProcess, change.getSourceChanges(),
              targetProcess, change.getTargetChanges());

          // Move processing point past changed items
          sourceProcess += change.getSourceChanges();
          targetProcess += change.getTargetChanges();
          break;

        default:
          sourceNextChange = 0;
          targetNextChange = 0;
          Assert.internalError("EditListWriter.write(), action="
              + change.getAction());
          // Output unchanged lines
          process = 0;
          sourceStartProcess = sourceProcess;
          targetStartProcess = targetProcess;
          for (; sourceProcess != sourceNextChange
              && targetProcess != targetNextChange;
               sourceProcess++, targetProcess++, process++);
          unchangedLines(sourceStartProcess, targetStartProcess, process);

          Assert.internalError("EditListWriter.write(), action2="
              + change.getAction());
          break;
      }
    }

    // Every line after the last edit is unchanged. For example, 10 source lines with sourceProcess
    // at 8 gives 3 (lines 8 to 10), and with no edits the count is 10.
    int diff = sourceNumberOfLines - sourceProcess + 1;
    unchangedLines(sourceProcess, targetProcess,
        diff);

    // Call finish to allow output formatter to do anything after
    // differences are written
    finish();
  }

  // Callback methods

  /**
   * Called before any differences are written to allow output formatter
   * to do start processing, for example write out column header information
   */
  public abstract void start() throws IOException;

  /**
   * Called for a run of lines that are the same in source and target.
   */
  public abstract void unchangedLines(int startSource, int startTarget, int diff)
    throws IOException;

  /**
   * Starts are 1-based line numbers and the change values are line counts.
   */
  public abstract void replaceLines(int startSource, int sourceChanges,
                                    int startTarget, int targetChanges)
    throws IOException;

  /**
   * startSource is the next unwritten source line, which the inserted target lines come before.
   */
  public abstract void insertLines(int startSource, int startTarget,
                                   int targetChanges) throws IOException;

  /**
   * startTarget is the next unwritten target line, which the deleted source lines come before.
   */
  public abstract void deleteLines(int startSource, int startTarget,
                                   int sourceChanges) throws IOException;

  /**
   * Called after all differences written to allow output formatter to do
   * finish processing, for example write out table footer information
   */
  public abstract void finish() throws IOException;

}
