// Stand-in for the WiEngine class of this name (the native engine can't be had): only used as a type.
package com.wiyun.engine.types;

public class WYColor3B {
}
