package com.huawei.hmf.tasks;

import java.util.concurrent.Callable;

/**
 * Stand-in for the ScanKit task API (not served by a registry): the work runs when the task is
 * made, and each listener added is told the outcome.
 */
public final class Task<T> {
  private T result;
  private Exception failure;

  public static <T> Task<T> run(Callable<T> work) {
    Task<T> task = new Task<>();
    try {
      task.result = work.call();
    } catch (Exception e) {
      task.failure = e;
    }
    return task;
  }

  public Task<T> addOnSuccessListener(OnSuccessListener<T> listener) {
    if (failure == null) listener.onSuccess(result);
    return this;
  }

  public Task<T> addOnFailureListener(OnFailureListener listener) {
    if (failure != null) listener.onFailure(failure);
    return this;
  }
}
