/*
 * Shared set-up and tear-down that run around every app test method.
 */
package com.ralrodex.funblock;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Base of the app's tests: each starts like a new process and plays the host through AppHost. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void bootHost() {
        AppHost.boot();
    }

    @After
    public void resetProcess() throws Exception {
        AppHost.reset();
    }
}
