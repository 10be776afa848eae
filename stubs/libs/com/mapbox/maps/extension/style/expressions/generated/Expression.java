/*
 * Stand-in for the Mapbox Maps SDK (not served by the registry): a style expression, an operator with its
 * arguments (expressions or plain values), written out as the style's JSON array form, e.g. ["get", "name"].
 */
package com.mapbox.maps.extension.style.expressions.generated;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Expression {
    private final String operator;
    private final List<Object> arguments;

    private Expression(String operator, Object... arguments) {
        this.operator = operator;
        this.arguments = Collections.unmodifiableList(new ArrayList<>(Arrays.asList(arguments)));
    }

    public String getOperator() {
        return operator;
    }

    /**
     * The arguments: nested expressions, strings or numbers.
     */
    public List<Object> getArguments() {
        return arguments;
    }

    /**
     * The value of the feature property named key.
     */
    public static Expression get(String key) {
        return new Expression("get", key);
    }

    /**
     * True when the feature has the property named key.
     */
    public static Expression has(String key) {
        return new Expression("has", key);
    }

    /**
     * The input converted to a string.
     */
    public static Expression toString(Expression... input) {
        return new Expression("to-string", (Object[]) input);
    }

    /**
     * The input converted to a number.
     */
    public static Expression toNumber(Expression... input) {
        return new Expression("to-number", (Object[]) input);
    }

    /**
     * True when every input is true.
     */
    public static Expression all(Expression... input) {
        return new Expression("all", (Object[]) input);
    }

    public static Expression lt(Expression left, Expression right) {
        return new Expression("<", left, right);
    }

    public static Expression gt(Expression left, Expression right) {
        return new Expression(">", left, right);
    }

    public static Expression gte(Expression left, Expression right) {
        return new Expression(">=", left, right);
    }

    /**
     * A number as an expression.
     */
    public static Expression literal(double value) {
        return new Expression("literal", value);
    }

    @Override
    public String toString() {
        StringBuilder json = new StringBuilder("[\"").append(operator).append('"');
        for (Object argument : arguments) {
            json.append(", ");
            if (argument instanceof String) {
                json.append('"').append(argument).append('"');
            } else {
                json.append(argument);
            }
        }
        return json.append(']').toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Expression)) return false;
        Expression other = (Expression) o;
        return operator.equals(other.operator) && arguments.equals(other.arguments);
    }

    @Override
    public int hashCode() {
        return operator.hashCode() * 31 + arguments.hashCode();
    }
}
