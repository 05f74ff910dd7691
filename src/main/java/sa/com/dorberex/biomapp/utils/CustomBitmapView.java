/*
 * Declares an empty class with no fields or methods.
 */
package sa.com.dorberex.biomapp.utils;

public class CustomBitmapView {
}
