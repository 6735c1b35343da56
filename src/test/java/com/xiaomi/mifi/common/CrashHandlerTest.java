/*
 * Checks the handler that CrashHandler.create returns. It must write an uncaught exception's
 * message and stack trace to appcrash.log in the logs folder under the MiFi directory, and then
 * pass the same throwable on. The test first installs a recording handler, then creates the crash
 * handler on top of it and calls it directly.
 */
package com.xiaomi.mifi.common;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.xiaomi.mifi.upgrade.UpgradePathConstants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CrashHandlerTest {
    /**
     * Taken when the test instance is built, so the handler that was in place before the test can
     * be put back afterwards.
     */
    private final Thread.UncaughtExceptionHandler saved = Thread.getDefaultUncaughtExceptionHandler();
    private Throwable passedOn;

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(saved);
    }

    @Test
    public void crashIsWrittenToAppCrashLogThenPassedOn() throws Exception {
        File logs = new File(UpgradePathConstants.miFiDirectory, "logs");
        // The folder must exist before the crash, because the log is read from it.
        assertTrue(logs.isDirectory() || logs.mkdirs());
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                passedOn = e;
            }
        });
        // The recording handler has to be the default before create is called, since it is the one
        // expected to receive the passed-on crash.
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler.create(RuntimeEnvironment.getApplication()));

        IllegalStateException crash = new IllegalStateException("router state lost");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

        String log = new String(Files.readAllBytes(new File(logs, "appcrash.log").toPath()), StandardCharsets.UTF_8);
        assertTrue(log.contains("Exception: router state lost"));
        // The test method's frame in the log shows that the stack trace is written along with the
        // message.
        assertTrue(log.contains("CrashHandlerTest.crashIsWrittenToAppCrashLogThenPassedOn"));
        assertSame(crash, passedOn);
    }
}
