package com.valmenex.valmenex;

/**
 * Empty marker class for data binding.
 */

public class DataBindingTriggerClass {
}
