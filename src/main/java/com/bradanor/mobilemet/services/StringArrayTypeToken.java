package com.bradanor.mobilemet.services;

import com.google.gson.reflect.TypeToken;

/** Token that represents a single-dimensional array of strings */
class StringArrayTypeToken extends TypeToken<String[]> {
    /**
     * Gson reads the generic type through this subclass, which needs a no-argument constructor.
     */
    public StringArrayTypeToken() { }
}
