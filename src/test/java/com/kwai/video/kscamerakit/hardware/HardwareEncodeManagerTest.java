package com.kwai.video.kscamerakit.hardware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HardwareEncodeManagerTest {
    private final HardwareEncodeManager manager = HardwareEncodeManager.getInstance();

    @Before
    public void setUp() {
        manager.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void failedTestsAreRetriedUntilTheThirdAttempt() {
        assertNull(manager.getTestResult());
        assertTrue(manager.shouldRunTest());

        manager.setTestResult(false);
        manager.setTestCount(2);
        assertTrue(manager.shouldRunTest());
        manager.setTestCount(3);
        assertFalse(manager.shouldRunTest());

        manager.setTestResult(true);
        assertFalse(manager.shouldRunTest());
        assertEquals(Boolean.TRUE, manager.getTestResult());
    }

    @Test
    public void secondaryResultsCountTheirOwnAttempts() {
        manager.setSecondaryTestResult(false);
        manager.setSecondaryTestResult(false);
        assertTrue(manager.shouldRunSecondaryTest());
        manager.setSecondaryTestResult(false);
        assertFalse(manager.shouldRunSecondaryTest());
    }
}
