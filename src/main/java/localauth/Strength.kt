/*
 * Two biometric strength classes, with WEAK declared before STRONG.
 */
package localauth

/** A class of enrolled biometric. */
enum class Strength {
  WEAK,
  STRONG
}
