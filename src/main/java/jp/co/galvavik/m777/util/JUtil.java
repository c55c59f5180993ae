package jp.co.galvavik.m777.util;

/**
 * Supplies the image pack key in compressed form. No key is held here: the bytes are a complete
 * compressed stream of nothing, so Compressor.decompress ends and gives an empty key.
 */
class JUtil {

	private static final byte[] COMPRESSED_KEY = Compressor.compress(new byte[0]);

	byte[] getBytes() {
		return COMPRESSED_KEY.clone();
	}
}
