/*
 * The list of Condition models that ConditionParser returns for an array response.
 */
package com.bradanor.velocityweather.Core.Models.Observation;

import androidx.annotation.NonNull;

import com.bradanor.velocityweather.Core.Models.APIList;

/**
 * List of {@link Condition} models.
 */
public class ConditionArray extends APIList<Condition> {

    public ConditionArray(@NonNull APIList<Condition> list) {
        super(list);
    }
}
