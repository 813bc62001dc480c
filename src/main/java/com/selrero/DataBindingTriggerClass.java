/*
 * Empty class declaring no fields or methods.
 */
package com.selrero;

public class DataBindingTriggerClass {
}
