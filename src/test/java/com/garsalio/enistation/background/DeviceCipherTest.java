/*
 * Checks one round trip through DeviceCipher after init with the test application. The encrypted
 * text must differ from the input and decrypt back to it exactly.
 */
package com.garsalio.enistation.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceCipherTest {

    @Test
    public void storedCredentialsDecryptToWhatWasSaved() {
        // init runs first; encrypt and decrypt are called only after it.
        DeviceCipher.init(RuntimeEnvironment.getApplication());
        String sealed = DeviceCipher.encrypt("mario.rossi@example.it");
        assertNotEquals("mario.rossi@example.it", sealed);
        assertEquals("mario.rossi@example.it", DeviceCipher.decrypt(sealed));
    }
}
