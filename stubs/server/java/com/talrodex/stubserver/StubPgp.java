/*
 * Generates at construction two 2048-bit RSA key pairs, a sign-and-certify primary and an
 * encryption subkey, binds them into public and secret rings whose secret keys are locked with
 * AES-256 under the given passphrase, and keeps both rings as armored text. fnDecrypt accepts
 * armored or binary input, skips marker packets, takes the first encrypted-data packet whose key
 * id the secret ring holds, unlocks that key with the stored passphrase, unwraps optional
 * compression and checks the integrity packet when present. fnEncrypt targets the ring's
 * non-primary encryption key, so its output is one fnDecrypt of the same instance can read.
 */
package com.talrodex.stubserver;

import org.spongycastle.bcpg.ArmoredOutputStream;
import org.spongycastle.bcpg.CompressionAlgorithmTags;
import org.spongycastle.bcpg.HashAlgorithmTags;
import org.spongycastle.bcpg.sig.KeyFlags;
import org.spongycastle.crypto.generators.RSAKeyPairGenerator;
import org.spongycastle.crypto.params.RSAKeyGenerationParameters;
import org.spongycastle.openpgp.*;
import org.spongycastle.openpgp.bc.BcPGPObjectFactory;
import org.spongycastle.openpgp.operator.PGPDigestCalculator;
import org.spongycastle.openpgp.operator.bc.*;
import org.spongycastle.util.io.Streams;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Date;
import java.util.Iterator;

/**
 * Stand-in for the backend's OpenPGP side (stub server): one RSA key pair (signing primary key and
 * encryption subkey) made at start, served armored by /pb-key, /pv-key (protected by the passphrase)
 * and /pv-phrase; decrypts request bodies sent to it and encrypts the login answer to itself.
 */
final class StubPgp {
    final String strPublicKey, strSecretKey, strPassPhrase;
    private final PGPPublicKeyRing oPublicRing;
    private final PGPSecretKeyRing oSecretRing;

    StubPgp(String strPass) throws Exception {
        strPassPhrase = strPass;
        RSAKeyPairGenerator oGen = new RSAKeyPairGenerator();
        oGen.init(new RSAKeyGenerationParameters(BigInteger.valueOf(0x10001), new SecureRandom(), 2048, 12));
        Date dtNow = new Date();
        BcPGPKeyPair oSign = new BcPGPKeyPair(PGPPublicKey.RSA_GENERAL, oGen.generateKeyPair(), dtNow);
        BcPGPKeyPair oEnc = new BcPGPKeyPair(PGPPublicKey.RSA_GENERAL, oGen.generateKeyPair(), dtNow);
        PGPSignatureSubpacketGenerator oSignFlags = new PGPSignatureSubpacketGenerator();
        oSignFlags.setKeyFlags(false, KeyFlags.SIGN_DATA | KeyFlags.CERTIFY_OTHER);
        PGPSignatureSubpacketGenerator oEncFlags = new PGPSignatureSubpacketGenerator();
        oEncFlags.setKeyFlags(false, KeyFlags.ENCRYPT_COMMS | KeyFlags.ENCRYPT_STORAGE);
        PGPDigestCalculator oSha1 = new BcPGPDigestCalculatorProvider().get(HashAlgorithmTags.SHA1);
        PGPKeyRingGenerator oRings = new PGPKeyRingGenerator(PGPSignature.POSITIVE_CERTIFICATION, oSign,
                "Stub Server <stub@ratings.example>", oSha1, oSignFlags.generate(), null,
                new BcPGPContentSignerBuilder(PGPPublicKey.RSA_GENERAL, HashAlgorithmTags.SHA256),
                new BcPBESecretKeyEncryptorBuilder(PGPEncryptedData.AES_256, oSha1).build(strPass.toCharArray()));
        oRings.addSubKey(oEnc, oEncFlags.generate(), null);
        oPublicRing = oRings.generatePublicKeyRing();
        oSecretRing = oRings.generateSecretKeyRing();
        strPublicKey = fnArmor(oPublicRing.getEncoded());
        strSecretKey = fnArmor(oSecretRing.getEncoded());
    }

    private static String fnArmor(byte[] arrData) throws IOException {
        ByteArrayOutputStream oOut = new ByteArrayOutputStream();
        ArmoredOutputStream oArmor = new ArmoredOutputStream(oOut);
        oArmor.write(arrData);
        oArmor.close();
        return oOut.toString("US-ASCII");
    }

    /** Decrypts an armored (or binary) message sent to the server key. */
    String fnDecrypt(String strMessage) throws Exception {
        InputStream oIn = PGPUtil.getDecoderStream(new ByteArrayInputStream(strMessage.trim().getBytes(StandardCharsets.UTF_8)));
        BcPGPObjectFactory oFactory = new BcPGPObjectFactory(oIn);
        Object oObj = oFactory.nextObject();
        while (oObj instanceof PGPMarker) oObj = oFactory.nextObject();
        Iterator<?> it = ((PGPEncryptedDataList) oObj).getEncryptedDataObjects();
        while (it.hasNext()) {
            PGPPublicKeyEncryptedData oData = (PGPPublicKeyEncryptedData) it.next();
            PGPSecretKey oKey = oSecretRing.getSecretKey(oData.getKeyID());
            if (oKey == null) continue;
            PGPPrivateKey oPriv = oKey.extractPrivateKey(new BcPBESecretKeyDecryptorBuilder(
                    new BcPGPDigestCalculatorProvider()).build(strPassPhrase.toCharArray()));
            Object oMsg = new BcPGPObjectFactory(oData.getDataStream(new BcPublicKeyDataDecryptorFactory(oPriv))).nextObject();
            if (oMsg instanceof PGPCompressedData) {
                oMsg = new BcPGPObjectFactory(((PGPCompressedData) oMsg).getDataStream()).nextObject();
            }
            byte[] arrPlain = Streams.readAll(((PGPLiteralData) oMsg).getInputStream());
            if (oData.isIntegrityProtected() && !oData.verify()) throw new PGPException("integrity check failed");
            return new String(arrPlain, StandardCharsets.UTF_8);
        }
        throw new PGPException("message is not for the server key");
    }

    /** Encrypts UTF-8 text to the server's encryption subkey: ZIP-compressed literal data, AES-256 with MDC, armored. */
    String fnEncrypt(String strText) throws Exception {
        PGPPublicKey oKey = null;
        for (Iterator<PGPPublicKey> it = oPublicRing.getPublicKeys(); it.hasNext(); ) {
            PGPPublicKey k = it.next();
            if (k.isEncryptionKey() && !k.isMasterKey()) oKey = k;
        }
        byte[] arrText = strText.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream oPacked = new ByteArrayOutputStream();
        PGPCompressedDataGenerator oZip = new PGPCompressedDataGenerator(CompressionAlgorithmTags.ZIP);
        OutputStream oLit = new PGPLiteralDataGenerator().open(oZip.open(oPacked), PGPLiteralData.BINARY,
                PGPLiteralData.CONSOLE, arrText.length, new Date());
        oLit.write(arrText);
        oLit.close();
        oZip.close();
        PGPEncryptedDataGenerator oGen = new PGPEncryptedDataGenerator(new BcPGPDataEncryptorBuilder(PGPEncryptedData.AES_256)
                .setWithIntegrityPacket(true).setSecureRandom(new SecureRandom()));
        oGen.addMethod(new BcPublicKeyKeyEncryptionMethodGenerator(oKey));
        ByteArrayOutputStream oOut = new ByteArrayOutputStream();
        ArmoredOutputStream oArmor = new ArmoredOutputStream(oOut);
        byte[] arrPacked = oPacked.toByteArray();
        OutputStream oEnc = oGen.open(oArmor, arrPacked.length);
        oEnc.write(arrPacked);
        oEnc.close();
        oArmor.close();
        return oOut.toString("US-ASCII");
    }
}
