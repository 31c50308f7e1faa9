/*
 * For one step, installs a SecurityManager whose exit check throws Exited and which allows every
 * other permission, then restores the previous manager in finally. The exit may surface wrapped in
 * another exception, so the cause chain is searched, and any other exception is rethrown.
 */
package com.unity3d.player;

import java.security.Permission;

/**
 * LaunchActivity ends the process with System.exit(0), as on a device. This turns that exit into an
 * exception, so that the test JVM lives on.
 */
final class ProcessExit {
    private static final class Exited extends SecurityException {
    }

    /** Runs the step and returns whether it called System.exit. */
    static boolean during(Runnable step) {
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new Exited();
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            step.run();
            return false;
        } catch (RuntimeException e) {
            for (Throwable t = e; t != null; t = t.getCause()) {
                if (t instanceof Exited) {
                    return true;
                }
            }
            throw e;
        } finally {
            System.setSecurityManager(previous);
        }
    }
}
