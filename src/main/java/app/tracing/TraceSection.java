package app.tracing;

import android.os.Trace;

/**
 * Wraps the {@link Trace} section methods.
 */
public abstract class TraceSection {

  public static void endTrace() {
    // Ends the most recent section begun on the calling thread.
    Trace.endSection();
  }

  public static void beginTrace(String sectionName) {
    Trace.beginSection(sectionName);
  }
}
