package com.dalderio.dalderio_abookn;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Base64;

import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

/**
 * The server protocol's cipher: KISA's SEED block cipher in CBC mode with PKCS7 padding over the
 * UTF-8 text, carried as Base64. Every request field and every reply goes through it.
 */
public class kisa {
	private static final byte[] KEY = "dalderio.abookn.".getBytes();
	private static final byte[] IV = "abookn.dalderio.".getBytes();

	public String sencrypt(String plain) throws UnsupportedEncodingException {
		return Base64.getEncoder().encodeToString(seed(true, plain.getBytes("UTF-8")));
	}

	/** Returns "" for text that does not decrypt with this key. */
	public String sdecrypt(String cipher) throws UnsupportedEncodingException {
		try {
			byte[] plain = seed(false, Base64.getDecoder().decode(cipher.trim()));
			return plain == null ? "" : new String(plain, "UTF-8");
		} catch (IllegalArgumentException e) {
			return "";
		}
	}

	private static byte[] seed(boolean encrypt, byte[] in) {
		PaddedBufferedBlockCipher c = new PaddedBufferedBlockCipher(CBCBlockCipher.newInstance(new SEEDEngine()), new PKCS7Padding());
		c.init(encrypt, new ParametersWithIV(new KeyParameter(KEY), IV));
		byte[] out = new byte[c.getOutputSize(in.length)];
		try {
			int n = c.processBytes(in, 0, in.length, out, 0);
			n += c.doFinal(out, n);
			return Arrays.copyOf(out, n);
		} catch (InvalidCipherTextException | RuntimeException e) {
			return null;
		}
	}
}
