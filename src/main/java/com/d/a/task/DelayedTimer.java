/*
 * Runs a callable repeatedly on the given Handler, once every delayMillis, until cancel is called.
 * schedule builds a SafeRunnable that checks the cancelled flag, calls the callable, then re-posts
 * itself, so each run arms the next one.
 */
package com.d.a.task;

import android.content.Context;
import android.os.Handler;

import java.util.concurrent.Callable;

public class DelayedTimer {
  long delayMillis;
  Handler handler;
  Callable callable;
  SafeRunnable task;
  Boolean cancelled = false;
  Context context;

  public DelayedTimer(Context context, Handler handler, long delayMillis, Callable callable) {
    this.context = context;
    this.handler = handler;
    this.delayMillis = delayMillis;
    this.callable = callable;
  }

  public void schedule() {
    // Clearing the flag lets a cancelled timer be scheduled again.
    cancelled = false;
    final Callable callable = this.callable;
    final Handler handler = this.handler;
    final long delayMillis = this.delayMillis;

    task = new SafeRunnable(context) {
      @Override
      public void doWork() {
        synchronized (DelayedTimer.this.cancelled) {
          if (DelayedTimer.this.cancelled) return;
        }
        try {
          callable.call();
        }
        catch (Exception e) { }
        // The re-post still happens when the callable threw, so one failure does not end the
        // repeat.
        handler.postDelayed(DelayedTimer.this.task, delayMillis);
      }
    };

    handler.postDelayed(task, delayMillis);
  }

  public void cancel() {
    synchronized (cancelled) {
      cancelled = true;
    }
    // Removing the pending post stops a run that is still queued, and the flag stops a run that is
    // already under way.
    handler.removeCallbacks(task);
  }
}
