/*
 * Posted by RedPackageAnimatorListener after a cancel; removes the floating gold label from the
 * root container.
 */
package com.beltemex.task.redpackage;

class RemoveViewOnCancelRunnable implements Runnable {
    final RedPackageAnimatorListener listener;

    RemoveViewOnCancelRunnable(RedPackageAnimatorListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.rootContainer.removeView(this.listener.targetView);
    }
}
