/*
 * Holds a polynomial over a GaloisField as coefficients ordered from the highest degree down to
 * the constant term. The leading term is kept non-zero, except for the zero polynomial {0}.
 * Addition and subtraction are the same operation, done by XOR. The class can also scale by a
 * monomial and write a text form that shows each coefficient as a power of a, using the field's
 * tables.
 */
package galois;

// Represents a polynomial whose coefficients are elements of a Galois Field.
public final class GaloisPolynomial {

  public final GaloisField field;
  public final int[] coefficients;

  public GaloisPolynomial(GaloisField field, int[] coefficients) {
    if (coefficients.length == 0) {
      throw new IllegalArgumentException();
    }
    this.field = field;
    int coefficientsLength = coefficients.length;
    // For example, {0, 0, 5, 1} becomes {5, 1}, and {0, 0} becomes {0}. Input whose first entry is
    // non-zero, or of length 1, is used as given.
    if (coefficientsLength > 1 && coefficients[0] == 0) {
      // Leading term must be non-zero for anything except the constant polynomial "0"
      int firstNonZero = 1;
      while (firstNonZero < coefficientsLength && coefficients[firstNonZero] == 0) {
        firstNonZero++;
      }
      if (firstNonZero == coefficientsLength) {
        this.coefficients = new int[]{0};
      } else {
        this.coefficients = new int[coefficientsLength - firstNonZero];
        System.arraycopy(coefficients,
            firstNonZero, 
            this.coefficients,
            0,
            this.coefficients.length);
      }
    } else {
      // The caller's array is stored directly, so later changes to it show through in this
      // polynomial.
      this.coefficients = coefficients;
    }
  }

  public final GaloisPolynomial addOrSubtract(GaloisPolynomial other) {
    if (!field.equals(other.field)) {
      throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
    }
    // Zero is the identity, so the other operand is returned itself and no new object is built.
    if (isZero()) {
      return other;
    }
    if (other.isZero()) {
      return this;
    }
    
    int[] largerCoefficients = coefficients;
    int[] smallerCoefficinets = other.coefficients;
    
    // With equal lengths the swap makes other the larger one; the sum is the same either way.
    if (largerCoefficients.length <= smallerCoefficinets.length) {
      largerCoefficients = other.coefficients;
      smallerCoefficinets = coefficients;
    }
    int[] sumDiff = new int[largerCoefficients.length];
    int lengthDiff = largerCoefficients.length - smallerCoefficinets.length;
    
    // The high-order terms that only the longer polynomial has are copied unchanged.
    System.arraycopy(largerCoefficients, 0, sumDiff, 0, lengthDiff);
    
    // Terms are aligned at the constant end and combined by XOR. For example, {1,3,5} plus {2,5}
    // gives {1, 2^3, 5^5} = {1,1,0}.
    for (int i = lengthDiff; i < largerCoefficients.length; i++) {
      sumDiff[i] = smallerCoefficinets[i - lengthDiff] ^ largerCoefficients[i];
    }
    
    // Equal leading terms cancel to zero here, and the constructor then strips them.
    return new GaloisPolynomial(field, sumDiff);
  }

  public final boolean isZero() {
    // Relies on the normalized form, in which only the zero polynomial has a zero first
    // coefficient.
    return coefficients[0] == 0;
  }

  public final GaloisPolynomial multiplyByMonomial(int degree, int coefficient) {
    if (degree < 0) {
      throw new IllegalArgumentException();
    }
    if (coefficient == 0) {
      return field.zero;
    }
    // The extra degree slots at the end stay 0, which shifts every term up by degree. For example,
    // {3, 1} times c·x^2 gives {3c, c, 0, 0}, with products taken in the field.
    int[] coefficientsC = new int[coefficients.length + degree];
    for (int i = 0; i < coefficients.length; i++) {
      coefficientsC[i] = field.multiply(coefficients[i], coefficient);
    }
    return new GaloisPolynomial(field, coefficientsC);
  }

  @Override
  public String toString() {
    // The initial capacity is only a size hint.
    StringBuilder result = new StringBuilder(8 * (coefficients.length - 1));
    for (int degree = coefficients.length - 1; degree >= 0; degree--) {
      int coefficient = coefficients[coefficients.length - 1 - degree];
      if (coefficient != 0) {
        if (coefficient < 0) {
          result.append(" - ");
          coefficient = -coefficient;
        } else {
          if (result.length() > 0) {
            result.append(" + ");
          }
        }
        // The coefficient is written unless it is 1 on a non-constant term. It is shown as a power
        // of a taken from the log table, so a coefficient whose log is 3 prints as a^3.
        if (degree == 0 || coefficient != 1) {
          int alphaPower = memoizedLog(coefficient);
          if (alphaPower == 0) {
            result.append('1');
          } else if (alphaPower == 1) {
            result.append('a');
          } else {
            result.append("a^");
            result.append(alphaPower);
          }
        }
        // The constant term has no x, and degree 1 prints as a plain x.
        if (degree != 0) {
          if (degree == 1) {
            result.append('x');
          } else {
            result.append("x^");
            result.append(degree);
          }
        }
      }
    }
    return result.toString();
  }

  /**
   * Zero has no logarithm, so it is rejected before logTable is read.
   */
  private int memoizedLog(int value) {
    if (value == 0) {
      throw new IllegalArgumentException();
    }
    return field.logTable[value];
  }
}
