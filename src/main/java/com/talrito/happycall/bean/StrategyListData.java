package com.talrito.happycall.bean;

/**
 * Reply of api/change/list as read by getStrategyListData. No caller reads from it, so it
 * declares no fields.
 */
public class StrategyListData {
}
