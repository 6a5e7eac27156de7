/*
 * Posted by RedPackageAnimatorListener when the fly ends; removes the floating gold label from the
 * root container.
 */
package com.beltemex.task.redpackage;

class RemoveViewOnEndRunnable implements Runnable {
    final RedPackageAnimatorListener listener;

    RemoveViewOnEndRunnable(RedPackageAnimatorListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.rootContainer.removeView(this.listener.targetView);
    }
}
