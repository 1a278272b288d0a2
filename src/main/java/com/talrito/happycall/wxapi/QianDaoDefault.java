/*
 * An empty class with no fields or methods, so only its type can tell its instances apart.
 */
package com.talrito.happycall.wxapi;

public class QianDaoDefault {
}
