/*
 * Tests CredNative on a store file in a temporary directory, set through a system property before
 * each test. One test adds a user-password member, flushes the domain and exports it as an XML
 * section. It then reads the member back three ways: from a new context on the store, from a
 * context built on the section, and by importing the section into another domain. The other test
 * checks that a deleted set, a null set, the root domain and a missing XML file throw with BAD_ARG
 * or FAIL.
 */
package oracle.clscred.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import oracle.clscred.CredAttribute;
import oracle.clscred.CredDom;
import oracle.clscred.CredException;
import oracle.clscred.CredFlags;
import oracle.clscred.CredRet;
import oracle.clscred.CredSet;
import oracle.clscred.CredType;
import oracle.clscred.UserPass;

/** The credential store through CredNative on the native library. */
class CredNativeTest {

    private static final CredFlags FLAGS = new CredFlags(0);

    @TempDir
    Path dir;

    @BeforeEach
    void store() {
        System.setProperty("oracle.wlm.stubs.clscred.file", dir.resolve("store.xml").toString());
    }

    @Test
    void roundTripThroughStoreAndXmlSection() throws Exception {
        CredNative cred = new CredNative(FLAGS);
        CredDom dom = cred.getRootDom().createDom("jwc", FLAGS);
        CredSet set = dom.createCredSet(FLAGS, CredType.USERPASS);
        // The password holds XML-special characters, so the round trip checks that they survive
        // export and import unchanged.
        set.addMemberUserPass(new UserPass.Builder("jwcadmin", "s3cret<&\"").build());
        dom.flush();
        String xml = dir.resolve("export.xml").toString();
        dom.exportToXMLFileAsSection(xml, "jwc", FLAGS);
        // flush before term writes the domain to the store file, so the new context below finds
        // it; findDom returns null for a domain never created.
        cred.term();

        // the flushed store, re-read by a new context
        CredNative again = new CredNative(FLAGS);
        CredSet stored = again.getRootDom().findDom(FLAGS, "jwc").getCredSet(FLAGS, CredType.USERPASS);
        assertEquals(1, stored.getCount());
        assertEquals("jwcadmin", stored.memberAttrGet(0, CredAttribute.USERNAME));
        assertNull(again.getRootDom().findDom(FLAGS, "other"));

        // the exported section: as a context of its own, and imported into another domain
        CredNative fromXml = new CredNative(xml, "jwc", FLAGS);
        assertEquals("s3cret<&\"", fromXml.getRootDom().getCredSet(FLAGS, CredType.USERPASS).memberAttrGet(0, CredAttribute.USERPASS));
        CredDom copy = again.getRootDom().createDom("copy", FLAGS);
        copy.importFromXMLFileSection(xml, "jwc", FLAGS);
        assertEquals("s3cret<&\"", copy.getCredSet(FLAGS, CredType.USERPASS).memberAttrGet(0, CredAttribute.USERPASS));
    }

    @Test
    void badArgumentsThrowWithTheirCode() throws Exception {
        CredNative cred = new CredNative(FLAGS);
        CredDom dom = cred.getRootDom().createDom("jwc", FLAGS);
        CredSet set = dom.createCredSet(FLAGS, CredType.USERPASS);
        // Once deleted, the set is gone from the domain, and its old handle makes
        // addMemberUserPass throw BAD_ARG with an extended message.
        dom.delCredSet(set);
        assertNull(dom.getCredSet(FLAGS, CredType.USERPASS));

        CredException e = assertThrows(CredException.class,
                () -> set.addMemberUserPass(new UserPass.Builder("jwcadmin", "pw").build()));
        assertEquals(CredRet.BAD_ARG.getRC(), e.getRet());
        assertNotNull(e.getExtendedMsg());
        assertEquals(CredRet.BAD_ARG.getRC(), assertThrows(CredException.class, () -> dom.delCredSet(null)).getRet());
        assertEquals(CredRet.BAD_ARG.getRC(), assertThrows(CredException.class, () -> cred.getRootDom().delete(FLAGS)).getRet());

        CredException missing = assertThrows(CredException.class,
                () -> new CredNative(dir.resolve("none.xml").toString(), "jwc", FLAGS));
        // A missing XML file is reported as FAIL, not as a bad argument.
        assertEquals(CredRet.FAIL.getRC(), missing.getRet());
    }
}
