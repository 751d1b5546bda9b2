/*
 * Plain holder of three public strings with no logic of its own.
 */
package com.caldetec.model;

public final class Account {

    public String key;
    public String value;
    public String label;
}
