/*
 * Checks CredDom.attrSet on a domain created under the root of a CredNative store in a temporary
 * file. Setting OWNER returns SUCC and reads back. After the domain is deleted, both the
 * CredAttribute form and the string-keyed form throw CredException carrying BAD_ARG.
 */
package oracle.clscred;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import oracle.clscred.impl.CredNative;

/** Domain attributes through CredDom on the native library. */
class CredDomTest {

    private static final CredFlags FLAGS = new CredFlags(0);

    @TempDir
    Path dir;

    @Test
    void attrSetSetsOrThrowsTheNativeFailure() throws Exception {
        // The store file must be set before CredNative is built, so that the context opens this
        // temporary store.
        System.setProperty("oracle.wlm.stubs.clscred.file", dir.resolve("store.xml").toString());
        CredDom dom = new CredNative(FLAGS).getRootDom().createDom("jwc", FLAGS);
        assertEquals(CredRet.SUCC.getRC(), dom.attrSet(FLAGS, CredAttribute.OWNER, "alice"));
        assertEquals("alice", dom.attrGet(FLAGS, CredAttribute.OWNER));

        // a deleted domain's handle is a bad argument to the native layer
        dom.delete(FLAGS);
        assertEquals(CredRet.BAD_ARG.getRC(),
                assertThrows(CredException.class, () -> dom.attrSet(FLAGS, CredAttribute.OWNER, "bob")).getRet());
        assertEquals(CredRet.BAD_ARG.getRC(),
                assertThrows(CredException.class, () -> dom.attrSet(FLAGS, "owner", "bob")).getRet());
    }
}
