/*
 * Adds nothing to ArrayList, so it behaves exactly as one does.
 */
package com.telnolor;

import java.util.ArrayList;

public class ItemList<T> extends ArrayList<T> {
}
