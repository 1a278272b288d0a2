/*
 * Empty class with no fields or methods; instances hold no state.
 */
package com.talrito.happycall.bean;

public class ActivityIndex {
}
