package app.braze2;

import com.braze.Braze;

import java.io.File;
import java.io.FilenameFilter;

/**
 * File name filter that delegates the decision to Braze.
 */
public final class BrazeFileFilter implements FilenameFilter {

  public BrazeFileFilter() {
  }

  @Override // interface FilenameFilter
  public final boolean accept(File dir, String name) {
    return Braze.Companion.w(dir, name);
  }
}
