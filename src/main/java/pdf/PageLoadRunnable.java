/*
 * Runnable that delivers a loaded PdfFile to the DecodingTask's d listener through loadComplete,
 * after first posting through the task's f field.
 */
package pdf;

import com.ahmer.pdfviewer.DecodingTask;
import com.ahmer.pdfviewer.PdfFile;

public final class PageLoadRunnable implements Runnable {
    public final int phase;
    public final DecodingTask task;
    public final PdfFile file;

    public PageLoadRunnable(DecodingTask decodingTask, PdfFile pdfFile, int i) {
        this.phase = i;
        this.task = decodingTask;
        this.file = pdfFile;
    }

    // phase 0 re-posts itself as phase 1, which reports the loaded file
    @Override
    public final void run() {
        switch (phase) {
            case 0 -> {
                // A fresh instance is built because phase is final and cannot be changed on this
                // one.
                task.f.post(new PageLoadRunnable(task, file, 1));
            }
            default -> {
                // Every phase other than 0 reports completion, not only phase 1.
                task.d.loadComplete(file);
            }

        }
    }
}
