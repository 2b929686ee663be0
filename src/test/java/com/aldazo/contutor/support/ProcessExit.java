package com.aldazo.contutor.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.security.Permission;

/** Screens that end the app call System.exit; this stops the end so the test can go on. */
public final class ProcessExit {

    private ProcessExit() {
    }

    /** Runs {@code tap}, which ends the process with status 0; the end is stopped and reported as a SecurityException. */
    public static void tapEndingTheProcess(Runnable tap) {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            tap.run();
            fail("the process was not ended");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
    }
}
