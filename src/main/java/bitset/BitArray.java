/*
 * Growable sequence of bits packed 32 to an int, filled from the low bit of each word upward. Bits
 * are appended one at a time with addBit, or as the low bits of an int with appendBits, and read
 * back by index with getBit. size counts the appended bits, while bits may hold more words than
 * size needs. toString shows the bits as 'X' and '.' in groups of eight.
 */
package bitset;

import java.util.Arrays;

public final class BitArray implements Cloneable {
    public int size = 0;
    public int[] bits = new int[1];

    public BitArray() {
    }

    public final boolean getBit(int index) {
        // index / 32 picks the word and index & 31 picks the bit within it; for index 37 that is
        // word 1, bit 5. There is no check against size, and an index past the last word throws
        // ArrayIndexOutOfBoundsException.
        return (this.bits[index / 32] & 1 << (index & 31)) != 0;
    }

    public final void addBit(boolean value) {
        this.ensureCapacity(this.size + 1);
        if (value) {
            // Only a true bit is written. A false bit relies on the slot already being zero.
            this.bits[this.size / 32] |= 1 << (this.size & 31);
        }
        ++this.size;
    }

    public final void appendBits(int value, int numBits) {
        if (numBits >= 0 && numBits <= 32) {
            this.ensureCapacity(this.size + numBits);

            // Bits go in from the highest of the numBits down; for value 5 and numBits 3 this
            // appends 1, 0, 1.
            for (int bit = numBits; bit > 0; --bit) {
                this.addBit((value >> bit - 1 & 1) == 1);
            }

        } else {
            throw new IllegalArgumentException("Num bits must be between 0 and 32");
        }
    }

    public final void ensureCapacity(int size) {
        // bits.length << 5 is the capacity in bits. Growth is to exactly the words needed, so size
        // 33 on a one-word array gives new int[2].
        if (size > this.bits.length << 5) {
            int[] newBits = new int[(size + 31) / 32];
            System.arraycopy(this.bits, 0, newBits, 0, this.bits.length);
            this.bits = newBits;
        }
    }

    public final String toString() {
        StringBuilder result = new StringBuilder(this.size / 8 + this.size + 1);
        for (int i = 0; i < this.size; ++i) {
            // A space goes before every group of eight, including the first, so a non-empty result
            // starts with a space.
            if ((i & 7) == 0) {
                result.append(' ');
            }
            result.append(this.getBit(i) ? 'X' : '.');
        }
        return result.toString();
    }

    public final boolean equals(Object o) {
        if (!(o instanceof BitArray)) {
            return false;
        } else {
            BitArray other = (BitArray) o;
            // Arrays.equals also compares array lengths, so equality needs the same word count as
            // well as the same size and bits.
            return this.size == other.size && Arrays.equals(this.bits, other.bits);
        }
    }

    public final int hashCode() {
        int hash = this.size * 31;
        hash += Arrays.hashCode(this.bits);
        return hash;
    }

    public final Object clone() {
        // The word array is copied, so appends to the clone leave this instance unchanged.
        return new BitArray(this.bits.clone(), this.size);
    }

    /**
     * Adopts the given array and size as they are, without copying.
     */
    public BitArray(int[] bits, int size) {
        this.bits = bits;
        this.size = size;
    }
}
