package com.talrito.happycall.adutils;

/**
 * The large native ad slot of the mine tab; the same ad as DialogAdBig, whose getInstance it answers.
 */
public class DialogAdBigMine extends DialogAdBig {
}
