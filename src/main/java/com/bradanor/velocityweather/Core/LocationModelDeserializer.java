/*
 * A string-to-string lookup table; the app's ImageUtil fills one with condition codes and the
 * background image code each maps to, and reads it back with get.
 */
package com.bradanor.velocityweather.Core;

import java.util.HashMap;

/**
 * Table of string keys to string values.
 */
public class LocationModelDeserializer extends HashMap<String, String> {
}
