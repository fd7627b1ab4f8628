package com.vallano.criptoo;

/**
 * Has no members; its presence is the whole point.
 */
public class DataBindingTriggerClass {
    /**
     * This class is only to trigger Data binding in app level module.
     */
}
