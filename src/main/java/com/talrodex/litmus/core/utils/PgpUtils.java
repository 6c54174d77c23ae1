/*
 * Encrypts request text to a server's public key and decrypts replies with a secret key and its
 * passphrase, where every key is passed in as armored key text. encrypt gets an encryption key
 * from fnGetEncryptionKey, then writes the text through a chain of streams: literal data inside
 * ZIP compression, inside AES-256 encryption with an integrity packet, inside ASCII armor. decrypt
 * peels the same layers in reverse, using the first encrypted entry whose key id is in the secret
 * key ring. All key and message input goes through fnGetDecoderStream, so armored and binary input
 * are both read. The class holds no state.
 */
package com.talrodex.litmus.core.utils;

import org.spongycastle.bcpg.ArmoredOutputStream;
import org.spongycastle.bcpg.CompressionAlgorithmTags;
import org.spongycastle.bcpg.SymmetricKeyAlgorithmTags;
import org.spongycastle.openpgp.PGPCompressedData;
import org.spongycastle.openpgp.PGPCompressedDataGenerator;
import org.spongycastle.openpgp.PGPEncryptedDataGenerator;
import org.spongycastle.openpgp.PGPEncryptedDataList;
import org.spongycastle.openpgp.PGPException;
import org.spongycastle.openpgp.PGPLiteralData;
import org.spongycastle.openpgp.PGPLiteralDataGenerator;
import org.spongycastle.openpgp.PGPPrivateKey;
import org.spongycastle.openpgp.PGPPublicKey;
import org.spongycastle.openpgp.PGPPublicKeyEncryptedData;
import org.spongycastle.openpgp.PGPPublicKeyRing;
import org.spongycastle.openpgp.PGPPublicKeyRingCollection;
import org.spongycastle.openpgp.PGPSecretKey;
import org.spongycastle.openpgp.PGPSecretKeyRingCollection;
import org.spongycastle.openpgp.PGPUtil;
import org.spongycastle.openpgp.bc.BcPGPObjectFactory;
import org.spongycastle.openpgp.operator.bc.BcKeyFingerprintCalculator;
import org.spongycastle.openpgp.operator.bc.BcPBESecretKeyDecryptorBuilder;
import org.spongycastle.openpgp.operator.bc.BcPGPDataEncryptorBuilder;
import org.spongycastle.openpgp.operator.bc.BcPGPDigestCalculatorProvider;
import org.spongycastle.openpgp.operator.bc.BcPublicKeyDataDecryptorFactory;
import org.spongycastle.openpgp.operator.bc.BcPublicKeyKeyEncryptionMethodGenerator;
import org.spongycastle.util.io.Streams;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.Date;
import java.util.Iterator;

/**
 * OpenPGP exchange with the server: request bodies are encrypted to the server's public key
 * (/pb-key), the login answer is decrypted with its secret key (/pv-key) and passphrase (/pv-phrase).
 * Uses the lightweight spongycastle API, so no JCE provider is needed.
 */
public final class PgpUtils {

    /**
     * Private constructor, since the class is only used through its static methods.
     */
    private PgpUtils() {
    }

    /**
     * Encrypts the UTF-8 text to the first encryption key of the armored public key ring and
     * returns an ASCII-armored message. An empty or unreadable key throws.
     */
    public static String encrypt(String strPlainText, String strPublicKey) throws IOException, PGPException {
        // This throws before any stream is opened when the ring has no encryption key, so nothing
        // is left open on that path.
        PGPPublicKey oEncryptionKey = fnGetEncryptionKey(strPublicKey);
        ByteArrayOutputStream oOut = new ByteArrayOutputStream();
        // The armor layer wraps the byte buffer, which is why the result can be returned as text.
        ArmoredOutputStream oArmoredOut = new ArmoredOutputStream(oOut);

        // The integrity packet is what decrypt later checks with verify(). A fresh SecureRandom
        // gives each message its own random session key.
        PGPEncryptedDataGenerator oEncryptedGenerator = new PGPEncryptedDataGenerator(
                new BcPGPDataEncryptorBuilder(SymmetricKeyAlgorithmTags.AES_256)
                        .setWithIntegrityPacket(true).setSecureRandom(new SecureRandom()));
        oEncryptedGenerator.addMethod(new BcPublicKeyKeyEncryptionMethodGenerator(oEncryptionKey));
        // With a buffer instead of a fixed length, the generator writes partial packets, so the
        // total encrypted size need not be known in advance.
        OutputStream oEncryptedOut = oEncryptedGenerator.open(oArmoredOut, new byte[4096]);

        PGPCompressedDataGenerator oCompressedGenerator = new PGPCompressedDataGenerator(CompressionAlgorithmTags.ZIP);
        OutputStream oCompressedOut = oCompressedGenerator.open(oEncryptedOut);

        byte[] arrBytes = strPlainText.getBytes("UTF-8");
        // The declared length is the UTF-8 byte count, not the character count. For example, "é"
        // counts as 2 bytes.
        OutputStream oLiteralOut = new PGPLiteralDataGenerator().open(oCompressedOut, PGPLiteralData.UTF8,
                PGPLiteralData.CONSOLE, arrBytes.length, new Date());
        oLiteralOut.write(arrBytes);
        // Streams are closed from the innermost layer outward, and each close writes that layer's
        // trailer. Closing the armor last adds its footer and checksum; any other order would
        // leave a cut-off message.
        oLiteralOut.close();
        oCompressedGenerator.close();
        oEncryptedOut.close();
        oArmoredOut.close();
        // Armored output is plain ASCII, so decoding it as UTF-8 returns it unchanged.
        return oOut.toString("UTF-8");
    }

    /**
     * Decrypts an armored (or binary) message with the armored secret key ring and its passphrase
     * and returns the UTF-8 text. A wrong passphrase throws a PGPException.
     */
    public static String decrypt(String strEncryptedData, String strPassPhrase, String strPrivateKey) throws Exception {
        // The decoder stream detects armor, so a binary message is accepted as well.
        BcPGPObjectFactory oFactory = new BcPGPObjectFactory(fnGetDecoderStream(strEncryptedData));
        Object oObject = oFactory.nextObject();
        // A marker packet may come before the encrypted data list.
        if (!(oObject instanceof PGPEncryptedDataList)) {
            // Only one leading packet is skipped. If the second object is not a list either, the
            // cast below throws ClassCastException.
            oObject = oFactory.nextObject();
        }
        PGPEncryptedDataList oEncryptedDataList = (PGPEncryptedDataList) oObject;
        // The secret key ring is parsed once, before the loop, and shared by every entry.
        PGPSecretKeyRingCollection oSecretKeys = new PGPSecretKeyRingCollection(
                fnGetDecoderStream(strPrivateKey), new BcKeyFingerprintCalculator());

        // There is one entry per recipient key. The loop returns on the first entry whose key is
        // in the ring and never looks at the rest.
        Iterator<?> itEncryptedData = oEncryptedDataList.getEncryptedDataObjects();
        while (itEncryptedData.hasNext()) {
            PGPPublicKeyEncryptedData oEncryptedData = (PGPPublicKeyEncryptedData) itEncryptedData.next();
            PGPSecretKey oSecretKey = oSecretKeys.getSecretKey(oEncryptedData.getKeyID());
            if (oSecretKey == null) {
                continue;
            }
            // A wrong passphrase fails here, before any data is read.
            PGPPrivateKey oPrivateKey = oSecretKey.extractPrivateKey(new BcPBESecretKeyDecryptorBuilder(
                    new BcPGPDigestCalculatorProvider()).build(strPassPhrase.toCharArray()));
            InputStream oClearStream = oEncryptedData.getDataStream(new BcPublicKeyDataDecryptorFactory(oPrivateKey));
            // The sender may or may not compress the message; one level of compressed data is
            // unwrapped when present, matching what encrypt writes.
            Object oMessage = new BcPGPObjectFactory(oClearStream).nextObject();
            if (oMessage instanceof PGPCompressedData) {
                oMessage = new BcPGPObjectFactory(((PGPCompressedData) oMessage).getDataStream()).nextObject();
            }
            if (!(oMessage instanceof PGPLiteralData)) {
                throw new PGPException("Message is not a literal data packet");
            }
            // The text is read to the end before verify(), because the integrity check can only be
            // run once the whole stream has been consumed.
            String strText = new String(Streams.readAll(((PGPLiteralData) oMessage).getInputStream()), "UTF-8");
            // A message without an integrity packet is returned without any check.
            if (oEncryptedData.isIntegrityProtected() && !oEncryptedData.verify()) {
                throw new PGPException("Message failed integrity check");
            }
            return strText;
        }
        // Reached when the list is empty or when no entry's key id is in the secret ring.
        throw new PGPException("No secret key for the message");
    }

    private static PGPPublicKey fnGetEncryptionKey(String strPublicKey) throws IOException, PGPException {
        PGPPublicKeyRingCollection oKeyRings = new PGPPublicKeyRingCollection(
                fnGetDecoderStream(strPublicKey), new BcKeyFingerprintCalculator());
        // The first key that can encrypt, in ring order, wins. A signing-only primary key is
        // passed over in favor of its encryption subkey.
        Iterator<PGPPublicKeyRing> itKeyRings = oKeyRings.getKeyRings();
        while (itKeyRings.hasNext()) {
            Iterator<PGPPublicKey> itKeys = itKeyRings.next().getPublicKeys();
            while (itKeys.hasNext()) {
                PGPPublicKey oKey = itKeys.next();
                if (oKey.isEncryptionKey()) {
                    return oKey;
                }
            }
        }
        throw new PGPException("No encryption key in the public key");
    }

    /** A null key reads as empty, so it fails like an empty one. */
    private static InputStream fnGetDecoderStream(String strArmored) throws IOException {
        byte[] arrBytes = (strArmored == null ? "" : strArmored).getBytes("UTF-8");
        // getDecoderStream looks at the first bytes to choose between armored and binary decoding.
        return PGPUtil.getDecoderStream(new ByteArrayInputStream(arrBytes));
    }
}
