/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.example.jpushdemo;

public class ExampleUtil {
}
