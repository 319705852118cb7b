/*
 * Turns a string into Base64 text of its DESede (Triple DES) encryption and back, using a key
 * built from a fixed constant. encodeMobileInfo takes the UTF-8 bytes through encrypt and then
 * Base64 without line breaks, and decodeMobileInfo reverses these steps through decrypt and UTF-8.
 * Both return null or empty input unchanged and return null when any step throws.
 */
package com.dalvotra.portal.moblieInfo;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * 手机信息加密解密工具类
 */
public final class MobileInfoCoder {
	private static final String PASSWORD_CRYPT_KEY = "CRYPT_KEY_PLACEHOLDER";
	private static final String Algorithm = "DESede";

	public static String encodeMobileInfo(String info) {
		// 空输入原样返回
		String result = info;
		try {
			if (info != null && info.length() != 0) {
				byte[] src = info.getBytes("UTF-8");
				// If encrypt fails it returns null, the Base64 call then throws, and the catch
				// below turns the result into null.
				result = Base64.encodeToString(encrypt(src), Base64.NO_WRAP);
			}
		} catch (Exception e) {
			result = null;
		}

		return result;
	}

	public static String decodeMobileInfo(String cryptData) {
		// 空输入原样返回
		String result = cryptData;
		try {
			if (cryptData != null && cryptData.length() != 0) {
				byte[] cryptBytes = Base64.decode(cryptData, Base64.NO_WRAP);
				// A null from decrypt makes the String constructor throw, so a failed decryption
				// also ends as null.
				result = new String(decrypt(cryptBytes), "UTF-8");
			}
		} catch (Exception e) {
			result = null;
		}
		return result;
	}

	// 加密数据
	private static byte[] encrypt(byte[] src) {
		byte[] cryptData = null;
		try {
			SecretKey deskey = new SecretKeySpec(build3DesKey(PASSWORD_CRYPT_KEY), Algorithm);
			Cipher cipher = Cipher.getInstance(Algorithm);
			cipher.init(Cipher.ENCRYPT_MODE, deskey);
			cryptData = cipher.doFinal(src);
		} catch (Exception e) {
		}
		return cryptData;
	}

	// 解密数据
	private static byte[] decrypt(byte[] crypt) {
		byte[] destData = null;
		try {
			SecretKey deskey = new SecretKeySpec(build3DesKey(PASSWORD_CRYPT_KEY), Algorithm);
			Cipher cipher = Cipher.getInstance(Algorithm);
			cipher.init(Cipher.DECRYPT_MODE, deskey);
			destData = cipher.doFinal(crypt);
		} catch (Exception e) {
		}
		return destData;
	}

	/**
	 * Copies the key string's UTF-8 bytes into a 24-byte array, the key length DESede takes. A
	 * shorter string leaves the tail bytes zero, and a longer one is cut, so a 30-byte string
	 * keeps only its first 24 bytes.
	 */
	private static byte[] build3DesKey(String keyStr) {
		byte[] key = null;
		try {
			key = new byte[24];
			byte[] temp = keyStr.getBytes("UTF-8");
			if (key.length > temp.length) {
				System.arraycopy(temp, 0, key, 0, temp.length);
			} else {
				System.arraycopy(temp, 0, key, 0, key.length);
			}
		} catch (Exception e) {
			key = null;
		}
		return key;
	}

}
