/*
 * Builds the vendor MAC prefix table from the application context and checks lookups by prefix: a
 * known prefix gives its icon file name, and an unknown one gives an empty string.
 */
package com.xiaomi.mifi.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MacTableManagerTest {

    @Test
    public void vendorIconOfAKnownPrefixIsFound() {
        MacTableManager manager = new MacTableManager(RuntimeEnvironment.getApplication());
        manager.rebuildMacTable(true);

        assertTrue(manager.isMacTableValid());
        assertEquals("device_list_apple.png", manager.getIconByMac("00-17-F2"));
        assertEquals("", manager.getIconByMac("00-00-00"));
    }
}
