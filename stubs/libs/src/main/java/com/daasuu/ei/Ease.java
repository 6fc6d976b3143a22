// Stand-in for EasingInterpolator (com.daasuu.ei), which ShineButton needs: the easing curve it uses.
package com.daasuu.ei;

public enum Ease {
    QUART_OUT
}
