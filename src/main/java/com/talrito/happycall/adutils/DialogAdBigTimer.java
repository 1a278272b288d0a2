package com.talrito.happycall.adutils;

/**
 * The large native ad slot of the flash-sale and exchange-record screens; the same ad as DialogAdBig, whose getInstance it answers.
 */
public class DialogAdBigTimer extends DialogAdBig {
}
