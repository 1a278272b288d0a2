package com.talrito.happycall.adutils;

/**
 * The large native ad slot of the activity tab; the same ad as DialogAdBig, whose getInstance it answers.
 */
public class DialogAdBigActive extends DialogAdBig {
}
