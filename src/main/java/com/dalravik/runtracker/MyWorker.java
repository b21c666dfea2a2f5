/*
 * Declares an empty class with no fields or methods.
 */
package com.dalravik.runtracker;

public class MyWorker {
}
