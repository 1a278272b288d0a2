package com.talrito.happycall.adutils;

/**
 * The large native ad slot of the quiz result screen; the same ad as DialogAdBig, whose getInstance it answers.
 */
public class DialogAdBigAnswer extends DialogAdBig {
}
