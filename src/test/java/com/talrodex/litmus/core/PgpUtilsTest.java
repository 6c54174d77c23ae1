/*
 * Builds one passphrase-protected RSA key ring per class with SpongyCastle and armors its public
 * and secret parts as text, as a server would hand them out. The tests check that PgpUtils.encrypt
 * produces an armored message and that decrypt with the right passphrase and secret key returns
 * the exact text. They also check that a wrong passphrase or an empty key raises PGPException. The
 * keys sit in static fields set once by fnCreateKeys and are shared by every test.
 */
package com.talrodex.litmus.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.talrodex.litmus.core.utils.PgpUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.spongycastle.bcpg.ArmoredOutputStream;
import org.spongycastle.bcpg.HashAlgorithmTags;
import org.spongycastle.crypto.generators.RSAKeyPairGenerator;
import org.spongycastle.crypto.params.RSAKeyGenerationParameters;
import org.spongycastle.openpgp.PGPEncryptedData;
import org.spongycastle.openpgp.PGPException;
import org.spongycastle.openpgp.PGPKeyRingGenerator;
import org.spongycastle.openpgp.PGPPublicKey;
import org.spongycastle.openpgp.PGPSignature;
import org.spongycastle.openpgp.operator.PGPDigestCalculator;
import org.spongycastle.openpgp.operator.bc.BcPBESecretKeyEncryptorBuilder;
import org.spongycastle.openpgp.operator.bc.BcPGPContentSignerBuilder;
import org.spongycastle.openpgp.operator.bc.BcPGPDigestCalculatorProvider;
import org.spongycastle.openpgp.operator.bc.BcPGPKeyPair;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Date;

/** Round trip of PgpUtils with a passphrase-protected RSA key made here. */
public class PgpUtilsTest {

    private static final String PASS_PHRASE = "test pass phrase";
    private static String strPublicKey;
    private static String strSecretKey;

    @BeforeClass
    public static void fnCreateKeys() throws Exception {
        RSAKeyPairGenerator oGenerator = new RSAKeyPairGenerator();
        // Public exponent 65537, a 2048-bit modulus and a prime certainty of 12 for the
        // generator's primality tests.
        oGenerator.init(new RSAKeyGenerationParameters(BigInteger.valueOf(0x10001), new SecureRandom(), 2048, 12));
        BcPGPKeyPair oKeyPair = new BcPGPKeyPair(PGPPublicKey.RSA_GENERAL, oGenerator.generateKeyPair(), new Date());
        PGPDigestCalculator oSha1 = new BcPGPDigestCalculatorProvider().get(HashAlgorithmTags.SHA1);
        // The ring is self-certified with SHA-256 signatures, and its secret key is encrypted with
        // AES-256 under PASS_PHRASE, so decrypt needs that same phrase to unlock it.
        PGPKeyRingGenerator oRingGenerator = new PGPKeyRingGenerator(PGPSignature.POSITIVE_CERTIFICATION, oKeyPair,
                "server@example.com", oSha1, null, null,
                new BcPGPContentSignerBuilder(PGPPublicKey.RSA_GENERAL, HashAlgorithmTags.SHA256),
                new BcPBESecretKeyEncryptorBuilder(PGPEncryptedData.AES_256, oSha1).build(PASS_PHRASE.toCharArray()));
        strPublicKey = fnArmor(oRingGenerator.generatePublicKeyRing().getEncoded());
        strSecretKey = fnArmor(oRingGenerator.generateSecretKeyRing().getEncoded());
    }

    private static String fnArmor(byte[] arrEncoded) throws Exception {
        ByteArrayOutputStream oOut = new ByteArrayOutputStream();
        ArmoredOutputStream oArmoredOut = new ArmoredOutputStream(oOut);
        oArmoredOut.write(arrEncoded);
        // Closing the armored stream writes the checksum and END line; reading the buffer before
        // close would give an incomplete armor block.
        oArmoredOut.close();
        return oOut.toString("UTF-8");
    }

    @Test
    public void encryptThenDecryptGivesTheText() throws Exception {
        // Non-ASCII letters check that the text survives the round trip byte for byte.
        String strText = "{\"user_name\":\"manager\",\"password\":\"pässwörd\"}";
        // Callers may pass the key as fetched, with a trailing newline.
        String strMessage = PgpUtils.encrypt(strText, strPublicKey + "\n");
        assertTrue(strMessage.startsWith("-----BEGIN PGP MESSAGE-----"));
        assertEquals(strText, PgpUtils.decrypt(strMessage, PASS_PHRASE, strSecretKey));
    }

    @Test
    public void wrongPassPhraseThrows() throws Exception {
        // The message is valid, so any exception can only come from unlocking the secret key with
        // the wrong phrase.
        String strMessage = PgpUtils.encrypt("{}", strPublicKey);
        assertThrows(PGPException.class, () -> PgpUtils.decrypt(strMessage, "wrong", strSecretKey));
    }

    @Test
    public void emptyKeyThrows() {
        // An empty string holds no armored key ring, and encrypt is expected to report that as a
        // PGPException rather than a runtime error.
        assertThrows(PGPException.class, () -> PgpUtils.encrypt("{}", ""));
    }
}
