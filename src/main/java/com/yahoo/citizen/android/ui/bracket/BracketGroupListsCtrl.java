/*
 * Declares a bracket class with no fields, methods or behavior.
 */
package com.yahoo.citizen.android.ui.bracket;

public class BracketGroupListsCtrl {
}
