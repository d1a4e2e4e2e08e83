/*
 * Routes lifecycle events to AppOpenManager without reflection: calls for any-event observers are
 * skipped, and only ON_START reaches onStart, after a present MethodCallsLogger approves it so the
 * method runs once per event.
 */
package com.transsion.gamead.impl.topon;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter {

  final AppOpenManager manager;

  AppOpenManager_LifecycleAdapter(AppOpenManager receiver) {
    this.manager = receiver;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_START) {
      if (!hasLogger || logger.approveCall("onStart", 1)) {
        manager.onStart();
      }
      return;
    }
  }
}
