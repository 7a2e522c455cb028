/*
 * Serializable model base carrying a public SlideView reference.
 */
package com.calrenor.norsatia.widget.slidelist;

import java.io.Serializable;

public class BaseSlideModel implements Serializable {

    public SlideView slideView;

}
