/*
 * Builds exponent and logarithm tables for a binary finite field of a given size, and multiplies
 * elements through them. The fixed fields are shared constants. GaloisPolynomial uses a field's
 * zero polynomial, its multiply and its logTable.
 */
package galois;

/*
  A finite field GF(size) defined by a primitive polynomial. Multiplication uses
  precomputed exponent and logarithm tables.
*/

public final class GaloisField {

  public static final GaloisField FIELD_4201 = new GaloisField(0x1069, 4096, 1);
  public static final GaloisField FIELD_1033 = new GaloisField(0x409, 1024, 1);
  public static final GaloisField FIELD_67 = new GaloisField(0x43, 64, 1);
  public static final GaloisField FIELD_19 = new GaloisField(0x13, 16, 1);
  public static final GaloisField FIELD_285 = new GaloisField(0x11D, 256, 0);
  public static final GaloisField FIELD_301 = new GaloisField(0x12D, 256, 1);

  public final int generatorBase;
  public final int[] expTable;
  public final int[] logTable;
  public final int primitivePoly;
  public final int size;
  public final GaloisPolynomial zero;

  public GaloisField(int primitivePolynomial, int size, int generatorBase) {
    this.primitivePoly = primitivePolynomial;
    this.size = size;
    this.generatorBase = generatorBase;

    expTable = new int[size];
    logTable = new int[size];
    // Each step doubles x. Once x reaches size, it is reduced with the primitive polynomial and
    // masked to size-1. For example, for size 16 with 0x13, x=8 doubles to 16, and (16 ^ 0x13) &
    // 15 = 3.
    int x = 1;
    for (int i = 0; i < size; i++) {
      expTable[i] = x;
      x = x << 1;
      if (x >= size) {
        x = (x ^ primitivePolynomial) & (size - 1);
      }
    }
    // Stops before index size-1, so each filled entry maps an element back to an exponent in
    // 0..size-2.
    for (int i = 0; i < size - 1; i++) {
      logTable[expTable[i]] = i;
    }
    // logTable[0] == 0 but this should never be used
    zero = new GaloisPolynomial(this, new int[]{0});
    new GaloisPolynomial(this, new int[]{1});
  }

  public final int multiply(int multiplicand, int multiplier) {
    // Zero has no logarithm, so it is handled before the table lookup.
    if (multiplicand == 0 || multiplier == 0) {
      return 0;
    }
    // Logs are added modulo size-1. For example, in a 16-element field, exponents 10 and 9 give 19
    // % 15 = 4, and the product is expTable[4].
    return expTable[(logTable[multiplicand] + logTable[multiplier]) % (size - 1)];
  }

  @Override
  public String toString() {
    return "GF(0x" + Integer.toHexString(primitivePoly) + ',' + size + ')';
  }
}
