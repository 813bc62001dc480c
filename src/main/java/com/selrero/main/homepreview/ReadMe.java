/*
 * Empty package-private class with no members or behaviour.
 */
package com.selrero.main.homepreview;

class ReadMe {
}
