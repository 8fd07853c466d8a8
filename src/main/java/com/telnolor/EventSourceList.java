/*
 * Plain ArrayList subtype with no added behaviour, used for the host's event sources.
 */
package com.telnolor;

import java.util.ArrayList;

public class EventSourceList<T> extends ArrayList<T> {
}
