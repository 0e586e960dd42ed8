/*
 * Tests for the task classes: error reporting in SafeRunnable, cancellation in OneShotTask,
 * repetition in DelayedTimer and the field check in RequestTask. Reports are read through
 * ShadowLog from the tag SdkError. The timer is driven by idling the main looper for set
 * durations.
 */
package com.d.a.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.prilatec.sdk.AdRequest2;

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TaskTest {
  final Context context = RuntimeEnvironment.getApplication();

  /**
   * Builds a SafeRunnable whose doWork throws e, so that run() shows how each kind of failure is
   * handled.
   */
  static SafeRunnable failing(Context context, RuntimeException e) {
    return new SafeRunnable(context) {
      @Override
      public void doWork() {
        throw e;
      }
    };
  }

  @Test
  public void safeRunnableReportsFailuresButNotConnectionFailures() {
    // A cause that is an IOException carrying CONNECT_ERROR_MESSAGE is not reported, while the
    // IllegalStateException is, so exactly one report, naming "broken", is logged. Neither run()
    // lets the exception out, or the test would stop here.
    failing(context, new RuntimeException(new IOException(RequestTask.CONNECT_ERROR_MESSAGE))).run();
    failing(context, new IllegalStateException("broken")).run();

    List<ShadowLog.LogItem> reports = ShadowLog.getLogsForTag("SdkError");
    assertEquals(1, reports.size());
    assertTrue(reports.get(0).msg.contains("broken"));
  }

  @Test
  public void oneShotTaskRunsUnlessCancelledFirst() {
    AtomicInteger calls = new AtomicInteger();
    OneShotTask cancelled = new OneShotTask(context, calls::incrementAndGet);
    cancelled.cancel();
    cancelled.run();
    // Cancelled before run, the task never starts; the count of 1 below comes from the second task
    // alone.
    assertFalse(cancelled.isStarted());

    OneShotTask task = new OneShotTask(context, calls::incrementAndGet);
    task.run();
    assertTrue(task.isStarted());
    assertEquals(1, calls.get());
  }

  @Test
  public void delayedTimerRepeatsUntilCancelled() {
    AtomicInteger calls = new AtomicInteger();
    DelayedTimer timer = new DelayedTimer(context, new Handler(Looper.getMainLooper()), 100, () -> {
      if (calls.incrementAndGet() == 1) {
        throw new IllegalStateException("first call fails");
      }
      return null;
    });
    timer.schedule();
    // With a 100 ms interval, 350 ms gives calls at 100, 200 and 300 ms: three in all, and the
    // first call's exception did not stop the timer.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
    assertEquals(3, calls.get());

    // scheduled again before the pending call has run: still one call per interval
    timer.cancel();
    timer.schedule();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
    // Three more calls after rescheduling: 3 + 3 = 6.
    assertEquals(6, calls.get());

    timer.cancel();
    // After cancel, a further second brings no call.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertEquals(6, calls.get());
  }

  @Test
  public void requestTaskRunsOnlyWhenTheRequestClassDeclaresTheField() {
    AtomicInteger runs = new AtomicInteger();
    // AdRequest2 declares a field named json but none named noSuchField, so only the first task's
    // doWork runs.
    for (String field : new String[] {"json", "noSuchField"}) {
      new RequestTask(context, new AdRequest2(), field) {
        @Override
        public void doWork() {
          runs.incrementAndGet();
        }
      }.run();
    }
    assertEquals(1, runs.get());
  }
}
