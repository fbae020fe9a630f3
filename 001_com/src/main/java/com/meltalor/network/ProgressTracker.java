package com.meltalor.network;

import org.apache.commons.lang.Validate;

/**
 * Splits total points across tasks and reports completed * 100 / total as percent.
 */
public class ProgressTracker {
    private final int total;
    private int completed = 0;
    private int reported;
    private int size;
    private int scale;

    public ProgressTracker(int total) {
        // A zero total would divide by zero in advance.
        Validate.isTrue(total != 0);
        this.total = total;
    }

    /**
     * Sets the range of values (between 0 and 'size') that
     * are used for reporting progress updates. 'size' will most often
     * be the total number of bytes that need to be downloaded,
     * and 'scale' is the number of progress points allocated to
     * the task.
     */
    public void setTotal(int scale, int size) {
        this.scale = scale;
        this.size = size;
        // Ensure this family of numbers isn't messed up by previous calls
        reported = 0;
    }

    public void updateProgress(int currentStage) {
        // Widened to long so bytes times scale cannot overflow; for example, 100,000,000 * 100 =
        // 10^10. Values past scale are dropped.
        final int newReported = (int) (1L * currentStage * scale / size);

        if (newReported == reported || newReported > scale)
            return;

        int delta = newReported - reported;
        reported = newReported;
        advance(delta);
    }

    public void advance(int extraSteps) {
        completed += extraSteps;
        UpdateChecker.setDownloadProgress(completed * 100 / total);
    }
}
