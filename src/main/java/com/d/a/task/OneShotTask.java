/*
 * Wraps a callable as a SafeRunnable that does nothing if cancel was called before it ran.
 * isStarted reports whether doWork has been entered.
 */
package com.d.a.task;

import android.content.Context;

import java.util.concurrent.Callable;

public class OneShotTask extends SafeRunnable {
  Callable callable;
  boolean started = false;
  boolean cancelled = false;

  public OneShotTask(Context context, Callable callable) {
    super(context);
    this.callable = callable;
  }

  @Override
  protected boolean canRun() {
    synchronized (this) {
      return ! cancelled;
    }
  }

  @Override
  public void doWork() {
    // The callable runs while this lock is held, so cancel and isStarted wait until it returns.
    synchronized (this) {
      started = true;
      try {
        callable.call();
      }
      catch (Exception e) { }
    }
  }

  public boolean isStarted() {
    synchronized (this) {
      return started;
    }
  }

  public void cancel() {
    synchronized (this) {
      cancelled = true;
    }
  }

}
