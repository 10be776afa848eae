/*
 * Holds one shared SecureRandom, created when this class is first initialized.
 */
package utils;

import java.security.SecureRandom;

public abstract class RandomHolder {
    public final static SecureRandom SECURE_RANDOM = new SecureRandom();
}
