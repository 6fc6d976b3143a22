// Stand-in for the app's Crouton fork (com.weiwei.widget.crouton): the look of a crouton.
package com.weiwei.widget.crouton;

public class Style {
    public static final Style INFO = new Style(0xFF33B5E5);

    final int backgroundColor;

    private Style(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }
}
