/*
 * Declares SportacularModule, an empty class with no fields, constructors or methods.
 */
package com.zaldedex.sportacular;

public class SportacularModule {
}
