/*
 * Stands in for snwlib.snwFile, the maker's decoder of the hidden image pack (R.raw.img). No
 * decoder is written: decode gives null, so images are served only from the plain route
 * assets/nana/png (M777ImageResource).
 */
package snwlib;

public class snwFile {

    public snwFile() {
    }

    public void setKey(byte[] key, int length) {
    }

    public byte[] decode(byte[] data, int size) {
        return null;
    }
}
