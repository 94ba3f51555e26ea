/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.rensadex.finance.app.tools;

class PlaceholderTools {
}
