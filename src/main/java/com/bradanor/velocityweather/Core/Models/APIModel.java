/*
 * Common supertype of everything a parser produces: the single models and, through APIList, the
 * lists of models. Requests hand results around as APIModel and cast them to the type the request
 * declares.
 */
package com.bradanor.velocityweather.Core.Models;

/**
 * Base class of the API models.
 */
public abstract class APIModel {
}
