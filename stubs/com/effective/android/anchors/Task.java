/*
 * Stand-in for the start-up task library's task type (outside code, not served): a named piece of
 * start-up work. The app's start (RealApp) runs the tasks itself, in the order its app-likes give.
 */
package com.effective.android.anchors;

public abstract class Task {
    private final String id;

    protected Task(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /**
     * Does the task's work; name is the task's id.
     */
    protected abstract void run(String name);

    public final void start() {
        run(id);
    }
}
