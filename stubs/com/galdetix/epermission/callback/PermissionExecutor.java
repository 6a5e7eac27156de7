/*
 * Stand-in for the EPermission SDK (outside code, not served): lets a rationale shown by the
 * caller go on with the system request later.
 */
package com.galdetix.epermission.callback;

public interface PermissionExecutor {
    void execute();
}
