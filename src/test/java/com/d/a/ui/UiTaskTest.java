/*
 * Checks that UiTask.runSafely catches what doWork throws and logs it at ERROR under the tag
 * SdkError, with the app's package name first and the exception message included.
 */
package com.d.a.ui;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UiTaskTest {
  @Test
  public void runSafelyReportsWhatDoWorkThrows() {
    Context context = RuntimeEnvironment.getApplication();
    // runSafely returns normally here, so the assertion below is reached.
    new UiTask(context) {
      @Override
      public void doWork() {
        throw new IllegalStateException("ui failed");
      }
    }.runSafely();

    assertTrue(ShadowLog.getLogsForTag("SdkError").stream().anyMatch(log -> log.type == Log.ERROR
        && log.msg.startsWith(context.getPackageName()) && log.msg.contains("ui failed")));
  }
}
