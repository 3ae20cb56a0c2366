// Stand-in for the WiEngine class of this name (the native engine can't be had).
package com.wiyun.engine.actions;

public class FiniteTimeAction extends Action {
}
