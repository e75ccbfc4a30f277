package vn.me.magestrike.net;

public final class Xtea {

    // xTEA Encryption key.
    private int[] key;

    /**
     * Defines the encryption key.
     *
     * @param longKey the key.
     */
    public Xtea(long longKey) {
        this.key = new int[4];
        byte[] k = new byte[]{(byte) (longKey >> 56 & 0xFF),
            (byte) (longKey >> 48 & 0xFF),
            (byte) (longKey >> 40 & 0xFF),
            (byte) (longKey >> 32 & 0xFF),
            (byte) (longKey >> 24 & 0xFF),
            (byte) (longKey >> 16 & 0xFF),
            (byte) (longKey >> 8 & 0xFF),
            (byte) (longKey & 0xFF),
            (byte) (longKey >> 56 & 0xFF),
            (byte) (longKey >> 48 & 0xFF),
            (byte) (longKey >> 40 & 0xFF),
            (byte) (longKey >> 32 & 0xFF),
            (byte) (longKey >> 24 & 0xFF),
            (byte) (longKey >> 16 & 0xFF),
            (byte) (longKey >> 8 & 0xFF),
            (byte) (longKey & 0xFF),};

        if (k.length < 16) {
            throw new RuntimeException("Invalid key: Length was less than 16 bytes");
        }
        for (int off = 0, i = 0; i < 4; i++) {
            this.key[i] = ((k[off++] & 0xFF)) | ((k[off++] & 0xFF) << 8) | ((k[off++] & 0xFF) << 16) | ((k[off++] & 0xFF) << 24);
        }
    }

    /**
     * Packs array into an array of ints copying at most four elements for each
     * subarray. The source array will be unpacked from beginning to end, dest
     * will be packed beginning at destIndex. The endianness of the pack
     * operation is big, so (msb)AABBCCDD (lsb) becomes int 0xAABBCCDD.
     *
     * @param src an array of bytes to be packed. src.length /4 + destIndex must
     * be less than or equal to dest.length
     * @param destIndex index into dest to pack first four bytes
     * @param dest destination array.
     */
    public static void packBytes(byte[] src, int[] dest, int destIndex) {
        if ((destIndex + (src.length / 4)) <= dest.length) {
            int shift = 24, destOffset = destIndex;
            dest[destOffset] = 0;
            for (int i = 0; i < src.length; i++) {
                dest[destOffset] |= ((src[i] & 0xFF) << shift);
                if (shift == 0) {
                    destOffset++;
                    if (destOffset < dest.length) {
                        dest[destOffset] = 0;
                        shift = 24;
                    }
                } else {
                    shift -= 8;
                }
            }
        }
    }

    /**
     * Unpacks an array of int to a length of bytes in <code>dest</code>
     * starting at <code>srcIndex</code>. Unpacks total bytes needed,
     * <code>dest.length</code>, taking four bytes for each index of
     * <code>src</code>.The endianness of the unpack operation is big, so (int)
     * 0xAABBCCDD becomes (msb)AABBCCDD(lsb).
     *
     * @param src array of ints packed with bytes to copy
     * @param srcIndex the starting index of the ints
     * @param length the length of the resulting bytes array
     */
    public static byte[] unpackBytes(int[] src, int srcIndex, int length) {
        if (length > (src.length - srcIndex) * 4) {
            return null;
        }
        byte[] dest = new byte[length];

        int shift = 0, srcOffset = srcIndex;
        for (int i = 0; i < dest.length; i++) {
            dest[i] = (byte) ((src[srcOffset] >> (24 - (shift * 8))) & 0xFF);
            shift++;
            if (shift == 4) {
                srcOffset++;
                shift = 0;
            }
        }
        return dest;
    }

    /**
     * xTEA block decryption.
     *
     * @param block group of bytes to be decrypted.
     */
    public final void decipher(int[] block) {
        if ((block.length % 2) == 1) {
            for (int i = 1; i < block.length; i += 2) {
                int delta = 0x9e3779b9;
                int sum = 0xC6EF3720;
                int y = block[i];
                int z = block[i + 1];
                int n = 32;

                while (n-- > 0) {
                    z -= (((y << 4) + this.key[2]) ^ y) + ((y >>> 5) ^ sum) + this.key[3];
                    y -= (((z << 4) + this.key[0]) ^ z) + ((z >>> 5) ^ sum) + this.key[1];
                    sum -= delta;
                }
                block[i] = y;
                block[i + 1] = z;
            }
        }
    }

    /**
     * Block encryption of a byte array; the result starts with the original
     * length, followed by the enciphered 8-byte blocks.
     *
     * @param bytes the byte array to be encrypted.
     */
    public final byte[] encipher(byte[] bytes) {
        int[] block = new int[(bytes.length / 8 + (bytes.length % 8 == 0 ? 0 : 1)) * 2 + 1];
        block[0] = bytes.length;
        packBytes(bytes, block, 1); // packs all except the length.
        if ((block.length % 2) == 1) {
            for (int i = 1; i < block.length; i += 2) {
                int delta = 0x9e3779b9;
                int sum = 0;
                int y = block[i];
                int z = block[i + 1];
                int n = 32;

                while (n-- > 0) {
                    sum += delta;
                    y += (((z << 4) + this.key[0]) ^ z) + ((z >>> 5) ^ sum) + this.key[1];
                    z += (((y << 4) + this.key[2]) ^ y) + ((y >>> 5) ^ sum) + this.key[3];
                }
                block[i] = y;
                block[i + 1] = z;
            }
        }
        return unpackBytes(block, 0, block.length * 4);
    }
}
