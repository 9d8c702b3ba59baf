/*
 * Checks how ObjDataRequest reads a server reply envelope. A "Success" status gives true, with the
 * data object returned as a string. A "failed" status gives false with the server's message, and
 * the bare string "false" gives a connection message. A reply whose status is missing or null
 * counts as a failure, though its message is still read.
 */
package id.codigo.netconnect.model;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import id.codigo.netconnect.model.object.ObjDataRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ObjDataRequestTest {

    @Test
    public void readsTheEnvelope() {
        ObjDataRequest ok = new ObjDataRequest("{\"status\":\"Success\",\"message\":null,\"data\":{\"a\":1}}");
        assertTrue(ok.getStatus());
        assertEquals("{\"a\":1}", ok.getData());

        ObjDataRequest failed = new ObjDataRequest("{\"status\":\"failed\",\"message\":\"Wrong password\"}");
        assertFalse(failed.getStatus());
        assertEquals("Wrong password", failed.getMesagge());
        // A failed reply that has no data reads its data back as the string "false".
        assertEquals("false", failed.getData());

        ObjDataRequest offline = new ObjDataRequest("false");
        assertFalse(offline.getStatus());
        assertEquals("Please check your connection", offline.getMesagge());
    }

    @Test
    public void aReplyWithoutAStatusIsAFailure() {
        ObjDataRequest noStatus = new ObjDataRequest("{\"message\":\"Maintenance\"}");
        assertFalse(noStatus.getStatus());
        assertEquals("Maintenance", noStatus.getMesagge());
        // A null status fails even when a data array is present.
        assertFalse(new ObjDataRequest("{\"status\":null,\"data\":[]}").getStatus());
    }
}
