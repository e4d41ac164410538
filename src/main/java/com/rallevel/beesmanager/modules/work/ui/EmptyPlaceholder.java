/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.rallevel.beesmanager.modules.work.ui;

class EmptyPlaceholder {
}
