package com.belrinix.text;

/** A text style; MessageDialog only ever holds none. */
public final class TextStyle {
}
