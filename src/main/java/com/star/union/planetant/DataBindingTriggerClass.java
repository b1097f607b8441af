package com.star.union.planetant;

/**
 * Fake class to trigger dataBinding compiler
 */
public class DataBindingTriggerClass {

}
