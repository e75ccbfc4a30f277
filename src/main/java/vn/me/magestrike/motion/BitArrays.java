/*
 * Bit arrays packed eight per byte, most significant bit first: index 9 is byte 1, mask 64.
 */
package vn.me.magestrike.motion;

public final class BitArrays {

    public static final boolean getBit(byte[] data, int index){
        // -1, the out-of-range result of Shadow.toIndex, reads as unset.
        if(index == -1)
            return false;
        return(data[index >> 3] & (byte)(128 >> (index & 7))) != 0;
    }

    public static final byte[] newBitArray(int size){
        int numBytes = size >> 3;
        // Rounds up, so 10 bits need 2 bytes.
        numBytes += (size & 7) == 0 ? 0 : 1;
        return new byte[numBytes];
    }

    public static final void clearBit(byte[] data, int index){
        data[index >> 3] &= (byte)~(128 >> (index & 7));
    }
}
