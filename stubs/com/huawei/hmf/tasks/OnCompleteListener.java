// Stand-in for HMS OnCompleteListener: called when a task finishes either way.
package com.huawei.hmf.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
